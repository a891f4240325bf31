/*
 * Logs interstitial ad callbacks and keeps InterstitialManager's shared static state up to date. A
 * video end sets videoEnded, and a load failure clears it. On close, the ad is reloaded and a
 * reward number taken from videoEnded goes to doCallbackReward. InterstitialManager.interstitialAd
 * must be set before any close callback arrives.
 */
package app.ads;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * 全屏广告回调监听器
 */
public final class InterstitialAdListener implements ATInterstitialListener {
    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        Log.i("FullInterstitialAd","onInterstitialAdClicked");
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.i("FullInterstitialAd","onInterstitialAdShow");

    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.i("FullInterstitialAd","onInterstitialAdClose");
        // reload
        InterstitialManager.interstitialAd.load();
        // report the reward result
        int rewardNumber = InterstitialManager.videoEnded ? 2 : 0;
        // videoEnded true gives 2 and false gives 0. The flag is not reset here, so it stays true
        // until a load failure clears it.
        InterstitialManager.doCallbackReward(rewardNumber);

    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.i("FullInterstitialAd","onInterstitialAdVideoError:"+ adError.getFullErrorInfo());
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.i("FullInterstitialAd","onInterstitialAdLoaded:");
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        // This is the only place in this listener where the flag goes back to false.
        InterstitialManager.videoEnded = false;
        Log.i("FullInterstitialAd","onInterstitialAdLoadFail:"+ adError.getFullErrorInfo());

    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {
        Log.i("FullInterstitialAd","onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
        InterstitialManager.videoEnded = true;
        Log.i("FullInterstitialAd","onInterstitialAdVideoEnd:"+ entity.toString());
    }

}
