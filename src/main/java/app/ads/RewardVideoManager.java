package app.ads;

import android.app.Activity;

import com.cyvavel.tlsdk.ad.RewardCallback;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

/**
 * Static state shared with RewardVideoListener and VideoShowTask.
 */
public class RewardVideoManager {
    public static Activity activity;
    public static ATRewardVideoAd rewardVideoAd;
    // Set by the game through TLSDK.setRewardAdCallback.
    public static RewardCallback rewardCallback;
}
