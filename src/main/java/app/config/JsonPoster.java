/*
 * Sends a JSON body by POST to PromoTracker.callbackUrl when run, and logs whatever
 * HttpHelper.postJson returns.
 */
package app.config;

import android.util.Log;

import org.json.JSONObject;

/**
 * POSTs gdt's actions JSON to the promotion callback URL.
 */
public final class JsonPoster implements Runnable {
    public final JSONObject postData;

    public JsonPoster(JSONObject postData) {
        this.postData = postData;
    }

    @Override
    public void run() {
        // postData is turned into text here, so changes made to it before the task runs are still
        // sent.
        String result = HttpHelper.postJson(PromoTracker.callbackUrl, postData.toString());
        Log.i("ShieldAndLog", "doGdtSendPost result: " + result);
    }
}
