package app.download.core.listener;

import app.download.core.model.DownloadInfo;

/**
 * Receives the extra status (11) of a download.
 */
public interface ExtraListener {
    void onDownloadExtra(DownloadInfo downloadInfo);
}
