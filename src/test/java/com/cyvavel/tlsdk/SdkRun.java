package com.cyvavel.tlsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the SDK as a game does (applicationOnCreate, then init in the main activity's onCreate)
 * against the stand-in server. Every test class runs in a JVM of its own (pom.xml), since the SDK
 * keeps its state in static fields.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkRun {
    public static final String CONFIG = "https://ossconfigcdn.example/uploads/configs/p1/allShare.json";
    public static final String RATES = "https://oss.example/runningRateTT/runningRateNative.json";
    public static final String RESULT = "https://log.example/log-native/result";
    public static final String NATIVE_LOG = "https://log.example/log-native/native";
    public static final String CALLBACK = "https://callback.example/cb?id=7";
    public static final long DAY = 24 * 3600 * 1000L;

    /** The game's main activity. */
    public static class GameActivity extends Activity {
    }

    protected StandInServer server;
    protected ActivityController<GameActivity> controller;

    @Before
    public void startServer() throws Exception {
        ShadowLog.stream = System.out;
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Serves a project config with every TopOn id and a TalkingData id; settings are key, value
     * pairs that are added or, with a null value, left out.
     */
    protected void config(String... settings) throws Exception {
        JSONObject game = new JSONObject("{topOnAppId:'app', topOnAppKey:'key', topOnNativeAdPosId:'native',"
                + " topOnBottomBannerPosId:'bottom', topOnInterstitialPosId:'inter', topOnFullInterstitialPosId:'full',"
                + " topOnRewardVideoPosId:'reward', talkingDataAppId:'td'}");
        for (int i = 0; i < settings.length; i += 2) {
            game.put(settings[i], settings[i + 1]);
            if (settings[i + 1] == null) {
                game.remove(settings[i]);
            }
        }
        server.put(CONFIG, new JSONObject().put("projectName", "game").put("gameConfig", game).toString());
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apkInfo", 0);
    }

    /**
     * Starts the SDK and the main activity and waits until the config led to sdkInit.
     */
    protected GameActivity start() {
        TLSDK.applicationOnCreate(RuntimeEnvironment.getApplication(), "p1");
        controller = Robolectric.buildActivity(GameActivity.class).create();
        TLSDK.init(controller.get());
        controller.start().resume().visible();
        await("sdkInit", () -> TLSDK.initSuccess());
        idle();
        return controller.get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until done holds, for at most 30 seconds.
     */
    protected void await(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what + "; requests: " + server.requests());
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The requests whose method and URL start as given. */
    protected long count(String method, String url) {
        return server.requests().stream().filter(r -> r.method.equals(method) && r.url.startsWith(url)).count();
    }

    /** How many threads are in the run method of a class whose name starts so. */
    protected static long threads(String className) {
        return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(className) && frame.getMethodName().equals("run"))).count();
    }

    protected static boolean running(String className) {
        return threads(className) > 0;
    }

    /** How many lines the code logged under the tag that start with the text. */
    protected static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(text)).count();
    }

    /** An express ad, which brings its own media view. */
    protected static CustomNativeAd expressAd(Activity activity) {
        return new CustomNativeAd("express") {
            @Override
            public boolean isNativeExpress() {
                return true;
            }

            @Override
            public View getAdMediaView(Object... args) {
                return new View(activity);
            }
        };
    }

    /** Waits until AdInitTask has made and loaded every ad. */
    protected void awaitAds() {
        await("the ads", () -> TLSDK.adInitSuccess() && app.ads.RewardVideoManager.rewardVideoAd != null
                && app.ads.RewardVideoManager.rewardVideoAd.isAdReady());
    }

    /** Waits until sendToTAQ's threads and the senders they start have ended. */
    protected void awaitReports() {
        await("the report threads to end", () -> !running(TLSDK.class.getName() + "$") && !running("app.config.UrlSender")
                && !running("app.config.JsonPoster"));
    }
}
