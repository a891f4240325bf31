// Stand-in for the TopOn (AnyThink) ad SDK: callbacks of an interstitial ad.
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Told about the load and the playing of an interstitial ad. */
public interface ATInterstitialListener {
    /** An ad is loaded and ready to show. */
    void onInterstitialAdLoaded();

    /** The load failed. */
    void onInterstitialAdLoadFail(AdError error);

    /** The ad was clicked. */
    void onInterstitialAdClicked(ATAdInfo info);

    /** The ad is shown. */
    void onInterstitialAdShow(ATAdInfo info);

    /** The ad was closed. */
    void onInterstitialAdClose(ATAdInfo info);

    /** The ad's video started. */
    void onInterstitialAdVideoStart(ATAdInfo info);

    /** The ad's video ended. */
    void onInterstitialAdVideoEnd(ATAdInfo info);

    /** The ad's video failed. */
    void onInterstitialAdVideoError(AdError error);
}
