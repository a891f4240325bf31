/*
 * A stored code-1 player from the "toutiao" channel with reportLimitTimes 1 calls sendToTAQ before
 * start. Events 0 and 1 and the purchase (event_type=2) are each expected as one GET, and
 * purchaseKey is stored. A second sendToTAQ repeats events 0 and 1 but not the purchase.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;

/** T13 sendToTAQ for toutiao: after sdkInit and the native-banner impressions it waits for. */
public class PromotionReportTest extends SdkRun {
    @Test
    public void eventOneReportsZeroOneAndThePurchaseOnce() throws Exception {
        String earlier = "" + (new Date().getTime() - 2 * DAY);
        prefs().edit().putInt("codeKey", 1)
                .putString("resultKey", new JSONObject().put("callback_url", CALLBACK).put("promotion_channel_id", "toutiao").toString())
                .putString("callbackUrlKey", CALLBACK).putString("goToRandomKey", "1").putString("loginKey", earlier).commit();
        config("reportLimitTimes", "1", "showBannerAfterTime", "0");
        // Called before start; the reports wait for sdkInit and native-banner impressions, which
        // the check at 745 confirms.
        TLSDK.sendToTAQ(1.0);
        start();
        // The "&event_type=" prefix counts the three event types together.
        await("events 0, 1 and the purchase", () -> count("GET", CALLBACK + "&event_type=") == 3);

        assertTrue(TLSDK.nativeBannerImpressedCount >= 1);
        assertEquals(1, count("GET", CALLBACK + "&event_type=0"));
        assertEquals(1, count("GET", CALLBACK + "&event_type=1"));
        assertEquals(1, count("GET", CALLBACK + "&event_type=2"));
        assertEquals("1", prefs().getString("purchaseKey", ""));

        // Once purchaseKey is "1", a repeat call sends only events 0 and 1.
        TLSDK.sendToTAQ(1.0);
        await("events 0 and 1 again", () -> count("GET", CALLBACK + "&event_type=1") == 2);
        awaitReports();
        assertEquals(1, count("GET", CALLBACK + "&event_type=2"));
    }
}
