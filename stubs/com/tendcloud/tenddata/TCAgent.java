// Stand-in for the TalkingData analytics SDK: logs each call and keeps what it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics entry point; calls may come from several threads. */
public final class TCAgent {
    private static final String TAG = "TCAgent";

    /** The app id given to {@link #init(Context, String, String)}. */
    public static volatile String appId;
    /** The channel given to {@link #init(Context, String, String)}. */
    public static volatile String channel;
    /** Whether uncaught exceptions are to be reported. */
    public static volatile boolean reportUncaughtExceptions;
    /** The event names reported, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** The global key-values set. */
    public static final Map<String, Object> globalKV = Collections.synchronizedMap(new HashMap<>());

    private TCAgent() {
    }

    /** Records the app id and channel. */
    public static void init(Context context, String appId, String channel) {
        TCAgent.appId = appId;
        TCAgent.channel = channel;
        Log.i(TAG, "init appId=" + appId + " channel=" + channel);
    }

    /** Records whether uncaught exceptions are to be reported. */
    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
        Log.i(TAG, "setReportUncaughtExceptions " + report);
    }

    /** Records an event. */
    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
        Log.i(TAG, "onEvent " + eventId);
    }

    /** Records a key-value sent with every later event. */
    public static void setGlobalKV(String key, Object value) {
        globalKV.put(key, value);
        Log.i(TAG, "setGlobalKV " + key + "=" + value);
    }

    /** Returns the OAID; this device has no OAID service, so "". */
    public static String getOAID(Context context) {
        Log.i(TAG, "getOAID: no OAID service");
        return "";
    }
}
