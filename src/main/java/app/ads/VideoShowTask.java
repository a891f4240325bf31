package app.ads;

import com.tendcloud.tenddata.TCAgent;

public final class VideoShowTask implements Runnable {
    @Override
    public void run() {
        if (RewardVideoManager.rewardVideoAd.isAdReady()) {
            RewardVideoManager.rewardVideoAd.show(RewardVideoManager.activity);
            TCAgent.onEvent(RewardVideoManager.activity, "激励视频曝光");
        } else {
            RewardVideoManager.rewardVideoAd.load();
        }
    }
}
