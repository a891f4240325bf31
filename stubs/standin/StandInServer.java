// Stand-in for the servers the SDK talks to: one HTTPS server on 127.0.0.1:443 that serves the
// files a run gives it and records every request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the SDK talks to (config CDN, rate list, log server, attribution
 * answer, promotion callbacks). One HTTPS server on 127.0.0.1:443 answers each request with the
 * file a run gives it for that host and path, 404 where there is none, and records every request.
 * stubs/hosts maps the host names here; the certificate is in stubs/stand-in.p12.
 */
public final class StandInServer {

    /**
     * One recorded request. url is https://host/path?query as the client asked for it.
     */
    public static final class Request {
        public final String method;
        public final String url;
        public final String body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + url + ("".equals(body) ? "" : " " + body);
        }
    }

    private final HttpsServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private StandInServer(HttpsServer server) {
        this.server = server;
    }

    /**
     * Starts the server with the key pair of the trust store the JVM is given.
     */
    public static StandInServer start() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "stubs/stand-in.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stand-in").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        final StandInServer standIn = new StandInServer(https);
        https.createContext("/", standIn::handle);
        https.start();
        return standIn;
    }

    /**
     * Serves content at a URL such as https://oss.example/a/b.json; the query is not matched.
     */
    public void put(String url, String content) {
        files.put(url, content.getBytes(StandardCharsets.UTF_8));
    }

    public void remove(String url) {
        files.remove(url);
    }

    /**
     * A copy of the requests received so far, oldest first.
     */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        requests.add(new Request(exchange.getRequestMethod(),
                "https://" + host + path + (query == null ? "" : "?" + query), body));
        byte[] content = files.get("https://" + host + path);
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
        exchange.close();
    }
}
