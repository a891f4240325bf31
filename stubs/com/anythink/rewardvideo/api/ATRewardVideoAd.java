// Stand-in for the TopOn (AnyThink) ad SDK: a reward video ad that loads and plays one plain ad.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.PlainAd;

import java.util.HashMap;
import java.util.Map;

/** A reward video ad of one placement; answers are posted on the main looper. */
public class ATRewardVideoAd extends PlainAd<ATRewardVideoListener> {
    private final Map<String, Object> localExtra = new HashMap<>();

    /** Creates the ad for a placement. */
    public ATRewardVideoAd(Context context, String placementId) {
        super("ATRewardVideoAd", placementId, null);
    }

    /** Keeps extra request settings (such as the user id). */
    public synchronized void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
        Log.i("ATRewardVideoAd", "setLocalExtra " + placementId + " " + localExtra);
    }

    /** Sets the listener told about loading and playing. */
    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(ATRewardVideoListener::onRewardedVideoAdLoaded, ATRewardVideoListener::onRewardedVideoAdFailed);
    }

    /** Plays the loaded ad: start, end, reward, close. Without one it only logs. */
    public void show(Activity activity) {
        ATAdInfo info = take();
        if (info == null) {
            return;
        }
        post(l -> l.onRewardedVideoAdPlayStart(info));
        post(l -> l.onRewardedVideoAdPlayEnd(info));
        post(l -> l.onReward(info));
        post(l -> l.onRewardedVideoAdClosed(info));
    }
}
