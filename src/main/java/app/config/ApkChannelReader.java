package app.config;

import android.util.Log;

import com.cyvavel.tlsdk.TLSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new player's attribution: posts the player's fields, keeps the answer and its code, applies
 * the promotion channel, draws the local random and starts the rate fetch. With no answer nothing
 * is stored, so the next start asks again.
 */
public final class ApkChannelReader implements Runnable {
    @Override
    public void run() {
        JSONObject postData = new JSONObject();
        try {
            postData.put("ua", PromoTracker.userAgent);
            postData.put("oaid", TLSDK.getOaid());
            postData.put("gameId", SdkUtils.projectName);
            postData.put("version", TLSDK.versionName);
            postData.put("configChanel", TLSDK.getConfigChanel());
        } catch (JSONException e) {
            Log.e("ShieldAndLog", "getResult error.");
            return;
        }

        // Three null answers, 3 s apart, as sendNativeLog retries.
        String result = null;
        for (int tryTime = 0; tryTime <= 2 && result == null; tryTime++) {
            result = HttpHelper.postJson("https://log.example/log-native/result", postData.toString());
            if (result == null) {
                Log.i("ShieldAndLog", "getResult result = null.");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        JSONObject answer;
        int code;
        try {
            answer = new JSONObject(result);
            code = answer.getInt("code");
        } catch (Exception e) {
            Log.e("ShieldAndLog", "getResult err: " + result);
            return;
        }

        SdkUtils.putPrefString("resultKey", result);
        SdkUtils.putPrefString("callbackUrlKey", SdkUtils.getJsonString(answer, "callback_url"));
        SdkUtils.prefs.edit().putInt("codeKey", code).commit();
        TLSDK.setCode(code);

        PromoTracker.callbackParams = answer;
        String promoId = SdkUtils.getJsonString(answer, "promotion_channel_id");
        if (!"".equals(promoId)) {
            TLSDK.setPromotionChannelId(promoId);
        }
        PromoTracker.channelPrefix = SdkUtils.getJsonString(answer, "ad_id");
        PromoTracker.fallbackRateId = SdkUtils.getJsonString(answer, "account_id");
        PromoTracker.applyChannel();

        PromoTracker.localRandom = "" + Math.random();
        SdkUtils.putPrefString("randomKey", PromoTracker.localRandom);

        new Thread(new RunningRateFetcher()).start();
        PromoTracker.evaluateRandomRate();
    }
}
