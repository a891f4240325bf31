package app.ads;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * 激励视频回调监听器. The reward earned during a play is handed to the game's callback when the
 * ad closes, and the next ad is loaded.
 */
public final class RewardVideoListener implements ATRewardVideoListener {
    public boolean rewarded;

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("RewardVideo", "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        Log.i("RewardVideo", "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        rewarded = false;
        Log.i("RewardVideo", "onRewardedVideoAdPlayStart");
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        Log.i("RewardVideo", "onRewardedVideoAdPlayEnd");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
        Log.i("RewardVideo", "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        Log.i("RewardVideo", "onRewardedVideoAdClosed, rewarded: " + rewarded);
        RewardVideoManager.rewardVideoAd.load();
        if (RewardVideoManager.rewardCallback != null) {
            RewardVideoManager.rewardCallback.onRewardResult(rewarded);
        }
        rewarded = false;
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        Log.i("RewardVideo", "onRewardedVideoAdPlayClicked");
    }

    @Override
    public void onReward(ATAdInfo entity) {
        rewarded = true;
        Log.i("RewardVideo", "onReward");
    }
}
