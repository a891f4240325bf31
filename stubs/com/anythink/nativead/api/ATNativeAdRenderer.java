// Stand-in for the TopOn (AnyThink) ad SDK: the app-supplied renderer of a native ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/** Builds the view of a native ad and fills it with the ad's content. */
public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    /** Returns the view the ad is rendered into. */
    View createView(Context context, int networkFirmId);

    /** Fills the view with the ad's content. */
    void renderAdView(View view, T ad);
}
