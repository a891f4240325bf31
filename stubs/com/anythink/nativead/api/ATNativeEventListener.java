// Stand-in for the TopOn (AnyThink) ad SDK: display callbacks of a native ad.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/** Told about impressions, clicks and video progress of a native ad. */
public interface ATNativeEventListener {
    /** The ad was shown. */
    void onAdImpressed(ATNativeAdView view, ATAdInfo info);

    /** The ad was clicked. */
    void onAdClicked(ATNativeAdView view, ATAdInfo info);

    /** The ad's video started. */
    void onAdVideoStart(ATNativeAdView view);

    /** The ad's video ended. */
    void onAdVideoEnd(ATNativeAdView view);

    /** The ad's video progressed. */
    void onAdVideoProgress(ATNativeAdView view, int progress);
}
