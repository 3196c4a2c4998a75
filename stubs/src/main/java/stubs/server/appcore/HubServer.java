package stubs.server.appcore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the online preset hub (presets.example) that HubPresetClient reads, on 127.0.0.1
 * with a free port. It holds the presets a test uploads and serves them as the hub does:
 * GET /api/configs?page=N lists one page ({pages, items:[{id,name,author,version}]}, pageSize per
 * page, oldest first), GET /api/configs/&lt;id&gt; returns one preset with its sections
 * ({id, ..., payload:{sections:{...}}}), and a 404 with {"error": ...} for an unknown id or page. It can be taken down (503).
 */
public final class HubServer implements AutoCloseable {
    private final HttpServer server;
    private final int pageSize;
    private final List<JSONObject> presets = new ArrayList<>();
    private volatile boolean up = true;

    public HubServer(int pageSize) throws IOException {
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/configs", this::configs);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Uploads a preset; sections maps section keys to {pref key: value}. */
    public synchronized void upload(String id, String name, String author, String version, JSONObject sections)
            throws JSONException {
        presets.add(new JSONObject().put("id", id).put("name", name).put("author", author).put("version", version)
                .put("payload", new JSONObject().put("sections", sections)));
    }

    /** While down, every request gets a 503 with {"error": "maintenance"}. */
    public void setUp(boolean up) {
        this.up = up;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void configs(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!up) {
                send(exchange, 503, new JSONObject().put("error", "maintenance"));
                return;
            }
            if (path.equals("/api/configs") || path.equals("/api/configs/")) {
                int page = 1;
                String query = exchange.getRequestURI().getQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        if (pair.startsWith("page=")) page = Integer.parseInt(pair.substring(5));
                    }
                }
                int pages = Math.max(1, (presets.size() + pageSize - 1) / pageSize);
                if (page < 1 || page > pages) {
                    send(exchange, 404, new JSONObject().put("error", "no page " + page));
                    return;
                }
                JSONArray items = new JSONArray();
                for (int i = (page - 1) * pageSize; i < Math.min(presets.size(), page * pageSize); i++) {
                    JSONObject p = presets.get(i);
                    items.put(new JSONObject().put("id", p.get("id")).put("name", p.get("name"))
                            .put("author", p.get("author")).put("version", p.get("version")));
                }
                send(exchange, 200, new JSONObject().put("page", page).put("pages", pages).put("items", items));
                return;
            }
            String id = path.substring("/api/configs/".length());
            for (JSONObject p : presets) {
                if (p.getString("id").equals(id)) {
                    send(exchange, 200, p);
                    return;
                }
            }
            send(exchange, 404, new JSONObject().put("error", "preset " + id + " not found"));
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, new JSONObject());
        }
    }

    private void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
