package app.ads;

import android.util.Log;
import android.view.View;

import com.cyvavel.tlsdk.TLSDK;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.tendcloud.tenddata.TCAgent;

public final class NativeBannerEventListener implements ATNativeEventListener {
    @Override
    public void onAdVideoStart(ATNativeAdView view) {
        Log.i("NativeBanner", "native ad onAdVideoStart");
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
        Log.i("NativeBanner", "native ad onAdVideoProgress:" + progress);
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {
        Log.i("NativeBanner", "native ad onAdVideoEnd");
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
        Log.i("NativeBanner", "native ad onAdClicked:\n" + adInfo.toString());
        TCAgent.onEvent(NativeBannerManager.activity, "促活插屏-点击人数");
        if (TLSDK.getCode() == 0 || TLSDK.getCode() == 2) {
            NativeBannerRenderer.closeButton.setVisibility(View.VISIBLE);
            NativeBannerRenderer.nextButton.setVisibility(View.INVISIBLE);
            NativeBannerRenderer.adTagButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
        Log.i("NativeBanner", "native ad onAdImpressed:\n" + adInfo.toString());
        TLSDK.nativeBannerImpressedCount++;
    }
}
