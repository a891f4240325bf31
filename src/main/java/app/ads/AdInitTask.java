package app.ads;

import android.util.DisplayMetrics;
import android.util.Log;

import com.cyvavel.tlsdk.TLSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import app.config.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化和load广告
 */
public final class AdInitTask implements Runnable {
    @Override
    public void run() {
        NativeBannerManager.nativeLoader = new ATNative(NativeBannerManager.activity, SdkUtils.topOnNativeAdPosId, new NativeBannerLoadListener());
        DisplayMetrics metrics = new DisplayMetrics();
        NativeBannerManager.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        NativeBannerManager.screenWidth = metrics.widthPixels;
        NativeBannerManager.adHeight = 440;
        if (NativeBannerManager.adView == null) {
            Log.i("NativeBanner", "anyThinkNativeAdView>>>>>>>>>");
            NativeBannerManager.adView = new ATNativeAdView(NativeBannerManager.activity);
        }

        BottomBanner.nativeLoader = new ATNative(BottomBanner.activity, SdkUtils.topOnBottomBannerPosId, new BottomBannerLoadListener());
        DisplayMetrics dm = new DisplayMetrics();
        BottomBanner.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        BottomBanner.adWidth = dm.widthPixels;
        BottomBanner.adHeight = 440;
        if (TLSDK.isLandscape) {
            BottomBanner.adWidth = BottomBanner.screenHeight;
            BottomBanner.adHeight = 200;
            if (BottomBanner.screenWidth < 1600) {
                BottomBanner.adHeight = 140;
            }
        }
        if (BottomBanner.nativeAdView == null) {
            Log.i("BottomBanner", "anyThinkNativeAdView>>>>>>>>>");
            BottomBanner.nativeAdView = new ATNativeAdView(BottomBanner.activity);
        }

        InterstitialManager.interstitialAd = new ATInterstitial(InterstitialManager.activity, SdkUtils.topOnFullInterstitialPosId);
        InterstitialManager.interstitialAd.setAdListener(new InterstitialAdListener());
        InterstitialManager.interstitialAd.load();

        PlainInterstitialManager.interstitial = new ATInterstitial(PlainInterstitialManager.activity, SdkUtils.topOnInterstitialPosId);
        PlainInterstitialManager.interstitial.setAdListener(new InterstitialListener());
        PlainInterstitialManager.interstitial.load();

        BigBannerManager.nativeLoader = new ATNative(BigBannerManager.activity, SdkUtils.topOnBottomBannerPosId, new NativeBigBannerListener());
        DisplayMetrics dm2 = new DisplayMetrics();
        BigBannerManager.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm2);
        BigBannerManager.adWidth = dm2.widthPixels;
        BigBannerManager.adHeight = 900;
        if (TLSDK.isLandscape) {
            BigBannerManager.adWidth = BigBannerManager.landscapeWidth;
        }
        if (BigBannerManager.adView == null) {
            Log.i("NativeBigBanner", "anyThinkNativeAdView>>>>>>>>>");
            BigBannerManager.adView = new ATNativeAdView(BigBannerManager.activity);
        }

        RewardVideoManager.rewardVideoAd = new ATRewardVideoAd(RewardVideoManager.activity, SdkUtils.topOnRewardVideoPosId);
        Map<String, Object> localMap = new HashMap<String, Object>();
        localMap.put("user_id", "test_userid_001");
        localMap.put("user_custom_data", "test_userdata_001");
        RewardVideoManager.rewardVideoAd.setLocalExtra(localMap);
        RewardVideoManager.rewardVideoAd.setAdListener(new RewardVideoListener());
        RewardVideoManager.rewardVideoAd.load();
    }
}
