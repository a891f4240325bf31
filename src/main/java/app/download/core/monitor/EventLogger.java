package app.download.core.monitor;

import org.json.JSONObject;

/**
 * Logs the monitoring events of downloads.
 */
public interface EventLogger {
    void logEvent(String eventName, JSONObject data, JSONObject metric, JSONObject extra);
}
