package app.ads;

import android.util.Log;

import java.util.Date;

import app.config.SdkUtils;

public final class BannerRefreshLoop implements Runnable {
    @Override
    public void run() {
        while (AdManager.bannerVisible && AdManager.refreshAllowed) {
            try {
                long nowTime = new Date().getTime();
                if (nowTime - AdManager.lastBannerTime >= SdkUtils.refreshTime * 1000) {
                    AdManager.bannerVisible = false;
                    AdManager.lastBannerTime = nowTime;
                    AdManager.hideBannerAd();
                    Log.i("AdManager", "refreshBanner");
                    AdManager.showBannerAd();
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
