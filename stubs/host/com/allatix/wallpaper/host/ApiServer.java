// Stand-in for the wallpaper API server, which can't be had here: a small HTTP server on
// loopback that answers getCalendarData from stubs/api/data.json and serves the image files
// under stubs/api/images. Asked for the current data version, it answers without data.
package com.allatix.wallpaper.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ApiServer {
    private final Path root;
    private final HttpServer server;

    /** Starts serving the files under root on a free loopback port. */
    public ApiServer(Path root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/data", this::data);
        server.createContext("/images/", this::image);
        server.start();
    }

    public ApiServer() throws IOException {
        this(Paths.get("stubs", "api"));
    }

    /** The base URL that the app's wallpaper.api.url setting takes. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void data(HttpExchange exchange) throws IOException {
        String json = new String(Files.readAllBytes(root.resolve("data.json")), StandardCharsets.UTF_8);
        JsonObject body = new Gson().fromJson(json, JsonObject.class);
        String current = body.get("version").getAsString();
        if (current.equals(query(exchange, "version"))) {
            JsonObject noData = new JsonObject();
            noData.addProperty("version", current);
            body = noData;
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root.resolve("images")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) {
                return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
