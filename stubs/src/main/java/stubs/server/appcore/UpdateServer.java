/*
 * Runs a loopback HTTP server that serves published module releases in two JSON shapes, a
 * module-repository listing and a GitHub-style release list, plus the asset bytes their download
 * URLs point to. publish prepends each release, so both lists come out newest first, and each of
 * the two listing hosts can be switched to 503 on its own.
 */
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the two update hosts that UpdateChecker reads, on 127.0.0.1 with a free port: the
 * LSPosed module repository (modules.lsposed.org, GET /module/&lt;id&gt;.json) and GitHub's release
 * API (api.github.com, GET /repos/Xposed-Modules-Repo/&lt;id&gt;/releases), plus the downloads both
 * point at (GET /download/&lt;id&gt;/&lt;tag&gt;/&lt;asset&gt;). It serves the releases a test publishes,
 * newest first, each host in its own JSON shape; an unknown module is a 404, and either host can be
 * taken down (503).
 */
public final class UpdateServer implements AutoCloseable {
    public static final String GITHUB_OWNER = "Xposed-Modules-Repo";

    public static final class Asset {
        final String name;
        final byte[] bytes;

        public Asset(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    public static final class Release {
        final String tag;
        final String name;
        final String notesHtml;
        final boolean draft;
        final boolean prerelease;
        final List<Asset> assets;

        public Release(String tag, String name, String notesHtml, boolean draft, boolean prerelease, List<Asset> assets) {
            this.tag = tag;
            this.name = name;
            this.notesHtml = notesHtml;
            this.draft = draft;
            this.prerelease = prerelease;
            this.assets = assets;
        }
    }

    private final HttpServer server;
    private final Map<String, List<Release>> releases = new ConcurrentHashMap<>();
    private volatile boolean moduleRepoUp = true;
    private volatile boolean githubUp = true;
    private volatile int requests;

    public UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/module/", this::module);
        server.createContext("/repos/", this::github);
        server.createContext("/download/", this::download);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a release of the module; the latest published comes first, as both hosts list them. */
    public void publish(String moduleId, Release release) {
        releases.computeIfAbsent(moduleId, id -> new ArrayList<>()).add(0, release);
    }

    public void setModuleRepoUp(boolean up) {
        moduleRepoUp = up;
    }

    public void setGithubUp(boolean up) {
        githubUp = up;
    }

    /** How many requests the hosts have answered. */
    public int requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private String downloadUrl(String moduleId, Release release, Asset asset) {
        return baseUrl() + "/download/" + moduleId + "/" + release.tag + "/" + asset.name;
    }

    private void module(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring("/module/".length());
        if (!moduleRepoUp) {
            send(exchange, 503, "{\"message\":\"unavailable\"}");
            return;
        }
        if (!id.endsWith(".json") || !releases.containsKey(id.substring(0, id.length() - 5))) {
            send(exchange, 404, "{\"message\":\"Not Found\"}");
            return;
        }
        id = id.substring(0, id.length() - 5);
        try {
            JSONArray list = new JSONArray();
            for (Release release : releases.get(id)) {
                JSONArray assets = new JSONArray();
                for (Asset asset : release.assets) {
                    assets.put(new JSONObject()
                            .put("name", asset.name)
                            .put("downloadUrl", downloadUrl(id, release, asset))
                            .put("originalDownloadUrl", downloadUrl(id, release, asset) + "?original")
                            .put("size", asset.bytes.length));
                }
                list.put(new JSONObject()
                        .put("tagName", release.tag)
                        .put("name", release.name)
                        .put("descriptionHTML", release.notesHtml)
                        .put("isDraft", release.draft)
                        .put("isPrerelease", release.prerelease)
                        .put("url", baseUrl() + "/module/" + id + "/releases/" + release.tag)
                        .put("releaseAssets", assets));
            }
            send(exchange, 200, new JSONObject().put("name", id).put("releases", list).toString());
        } catch (JSONException e) {
            send(exchange, 500, e.toString());
        }
    }

    private void github(HttpExchange exchange) throws IOException {
        // /repos/<owner>/<repo>/releases
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (!githubUp) {
            send(exchange, 503, "{\"message\":\"unavailable\"}");
            return;
        }
        if (parts.length != 5 || !parts[2].equals(GITHUB_OWNER) || !parts[4].equals("releases")
                || !releases.containsKey(parts[3])) {
            send(exchange, 404, "{\"message\":\"Not Found\"}");
            return;
        }
        String id = parts[3];
        try {
            JSONArray list = new JSONArray();
            // Every published release goes into one response, drafts included. GitHub's real
            // endpoint paginates (30 per page by default, with per_page and page queries) and
            // lists drafts only to callers with push access, while this stub ignores the query and
            // shows drafts to every caller.
            for (Release release : releases.get(id)) {
                JSONArray assets = new JSONArray();
                for (Asset asset : release.assets) {
                    assets.put(new JSONObject()
                            .put("name", asset.name)
                            .put("browser_download_url", downloadUrl(id, release, asset))
                            .put("size", asset.bytes.length));
                }
                list.put(new JSONObject()
                        .put("tag_name", release.tag)
                        .put("name", release.name)
                        .put("body", release.notesHtml)
                        .put("draft", release.draft)
                        .put("prerelease", release.prerelease)
                        .put("html_url", baseUrl() + "/" + GITHUB_OWNER + "/" + id + "/releases/tag/" + release.tag)
                        .put("assets", assets));
            }
            send(exchange, 200, list.toString());
        } catch (JSONException e) {
            send(exchange, 500, e.toString());
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        // /download/<id>/<tag>/<asset>
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (parts.length == 5 && releases.containsKey(parts[2])) {
            for (Release release : releases.get(parts[2])) {
                if (!release.tag.equals(parts[3])) continue;
                for (Asset asset : release.assets) {
                    if (asset.name.equals(parts[4])) {
                        send(exchange, 200, asset.bytes);
                        return;
                    }
                }
            }
        }
        send(exchange, 404, "{\"message\":\"Not Found\"}");
    }

    private void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        requests++;
        // Asset downloads also go out as application/json here, whereas GitHub serves release
        // assets as application/octet-stream.
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
