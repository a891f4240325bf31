// Stand-in for the TopOn (AnyThink) ad SDK: load callbacks of a native ad request.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/** Told whether a native ad request loaded an ad. */
public interface ATNativeNetworkListener {
    /** An ad is loaded; fetch it with {@link ATNative#getNativeAd()}. */
    void onNativeAdLoaded();

    /** The request failed. */
    void onNativeAdLoadFail(AdError error);
}
