/*
 * Holds the app-wide static settings that GmConfigFetcher fills from remote config, each with a
 * default used until then, plus helpers for prefs, JSON reads, day comparison and SDK start.
 * appContext and prefs must be assigned before any pref helper or toast runs. The JSON helpers
 * catch every exception and return null or "", so callers test for those values instead of
 * catching.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyvavel.tlsdk.TLSDK;

import java.util.Calendar;

import org.json.JSONObject;

public class SdkUtils {
    /**
     * These defaults stay in effect for any key the remote gameConfig omits or leaves empty.
     */
    public static int fullInterstitialInterval = 99;
    public static int nativeInterstitialConfig = 99;
    public static int reportLimitTimes = 5;
    public static Context appContext;
    public static SharedPreferences prefs;
    public static String configProjectId = "";
    public static JSONObject gameConfig;
    public static String projectName = "";
    /**
     * Default rate entry id looked up in RunningRateFetcher when remote config gives none.
     */
    public static String gmRateId = "6677";
    public static String talkingDataAppId = "";
    public static String topOnAppId = "";
    public static String topOnAppKey = "";
    public static String topOnNativeAdPosId = "";
    public static String topOnSplashAdPosId = "";
    public static String topOnFullInterstitialPosId = "";
    public static String topOnRewardVideoPosId = "";
    public static String topOnInterstitialPosId = "";
    public static int showInterstitial = 1;
    public static int showBigBanner = 1;
    public static int showBigBannerFakeClose = 1;
    public static String topOnBottomBannerPosId = "";
    public static int showBottomBanner = 1;
    public static int refreshBottomBanner = 1;
    public static int refreshTimeBanner = 6;
    public static int refreshTime = 6;
    public static int showBannerAfterTime = 999;
    public static int interstitialShowInterval = 999;
    public static int splashShowInterval = 10;
    public static StringBuffer textBuffer = new StringBuffer();

    public static String getPrefString(String key) {
        // Missing keys read as "", which every caller in these files treats as unset.
        return prefs.getString(key, "");
    }

    public static JSONObject getJsonObject(JSONObject input, String key) {
        JSONObject result = null;
        try {
            // Returns null for a null input, a missing key or a non-object value, since all
            // exceptions are caught.
            result = input.getJSONObject(key);
        } catch (Exception e) {
        }
        return result;
    }

    public static void initSdk() {
        // activity还未准备好时延迟1秒再初始化
        if (TLSDK.act == null) {
            Thread thread = new Thread(new DelayedSdkInit());
            thread.start();
        } else {
            // adInit needs all three topOn values; sdkInit runs either way.
            if ("".equals(topOnAppId) || "".equals(topOnAppKey) || "".equals(topOnNativeAdPosId)) {
                Log.e("Utils", "need topOn ad params.");
            } else {
                TLSDK.adInit();
            }
            TLSDK.sdkInit();
        }
    }

    public static void putPrefString(String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        // commit writes synchronously on the calling thread; its success flag is ignored.
        editor.commit();
    }

    // 判断给定时间戳是否早于今天（按年、月、日依次比较）
    public static boolean isDifferentDay(long otherDayTS) {
        Calendar oneCal = Calendar.getInstance();
        int cD = oneCal.get(Calendar.DATE);
        int cM = oneCal.get(Calendar.MONTH) + 1;
        int cY = oneCal.get(Calendar.YEAR);

        Calendar otherCal = Calendar.getInstance();
        otherCal.setTimeInMillis(otherDayTS);
        int oD = otherCal.get(Calendar.DATE);
        int oM = otherCal.get(Calendar.MONTH) + 1;
        int oY = otherCal.get(Calendar.YEAR);

        // Strict greater-than at each level. Example: a stamp from an earlier month of this year
        // returns true at the month test, while a stamp from today returns false.
        if (cY > oY) {
            //年份大，则不是同一天
            return true;
        } else if (cM > oM) {
            //月份大，则不是同一天
            return true;
        } else if (cD > oD) {
            //天大，则不是同一天
            return true;
        } else {
            return false;
        }
    }

    public static String getJsonString(JSONObject input, String key) {
        String result = "";
        try {
            // Android's JSONObject.getString coerces numbers to text, e.g. 30 becomes "30"; a null
            // input or missing key yields "".
            result = input.getString(key);
        } catch (Exception e) {
        }
        return result;
    }
}
