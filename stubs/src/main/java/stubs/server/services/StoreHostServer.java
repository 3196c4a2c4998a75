// Stand-in for the hosts the plug-in store fetches from: the raw-file hosts of the catalog
// repositories (gitee.com, cdn.jsdelivr.net, raw.githubusercontent.com) and the artifact and icon
// hosts a catalog names. It serves the files of a directory the run or test fills, the way those
// hosts serve a repository's files:
//   raw GitHub   /<owner>/<repo>/<branch>/<path>
//   jsDelivr     /gh/<owner>/<repo>@<branch>/<path>
//   Gitee        /<owner>/<repo>/raw/<branch>/<path>
// all read <root>/<owner>/<repo>/<branch>/<path>; any other path is read under <root> as given.
// The app reaches it through the system property chidao.store.host (CatalogHttp).
package stubs.server.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StoreHostServer implements AutoCloseable {
    /** One request as it arrived: method, path and the User-Agent it carried. */
    public static final class Request {
        public final String method, path, userAgent;

        Request(String method, String path, String userAgent) {
            this.method = method;
            this.path = path;
            this.userAgent = userAgent;
        }

        @Override
        public String toString() {
            return method + " " + path + " (" + userAgent + ")";
        }
    }

    private final File root;
    private final HttpServer server;
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    /** Serves [root] on 127.0.0.1 at a free port. */
    public StoreHostServer(File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:PORT, the value for chidao.store.host. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The file a request path stands for, or null when it leaves the root. */
    File fileFor(String path) throws IOException {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String[] parts = p.split("/", -1);
        if (parts.length >= 4 && parts[0].equals("gh") && parts[2].contains("@")) {
            // gh/<owner>/<repo>@<branch>/<path>
            String repo = parts[2].substring(0, parts[2].indexOf('@'));
            String branch = parts[2].substring(parts[2].indexOf('@') + 1);
            p = parts[1] + "/" + repo + "/" + branch + "/" + String.join("/", java.util.Arrays.copyOfRange(parts, 3, parts.length));
        } else if (parts.length >= 5 && parts[2].equals("raw")) {
            // <owner>/<repo>/raw/<branch>/<path>
            p = parts[0] + "/" + parts[1] + "/" + String.join("/", java.util.Arrays.copyOfRange(parts, 3, parts.length));
        }
        File f = new File(root, p).getCanonicalFile();
        return f.toPath().startsWith(root.toPath()) ? f : null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(new Request(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("User-Agent")));
        try {
            File f = fileFor(path);
            if (!ex.getRequestMethod().equals("GET") || f == null || !f.isFile()) {
                ex.sendResponseHeaders(ex.getRequestMethod().equals("GET") ? 404 : 405, -1);
                return;
            }
            String type = path.endsWith(".json") ? "application/json"
                : path.endsWith(".png") ? "image/png"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
            ex.getResponseHeaders().set("Content-Type", type);
            byte[] body = Files.readAllBytes(f.toPath());
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Serves the folder args[0] until the process is stopped, for a run of the app (README, "Start
     * the app"): prints the value for -Dchidao.store.host.
     */
    public static void main(String[] args) throws IOException {
        StoreHostServer server = new StoreHostServer(new File(args.length > 0 ? args[0] : "."));
        System.out.println(server.baseUrl());
    }
}
