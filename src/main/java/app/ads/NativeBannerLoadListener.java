package app.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;

public final class NativeBannerLoadListener implements ATNativeNetworkListener {
    @Override
    public void onNativeAdLoaded() {
        NativeBannerManager.nativeAd = NativeBannerManager.nativeLoader.getNativeAd();
        if (NativeBannerManager.adView != null) {
            NativeBannerManager.adView.removeAllViews();
            if (NativeBannerManager.adView.getParent() == null) {
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM;
                NativeBannerManager.adLayout.addView(NativeBannerManager.adView, p);
                NativeBannerManager.adLayout.setScaleX(0.95f);
                NativeBannerManager.adLayout.setScaleY(0.95f);
            }
        }

        if (NativeBannerManager.nativeAd != null) {
            NativeBannerManager.activity.runOnUiThread(new NativeBannerShowTask());
            NativeBannerManager.nativeAd.setNativeEventListener(new NativeBannerEventListener());
            NativeBannerManager.nativeAd.setDislikeCallbackListener(new NativeBannerDislikeListener());
            NativeBannerManager.bannerRenderer = new NativeBannerRenderer(NativeBannerManager.activity);
            NativeBannerManager.nativeAd.renderAdView(NativeBannerManager.adView, NativeBannerManager.bannerRenderer);
            //只需要把可以点击响应点击事件的view传入即可
            NativeBannerManager.nativeAd.prepare(NativeBannerManager.adView, NativeBannerManager.bannerRenderer.viewList, null);
        }
        Log.i("NativeBanner", "onNativeAdLoaded");
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        Log.i("NativeBanner", "onNativeAdLoadFail:" + adError.printStackTrace());
    }
}
