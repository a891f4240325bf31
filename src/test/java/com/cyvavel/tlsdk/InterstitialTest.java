/*
 * Expects showInterstitial to show a loaded ad and then reload it after close, with exactly one
 * exposure event in TCAgent.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;

import app.ads.PlainInterstitialManager;

/** T6: showInterstitial shows a loaded ad, loads one when none is ready, and reloads after close. */
public class InterstitialTest extends SdkRun {
    @Test
    public void interstitialIsShownWhenLoadedElseLoaded() throws Exception {
        config();
        start();
        awaitAds();
        TLSDK.showInterstitial();
        // The second call must not give a second exposure; the count below stays 1.
        TLSDK.showInterstitial();
        await("the close", () -> logged("InterstitialAd", "doCallbackReward: 2") == 1);
        await("the reload", () -> PlainInterstitialManager.interstitial.isAdReady());

        assertEquals(1, TCAgent.events.stream().filter("插屏曝光"::equals).count());
        // At least three interstitial loads are logged across the run.
        assertTrue(logged("InterstitialAd", "onInterstitialAdLoaded") >= 3);
    }
}
