/*
 * Sets showInterstitial 0, showBigBanner 2 and showBottomBanner 0, so no bottom-banner request,
 * interstitial exposure or big-banner request happens. setBigBannerBottomMargin(5) also leaves
 * marginBase at 800.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;

import app.ads.BigBannerManager;

/** T5, T6, T9: a gate other than 1 shows nothing. */
public class GatesOffTest extends SdkRun {
    @Test
    public void gatesThatAreOffShowNothing() throws Exception {
        config("showInterstitial", "0", "showBigBanner", "2", "showBottomBanner", "0");
        start();
        awaitAds();
        TLSDK.showBanner();
        TLSDK.showInterstitial();
        TLSDK.setBigBannerBottomMargin(5);
        TLSDK.showBigBanner();
        // Pending work runs before the checks, so an absent request really was skipped and not
        // just still queued.
        idle();

        assertEquals(0, logged("ATNative", "makeAdRequest bottom"));
        assertFalse(TCAgent.events.contains("插屏曝光"));
        assertFalse(BigBannerManager.adRequested);
        assertEquals(800, BigBannerManager.marginBase);
    }
}
