package app.ads;

import android.view.View;

public final class BottomBannerShowTask implements Runnable {
    @Override
    public void run() {
        BottomBanner.bottomBannerView.setVisibility(View.VISIBLE);
    }
}
