package app.download.core.globals;

import android.content.Context;

import app.download.core.monitor.EventLogger;

/**
 * What the library's caller registers for all downloads.
 */
public class DownloadGlobals {
    /** Read and written under the lock of DownloadGlobals.class. */
    public static Context sContext;
    public static volatile EventLogger sEventLogger;
    public static volatile int sFlags;
    public static volatile Downloader sDownloader;

    public static Downloader getDownloader() {
        return sDownloader;
    }
}
