// Stand-in for the TopOn (AnyThink) ad SDK: callbacks of a splash ad.
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** Told about the load and the showing of a splash ad. */
public interface ATSplashAdListener {
    /** An ad is loaded; {@code isTimeout} tells whether it came too late. */
    void onAdLoaded(boolean isTimeout);

    /** The load failed. */
    void onNoAdError(AdError error);

    /** The ad is shown. */
    void onAdShow(ATAdInfo info);

    /** The ad was clicked. */
    void onAdClick(ATAdInfo info);

    /** The ad is done and should be removed. */
    void onAdDismiss(ATAdInfo info);
}
