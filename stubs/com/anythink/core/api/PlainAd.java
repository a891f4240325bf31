// Stand-in for the TopOn (AnyThink) ad SDK: what its interstitial, reward video and splash ads
// share here: one plain ad a load, and listener answers posted on the main looper.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** An ad of one placement that loads one plain ad at a time. */
public abstract class PlainAd<L> {
    private final String tag;
    protected final String placementId;
    protected volatile L listener;
    private volatile boolean ready;

    protected PlainAd(String tag, String placementId, L listener) {
        this.tag = tag;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean isAdReady() {
        return ready;
    }

    /** Loads: an empty placement id fails, any other loads one plain ad. */
    protected void request(Consumer<L> loaded, BiConsumer<L, AdError> failed) {
        Log.i(tag, "load " + placementId);
        if (placementId == null || placementId.isEmpty()) {
            AdError error = new AdError("no_placement", "placement id is empty");
            post(l -> failed.accept(l, error));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            L l = listener;
            if (l != null) {
                loaded.accept(l);
            }
        });
    }

    /** Takes the loaded ad for showing: its info, or null when none is loaded (only logged). */
    protected ATAdInfo take() {
        if (!ready) {
            Log.i(tag, "show " + placementId + ": no ad loaded");
            return null;
        }
        ready = false;
        Log.i(tag, "show " + placementId);
        return new ATAdInfo(placementId);
    }

    protected void post(Consumer<L> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            L l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
