package app.ads;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * 插屏广告回调监听器
 */
public final class InterstitialListener implements ATInterstitialListener {
    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        Log.i("InterstitialAd", "onInterstitialAdClicked");
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.i("InterstitialAd", "onInterstitialAdShow");
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.i("InterstitialAd", "onInterstitialAdClose");
        PlainInterstitialManager.interstitial.load();
        PlainInterstitialManager.doCallbackReward(PlainInterstitialManager.videoEnded ? 2 : 0);
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.i("InterstitialAd", "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.i("InterstitialAd", "onInterstitialAdLoaded:");
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        PlainInterstitialManager.videoEnded = false;
        Log.i("InterstitialAd", "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {
        Log.i("InterstitialAd", "onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
        PlainInterstitialManager.videoEnded = true;
        Log.i("InterstitialAd", "onInterstitialAdVideoEnd:" + entity.toString());
    }
}
