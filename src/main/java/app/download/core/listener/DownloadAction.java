/*
 * Listener with one method for each stage of a download's life, each given the task's
 * DownloadInfo. onRetry, onFinish and onError also receive a DownloadException, so an
 * implementation can read its errorCode and errorMsg when a download retries, finishes or fails.
 */
package app.download.core.listener;

import app.download.core.exception.DownloadException;
import app.download.core.model.DownloadInfo;

/**
 * Receives the status changes of a download.
 */
public interface DownloadAction {
    void onStart(DownloadInfo downloadInfo);

    void onPrepare(DownloadInfo downloadInfo);

    void onCreate(DownloadInfo downloadInfo);

    void onRetry(DownloadInfo downloadInfo, DownloadException downloadException);

    void onComplete(DownloadInfo downloadInfo);

    void onFinish(DownloadInfo downloadInfo, DownloadException downloadException);

    void onPause(DownloadInfo downloadInfo);

    void onCancel(DownloadInfo downloadInfo);

    void onUncomplete(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo, DownloadException downloadException);

    void onDelete(DownloadInfo downloadInfo);
}
