package app.download.core.listener;

/**
 * A DownloadAction that intercepts downloads; an intercepted download is only logged.
 */
public interface InterceptAction extends DownloadAction {
    String TAG = "InterceptAction";
}
