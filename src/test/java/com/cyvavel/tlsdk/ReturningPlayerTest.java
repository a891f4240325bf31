/*
 * A returning code-2 player with a stored "aiqiyi" result, a rate of 0.5 and a login a day back
 * starts the app. The SDK reports the login as event_type 3 and posts a cached native log. It also
 * restores the code and the "p9_old" channel without posting the result again.
 */
package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;

/** T3, a returning player with code 2, a successful draw and a login on an earlier day. */
public class ReturningPlayerTest extends SdkRun {
    @Test
    public void returningPlayerGetsTheStoredStateBackAndReportsTheLogin() throws Exception {
        // One day and one second back, so the stored login falls on an earlier day.
        String yesterday = "" + (new Date().getTime() - DAY - 1000);
        prefs().edit().putInt("codeKey", 2)
                .putString("resultKey", "{callback_url: '" + CALLBACK + "', promotion_channel_id: 'aiqiyi', ad_id: 'p9'}")
                .putString("callbackUrlKey", CALLBACK).putString("goToRandomKey", "1").putString("rateKey", "0.5")
                .putString("loginKey", yesterday).putString("firstLoginKey", yesterday).commit();
        config();
        start();
        // aiqiyi reports the login event 6 as 3.
        await("the login event", () -> count("GET", CALLBACK + "&event_type=3") == 1);
        await("the cached native log", () -> count("POST", NATIVE_LOG) == 1);

        // The code comes from the stored codeKey, not from a new attribution.
        assertEquals(2, TLSDK.getCode());
        assertFalse(TLSDK.getIsNewUser());
        assertEquals("p9_old", ATSDK.channel);
        assertTrue(TCAgent.events.contains("game code = 2"));
        // The stored result is used, so nothing is posted to the result URL.
        assertEquals(0, count("POST", RESULT));
        JSONObject log = new JSONObject(server.requests().stream().filter(r -> r.url.equals(NATIVE_LOG)).findFirst().get().body);
        // The native log marks the data as cached and carries the stored rate as local_Rate.
        assertEquals("1", log.getString("isCache"));
        assertEquals("0.5", log.getString("local_Rate"));
    }
}
