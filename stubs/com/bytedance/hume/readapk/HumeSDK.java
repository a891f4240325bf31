// Stand-in for the Hume channel reader: answers the channel written into the installed APK.
package com.bytedance.hume.readapk;

import android.content.Context;

/** Reads the channel of the installed APK. */
public final class HumeSDK {
    /** The channel written into the APK; empty when none is written. A test may set it. */
    public static volatile String channel = "";

    private HumeSDK() {
    }

    /** Returns the APK's channel, "" when none is written. */
    public static String getChannel(Context context) {
        String value = channel;
        return value == null ? "" : value;
    }
}
