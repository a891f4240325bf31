/*
 * Shows the big banner for a stored code of 2 with showBigBannerFakeClose on. It checks the scaled
 * bottom margin, the visible reward button and the faint skip button. Then it hides the banner
 * through hideBigBanner and again through a skip click, and renders an express ad twice into one
 * layout.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;

import app.ads.BigBannerManager;
import app.ads.CustomNativeAdRenderer;

/** T9: the big banner with its margin and, for code 2, the fake close; hidden by hideBigBanner and skip. */
public class BigBannerTest extends SdkRun {
    @Test
    public void bigBannerShowsWithItsMarginAndFakeCloseAndHides() throws Exception {
        // The code is stored before start so it is already in place when the banner is built.
        prefs().edit().putInt("codeKey", 2).commit();
        config("showBigBannerFakeClose", "1");
        GameActivity activity = start();
        awaitAds();
        TLSDK.setBigBannerBottomMargin(240);
        TLSDK.showBigBanner();
        View banner = BigBannerManager.adLayout;
        await("the big banner", () -> CustomNativeAdRenderer.titleView != null
                && "Ad bottom".contentEquals(CustomNativeAdRenderer.titleView.getText()) && banner.getVisibility() == View.VISIBLE);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The margin scales with the real screen height against a 2400-pixel base: 240 stays 240
        // on a 2400-pixel screen and becomes 120 on a 1200-pixel one. The multiply comes first, so
        // the integer division does not drop the value to zero.
        assertEquals(240 * dm.heightPixels / 2400, ((FrameLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
        assertEquals(View.VISIBLE, CustomNativeAdRenderer.rewardButton.getVisibility());
        // The skip button is drawn at 20% opacity.
        assertEquals(0.2f, CustomNativeAdRenderer.skipButton.getAlpha(), 0.001f);

        TLSDK.hideBigBanner();
        assertEquals(View.GONE, banner.getVisibility());

        TLSDK.showBigBanner();
        await("the big banner again", () -> banner.getVisibility() == View.VISIBLE);
        // A skip click hides the banner at once, without waiting on the looper.
        CustomNativeAdRenderer.skipButton.performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // A second express ad replaces the first in the reused layout.
        CustomNativeAdRenderer renderer = new CustomNativeAdRenderer(activity);
        for (int i = 0; i < 2; i++) {
            renderer.renderAdView(renderer.createView(activity, 0), expressAd(activity));
        }
    }
}
