// Stand-in for the TopOn (AnyThink) ad SDK: the content of a native ad (here one plain text ad).
package com.anythink.nativead.unitgroup.api;

import android.view.View;

/** The assets of a loaded native ad: a plain ad has a title and a description, no images. */
public class CustomNativeAd {
    private final String placementId;

    /** Creates the plain ad for a placement. */
    public CustomNativeAd(String placementId) {
        this.placementId = placementId;
    }

    /** Returns the media view; a plain ad has none, so null. */
    public View getAdMediaView(Object... args) {
        return null;
    }

    /** Whether the ad renders itself as a template; the plain ad does not. */
    public boolean isNativeExpress() {
        return false;
    }

    /** Returns the title. */
    public String getTitle() {
        return "Ad " + placementId;
    }

    /** Returns the description text. */
    public String getDescriptionText() {
        return "A plain ad for placement " + placementId;
    }

    /** Returns the icon URL; empty for the plain ad. */
    public String getIconImageUrl() {
        return "";
    }

    /** Returns the main image URL; empty for the plain ad. */
    public String getMainImageUrl() {
        return "";
    }

    @Override
    public String toString() {
        return "CustomNativeAd{title=" + getTitle() + ", description=" + getDescriptionText() + "}";
    }
}
