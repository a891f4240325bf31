// Stand-in for the TopOn (AnyThink) ad SDK: callbacks of a reward video ad.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Told about the load and the playing of a reward video ad. */
public interface ATRewardVideoListener {
    /** An ad is loaded and ready to show. */
    void onRewardedVideoAdLoaded();

    /** The load failed. */
    void onRewardedVideoAdFailed(AdError error);

    /** The video started playing. */
    void onRewardedVideoAdPlayStart(ATAdInfo info);

    /** The video played to its end. */
    void onRewardedVideoAdPlayEnd(ATAdInfo info);

    /** The video failed to play. */
    void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo info);

    /** The ad was closed. */
    void onRewardedVideoAdClosed(ATAdInfo info);

    /** The ad was clicked. */
    void onRewardedVideoAdPlayClicked(ATAdInfo info);

    /** The user earned the reward. */
    void onReward(ATAdInfo info);
}
