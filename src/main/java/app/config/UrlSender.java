/*
 * Issues one GET to a fixed URL when run and logs only the status code; no response body is read.
 */
package app.config;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a promotion callback URL once.
 */
public final class UrlSender implements Runnable {
    public final String url;

    public UrlSender(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // getResponseCode sends the request, and any failure, including a connect or read
            // timeout after 5000 ms, is logged and swallowed, so run never throws.
            Log.i("ShieldAndLog", "sendUrl " + url + " answered " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e("ShieldAndLog", "sendUrl err: " + e);
        }
    }
}
