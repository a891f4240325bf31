package app.ads;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvavel.tlsdk.Layouts;
import com.cyvavel.tlsdk.TLSDK;
import com.cyvavel.tlsdk.ViewIds;

public final class NativeBannerInflateTask implements Runnable {
    @Override
    public void run() {
        if (NativeBannerManager.bannerView == null) {
            NativeBannerManager.bannerView = View.inflate(NativeBannerManager.activity, Layouts.nativeBanner, null);
            NativeBannerManager.bannerLayout = NativeBannerManager.bannerView.findViewById(ViewIds.bannerLayout);
            if (TLSDK.isLandscape) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) NativeBannerManager.bannerLayout.getLayoutParams();
                lp.width = NativeBannerManager.bannerWidth;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                NativeBannerManager.bannerLayout.setLayoutParams(lp);
            }
            NativeBannerManager.bannerLayout.setScaleX(0.97f);
            NativeBannerManager.bannerLayout.setScaleY(0.97f);
            NativeBannerManager.container.addView(NativeBannerManager.bannerView);
        } else {
            NativeBannerManager.bannerView.setVisibility(View.VISIBLE);
        }

        NativeBannerManager.bringViewsToFront();

        // bring the views to the front again after a delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                NativeBannerManager.bringViewsToFront();
            }

        }, 1000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                NativeBannerManager.bringViewsToFront();
            }

        }, 2000);
    }
}
