// Stand-in of the game's H5 server (sign-in, pay and data), which can't be had here. It listens on 127.0.0.1 and
// takes the SDK's role upload at /role: the form field data, URL-decoded, then Base64-decoded, gives the role JSON,
// which it prints and keeps for whoever started it.
package h5;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5Server {
    public final List<String> roles = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public H5Server() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/role", this::role);
        server.start();
    }

    /** The value for the SDK's url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void role(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String role = null;
        if (body.startsWith("data=")) {
            role = new String(Base64.getDecoder().decode(URLDecoder.decode(body.substring(5), "UTF-8")), StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(role == null ? 400 : 200, -1);
        exchange.close();
        if (role != null) {
            System.out.println("H5 server got role " + role);
            roles.add(role);
        }
    }
}
