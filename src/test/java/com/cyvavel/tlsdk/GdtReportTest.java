/*
 * A stored code-1 player from the "gdt" channel with a hashed IMEI calls sendToTAQ. Two actions
 * are expected to be POSTed as JSON to the callback URL, each carrying hash_imei. Because
 * purchaseKey was stored as "1", no purchase event (event_type=2) is sent.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;

import standin.StandInServer;

/** T13 sendToTAQ for gdt: its actions JSON is posted; a purchase stored at install is not sent again. */
public class GdtReportTest extends SdkRun {
    @Test
    public void gdtPostsItsActionsWithTheHashedImei() throws Exception {
        // A login two days back, so today's start is not the day of the stored login.
        String earlier = "" + (new Date().getTime() - 2 * DAY);
        // The stored result, callback URL, draw, purchase mark and login time stand for a player
        // attributed at an earlier install.
        prefs().edit().putInt("codeKey", 1)
                .putString("resultKey", new JSONObject().put("callback_url", CALLBACK).put("promotion_channel_id", "gdt")
                        .put("imei_md5", "5d41402a").toString())
                .putString("callbackUrlKey", CALLBACK).putString("goToRandomKey", "1").putString("purchaseKey", "1")
                .putString("loginKey", earlier).commit();
        config("reportLimitTimes", "0");
        start();
        TLSDK.sendToTAQ(1.0);
        // Two POSTs to the callback URL are expected.
        await("ACTIVATE_APP and REGISTER", () -> count("POST", CALLBACK) == 2);

        for (StandInServer.Request request : server.requests()) {
            if (request.url.equals(CALLBACK)) {
                JSONObject action = new JSONObject(request.body).getJSONArray("actions").getJSONObject(0);
                assertEquals("5d41402a", action.getJSONObject("user_id").getString("hash_imei"));
            }
        }
        awaitReports();
        // awaitReports comes first so a late purchase report would be counted.
        assertEquals(0, count("GET", CALLBACK + "&event_type=2"));
    }
}
