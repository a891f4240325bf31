package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;

/**
 * The bottom banner, rendered by BannerAdRenderer into bottomBannerView.
 */
public class BottomBanner {
    public static Activity activity;
    public static FrameLayout bottomBannerView;
    public static ATNative nativeLoader;
    public static ATNativeAdView nativeAdView;
    public static NativeAd nativeAd;
    public static int adWidth, adHeight;
    public static int screenWidth, screenHeight;

    public static void init(FrameLayout container) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        container.removeView(bottomBannerView);
        container.addView(bottomBannerView);
    }
}
