// Stand-in for the TopOn (AnyThink) ad SDK: an interstitial ad that loads and plays one plain ad.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.PlainAd;

/** An interstitial ad of one placement; answers are posted on the main looper. */
public class ATInterstitial extends PlainAd<ATInterstitialListener> {

    /** Creates the ad for a placement. */
    public ATInterstitial(Context context, String placementId) {
        super("ATInterstitial", placementId, null);
    }

    /** Sets the listener told about loading and playing. */
    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(ATInterstitialListener::onInterstitialAdLoaded, ATInterstitialListener::onInterstitialAdLoadFail);
    }

    /** Plays the loaded ad: show, video start, video end, close. Without one it only logs. */
    public void show(Activity activity) {
        ATAdInfo info = take();
        if (info == null) {
            return;
        }
        post(l -> l.onInterstitialAdShow(info));
        post(l -> l.onInterstitialAdVideoStart(info));
        post(l -> l.onInterstitialAdVideoEnd(info));
        post(l -> l.onInterstitialAdClose(info));
    }
}
