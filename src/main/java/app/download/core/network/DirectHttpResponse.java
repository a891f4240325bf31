/*
 * Adapts an HttpURLConnection to HttpResponse, so callers read the status code and headers through
 * the interface.
 */
package app.download.core.network;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The response of a plain HttpURLConnection.
 */
public class DirectHttpResponse implements HttpResponse {
    private final HttpURLConnection connection;

    public DirectHttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public int getStatusCode() throws IOException {
        // getResponseCode connects and sends the request if that has not yet happened, and any
        // IOException reaches the caller.
        return connection.getResponseCode();
    }

    @Override
    public String getHeader(String name) {
        return connection.getHeaderField(name);
    }
}
