package app.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;

public final class NativeBigBannerListener implements ATNativeNetworkListener {
    @Override
    public void onNativeAdLoaded() {
        BigBannerManager.nativeAd = BigBannerManager.nativeLoader.getNativeAd();
        if (BigBannerManager.adView != null) {
            BigBannerManager.adView.removeAllViews();
            if (BigBannerManager.adView.getParent() == null) {
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.BOTTOM;
                BigBannerManager.adLayout.addView(BigBannerManager.adView, p);
            }
        }

        if (BigBannerManager.nativeAd != null) {
            BigBannerManager.activity.runOnUiThread(new BigBannerShowTask());
            BigBannerManager.nativeAd.setNativeEventListener(new BigBannerEventListener());
            BigBannerManager.nativeAd.setDislikeCallbackListener(new BigBannerDislikeListener());
            CustomNativeAdRenderer renderer = new CustomNativeAdRenderer(BigBannerManager.activity);
            BigBannerManager.nativeAd.renderAdView(BigBannerManager.adView, renderer);
            BigBannerManager.nativeAd.prepare(BigBannerManager.adView, renderer.clickableViews, null);
        }
        Log.i("NativeBigBanner", "onNativeAdLoaded");
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        Log.i("NativeBigBanner", "onNativeAdLoadFail:" + adError.printStackTrace());
    }
}
