package app.download.core.setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The settings of one download, kept by download id.
 */
public class DownloadSettings {
    private static final Map<Integer, DownloadSettings> sInstances = new HashMap<>();

    private final JSONObject settings;

    private DownloadSettings(JSONObject settings) {
        this.settings = settings;
    }

    /**
     * Non-null settings replace those kept for the download; null settings give the kept ones,
     * or empty settings when none are kept.
     */
    public static DownloadSettings getInstance(int downloadId, JSONObject settings) {
        synchronized (sInstances) {
            DownloadSettings instance = sInstances.get(downloadId);
            if (instance == null || settings != null) {
                instance = new DownloadSettings(settings != null ? settings : new JSONObject());
                sInstances.put(downloadId, instance);
            }
            return instance;
        }
    }

    public int getInt(String name, int defaultValue) {
        return settings.optInt(name, defaultValue);
    }

    public String getString(String name, String defaultValue) {
        return settings.optString(name, defaultValue);
    }
}
