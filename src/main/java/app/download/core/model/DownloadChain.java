package app.download.core.model;

import app.download.core.listener.DownloadCallback;
import app.download.core.listener.EventCallback;

/**
 * A download with the callbacks that its caller handed in.
 */
public class DownloadChain {
    public DownloadInfo downloadInfo;
    public EventCallback eventCallback;
    public DownloadCallback callback;
}
