package app.download.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.download.core.exception.DownloadException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class CommonUtils {
    /**
     * Turns the URL-safe Base64 alphabet into the standard one: '-' becomes '+' and '_' becomes
     * '/'.
     */
    public static String normalize(String base64) {
        return base64.replace('-', '+').replace('_', '/');
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Always throws: the IOException becomes a DownloadException with code 1041 for an unknown
     * host, 1042 for a refused connection, 1043 for a timeout, 1044 for a TLS failure and 1045 for
     * any other I/O failure. The message is the prefix followed by the exception.
     */
    public static void checkError(IOException e, String prefix) throws DownloadException {
        int errorCode;
        if (e instanceof UnknownHostException) {
            errorCode = 1041;
        } else if (e instanceof ConnectException) {
            errorCode = 1042;
        } else if (e instanceof SocketTimeoutException) {
            errorCode = 1043;
        } else if (e instanceof SSLException) {
            errorCode = 1044;
        } else {
            errorCode = 1045;
        }
        throw new DownloadException(errorCode, prefix + e);
    }

    /**
     * Keeps at most maxLength characters.
     */
    public static String truncate(String text, int maxLength) {
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }
}
