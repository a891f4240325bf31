package app.download.core.exception;

/**
 * A download failure with its error code.
 */
public class DownloadException extends Exception {
    public final int errorCode;
    public final String errorMsg;

    public DownloadException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
