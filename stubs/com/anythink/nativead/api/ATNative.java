// Stand-in for the TopOn (AnyThink) ad SDK: the loader of native ads (loads one plain ad).
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.HashMap;
import java.util.Map;

/** Requests native ads for one placement; answers are posted on the main looper. */
public class ATNative {
    private static final String TAG = "ATNative";

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private NativeAd loaded;

    /** Creates a loader for a placement. */
    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Keeps extra request settings (such as the wanted size). */
    public synchronized void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
        Log.i(TAG, "setLocalExtra " + placementId + " " + localExtra);
    }

    /** Requests an ad: an empty placement id fails, any other loads one plain ad. */
    public void makeAdRequest() {
        Log.i(TAG, "makeAdRequest " + placementId);
        Handler main = new Handler(Looper.getMainLooper());
        if (placementId == null || placementId.isEmpty()) {
            AdError error = new AdError("no_placement", "placement id is empty");
            main.post(() -> {
                if (listener != null) {
                    listener.onNativeAdLoadFail(error);
                }
            });
            return;
        }
        main.post(() -> {
            synchronized (this) {
                loaded = new NativeAd(new CustomNativeAd(placementId), new ATAdInfo(placementId));
            }
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    /** Returns the loaded ad and forgets it; null when none is loaded. */
    public synchronized NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
