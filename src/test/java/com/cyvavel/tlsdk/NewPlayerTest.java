package com.cyvavel.tlsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;

import org.json.JSONObject;
import org.junit.Test;

import app.config.PromoTracker;
import app.config.RunningRateFetcher;
import standin.StandInServer;

/** T3, a new player: the attribution answer, the rate, the draw and the native log. */
public class NewPlayerTest extends SdkRun {
    @Test
    public void newPlayerIsAttributedDrawnAndLogged() throws Exception {
        server.put(RESULT, "{code: 2, callback_url: '" + CALLBACK + "', promotion_channel_id: 'kuaishou',"
                + " ad_id: 'p9', account_id: 'a9', campaign_id: 'c9'}");
        server.put(RATES, "[{id: '6677', rate: '0'}, {id: 'p9', rate: '1.5'}]");
        config();
        start();
        await("the native log", () -> count("POST", NATIVE_LOG) == 1);

        StandInServer.Request attribution = server.requests().stream().filter(r -> r.url.equals(RESULT)).findFirst().get();
        assertEquals("game", new JSONObject(attribution.body).getString("gameId"));
        assertEquals(2, TLSDK.getCode());
        assertEquals(2, prefs().getInt("codeKey", -1));
        assertEquals(CALLBACK, prefs().getString("callbackUrlKey", ""));
        assertNotEquals("", prefs().getString("randomKey", ""));
        assertEquals("kuaishou", TLSDK.getPromotionChannelId());
        assertEquals("p9_new", ATSDK.channel);
        // The prefix's rate wins over gmRateId's; 1.5 always draws.
        assertEquals("1.5", prefs().getString("randomRateKey", ""));
        assertEquals("1", prefs().getString("goToRandomKey", ""));

        JSONObject log = new JSONObject(server.requests().stream().filter(r -> r.url.equals(NATIVE_LOG)).findFirst().get().body);
        assertEquals("0", log.getString("isCache"));
        assertEquals("1", log.getString("isNewUser"));
        assertEquals("c9", log.getString("campaign_id"));
        assertTrue(log.getBoolean("local_GotoRandom"));

        // Fetched again as on a fresh start: a rate that is not a number, or no rate for the
        // player's ids, counts as 100%, as a failed fetch does.
        for (String rates : new String[] {"[{id: 'p9', rate: 'soon'}]", "[{id: 'other', rate: '0'}]"}) {
            server.put(RATES, rates);
            PromoTracker.triggerCount = 1;
            PromoTracker.randomRate = null;
            new RunningRateFetcher().run();
            assertEquals(1.0, PromoTracker.finalRate, 0);
        }
    }
}
