/*
 * Fetches the project's allShare.json config, copies its projectName and gameConfig fields into
 * the static settings on SdkUtils, then starts the SDK. Each field overwrites its SdkUtils default
 * only when present and non-empty, so absent keys keep the defaults. A null fetch shows a toast on
 * the main thread and retries every 3 s, giving up after three nulls. Any exception, such as a
 * non-numeric value in an integer field, sleeps 1 s and reruns the whole fetch.
 * SdkUtils.configProjectId must be set before this runs, since it forms the URL path.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cyvavel.tlsdk.TLSDK;

import org.json.JSONObject;

public final class GmConfigFetcher implements Runnable {
    @Override
    public void run() {
        // Declared outside both loops, so the count of null results carries over when an exception
        // restarts the outer loop; it is never reset.
        int attempt = 0;
        // 出错时等待1秒后继续重试
        while (true) {
            try {
                // Allows at most three fetches that return null (attempt 0, 1 and 2); after the
                // third, attempt becomes 3, the loop ends and run returns without starting the
                // SDK.
                while (attempt <= 2) {
                    // The URL is rebuilt on each try, so a changed configProjectId takes effect on
                    // the next attempt.
                    String url = "https://ossconfigcdn.example/uploads/configs/" + SdkUtils.configProjectId + "/allShare.json";
                    JSONObject config = HttpHelper.getJson(url, true);
                    if (config == null) {
                        // A toast must be shown from the main looper, and this code runs on a
                        // worker thread, so the message is posted to a main-thread Handler;
                        // SdkUtils.appContext must be set by then.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SdkUtils.appContext, "TLSDK" + "初始化失败", Toast.LENGTH_LONG).show();
                            }
                        });
                        Log.e("Utils", "getGmConfig result = null.");
                        attempt++;
                        Thread.sleep(3000);
                        continue;
                    }
                    Log.i("Utils", "getGmConfig success.");

                    // getJsonString yields "" for a missing key, so the check below keeps the
                    // earlier projectName when the key is absent.
                    String projectName = SdkUtils.getJsonString(config, "projectName");
                    if (!"".equals(projectName)) {
                        SdkUtils.projectName = projectName;
                    }

                    // Stored even when null, which clears any earlier gameConfig; getJsonObject
                    // returns null when the key is missing or not an object.
                    JSONObject gameConfig = SdkUtils.getJsonObject(config, "gameConfig");
                    SdkUtils.gameConfig = gameConfig;
                    // Without gameConfig no field below is read and initSdk is not called, yet the
                    // fetch still counts as done and the loop ends.
                    if (gameConfig != null) {
                        String gmRateId = SdkUtils.getJsonString(gameConfig, "gmRateId");
                        if (!"".equals(gmRateId)) {
                            SdkUtils.gmRateId = gmRateId;
                        }
                        // The remaining reads go through SdkUtils.gameConfig, which was just set
                        // to the same object as the local gameConfig.
                        String talkingDataAppId = SdkUtils.getJsonString(SdkUtils.gameConfig, "talkingDataAppId");
                        if (!"".equals(talkingDataAppId)) {
                            SdkUtils.talkingDataAppId = talkingDataAppId;
                        }
                        // 读取但未使用
                        "".equals(SdkUtils.getJsonString(SdkUtils.gameConfig, "nativeAdAppId"));
                        "".equals(SdkUtils.getJsonString(SdkUtils.gameConfig, "nativeAdPosId"));
                        String topOnAppId = SdkUtils.getJsonString(SdkUtils.gameConfig, "topOnAppId");
                        if (!"".equals(topOnAppId)) {
                            SdkUtils.topOnAppId = topOnAppId;
                        }
                        String topOnAppKey = SdkUtils.getJsonString(SdkUtils.gameConfig, "topOnAppKey");
                        if (!"".equals(topOnAppKey)) {
                            SdkUtils.topOnAppKey = topOnAppKey;
                        }
                        String topOnNativeAdPosId = SdkUtils.getJsonString(SdkUtils.gameConfig, "topOnNativeAdPosId");
                        if (!"".equals(topOnNativeAdPosId)) {
                            SdkUtils.topOnNativeAdPosId = topOnNativeAdPosId;
                        }
                        String topOnSplashAdPosId = SdkUtils.getJsonString(SdkUtils.gameConfig, "topOnSplashAdPosId");
                        if (!"".equals(topOnSplashAdPosId)) {
                            SdkUtils.topOnSplashAdPosId = topOnSplashAdPosId;
                        }
                        String topOnBottomBannerPosId = SdkUtils.getJsonString(SdkUtils.gameConfig, "topOnBottomBannerPosId");
                        if (!"".equals(topOnBottomBannerPosId)) {
                            SdkUtils.topOnBottomBannerPosId = topOnBottomBannerPosId;
                        }
                        String showBannerAfterTime = SdkUtils.getJsonString(SdkUtils.gameConfig, "showBannerAfterTime");
                        if (!"".equals(showBannerAfterTime)) {
                            // Numeric fields arrive as strings (getJsonString coerces a JSON
                            // number such as 30 to "30") and are parsed here; a value such as "3s"
                            // makes Integer.parseInt throw, which jumps to the outer catch with
                            // every field before it already updated.
                            SdkUtils.showBannerAfterTime = Integer.parseInt(showBannerAfterTime);
                        }
                        String interstitialShowInterval = SdkUtils.getJsonString(SdkUtils.gameConfig, "interstitialShowInterval");
                        if (!"".equals(interstitialShowInterval)) {
                            SdkUtils.interstitialShowInterval = Integer.parseInt(interstitialShowInterval);
                        }
                        String splashShowInterval = SdkUtils.getJsonString(SdkUtils.gameConfig, "splashShowInterval");
                        if (!"".equals(splashShowInterval)) {
                            SdkUtils.splashShowInterval = Integer.parseInt(splashShowInterval);
                        }
                        String fullInterstitialInterval = SdkUtils.getJsonString(SdkUtils.gameConfig, "fullInterstitialInterval");
                        if (!"".equals(fullInterstitialInterval)) {
                            SdkUtils.fullInterstitialInterval = Integer.parseInt(fullInterstitialInterval);
                        }
                        String nativeInterstitialConfig = SdkUtils.getJsonString(SdkUtils.gameConfig, "nativeInterstitialConfig");
                        if (!"".equals(nativeInterstitialConfig)) {
                            SdkUtils.nativeInterstitialConfig = Integer.parseInt(nativeInterstitialConfig);
                        }
                        String reportLimitTimes = SdkUtils.getJsonString(SdkUtils.gameConfig, "reportLimitTimes");
                        if (!"".equals(reportLimitTimes)) {
                            SdkUtils.reportLimitTimes = Integer.parseInt(reportLimitTimes);
                        }
                        String topOnFullInterstitialPosId = SdkUtils.getJsonString(SdkUtils.gameConfig, "topOnFullInterstitialPosId");
                        if (!"".equals(topOnFullInterstitialPosId)) {
                            SdkUtils.topOnFullInterstitialPosId = topOnFullInterstitialPosId;
                        }
                        String topOnRewardVideoPosId = SdkUtils.getJsonString(SdkUtils.gameConfig, "topOnRewardVideoPosId");
                        if (!"".equals(topOnRewardVideoPosId)) {
                            SdkUtils.topOnRewardVideoPosId = topOnRewardVideoPosId;
                        }
                        String topOnInterstitialPosId = SdkUtils.getJsonString(SdkUtils.gameConfig, "topOnInterstitialPosId");
                        if (!"".equals(topOnInterstitialPosId)) {
                            SdkUtils.topOnInterstitialPosId = topOnInterstitialPosId;
                        }
                        String showInterstitial = SdkUtils.getJsonString(SdkUtils.gameConfig, "showInterstitial");
                        if (!"".equals(showInterstitial)) {
                            SdkUtils.showInterstitial = Integer.parseInt(showInterstitial);
                        }
                        String showBigBanner = SdkUtils.getJsonString(SdkUtils.gameConfig, "showBigBanner");
                        if (!"".equals(showBigBanner)) {
                            SdkUtils.showBigBanner = Integer.parseInt(showBigBanner);
                        }
                        String showBigBannerFakeClose = SdkUtils.getJsonString(SdkUtils.gameConfig, "showBigBannerFakeClose");
                        if (!"".equals(showBigBannerFakeClose)) {
                            SdkUtils.showBigBannerFakeClose = Integer.parseInt(showBigBannerFakeClose);
                        }
                        String refreshTime = SdkUtils.getJsonString(SdkUtils.gameConfig, "refreshTime");
                        if (!"".equals(refreshTime)) {
                            SdkUtils.refreshTime = Integer.parseInt(refreshTime);
                        }
                        String refreshTimeBanner = SdkUtils.getJsonString(SdkUtils.gameConfig, "refreshTimeBanner");
                        if (!"".equals(refreshTimeBanner)) {
                            SdkUtils.refreshTimeBanner = Integer.parseInt(refreshTimeBanner);
                        }
                        String showBottomBanner = SdkUtils.getJsonString(SdkUtils.gameConfig, "showBottomBanner");
                        if (!"".equals(showBottomBanner)) {
                            SdkUtils.showBottomBanner = Integer.parseInt(showBottomBanner);
                        }
                        String refreshBottomBanner = SdkUtils.getJsonString(SdkUtils.gameConfig, "refreshBottomBanner");
                        if (!"".equals(refreshBottomBanner)) {
                            SdkUtils.refreshBottomBanner = Integer.parseInt(refreshBottomBanner);
                        }
                        // Tests the field, not a local, so a talkingDataAppId set before this
                        // fetch still triggers tdInit when the config omits the key.
                        if (!"".equals(SdkUtils.talkingDataAppId)) {
                            TLSDK.tdInit();
                        } else {
                            Log.e("Utils", "talkingDataAppId = null.");
                        }
                        // Called only after every field above is copied, since initSdk checks
                        // topOnAppId, topOnAppKey and topOnNativeAdPosId before calling adInit.
                        SdkUtils.initSdk();
                    }
                    // Reached after one non-null config, whether or not it had gameConfig; leaves
                    // the retry loop.
                    break;
                }
                // Ends the thread on success or after three null results; only an exception keeps
                // the outer loop going.
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }

                e.printStackTrace();
                Log.e("Utils", "getGmConfig err.");
            }
        }
    }
}
