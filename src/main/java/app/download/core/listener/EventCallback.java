package app.download.core.listener;

import org.json.JSONObject;

/**
 * Receives the event payloads of a download.
 */
public interface EventCallback {
    String getEventPage();

    /** Statuses notified beyond those always notified; may be null. */
    int[] getStatuses();

    void onEvent(JSONObject eventJson);
}
