package app.download.core.logger;

import android.util.Log;

/**
 * Debug logging, enabled with the log tag "Download" at DEBUG level, for example by
 * "adb shell setprop log.tag.Download DEBUG".
 */
public class DebugLogger {
    private static final String TAG = "Download";

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
