package app.ads;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdListener;

public final class SplashAdListener implements ATSplashAdListener {
    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.i("SplashAd", "onAdLoaded, timeout: " + isTimeout);
        SplashAd.show();
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i("SplashAd", "onNoAdError:" + adError.getFullErrorInfo());
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        Log.i("SplashAd", "onAdShow");
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i("SplashAd", "onAdClick");
    }

    @Override
    public void onAdDismiss(ATAdInfo entity) {
        Log.i("SplashAd", "onAdDismiss");
        SplashAd.remove();
    }
}
