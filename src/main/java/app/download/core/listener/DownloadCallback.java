package app.download.core.listener;

import app.download.core.exception.DownloadException;
import app.download.core.model.DownloadInfo;

/**
 * Receives every status of a download that is notified.
 */
public interface DownloadCallback {
    void onDownloadEvent(DownloadInfo downloadInfo, DownloadException downloadException, int downloadStatus);
}
