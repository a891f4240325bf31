package app.ads;

import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;

public final class BottomBannerLoadListener implements ATNativeNetworkListener {
    @Override
    public void onNativeAdLoaded() {
        BottomBanner.nativeAd = BottomBanner.nativeLoader.getNativeAd();
        if (BottomBanner.nativeAdView != null) {
            BottomBanner.nativeAdView.removeAllViews();
            if (BottomBanner.nativeAdView.getParent() == null) {
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        BottomBanner.adWidth,
                        BottomBanner.adHeight);
                BottomBanner.bottomBannerView.addView(BottomBanner.nativeAdView, p);
            }
        }

        if (BottomBanner.nativeAd != null) {
            BottomBanner.activity.runOnUiThread(new BottomBannerShowTask());

            BottomBanner.nativeAd.setNativeEventListener(new BottomBannerEventListener());
            BottomBanner.nativeAd.setDislikeCallbackListener(new BottomBannerDislikeListener());
            BannerAdRenderer renderer = new BannerAdRenderer(BottomBanner.activity);
            BottomBanner.nativeAd.renderAdView(BottomBanner.nativeAdView, renderer);
            BottomBanner.nativeAd.prepare(BottomBanner.nativeAdView, renderer.mClickViews, null);
        }
        Log.i("BottomBanner", "onNativeAdLoaded");
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        Log.i("BottomBanner", "onNativeAdLoadFail:" + adError.printStackTrace());
    }
}
