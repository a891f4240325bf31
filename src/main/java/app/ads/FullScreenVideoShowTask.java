package app.ads;

import com.tendcloud.tenddata.TCAgent;

public final class FullScreenVideoShowTask implements Runnable {
    @Override
    public void run() {
        InterstitialManager.rewardDone = false;
        InterstitialManager.videoEnded = false;
        if (InterstitialManager.interstitialAd.isAdReady()) {
            InterstitialManager.interstitialAd.show(InterstitialManager.activity);
            TCAgent.onEvent(InterstitialManager.activity, "全屏视频曝光");
        } else {
            InterstitialManager.interstitialAd.load();
        }
    }
}
