package app.config;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP calls of the config, rate and log requests. Every failure gives null, which the callers
 * retry on.
 */
public final class HttpHelper {

    /**
     * GETs a JSON object. noCache asks the CDN for a fresh copy.
     */
    public static JSONObject getJson(String url, boolean noCache) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(!noCache);
            if (noCache) {
                connection.setRequestProperty("Cache-Control", "no-cache");
            }
            String body = readBody(connection);
            return body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            Log.e("HttpHelper", "getJson " + url + ": " + e);
            return null;
        }
    }

    /**
     * POSTs a JSON text and gives the answer's body.
     */
    public static String postJson(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            return readBody(connection);
        } catch (Exception e) {
            Log.e("HttpHelper", "postJson " + url + ": " + e);
            return null;
        }
    }

    public static JSONArray readJsonArray(InputStream inputStream) {
        try {
            return new JSONArray(readText(inputStream));
        } catch (Exception e) {
            Log.e("HttpHelper", "readJsonArray: " + e);
            return null;
        }
    }

    /**
     * The body of a 2xx or 3xx answer, else null.
     */
    private static String readBody(HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        if (responseCode < 200 || responseCode >= 400) {
            Log.e("HttpHelper", connection.getURL() + " answered " + responseCode);
            return null;
        }
        return readText(connection.getInputStream());
    }

    private static String readText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = inputStream.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        inputStream.close();
        return buffer.toString("UTF-8");
    }
}
