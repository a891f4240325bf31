/*
 * Calls init(activity) after applicationOnCreate. It checks the orientation, the margin base, the
 * version and activity names, the AdManager and bottom-banner activity, and the first-login mark
 * of the day. sendEvent is checked to reach TCAgent.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.tendcloud.tenddata.TCAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.ads.AdManager;
import app.ads.BigBannerManager;
import app.ads.BottomBanner;

/** T2 init(activity) and T12 sendEvent. */
public class InitTest extends SdkRun {
    /**
     * applicationOnCreate has to run before the activity is built and handed to init.
     */
    private GameActivity create() {
        TLSDK.applicationOnCreate(RuntimeEnvironment.getApplication(), "p1");
        return Robolectric.buildActivity(GameActivity.class).create().get();
    }

    @Test
    public void initReadsTheActivityAndMarksTheFirstLoginOfTheDay() {
        GameActivity activity = create();
        // A sensor-landscape request counts as landscape, and landscape gives marginBase 150.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        TLSDK.init(activity);

        assertTrue(TLSDK.isLandscape);
        assertEquals(150, BigBannerManager.marginBase);
        assertEquals("1.0.9", TLSDK.versionName);
        assertEquals(GameActivity.class.getName(), TLSDK.mainActivityName);
        assertSame(activity, AdManager.activity);
        assertSame(activity, BottomBanner.bottomBannerView.getContext());
        assertTrue(TLSDK.isFirstLogin);
        // init writes firstLoginKey when it marks the first login.
        assertNotEquals("", prefs().getString("firstLoginKey", ""));
    }

    @Test
    public void firstLoginOnAnEarlierDayIsNotTheFirstOfToday() {
        // A stored first login two days back is from an earlier day, so today's login is not
        // marked first.
        prefs().edit().putString("firstLoginKey", "" + (new Date().getTime() - 2 * DAY)).commit();
        TLSDK.init(create());
        assertFalse(TLSDK.isFirstLogin);
    }

    @Test
    public void sendEventReachesTalkingData() {
        TLSDK.init(create());
        TLSDK.sendEvent("level_up");
        assertTrue(TCAgent.events.contains("level_up"));
    }
}
