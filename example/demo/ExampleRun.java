package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvavel.tlsdk.R;
import com.cyvavel.tlsdk.TLSDK;
import com.tendcloud.tenddata.TCAgent;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.BigBannerManager;
import app.ads.BottomBanner;
import app.ads.CustomNativeAdRenderer;
import app.ads.NativeBannerManager;
import app.ads.RewardVideoManager;
import app.download.core.globals.DownloadGlobals;
import app.download.core.model.DownloadChain;
import app.download.core.model.DownloadInfo;
import app.download.helper.DownloadHelper;
import standin.StandInServer;

/**
 * The example: a game's Application and main Activity call the SDK, with Robolectric as the
 * Android host and the stand-in server in place of the project's servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleRun.GameApplication.class)
public class ExampleRun {

    public static class GameApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // The stand-in server is up before the game starts.
            startServer();
            TLSDK.applicationOnCreate(this, "demo");
        }
    }

    public static class MainActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TLSDK.init(this);
        }
    }

    static StandInServer server;

    static void startServer() {
        try {
            server = StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        serve("https://ossconfigcdn.example/uploads/configs/demo/allShare.json", "allShare.json");
        serve("https://oss.example/runningRateTT/runningRateNative.json", "runningRateNative.json");
        serve("https://log.example/log-native/result", "result.json");
        server.put("https://log.example/log-native/native", "{}");
        server.put("https://callback.example/callback", "{}");
    }

    static void serve(String url, String file) {
        try {
            server.put(url, new String(Files.readAllBytes(Paths.get("example/data", file)), "UTF-8"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> TLSDK.initSuccess() && TLSDK.adInitSuccess() && RewardVideoManager.rewardVideoAd != null
                && RewardVideoManager.rewardVideoAd.isAdReady() && TLSDK.nativeBannerImpressedCount > 0);
        print("code " + TLSDK.getCode() + ", new user " + TLSDK.getIsNewUser() + ", native banner shown: "
                + text(NativeBannerManager.adLayout, com.cyvavel.tlsdk.ViewIds.nativeTitle));

        TLSDK.showBanner();
        await(() -> BottomBanner.bottomBannerView.getVisibility() == View.VISIBLE
                && BottomBanner.bottomBannerView.findViewById(R.id.title) != null);
        print("showBanner: " + text(BottomBanner.bottomBannerView, R.id.title));
        TLSDK.hideBanner();
        print("hideBanner: visible " + (BottomBanner.bottomBannerView.getVisibility() == View.VISIBLE));

        TLSDK.showInterstitial();
        await(() -> ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(l -> l.msg.startsWith("doCallbackReward")));
        print("showInterstitial: played and closed");
        TLSDK.showFullInterstitial();
        await(() -> ShadowLog.getLogsForTag("FullInterstitialAd").stream().anyMatch(l -> l.msg.startsWith("doCallbackReward")));
        print("showFullInterstitial: played and closed");

        List<Boolean> rewards = new ArrayList<>();
        TLSDK.setRewardAdCallback(rewards::add);
        TLSDK.showRewardAd();
        await(() -> !rewards.isEmpty());
        print("showRewardAd: rewarded " + rewards.get(0));

        TLSDK.showBigBanner();
        await(() -> CustomNativeAdRenderer.titleView != null && BigBannerManager.adLayout.getVisibility() == View.VISIBLE);
        print("showBigBanner: " + CustomNativeAdRenderer.titleView.getText());
        TLSDK.setBigBannerBottomMargin(300);
        idle();
        print("setBigBannerBottomMargin: " + BigBannerManager.marginBase);
        TLSDK.hideBigBanner();
        idle();
        print("hideBigBanner: visible " + (BigBannerManager.adLayout.getVisibility() == View.VISIBLE));

        TLSDK.startGame();
        print("startGame: banners allowed " + app.ads.AdManager.bannerAllowed);
        TLSDK.endGame();
        idle();
        print("endGame: banners allowed " + app.ads.AdManager.bannerAllowed);

        TLSDK.sendEvent("level_up");
        print("sendEvent: TalkingData events " + TCAgent.events);

        TLSDK.sendToTAQ(1.0);
        await(() -> server.requests().stream().anyMatch(r -> r.url.contains("event_type=2")));
        print("sendToTAQ(1): reported");

        // A download library's caller: the package info of an APK and a download event.
        android.content.pm.PackageInfo apk = DownloadHelper.parseApkManifestInfo(new File("target/tlsdk.ap_"));
        print("parseApkManifestInfo: " + apk.packageName + " " + apk.versionCode + " " + apk.versionName);
        DownloadGlobals.sEventLogger = (name, data, metric, extra) -> print("download event " + name + " " + data);
        DownloadInfo download = new DownloadInfo();
        download.id = 1;
        download.name = "game.apk";
        download.url = "https://oss.example/apk/game.apk";
        download.eventPage = "example";
        download.monitorEnabled = true;
        DownloadChain chain = new DownloadChain();
        chain.downloadInfo = download;
        DownloadHelper.notifyDownloadListeners(chain, null, 2);

        print("requests the stand-in server received:");
        for (StandInServer.Request request : server.requests()) {
            System.out.println("    " + request);
        }
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "(none)" : view.getText().toString();
    }

    static void print(String line) {
        System.out.println("EXAMPLE " + line);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the example timed out; requests: " + server.requests());
            }
            idle();
            Thread.sleep(50);
        }
    }
}
