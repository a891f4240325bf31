package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvavel.tlsdk.TLSDK;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class BigBannerManager {

    public static Activity activity;

    public static FrameLayout container;
    public static int marginBase = 800;
    public static ATNative nativeLoader;
    public static NativeAd nativeAd;
    public static ATNativeAdView adView;
    public static boolean adRequested;
    public static FrameLayout adLayout;
    public static int adWidth, adHeight;
    public static int landscapeWidth = 1080;//横屏宽度

    public static void loadAd() {
        attachToContainer(container);
        if (nativeLoader != null) {
            adRequested = true;
            TCAgent.onEvent(activity, "原生大banner-曝光人数");
            Map<String, Object> localMap = new HashMap<String, Object>();
            localMap.put("key_width", adWidth);
            localMap.put("key_height", adHeight);
            nativeLoader.setLocalExtra(localMap);
            nativeLoader.makeAdRequest();
        }
    }

    public static void attachToContainer(FrameLayout container) {
        if (container == null) {
            Log.i("NativeBigBanner", "NativeBigBanner not init");
            return;
        }
        BigBannerManager.container = container;
        BigBannerManager.container.removeView(BigBannerManager.adLayout);
        int dp = 300;
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        activity.getResources().getDisplayMetrics()));
        p.gravity = Gravity.BOTTOM;
        DisplayMetrics dm = new DisplayMetrics();
        BigBannerManager.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int dWidth = dm.widthPixels;//宽度
        int dHeight = dm.heightPixels;//高度
        double rate = dHeight / (double) dWidth;
        if (rate < 1.8) {
            BigBannerManager.adLayout.setScaleX(0.9f);
            BigBannerManager.adLayout.setScaleY(0.9f);
        }
        Log.i("NativeBigBanner", "dWidth: " + dWidth + " dHeight: " + dHeight + " rate: " + rate);
        if (TLSDK.isLandscape) {
            landscapeWidth = dHeight;
            p = new FrameLayout.LayoutParams(landscapeWidth,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                            activity.getResources().getDisplayMetrics()));
            p.gravity = Gravity.CENTER;
        }
        p.bottomMargin = marginBase * dHeight / 2400;
        BigBannerManager.container.addView(adLayout, p);
    }
}
