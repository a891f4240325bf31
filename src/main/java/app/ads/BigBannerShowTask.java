package app.ads;

import android.view.View;

public final class BigBannerShowTask implements Runnable {
    @Override
    public void run() {
        BigBannerManager.adLayout.setVisibility(View.VISIBLE);
    }
}
