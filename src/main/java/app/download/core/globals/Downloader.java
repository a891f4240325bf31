package app.download.core.globals;

import org.json.JSONObject;

/**
 * The downloader that the library's caller registers in DownloadGlobals.
 */
public interface Downloader {
    void reportEvent(int downloadId, String eventName, JSONObject data);
}
