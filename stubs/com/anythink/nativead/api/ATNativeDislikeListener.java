// Stand-in for the TopOn (AnyThink) ad SDK: the callback of a native ad's own close control.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

/** Told when the user closes a native ad through the ad's close control. */
public abstract class ATNativeDislikeListener {
    /** The close control of the ad was clicked. */
    public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo info);
}
