/*
 * Shows the full-screen video and expects close code 2 once it has run to its end, a reload after
 * close, and exactly one exposure event in TCAgent.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;

import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;

import app.ads.InterstitialManager;

/** T7: showFullInterstitial reports 2 on close when the video ran to its end. */
public class FullScreenVideoTest extends SdkRun {
    @Test
    public void videoThatRanToItsEndReportsTwo() throws Exception {
        config();
        start();
        awaitAds();
        TLSDK.showFullInterstitial();
        await("the close", () -> logged("FullInterstitialAd", "doCallbackReward: 2") == 1);
        await("the reload", () -> InterstitialManager.interstitialAd.isAdReady());
        assertEquals(1, TCAgent.events.stream().filter("全屏视频曝光"::equals).count());
    }
}
