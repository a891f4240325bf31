/*
 * Runs the native banner with code 2 and no start delay. Close starts invisible and next is
 * visible, and one refresh thread keeps counting impressions. startGame detaches the banner and
 * holds the next ad in pendingAd, and endGame puts it back and clears the hold, twice over. A next
 * click reveals the close button, and a close click detaches the banner.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import app.ads.BannerRefreshLoop;
import app.ads.NativeBannerManager;
import app.ads.NativeBannerRenderer;

/** T4's delayed native banner and T10: refresh, clicks for code 2, the game's hold, and close. */
public class NativeBannerTest extends SdkRun {
    @Test
    public void nativeBannerRefreshesIsHeldDuringTheGameAndCloses() throws Exception {
        // Code 2 shows the next button and starts with the close button invisible.
        prefs().edit().putInt("codeKey", 2).commit();
        config("showBannerAfterTime", "0", "refreshTime", "1", "nativeInterstitialConfig", "1");
        start();
        View banner = NativeBannerManager.adLayout;
        await("the native banner", () -> banner.getParent() != null && TLSDK.nativeBannerImpressedCount >= 1
                && "Ad native".contentEquals(((TextView) banner.findViewById(ViewIds.nativeTitle)).getText()));
        assertEquals(View.INVISIBLE, NativeBannerRenderer.closeButton.getVisibility());
        assertEquals(View.VISIBLE, NativeBannerRenderer.nextButton.getVisibility());
        assertEquals(1, threads(BannerRefreshLoop.class.getName()));
        await("a refresh", () -> TLSDK.nativeBannerImpressedCount >= 2);

        TLSDK.startGame();
        // During the game the banner is detached and the next ad waits in pendingAd.
        await("the banner held", () -> banner.getParent() == null && NativeBannerManager.pendingAd != null);
        TLSDK.endGame();
        // idle lets the re-attach run before the checks.
        idle();
        assertNotNull(banner.getParent());
        assertNull(NativeBannerManager.pendingAd);
        int shown = TLSDK.nativeBannerImpressedCount;
        // Refreshes resume after the game, so the impression count grows past its value at
        // endGame.
        await("a refresh after the game", () -> TLSDK.nativeBannerImpressedCount > shown);
        TLSDK.startGame();
        await("the banner held again", () -> banner.getParent() == null && NativeBannerManager.pendingAd != null);
        TLSDK.endGame();
        idle();
        assertNotNull(banner.getParent());

        // A click on next makes the close button visible.
        NativeBannerRenderer.nextButton.performClick();
        assertEquals(View.VISIBLE, NativeBannerRenderer.closeButton.getVisibility());
        NativeBannerRenderer.closeButton.performClick();
        idle();
        assertNull(banner.getParent());
    }
}
