// Stand-in for the TopOn (AnyThink) ad SDK: a splash ad that shows one plain text ad for 5 seconds.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.PlainAd;

/** A splash ad of one placement; answers are posted on the main looper. */
public class ATSplashAd extends PlainAd<ATSplashAdListener> {
    private static final long SHOW_MILLIS = 5000;

    /** Creates the ad for a placement. */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super("ATSplashAd", placementId, listener);
    }

    public void loadAd() {
        request(l -> l.onAdLoaded(false), ATSplashAdListener::onNoAdError);
    }

    /**
     * Puts the loaded ad, a full-size text view, into the container and dismisses it after 5
     * seconds; the listener removes the view. Without a loaded ad it only logs.
     */
    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = take();
        if (info == null) {
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText("Ad " + placementId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(v -> post(l -> l.onAdClick(info)));
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(l -> l.onAdShow(info));
        new Handler(Looper.getMainLooper()).postDelayed(() -> post(l -> l.onAdDismiss(info)), SHOW_MILLIS);
    }
}
