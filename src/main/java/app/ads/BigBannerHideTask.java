package app.ads;

import android.view.View;

public final class BigBannerHideTask implements Runnable {
    @Override
    public void run() {
        BigBannerManager.adLayout.setVisibility(View.GONE);
    }
}
