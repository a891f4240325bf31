package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvavel.tlsdk.TLSDK;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.tendcloud.tenddata.TCAgent;

/**
 * 原生Banner
 */
public class NativeBannerManager {

    public static Activity activity;

    public static FrameLayout container;
    public static ATNative nativeLoader;
    public static NativeAd nativeAd;
    public static ATNativeAdView adView;
    public static NativeAd pendingAd;
    public static FrameLayout adLayout;
    public static View bannerView;
    public static LinearLayout bannerLayout;
    public static NativeBannerRenderer bannerRenderer;
    public static int adHeight;
    public static int screenWidth;
    public static int bannerWidth = 1080;

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    public static void bringViewsToFront() {
        container.bringChildToFront(bannerView);
        container.bringChildToFront(adLayout);
    }

    public static void attachToContainer(FrameLayout container) {
        NativeBannerManager.container = container;
        container.removeView(NativeBannerManager.adLayout);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(280));
        p.gravity = Gravity.CENTER;
        DisplayMetrics dm = new DisplayMetrics();
        NativeBannerManager.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int dWidth = dm.widthPixels;//宽度
        int dHeight = dm.heightPixels;//高度
        double rate = dHeight / (double) dWidth;
        if (rate < 1.8) {
            NativeBannerManager.adLayout.setScaleX(0.9f);
            NativeBannerManager.adLayout.setScaleY(0.9f);
        }
        Log.i("NativeBanner", "dWidth: " + dWidth + " dHeight: " + dHeight + " rate: " + rate);

        if (TLSDK.isLandscape) {
            bannerWidth = dHeight;
            p = new FrameLayout.LayoutParams(
                    bannerWidth,
                    dpToPx(280));
            p.gravity = Gravity.CENTER;
        }
        NativeBannerManager.container.addView(NativeBannerManager.adLayout, p);
    }

    public static void showPendingAd() {
        if (NativeBannerManager.pendingAd != null) {
            Log.i("NativeBanner", "show ad Delay");
            NativeBannerManager.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TCAgent.onEvent(NativeBannerManager.activity, "促活插屏-曝光人数");
                    NativeBannerManager.activity.runOnUiThread(new NativeBannerInflateTask());
                    NativeBannerManager.attachToContainer(NativeBannerManager.container);
                }
            });
            pendingAd = null;
        }
    }
}
