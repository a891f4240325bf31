/*
 * Checks that a shown reward video tells the game's callback about the earned reward once, as
 * true, and that a fresh ad loads after the close.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.ads.RewardVideoManager;

/** T8: the game's RewardCallback hears the earned reward when the ad closes. */
public class RewardVideoTest extends SdkRun {
    @Test
    public void gameHearsTheRewardOnClose() throws Exception {
        List<Boolean> heard = new ArrayList<>();
        TLSDK.setRewardAdCallback(heard::add);
        config();
        start();
        awaitAds();
        TLSDK.showRewardAd();
        await("the reward", () -> heard.size() == 1);
        assertEquals(true, heard.get(0));
        await("the reload", () -> RewardVideoManager.rewardVideoAd.isAdReady());
    }
}
