package app.ads;

import com.tendcloud.tenddata.TCAgent;

public final class InterstitialShowTask implements Runnable {
    @Override
    public void run() {
        PlainInterstitialManager.callbackBlocked = false;
        PlainInterstitialManager.videoEnded = false;
        if (PlainInterstitialManager.interstitial.isAdReady()) {
            PlainInterstitialManager.interstitial.show(PlainInterstitialManager.activity);
            TCAgent.onEvent(PlainInterstitialManager.activity, "插屏曝光");
        } else {
            PlainInterstitialManager.interstitial.load();
        }
    }
}
