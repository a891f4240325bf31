package app.ads;

import com.tendcloud.tenddata.TCAgent;

public final class InterstitialShowTask implements Runnable {
    @Override
    public void run() {
        InterstitialManager2.callbackBlocked = false;
        InterstitialManager2.videoEnded = false;
        if (InterstitialManager2.interstitial.isAdReady()) {
            InterstitialManager2.interstitial.show(InterstitialManager2.activity);
            TCAgent.onEvent(InterstitialManager2.activity, "插屏曝光");
        } else {
            InterstitialManager2.interstitial.load();
        }
    }
}
