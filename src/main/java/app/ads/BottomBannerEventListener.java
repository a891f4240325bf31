package app.ads;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.tendcloud.tenddata.TCAgent;

public final class BottomBannerEventListener implements ATNativeEventListener {
    @Override
    public void onAdVideoStart(ATNativeAdView view) {
        Log.i("BottomBanner", "native ad onAdVideoStart");
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
        Log.i("BottomBanner", "native ad onAdVideoProgress:" + progress);
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {
        Log.i("BottomBanner", "native ad onAdVideoEnd");
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
        Log.i("BottomBanner", "native ad onAdClicked:\n" + adInfo.toString());
        TCAgent.onEvent(BottomBanner.activity, "底部Banner-点击人数");
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
        Log.i("BottomBanner", "native ad onAdImpressed:\n" + adInfo.toString());
    }
}
