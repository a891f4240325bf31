/*
 * Keeps promotion attribution state in static fields shared by these methods and by
 * RunningRateFetcher, and reports events from it. evaluateRandomRate draws once against the
 * fetched rate, persists the outcome and sends the native log. sendPromotionEvent,
 * sendPurchaseCallback and checkLoginEvent report events to the channel's callback URL, each send
 * on a new thread. sendNativeLog posts device, SDK and callback fields plus the draw state to a
 * log endpoint with retries. SdkUtils.prefs must be set before the pref-backed methods run.
 */
package app.config;

import android.app.Activity;
import android.util.Log;

import com.cyvavel.tlsdk.TLSDK;
import com.anythink.core.api.ATSDK;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoTracker {
    public static Activity hostActivity;

    public static int initMode = 1;

    /**
     * "" until sendPurchaseCallback runs once with a stored callback URL; then "1", which blocks
     * further purchase reports for the life of the process.
     */
    public static String purchaseReported = "";

    /**
     * Source of imei_md5 and the other callback fields copied into reports; sendNativeLog calls
     * length() on it, so it must be set before that runs.
     */
    public static JSONObject callbackParams;

    /**
     * Counts calls to evaluateRandomRate; only the call that makes it 2 does the draw, so every
     * later call does nothing.
     */
    public static int triggerCount;
    public static double finalRate;
    /**
     * Multiplied by randomRate to give finalRate, the probability that the draw succeeds.
     */
    public static Float baseRate = 1.0f;
    public static String localRandom = "";
    public static String oneRandomValue = "";
    /**
     * Set by RunningRateFetcher; must be non-null by the second evaluateRandomRate call, since the
     * multiply unboxes it.
     */
    public static Float randomRate = null;
    public static String rateRandom = "";
    public static String rateString = "";
    public static boolean goToRandom = false;

    /**
     * An empty value makes sendPromotionEvent return without reporting.
     */
    public static String callbackUrl = "";
    /**
     * Holds the last URL built; each report thread receives the string as it was when the thread
     * was created.
     */
    public static String sendUrl = "";
    public static String userAgent = "";
    /**
     * Holds the channel-specific code of the last promotion event.
     */
    public static int eventType = 0;
    /**
     * When non-empty, selects the rate entry in RunningRateFetcher and prefixes the ad channel in
     * applyChannel.
     */
    public static String channelPrefix = "";

    /**
     * Rate entry id preferred over gmRateId in RunningRateFetcher.
     */
    public static String fallbackRateId = "";

    public static void evaluateRandomRate() {
        triggerCount++;

        // 第二次调用时才计算并上报
        if (triggerCount == 2) {
            // The float product is widened to double. Example: baseRate 1.0 and randomRate 0.3
            // give about 0.3, so a draw of 0.25 succeeds and 0.5 fails; a rate of 1.0 or more
            // always succeeds since Math.random stays below 1.
            finalRate = baseRate * randomRate;

            // 保存最终的rate
            rateString = "" + finalRate;
            SdkUtils.putPrefString("rateKey", rateString);

            // 取一个local_OneRandom
            double localRandomVal = Math.random();

            // Stored beside the rate so the native log can show both the drawn value and the
            // threshold.
            oneRandomValue = "" + localRandomVal;
            SdkUtils.putPrefString("oneRandomKey", oneRandomValue);

            // 如果成功
            if (localRandomVal < finalRate) {
                Log.e("ShieldAndLog", "random success: " + baseRate + " randomRate: " + randomRate);

                goToRandom = true;

                SdkUtils.putPrefString("goToRandomKey", "1");

            } else {
                Log.e("ShieldAndLog", "random fail: " + baseRate + " randomRate: " + randomRate);
            }

            // Sent whether the draw succeeds or fails, with isCache "0".
            sendNativeLog(false);
        }
    }

    // 按推广渠道回传事件
    public static void sendPromotionEvent(int eventId) {
        // 没有cbUrl
        if ("".equals(callbackUrl)) {
            Log.e("ShieldAndLog", "callback_url is empty.");
            return;
        }

        // 25号事件不回传
        if (eventId == 25) {
            return;
        }

        eventType = eventId;
        String actionType = "";

        // 各渠道的事件编号不同，这里做转换
        String channelId = TLSDK.getPromotionChannelId();
        // Per channel: aiqiyi maps 6 to 3; kuaishou maps 0, 1 and 6 to 1, 2 and 7; gdt sets a
        // named action for 0, 1 and 6. Other channels and other ids pass through unchanged.
        switch (channelId) {
            case "aiqiyi":
                if (eventType == 6) {
                    eventType = 3;
                }
                break;
            case "kuaishou":
                if (eventType == 0) {
                    eventType = 1;
                } else if (eventType == 1) {
                    eventType = 2;
                } else if (eventType == 6) {
                    eventType = 7;
                }
                break;
            case "gdt":
                if (eventType == 0) {
                    actionType = "ACTIVATE_APP";
                } else if (eventType == 1) {
                    actionType = "REGISTER";
                } else if (eventType == 6) {
                    actionType = "START_APP";
                }
                break;
        }

        // An empty actionType means a GET on callbackUrl with a numeric event_type. That covers
        // every channel except gdt events 0, 1 and 6. For example, kuaishou event 6 goes out as
        // event_type=7.
        if ("".equals(actionType)) {
            sendUrl = callbackUrl;
            sendUrl += "&event_type=" + eventType;
            Thread thread = new Thread(new UrlSender(sendUrl));
            thread.start();
        } else {
            JSONObject postData = new JSONObject();
            try {
                //对应生成的一条行为json对象
                JSONObject action = new JSONObject();
                // action_time is whole seconds since the epoch, from milliseconds divided by 1000.
                action.put("action_time", new Date().getTime() / 1000);

                // hash_imei is "" when callbackParams lacks imei_md5, since getJsonString returns
                // "" on any failure.
                JSONObject userJsonObj = new JSONObject();
                //在user_id下的对象
                userJsonObj.put("hash_imei", SdkUtils.getJsonString(callbackParams, "imei_md5"));
                //完成user_id下的对象
                action.put("user_id", userJsonObj);
                //完成普通的字符串对象：action_type
                action.put("action_type", actionType);

                JSONArray array = new JSONArray();
                array.put(action);
                //完成actions下的json数组，数组的每一项对应一个行为事件
                postData.put("actions", array);
            } catch (JSONException e) {
                Log.e("ShieldAndLog", "doGdtSendPost error.");
                return;
            }

            //启动线程上报
            Thread thread = new Thread(new JsonPoster(postData));
            thread.start();
        }
    }

    public static void sendNativeLog(final boolean cache) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built inside the new thread, so it reads the static fields as they are when the
                // thread runs, not when sendNativeLog was called.
                JSONObject postData = new JSONObject();
                try {
                    postData.put("code", TLSDK.getCode());
                    postData.put("ua", userAgent);
                    postData.put("event", "native");
                    postData.put("oaid", TLSDK.getOaid());
                    postData.put("gameId", SdkUtils.projectName);
                    postData.put("version", TLSDK.versionName);
                    postData.put("isCache", cache ? "1" : "0");
                    postData.put("isNewUser", TLSDK.getIsNewUser() ? "1" : "0");
                    postData.put("configChanel", TLSDK.getConfigChanel());

                    postData.put("local_Random", localRandom);
                    postData.put("local_RateRandom", rateRandom);
                    // goToRandom goes in as a JSON boolean, unlike isCache and isNewUser, which
                    // are sent as "1" or "0" strings.
                    postData.put("local_GotoRandom", goToRandom);
                    postData.put("local_Rate", rateString);
                    postData.put("local_OneRandom", oneRandomValue);
                    postData.put("promotion_channel_id", TLSDK.getPromotionChannelId());

                    // Callback fields are added only when callbackParams has entries; each missing
                    // key is sent as "".
                    if (callbackParams.length() > 0) {
                        postData.put("account_id", SdkUtils.getJsonString(callbackParams, "account_id"));
                        postData.put("ad_id", SdkUtils.getJsonString(callbackParams, "ad_id"));
                        postData.put("callback_url", SdkUtils.getJsonString(callbackParams, "callback_url"));
                        postData.put("campaign_id", SdkUtils.getJsonString(callbackParams, "campaign_id"));
                        postData.put("convert_id", SdkUtils.getJsonString(callbackParams, "convert_id"));
                        postData.put("ctype", SdkUtils.getJsonString(callbackParams, "ctype"));
                        postData.put("geo", SdkUtils.getJsonString(callbackParams, "geo"));
                        postData.put("random", SdkUtils.getJsonString(callbackParams, "random"));

                        postData.put("os_code", SdkUtils.getJsonString(callbackParams, "os_code"));
                        postData.put("remote_ua", SdkUtils.getJsonString(callbackParams, "ua"));
                        postData.put("imei_md5", SdkUtils.getJsonString(callbackParams, "imei_md5"));
                        postData.put("ip", SdkUtils.getJsonString(callbackParams, "ip"));
                        postData.put("androidid_lower_md5", SdkUtils.getJsonString(callbackParams, "androidid_lower_md5"));
                    }
                } catch (JSONException e) {
                    // A JSON error abandons the log without any send.
                    Log.e("ShieldAndLog", "sendToBp error.");
                    return;
                }

                // 发送到BP，返回为空或出错时重试
                int tryTime = 0;
                // Gives up after three failed tries. A null response waits 3 s before the next one.
                while (tryTime <= 2) {
                    try {
                        Log.i("ShieldAndLog", "tryTime sendToBp: " + tryTime);
                        String result = HttpHelper.postJson("https://log.example/log-native/native", postData.toString());
                        // A non-null reply of any content counts as success and ends the thread.
                        if (result != null) {
                            return;
                        }
                        Log.i("ShieldAndLog", "sendToBp result = null.");
                        tryTime++;

                        Thread.sleep(3000);
                    } catch (Exception e) {
                        Log.e("ShieldAndLog", "sendToBp err.");
                        tryTime++;
                    }
                }
            }
        }).start();
    }

    public static void sendPurchaseCallback() {
        // Reads the URL from prefs under callbackUrlKey rather than the callbackUrl field, which
        // this local shadows.
        String callbackUrl = SdkUtils.getPrefString("callbackUrlKey");
        if ("".equals(callbackUrl)) {
            return;
        }

        // purchaseReported lives only in memory; the purchaseKey pref is written alongside it.
        if ("".equals(purchaseReported)) {
            // 上报付费
            if ("".equals(callbackUrl)) {
                Log.e("ShieldAndLog", "callbackUrl is empty.");
            } else {
                Log.i("ShieldAndLog", "sendEventType:" + 2);
                sendUrl = callbackUrl;
                // Event type 2 is sent as-is with no per-channel remapping, unlike
                // sendPromotionEvent.
                sendUrl += "&event_type=" + 2;
                Log.i("ShieldAndLog", "sendUrl:" + sendUrl);

                Thread thread = new Thread(new UrlSender(sendUrl));
                thread.start();
            }

            // 记录已经付费上报
            purchaseReported = "1";
            SdkUtils.putPrefString("purchaseKey", "1");
        }
    }

    public static void checkLoginEvent() {
        // loginKey must hold a millisecond timestamp in decimal; Long.valueOf throws
        // NumberFormatException otherwise.
        String lastOpenTime = SdkUtils.getPrefString("loginKey");
        if ("".equals(lastOpenTime)) {
            return;
        }

        // Event 6 goes through sendPromotionEvent, so it is remapped per channel and dropped when
        // callbackUrl is empty; this method only reads loginKey and never updates it.
        if (SdkUtils.isDifferentDay(Long.valueOf(lastOpenTime))) {
            // 不是同一天则回传
            sendPromotionEvent(6);
        }
    }

    public static void applyChannel() {
        if (!"".equals(channelPrefix)) {
            // Example: channelPrefix "abc" gives "abc_new" on first login and "abc_old" otherwise;
            // an empty prefix leaves the channel unset.
            ATSDK.setChannel(channelPrefix + (TLSDK.isFirstLogin ? "_new" : "_old"));
        }
    }
}
