package app.download.core.exception;

/**
 * A download failure that carries the log of the request that failed.
 */
public class RequestLogException extends DownloadException {
    public final String requestLog;

    public RequestLogException(int errorCode, String errorMsg, String requestLog) {
        super(errorCode, errorMsg);
        this.requestLog = requestLog;
    }
}
