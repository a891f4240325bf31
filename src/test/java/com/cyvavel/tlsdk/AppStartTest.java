/*
 * Runs one full start with showBigBanner 0 and the channel "store1" already set. Once ads are
 * ready, it checks that SdkUtils holds the fetched project values, that the channel reaches TLSDK
 * and TCAgent, and that ATSDK has its app key. It also checks that the config was fetched exactly
 * once and the result posted at most once.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;
import com.bytedance.hume.readapk.HumeSDK;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;

import app.config.SdkUtils;

/** T1: applicationOnCreate fetches the project config and starts every SDK with it. */
public class AppStartTest extends SdkRun {
    @Test
    public void configStartsTalkingDataTopOnAndThePlayerState() throws Exception {
        // Set before start so the channel seen during startup is "store1".
        HumeSDK.channel = "store1";
        config("showBigBanner", "0");
        start();
        await("adInit", () -> TLSDK.adInitSuccess() && ATSDK.appId != null);

        assertEquals("game", SdkUtils.projectName);
        assertEquals("native", SdkUtils.topOnNativeAdPosId);
        assertEquals(0, SdkUtils.showBigBanner);
        assertEquals("store1", TLSDK.getConfigChanel());
        assertEquals("td", TCAgent.appId);
        assertEquals("store1", TCAgent.channel);
        assertEquals("key", ATSDK.appKey);
        assertEquals(1, count("GET", CONFIG));
        assertTrue(count("POST", RESULT) <= 1);
    }
}
