package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.config.SdkUtils;

/**
 * The hub that TLSDK and the ad listeners call: the native banner, the bottom banner and the big
 * banner. Each refresh loop hides and shows its banner itself, so only one loop of each kind runs.
 */
public class AdManager {
    public static Activity activity;

    // Set to false by startGame: a native banner then is held until endGame.
    public static boolean bannerAllowed = true;
    public static boolean bannerVisible;
    public static boolean refreshAllowed = true;
    public static long lastBannerTime;
    public static boolean bottomBannerVisible;
    public static long lastBottomBannerTime;

    private static Thread bannerLoop;
    private static Thread bottomBannerLoop;

    /**
     * Requests a native banner, which its load listener shows. During the game the ad already
     * shown is held in pendingAd instead, and the refresh loop runs on to hold or show the next.
     */
    public static void showBannerAd() {
        if (NativeBannerManager.nativeLoader == null) {
            Log.i("AdManager", "showBannerAd: ads not initialised");
            return;
        }
        if (!bannerAllowed) {
            Log.i("AdManager", "showBannerAd: held until endGame");
            NativeBannerManager.pendingAd = NativeBannerManager.nativeAd;
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NativeBannerManager.attachToContainer(NativeBannerManager.container);
                    new NativeBannerInflateTask().run();
                }
            });
            Map<String, Object> localMap = new HashMap<String, Object>();
            localMap.put("key_width", NativeBannerManager.screenWidth);
            localMap.put("key_height", NativeBannerManager.adHeight);
            NativeBannerManager.nativeLoader.setLocalExtra(localMap);
            NativeBannerManager.nativeLoader.makeAdRequest();
        }
        bannerVisible = true;
        lastBannerTime = new Date().getTime();
        bannerLoop = startLoop(bannerLoop, new BannerRefreshLoop());
    }

    public static void hideBannerAd() {
        bannerVisible = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeBannerManager.container.removeView(NativeBannerManager.adLayout);
                if (NativeBannerManager.bannerView != null) {
                    NativeBannerManager.bannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests a bottom banner, which its load listener shows, when showBottomBanner is 1.
     */
    public static void showBottomBanner() {
        if (SdkUtils.showBottomBanner != 1) {
            Log.i("AdManager", "showBottomBanner: " + SdkUtils.showBottomBanner);
            return;
        }
        if (BottomBanner.nativeLoader == null) {
            Log.i("AdManager", "showBottomBanner: ads not initialised");
            return;
        }
        Map<String, Object> localMap = new HashMap<String, Object>();
        localMap.put("key_width", BottomBanner.adWidth);
        localMap.put("key_height", BottomBanner.adHeight);
        BottomBanner.nativeLoader.setLocalExtra(localMap);
        BottomBanner.nativeLoader.makeAdRequest();
        bottomBannerVisible = true;
        lastBottomBannerTime = new Date().getTime();
        if (SdkUtils.refreshBottomBanner == 1) {
            bottomBannerLoop = startLoop(bottomBannerLoop, new BottomBannerRefreshLoop());
        }
    }

    public static void hideBottomBanner() {
        bottomBannerVisible = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BottomBanner.bottomBannerView.setVisibility(View.GONE);
            }
        });
    }

    public static void hideNativeBigBanner() {
        activity.runOnUiThread(new BigBannerHideTask());
    }

    /**
     * A loop that calls show again is its own caller, so it is still alive and runs on.
     */
    private static synchronized Thread startLoop(Thread loop, Runnable task) {
        if (loop != null && loop.isAlive()) {
            return loop;
        }
        Thread thread = new Thread(task);
        thread.start();
        return thread;
    }
}
