package com.cyvavel.tlsdk.ad;

/**
 * Handed to TLSDK.setRewardAdCallback by the game; hears when a reward video closes whether the
 * reward was earned.
 */
public interface RewardCallback {
    void onRewardResult(boolean rewarded);
}
