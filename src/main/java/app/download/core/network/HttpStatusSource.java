package app.download.core.network;

import java.io.IOException;

/**
 * Gives the HTTP status code of a request.
 */
public interface HttpStatusSource {
    int getStatusCode() throws IOException;
}
