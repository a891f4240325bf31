package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** T11: the splash at adInit and on a return to the main activity, at most once per interval. */
public class SplashTest extends SdkRun {
    public static class OtherActivity extends Activity {
    }

    @Test
    public void splashShowsOnReturnToTheMainActivityOncePerInterval() throws Exception {
        config("topOnSplashAdPosId", "splash", "splashShowInterval", "5");
        start();
        await("the first splash", () -> logged("SplashAd", "onAdShow") == 1);
        long shownAt = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, logged("SplashAd", "onAdDismiss"));

        // Back from another activity of the game: no splash.
        ActivityController<OtherActivity> other = Robolectric.buildActivity(OtherActivity.class).create().start();
        controller.pause().stop();
        other.pause().stop();
        controller.restart().resume();
        // Back from the background within the interval: no splash either.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(1, logged("SplashAd", "onAdShow"));
        assertEquals(1, logged("SplashAd", "show: within splashShowInterval"));

        await("the interval to pass", () -> System.currentTimeMillis() - shownAt > 5500);
        controller.pause().stop().restart().resume();
        await("the second splash", () -> logged("SplashAd", "onAdShow") == 2);
    }
}
