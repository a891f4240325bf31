/*
 * Covers two config failures. With no config served, the fetch is tried three times, then stops,
 * shows a toast and leaves TLSDK uninitialised. A non-numeric setting makes the fetch start over
 * until a mended config lets sdkInit succeed without the ad init.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.GmConfigFetcher;
import app.config.SdkUtils;

/** T1's mistakes: no config, and a setting that is not a number. */
public class ConfigFetchErrorsTest extends SdkRun {
    @Test
    public void missingConfigIsTriedThreeTimesThenTheFetchStops() {
        // No config() call precedes this, so every config GET fails.
        TLSDK.applicationOnCreate(RuntimeEnvironment.getApplication(), "p1");
        await("three tries", () -> count("GET", CONFIG) == 3);
        await("the fetch to end", () -> !running(GmConfigFetcher.class.getName()));

        assertEquals(3, count("GET", CONFIG));
        // The toast carries the exact failure text the SDK shows.
        assertEquals("TLSDK初始化失败", ShadowToast.getTextOfLatestToast());
        assertFalse(TLSDK.initSuccess());
    }

    @Test
    public void nonNumericSettingRestartsTheFetchUntilTheConfigIsMended() throws Exception {
        // "soon" cannot be read as a number, and topOnAppKey is left out.
        config("refreshTime", "4", "showBannerAfterTime", "soon", "topOnAppKey", null);
        TLSDK.applicationOnCreate(RuntimeEnvironment.getApplication(), "p1");
        await("a restart", () -> count("GET", CONFIG) >= 2);
        // The project name is already stored even though init does not succeed.
        assertEquals("game", SdkUtils.projectName);
        assertFalse(TLSDK.initSuccess());

        // The mended config drops the non-numeric setting, but topOnAppKey stays missing.
        config("refreshTime", "4", "topOnAppKey", null);
        start();
        // Without all three TopOn values only sdkInit runs.
        assertTrue(TLSDK.initSuccess());
        assertFalse(TLSDK.adInitSuccess());
        assertEquals(4, SdkUtils.refreshTime);
    }
}
