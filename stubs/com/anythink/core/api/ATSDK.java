// Stand-in for the TopOn (AnyThink) ad SDK entry point: keeps the values it is given and logs.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/** Global setup of the ad SDK. */
public final class ATSDK {
    private static final String TAG = "ATSDK";

    /** The channel last set with {@link #setChannel(String)}. */
    public static volatile String channel;
    /** The app id given to {@link #init(Context, String, String)}. */
    public static volatile String appId;
    /** The app key given to {@link #init(Context, String, String)}. */
    public static volatile String appKey;
    /** Whether network logging was asked for. */
    public static volatile boolean networkLogDebug;

    private ATSDK() {
    }

    /** Records the app id and key. */
    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }

    /** Logs that the integration check ran; the stand-in has nothing to check. */
    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking: stand-in, no networks to check");
    }

    /** Records whether network logging is on. */
    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    /** Records the channel. */
    public static void setChannel(String value) {
        channel = value;
        Log.i(TAG, "setChannel " + value);
    }
}
