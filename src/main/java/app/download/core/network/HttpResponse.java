package app.download.core.network;

/**
 * The response of a download request.
 */
public interface HttpResponse extends HttpStatusSource {
    String getHeader(String name);
}
