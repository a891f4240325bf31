// Stand-in for the TopOn (AnyThink) ad SDK: the container a native ad is rendered into.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain frame that holds a rendered native ad. */
public class ATNativeAdView extends FrameLayout {
    /** Creates an empty ad view. */
    public ATNativeAdView(Context context) {
        super(context);
    }
}
