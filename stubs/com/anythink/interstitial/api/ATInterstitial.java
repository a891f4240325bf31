// Stand-in for the TopOn (AnyThink) ad SDK: an interstitial ad that loads and plays one plain ad.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.function.Consumer;

/** An interstitial ad of one placement; answers are posted on the main looper. */
public class ATInterstitial {
    private static final String TAG = "ATInterstitial";

    private final String placementId;
    private volatile ATInterstitialListener listener;
    private volatile boolean ready;

    /** Creates the ad for a placement. */
    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener told about loading and playing. */
    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /** Loads: an empty placement id fails, any other loads one plain ad. */
    public void load() {
        Log.i(TAG, "load " + placementId);
        if (placementId == null || placementId.isEmpty()) {
            AdError error = new AdError("no_placement", "placement id is empty");
            post(l -> l.onInterstitialAdLoadFail(error));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            ATInterstitialListener l = listener;
            if (l != null) {
                l.onInterstitialAdLoaded();
            }
        });
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean isAdReady() {
        return ready;
    }

    /** Plays the loaded ad: show, video start, video end, close. Without one it only logs. */
    public void show(Activity activity) {
        if (!ready) {
            Log.i(TAG, "show " + placementId + ": no ad loaded");
            return;
        }
        ready = false;
        Log.i(TAG, "show " + placementId);
        ATAdInfo info = new ATAdInfo(placementId);
        post(l -> l.onInterstitialAdShow(info));
        post(l -> l.onInterstitialAdVideoStart(info));
        post(l -> l.onInterstitialAdVideoEnd(info));
        post(l -> l.onInterstitialAdClose(info));
    }

    private void post(Consumer<ATInterstitialListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ATInterstitialListener l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
