/*
 * Static entry point that wires a host app and its main activity into the ad, analytics and
 * promotion helpers, then offers one-line calls to show or hide ads and send events.
 * applicationOnCreate has to come first: it stores the Application, picks the channel, opens
 * preferences and starts the config fetch. init then hands the main activity and fresh layouts to
 * every ad manager. sdkInit, tdInit and adInit each run at most once, guarded by their own
 * boolean. Nearly all state is public static and shared with the app.ads and app.config classes,
 * and most view work is posted to the activity's UI thread.
 */
package com.cyvavel.tlsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cyvavel.tlsdk.ad.RewardCallback;
import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.hume.readapk.HumeSDK;
import com.tendcloud.tenddata.TCAgent;

import app.ads.AdInitTask;
import app.ads.BigBannerManager;
import app.ads.BottomBanner;
import app.ads.FullScreenVideoShowTask;
import app.ads.BigBannerLoadTask;
import app.ads.InterstitialManager;
import app.ads.PlainInterstitialManager;
import app.ads.InterstitialShowTask;
import app.ads.IntAssignTask;
import app.ads.AdManager;
import app.ads.NativeBannerManager;
import app.ads.RewardVideoManager;
import app.ads.SplashAd;
import app.ads.SplashAdListener;
import app.ads.VideoShowTask;
import app.config.ApkChannelReader;
import app.config.GmConfigFetcher;
import app.config.PromoTracker;
import app.config.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用以下接口来进行广告相关操作
 * showInterstitial
 * showBanner
 * hideBanner
 * init
 * adInit
 * applicationOnCreate
 */
public class TLSDK{

    /**
     * Main activity set by init. sdkInit, tdInit, sendEvent, showBanner and hideBanner dereference
     * it, so they need init to have run first.
     */
    public static Activity act;
    public static Application application;

    /**
     * Each flag is set before its init method does any work, so a second call returns at once,
     * even if the first call's posted work has not finished.
     */
    public static boolean adInitialized;
    public static boolean sdkInitialized;
    public static boolean tdInitialized;
    // 是否进入游戏，用于控制哪些场景不显示原生插屏广告
    public static boolean inGame;
    // 是否第一次登陆
    public static boolean isFirstLogin = true;

    /**
     * Only init sets this, and only to true, when the requested orientation is one of the four
     * landscape constants; nothing here resets it.
     */
    public static boolean isLandscape;
    // 主Activity名称
    public static String mainActivityName = "";

    /**
     * Read from the package's PackageInfo in init.
     */
    public static String versionName;
    /**
     * 默认为1
     * code为0表示判定不合法
     */
    public static int code = 1;
    /**
     * Stays true until sdkInit finds a stored code of 0, 1 or 2, which marks the user as
     * returning.
     */
    public static boolean getIsNewUser() {
        return newUser;
    }

    public static boolean newUser = true;
    /**
     * Stores and returns the flag. The lifecycle callback reads it to decide whether the splash ad
     * shows when the main activity starts again.
     */
    public static boolean setSplashOnResume(boolean showOnResume) {
        splashOnResume = showOnResume;
        return splashOnResume;
    }
    public static boolean splashOnResume = true;
    public static int getFullInterstitialInterval() {
        return SdkUtils.fullInterstitialInterval;
    }

    /**
     * Needs applicationOnCreate to have run, because the first-login check below reads the
     * SharedPreferences that applicationOnCreate opens.
     */
    public static void init(Activity activity) {
        // 判断是否横屏
        int orientation = activity.getRequestedOrientation();

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        ) {

            isLandscape = true;
        }
        // 传递主Activity名称
        mainActivityName = activity.getClass().getName();
        PackageManager pm = activity.getPackageManager();

        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = pi.versionName;
        AdManager.activity = activity;
        NativeBannerManager.activity = activity;
        // The native banner layout fills its parent, while the bottom and big banner layouts wrap
        // their content and sit at the bottom through Gravity.BOTTOM.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        NativeBannerManager.adLayout = new FrameLayout(NativeBannerManager.activity);

        NativeBannerManager.adLayout.setLayoutParams(layoutParams);
        BottomBanner.activity = AdManager.activity;
        FrameLayout.LayoutParams bottomBannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomBannerParams.gravity = Gravity.BOTTOM;
        BottomBanner.bottomBannerView = new FrameLayout(BottomBanner.activity);
        BottomBanner.bottomBannerView.setLayoutParams(bottomBannerParams);
        SplashAd.activity = AdManager.activity;
        InterstitialManager.activity = AdManager.activity;
        PlainInterstitialManager.activity = AdManager.activity;
        BigBannerManager.activity = AdManager.activity;
        FrameLayout.LayoutParams bigBannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bigBannerParams.gravity = Gravity.BOTTOM;

        BigBannerManager.adLayout = new FrameLayout(BigBannerManager.activity);
        BigBannerManager.adLayout.setLayoutParams(bigBannerParams);

        // In landscape the big banner's marginBase becomes 150; otherwise it keeps whatever value
        // BigBannerManager already holds.
        if (isLandscape) {
            BigBannerManager.marginBase = 150;
        }
        RewardVideoManager.activity = AdManager.activity;

        // The first-login time is written once, as epoch milliseconds in a string. On later
        // launches the user counts as first login only while SdkUtils.isDifferentDay reports the
        // stored time as the same day as now.
        String firstLoginTime = SdkUtils.getPrefString("firstLoginKey");
        if ("".equals(firstLoginTime)) {
            SdkUtils.putPrefString("firstLoginKey", "" + new Date().getTime());
            isFirstLogin = true;
        } else {
            isFirstLogin = !SdkUtils.isDifferentDay(Long.valueOf(firstLoginTime));
        }
        // act is assigned last, so it stays null if any step above throws.
        act = activity;
    }

    public static boolean initSuccess() {
        return sdkInitialized;
    }
    public static boolean adInitSuccess() {
        return adInitialized;
    }


    /**
     * Defaults to "default" and is replaced by HumeSDK's channel whenever that is non-empty.
     * tdInit passes it to TCAgent.init.
     */
    public static String configChannel = "default";
    public static void applicationOnCreate(Application app, String configProjectId) {
        application = app;
        String channelTemp = HumeSDK.getChannel(application);
        if (!"".equals(channelTemp))
            configChannel = channelTemp;
        // 保存运行环境context
        SdkUtils.appContext = application;
        SdkUtils.configProjectId = configProjectId;
        // Every getPrefString and putPrefString call in this class goes through these "apkInfo"
        // preferences, which is why this method must precede init and sdkInit.
        SdkUtils.prefs = SdkUtils.appContext.getSharedPreferences("apkInfo", Context.MODE_PRIVATE);
        // 获取配置信息
        Thread configThread = new Thread(new GmConfigFetcher());
        configThread.start();

        // 监听Activity 生命周期的变化
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("TLSDK", activity + "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("TAG", activity + "onActivityStarted name=" + activity.getClass().getName());
                // Only starts of the main activity can show the splash. The flag is re-armed after
                // each main start and cleared whenever another activity starts. Coming back to
                // main from another in-app activity therefore shows nothing, while a restart of
                // main after it alone was stopped, such as a return from the background, shows the
                // splash.
                if (mainActivityName.equals(activity.getClass().getName())){
                    if(splashOnResume){
                        SplashAd.show();
                    }
                    TLSDK.setSplashOnResume(true);
                }else{
                    TLSDK.setSplashOnResume(false);
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("TLSDK", activity + "onActivityResumed name=" + activity.getClass().getName());
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityStopped(Activity activity) {
                Log.d("TLSDK", activity + "onActivityStopped name=" + activity.getClass().getName());
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Runs once. It reads the OAID on the calling thread, then on the UI thread restores saved
     * promotion state from preferences and handles the stored code.
     */
    public static void sdkInit() {
        if(sdkInitialized){
            return;
        }
        sdkInitialized = true;
        oaid = TCAgent.getOAID(act);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromoTracker.hostActivity = act;

                // A throwaway WebView is built only to read the default user agent, which is why
                // this block runs on the UI thread. The agent is then URL-encoded as UTF-8.
                WebView webView = new WebView(PromoTracker.hostActivity);
                PromoTracker.userAgent = webView.getSettings().getUserAgentString();
                try {
                    PromoTracker.userAgent = URLEncoder.encode(PromoTracker.userAgent, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    PromoTracker.userAgent = "why-err";
                }
                String goToRandom = SdkUtils.getPrefString("goToRandomKey");
                PromoTracker.rateString = SdkUtils.getPrefString("rateKey");
                PromoTracker.localRandom = SdkUtils.getPrefString("randomKey");
                PromoTracker.rateRandom = SdkUtils.getPrefString("randomRateKey");
                PromoTracker.oneRandomValue = SdkUtils.getPrefString("oneRandomKey");
                PromoTracker.purchaseReported = SdkUtils.getPrefString("purchaseKey");
                // A non-empty goToRandomKey turns goToRandom on, and only then is a stored
                // non-empty callback URL restored.
                if(!"".equals(goToRandom)){
                    PromoTracker.goToRandom = true;
                    String urlValue = SdkUtils.getPrefString("callbackUrlKey");
                    if (!"".equals(urlValue))
                        PromoTracker.callbackUrl = urlValue;
                }

                // loginKey keeps the time of the first sdkInit run and is never overwritten here.
                String lastLogin = SdkUtils.getPrefString("loginKey");
                if("".equals(lastLogin)){
                    SdkUtils.putPrefString("loginKey", "" + new Date().getTime());
                }

                // An empty or malformed resultKey makes the JSONObject constructor throw, so
                // callbackParams falls back to an empty object. promotion_channel_id, ad_id and
                // account_id are then not read, and channelPrefix and fallbackRateId keep their
                // previous values.
                String resultJson = SdkUtils.getPrefString("resultKey");
                try {
                    PromoTracker.callbackParams =new JSONObject(resultJson);
                    String promoId = SdkUtils.getJsonString(PromoTracker.callbackParams, "promotion_channel_id");
                    if(!"".equals(promoId)){
                        // A non-empty promotion_channel_id replaces the default
                        // promotionChannelId.
                        TLSDK.setPromotionChannelId(promoId);
                    }
                    PromoTracker.channelPrefix = SdkUtils.getJsonString(PromoTracker.callbackParams, "ad_id");
                    PromoTracker.fallbackRateId = SdkUtils.getJsonString(PromoTracker.callbackParams, "account_id");
                } catch (JSONException e) {
                    PromoTracker.callbackParams = new JSONObject();
                }
                // codeKey reads as -1 when nothing is stored. A stored 1 leaves code at its
                // default and only logs. A stored 0 or 2 is copied into code and also triggers
                // checkLoginEvent. Each of these three marks the user as not new. Any other value,
                // including -1, starts ApkChannelReader on a new thread instead and leaves newUser
                // true.
                int lastCode = SdkUtils.prefs.getInt("codeKey", -1);
                if(lastCode == 1){
                    newUser = false;
                    Log.e("TLSDK", "is Auditor!!!" + " do not go to permission.");

                    TCAgent.setGlobalKV("ad_id","未知");
                    TCAgent.onEvent(act, "game code = 1");
                    PromoTracker.sendNativeLog(true);
                }else if (lastCode == 0){
                    newUser = false;
                    setCode(lastCode);
                    TCAgent.onEvent(act, "game code = 0");
                    PromoTracker.sendNativeLog(true);
                    PromoTracker.checkLoginEvent();
                }else if (lastCode == 2){
                    newUser = false;
                    setCode(lastCode);
                    TCAgent.onEvent(act, "game code = 2");
                    PromoTracker.sendNativeLog(true);
                    PromoTracker.checkLoginEvent();
                }else {
                    new Thread(new ApkChannelReader()).start();
                }
                // applyChannel runs in every branch and does not wait for the ApkChannelReader
                // thread started above.
                PromoTracker.applyChannel();
            }
        });
    }
    public static int getCode(){
        return code;
    }
    /**
     * Only code 0 counts as illegal; the default 1 and the value 2 do not.
     */
    public static boolean isShowIllegal(){
        return getCode() == 0;
    }
    public static void setCode(int value){
        code = value;
    }

    /**
     * Filled by sdkInit from TCAgent and empty until then.
     */
    public static String oaid = "";
    /**
     * sendToTAQ keeps retrying until this count reaches SdkUtils.reportLimitTimes; nothing in this
     * class increments it.
     */
    public static int nativeBannerImpressedCount;

    /**
     * Runs once. It uses both application and act, so applicationOnCreate and init must come
     * first, and SdkUtils.talkingDataAppId and configChannel should hold their final values before
     * the call.
     */
    public static void tdInit() {
        if(tdInitialized){
            return;
        }
        tdInitialized = true;
        TCAgent.init(application, SdkUtils.talkingDataAppId, configChannel);
        TCAgent.setReportUncaughtExceptions(true);
        TCAgent.onEvent(act, "sdkversion1.0.9");
    }

    /**
     * Runs once. The body is posted to the UI thread because it adds a full-screen FrameLayout to
     * the activity's content. That single layout becomes the shared container for the native,
     * bottom and big banners and for the splash.
     */
    public static void adInit() {
        if(adInitialized){
            return;
        }
        adInitialized = true;
        // 创建广告容器布局
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                FrameLayout layout = new FrameLayout(act);
                layout.setLayoutParams(layoutParams);
                act.addContentView(layout, layoutParams);
                NativeBannerManager.attachToContainer(layout);
                BottomBanner.init(layout);
                SplashAd.parentContainer = layout;
                // An empty splash placement id only logs. Otherwise the splash ad is built and
                // shown at once, before the ATSDK.init call a few lines below.
                if("".equals(SdkUtils.topOnSplashAdPosId)){
                    Log.e("SplashAd", "topOnSplashAdPosId is empty");
                }else{
                    SplashAd.splashAd = new ATSplashAd(SplashAd.activity, SdkUtils.topOnSplashAdPosId, new SplashAdListener());
                    SplashAd.show();
                }
                BigBannerManager.attachToContainer(layout);

                ATSDK.integrationChecking(AdManager.activity);
                ATSDK.setNetworkLogDebug(false);
                ATSDK.init(AdManager.activity, SdkUtils.topOnAppId, SdkUtils.topOnAppKey);

                new Thread(new AdInitTask()).start();

                // This Handler is created inside the UI-thread runnable, so it binds to the main
                // looper and the delayed banner runs there. showBannerAfterTime is in seconds, so
                // 5 becomes a 5000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.showBannerAd();
                    }
                }, SdkUtils.showBannerAfterTime * 1000);
            }
        });
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * Setting a new callback replaces the one RewardVideoManager held before.
     */
    public static void setRewardAdCallback(RewardCallback callback){
        RewardVideoManager.rewardCallback = callback;
    }

    public static String getConfigChanel(){
        return configChannel;
    }
    public static String promotionChannelId = "toutiao";

    public static String getPromotionChannelId() {
        return promotionChannelId;
    }

    public static void setPromotionChannelId(String promotionChannelId) {
        TLSDK.promotionChannelId = promotionChannelId;
    }

    public static void sendEvent(String name){
        Log.i("TLSDK", "sendEvent" + name);
        TCAgent.onEvent(act,name);
    }
    /**
     * Only a config value of exactly 1 allows the interstitial; any other value is logged and the
     * call returns.
     */
    public static void showInterstitial() {
        Log.i("AdManager", "showInterstitialAd");
        if(SdkUtils.showInterstitial != 1) {
            Log.i("AdManager", "showInterstitialAd: " + SdkUtils.showInterstitial);
            return;
        }
        AdManager.activity.runOnUiThread(new InterstitialShowTask());
    }
    /**
     * Unlike showInterstitial, no config switch is checked before the task is posted.
     */
    public static void showRewardAd() {
        AdManager.activity.runOnUiThread(new VideoShowTask());
    }
    /**
     * startGame and endGame do nothing unless nativeInterstitialConfig is 1. Inside a game the
     * banner is disallowed; endGame allows it again and calls showPendingAd.
     */
    public static void startGame() {
        if(SdkUtils.nativeInterstitialConfig == 1){
            Log.i("TLSDK", "startGame: in game");
            inGame = true;
            AdManager.bannerAllowed = false;
        }
    }
    public static void endGame() {
        if(SdkUtils.nativeInterstitialConfig == 1){
            Log.i("TLSDK", "endGame: not in game");
            inGame = false;
            AdManager.bannerAllowed = true;
            NativeBannerManager.showPendingAd();
        }
    }
    public static void showBigBanner() {
        Log.i("AdManager", "showNativeBigBanner");
        if(SdkUtils.showBigBanner != 1) {
            Log.i("AdManager", "showNativeBigBanner: " + SdkUtils.showBigBanner);
            return ;
        }
        AdManager.activity.runOnUiThread(new BigBannerLoadTask());
    }
    /**
     * Posted through act, which init must have set.
     */
    public static void showBanner() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showBottomBanner();
            }
        });
    }
    public static void hideBanner() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.hideBottomBanner();
            }
        });
    }
    /**
     * Called on the caller's own thread, unlike hideBanner, which posts to the UI thread.
     */
    public static void hideBigBanner() {
        AdManager.hideNativeBigBanner();
    }
    /**
     * Gated by the same showBigBanner switch as showBigBanner. IntAssignTask carries the value
     * onto the UI thread.
     */
    public static void setBigBannerBottomMargin(int value){
        Log.i("AdManager", "setBigBannerBottomMargin");
        if(SdkUtils.showBigBanner != 1) {
            Log.i("AdManager", "showNativeBigBanner: " + SdkUtils.showBigBanner);
            return ;
        }
        AdManager.activity.runOnUiThread(new IntAssignTask(value));
    }

    /**
     * No config switch is checked here before the task is posted.
     */
    public static void showFullInterstitial() {
        Log.i("AdManager", "showFullInterstitialAd");
        AdManager.activity.runOnUiThread(new FullScreenVideoShowTask());
    }
    /**
     * Narrows the double to float, so large or finely detailed values lose precision before the
     * int truncation in the overload.
     */
    public static void sendToTAQ(double num){
        sendToTAQ((float)num);
    }

    /**
     * Sends a promotion event only after sdkInit has run and enough native banner impressions are
     * counted. Until then each call spawns a thread that sleeps one second and calls again, with
     * no cap on attempts.
     */
    public static void sendToTAQ(final float eventType) {
        Log.i("TLSDK", "sendToTAQ eventType: " + eventType);
        Thread sendThread;
        if (!sdkInitialized){
            Log.e("TLSDK", "sendToTAQ TLSDK not inited");
            sendThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        sendToTAQ(eventType);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            sendThread.start();
            return;
        }
        // Same one-second retry, here while impressions are below the limit. A limit of 0 or less
        // never waits, because the count starts at 0.
        if(nativeBannerImpressedCount < SdkUtils.reportLimitTimes){
            Log.e("TLSDK", "sendToTAQ reportLimitTimes");
            sendThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        sendToTAQ(eventType);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            sendThread.start();
            return;
        }
        // The cast truncates toward zero, so 1.7 becomes 1 and -0.5 becomes 0.
        final int eventInt = (int)eventType;
        // For type 1 the calls are sendPromotionEvent(0) at once, sendPromotionEvent(1) after
        // about 100 ms and sendPurchaseCallback after about 200 ms. Each runs on its own thread,
        // so that order rests only on the sleeps.
        if(eventInt == 1){
            PromoTracker.sendPromotionEvent(0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                        PromoTracker.sendPurchaseCallback();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // Every type, including 1, is sent as itself after a 100 ms delay on a separate thread.
        sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    PromoTracker.sendPromotionEvent(eventInt);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        sendThread.start();

    }

}
