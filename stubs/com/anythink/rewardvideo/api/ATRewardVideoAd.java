// Stand-in for the TopOn (AnyThink) ad SDK: a reward video ad that loads and plays one plain ad.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** A reward video ad of one placement; answers are posted on the main looper. */
public class ATRewardVideoAd {
    private static final String TAG = "ATRewardVideoAd";

    private final String placementId;
    private final Map<String, Object> localExtra = new HashMap<>();
    private volatile ATRewardVideoListener listener;
    private volatile boolean ready;

    /** Creates the ad for a placement. */
    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Keeps extra request settings (such as the user id). */
    public synchronized void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
        Log.i(TAG, "setLocalExtra " + placementId + " " + localExtra);
    }

    /** Sets the listener told about loading and playing. */
    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /** Loads: an empty placement id fails, any other loads one plain ad. */
    public void load() {
        Log.i(TAG, "load " + placementId);
        if (placementId == null || placementId.isEmpty()) {
            AdError error = new AdError("no_placement", "placement id is empty");
            post(l -> l.onRewardedVideoAdFailed(error));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            ATRewardVideoListener l = listener;
            if (l != null) {
                l.onRewardedVideoAdLoaded();
            }
        });
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean isAdReady() {
        return ready;
    }

    /** Plays the loaded ad: start, end, reward, close. Without one it only logs. */
    public void show(Activity activity) {
        if (!ready) {
            Log.i(TAG, "show " + placementId + ": no ad loaded");
            return;
        }
        ready = false;
        Log.i(TAG, "show " + placementId);
        ATAdInfo info = new ATAdInfo(placementId);
        post(l -> l.onRewardedVideoAdPlayStart(info));
        post(l -> l.onRewardedVideoAdPlayEnd(info));
        post(l -> l.onReward(info));
        post(l -> l.onRewardedVideoAdClosed(info));
    }

    private void post(Consumer<ATRewardVideoListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ATRewardVideoListener l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
