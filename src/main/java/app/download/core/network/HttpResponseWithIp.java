package app.download.core.network;

/**
 * A response that knows the IP address of the server that answered.
 */
public interface HttpResponseWithIp extends HttpResponse {
    String getRealIp();
}
