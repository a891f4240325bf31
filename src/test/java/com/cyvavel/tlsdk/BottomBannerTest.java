package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;

import app.ads.BannerAdRenderer;
import app.ads.BottomBanner;
import app.ads.BottomBannerRefreshLoop;

/** T5: showBanner and hideBanner, one refresh loop, and the ad's own close. */
public class BottomBannerTest extends SdkRun {
    @Test
    public void bottomBannerShowsRefreshesAndHides() throws Exception {
        config("refreshTimeBanner", "1");
        start();
        awaitAds();
        TLSDK.showBanner();
        // The repeated call must not start a second refresh loop, as the thread count below
        // checks.
        TLSDK.showBanner();
        View banner = BottomBanner.bottomBannerView;
        await("the bottom banner", () -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.title) != null
                && "Ad bottom".contentEquals(((TextView) banner.findViewById(R.id.title)).getText()));
        // Threads are counted by the loop's class name.
        assertEquals(1, threads(BottomBannerRefreshLoop.class.getName()));
        await("a refresh", () -> logged("AdManager", "refreshBottomBanner") >= 1 && banner.getVisibility() == View.VISIBLE);

        TLSDK.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // Hiding the banner stops the refresh thread, not just the view.
        await("the loop to end", () -> !running(BottomBannerRefreshLoop.class.getName()));

        TLSDK.showBanner();
        await("the banner again", () -> banner.getVisibility() == View.VISIBLE);
        ArrayList<View> close = new ArrayList<>();
        // The ad's close is found by its "dislike" content description.
        BottomBanner.nativeAdView.findViewsWithText(close, "dislike", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // An express ad keeps the renderer's close button, which hides the banner; a second one
        // replaces the first in the reused layout.
        TLSDK.showBanner();
        await("the banner once more", () -> banner.getVisibility() == View.VISIBLE);
        BannerAdRenderer renderer = new BannerAdRenderer(BottomBanner.activity);
        for (int i = 0; i < 2; i++) {
            renderer.renderAdView(renderer.createView(BottomBanner.activity, 0), expressAd(BottomBanner.activity));
        }
        // The close button is static on BannerAdRenderer, so it belongs to the express ad rendered
        // last.
        BannerAdRenderer.closeButton.performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
