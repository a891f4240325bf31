// Stand-in for the TopOn (AnyThink) ad SDK: the ad info handed to callbacks.
package com.anythink.core.api;

/** Describes the ad a callback is about. */
public class ATAdInfo {
    private final String placementId;

    /** Creates the info for an ad of the given placement. */
    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
