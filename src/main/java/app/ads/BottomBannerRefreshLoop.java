package app.ads;

import android.util.Log;

import java.util.Date;

import app.config.SdkUtils;

public final class BottomBannerRefreshLoop implements Runnable {
    @Override
    public void run() {
        while (AdManager.bottomBannerVisible) {
            try {
                long nowTime = new Date().getTime();
                if (nowTime - AdManager.lastBottomBannerTime >= SdkUtils.refreshTimeBanner * 1000) {
                    AdManager.bottomBannerVisible = false;
                    AdManager.lastBottomBannerTime = nowTime;
                    AdManager.hideBottomBanner();
                    Log.i("AdManager", "refreshBottomBanner");
                    AdManager.showBottomBanner();
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
