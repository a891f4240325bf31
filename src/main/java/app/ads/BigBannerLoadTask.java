package app.ads;

/**
 * Run by TLSDK.showBigBanner on the UI thread: requests the big banner, which
 * NativeBigBannerListener shows once it is loaded.
 */
public final class BigBannerLoadTask implements Runnable {
    @Override
    public void run() {
        BigBannerManager.loadAd();
    }
}
