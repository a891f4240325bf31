package app.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;

import java.util.Date;

import app.config.SdkUtils;

/**
 * The splash ad, shown at most once per SdkUtils.splashShowInterval seconds in a view of its own
 * over parentContainer.
 */
public class SplashAd {
    public static Activity activity;
    public static FrameLayout parentContainer;
    public static ATSplashAd splashAd;
    static FrameLayout splashView;
    static long lastShowTime;

    /**
     * Shows a loaded splash, else loads one, which SplashAdListener shows. Before adInit there is
     * no splash and nothing happens.
     */
    public static void show() {
        if (splashAd == null) {
            Log.i("SplashAd", "show: no splash ad");
            return;
        }
        long now = new Date().getTime();
        if (lastShowTime != 0 && now - lastShowTime < SdkUtils.splashShowInterval * 1000L) {
            Log.i("SplashAd", "show: within splashShowInterval");
            return;
        }
        if (!splashAd.isAdReady()) {
            splashAd.loadAd();
            return;
        }
        lastShowTime = now;
        remove();
        splashView = new FrameLayout(activity);
        parentContainer.addView(splashView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        splashAd.show(activity, splashView);
    }

    static void remove() {
        if (splashView != null) {
            parentContainer.removeView(splashView);
            splashView = null;
        }
    }
}
