// Stand-in for the TopOn (AnyThink) ad SDK: a splash ad that shows one plain text ad for 5 seconds.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.function.Consumer;

/** A splash ad of one placement; answers are posted on the main looper. */
public class ATSplashAd {
    private static final String TAG = "ATSplashAd";
    private static final long SHOW_MILLIS = 5000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private volatile boolean ready;

    /** Creates the ad for a placement. */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean isAdReady() {
        return ready;
    }

    /** Loads: an empty placement id fails, any other loads one plain ad. */
    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId);
        if (placementId == null || placementId.isEmpty()) {
            AdError error = new AdError("no_placement", "placement id is empty");
            post(l -> l.onNoAdError(error));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(false);
            }
        });
    }

    /**
     * Puts the loaded ad, a full-size text view, into the container and dismisses it after 5
     * seconds; the listener removes the view. Without a loaded ad it only logs.
     */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            Log.i(TAG, "show " + placementId + ": no ad loaded");
            return;
        }
        ready = false;
        Log.i(TAG, "show " + placementId);
        ATAdInfo info = new ATAdInfo(placementId);
        TextView view = new TextView(container.getContext());
        view.setText("Ad " + placementId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(v -> post(l -> l.onAdClick(info)));
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(l -> l.onAdShow(info));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onAdDismiss(info);
            }
        }, SHOW_MILLIS);
    }

    private void post(Consumer<ATSplashAdListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
