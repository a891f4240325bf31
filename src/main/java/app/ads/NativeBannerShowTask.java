package app.ads;

import android.view.View;

public final class NativeBannerShowTask implements Runnable {
    @Override
    public void run() {
        NativeBannerManager.adLayout.setVisibility(View.VISIBLE);
    }
}
