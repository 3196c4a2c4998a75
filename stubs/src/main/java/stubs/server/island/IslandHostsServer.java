package stubs.server.island;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the network hosts that the island info content modes call: the OpenWeatherMap air
 * pollution and UV endpoints (api.openweathermap.org), wttr.in's one-line format, Sina's quote list
 * (hq.sinajs.cn) and the CENC recent-earthquake feed (api.cenc.ac.cn), plus plain JSON documents
 * for the user's custom API. It listens on 127.0.0.1 (free port) and answers from the readings the
 * run puts in, in each host's own format; the providers reach it through their URL settings
 * (system properties lyricon.island.openweathermap.url, .wttr.url, .sina.url, .cenc.url; the custom
 * API takes the URL from its prefs). A plain HTTP/1.1 server on a socket: wttr.in's query holds a
 * bare "%t", which stricter URI parsers refuse.
 */
public final class IslandHostsServer implements AutoCloseable {

    /** One quake of the CENC feed. */
    public static final class Quake {
        public final long timeMillis;
        public final double magnitude;
        public final String location;
        public final double lat, lon;
        public final int depthKm;

        public Quake(long timeMillis, double magnitude, String location, double lat, double lon, int depthKm) {
            this.timeMillis = timeMillis;
            this.magnitude = magnitude;
            this.location = location;
            this.lat = lat;
            this.lon = lon;
            this.depthKm = depthKm;
        }
    }

    private final ServerSocket socket;
    private final Thread acceptor;
    private final Map<String, Integer> airQuality = new ConcurrentHashMap<>();
    private final Map<String, Double> uvIndex = new ConcurrentHashMap<>();
    private final Map<String, String[]> quotes = new ConcurrentHashMap<>();
    private final List<Quake> quakes = new ArrayList<>();
    private final Map<String, String> documents = new ConcurrentHashMap<>();
    private volatile Double temperatureC;
    private volatile String condition = "Clear";
    private volatile int humidity = 50;
    private final List<String> requests = new ArrayList<>();

    public IslandHostsServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(this::acceptLoop, "island-hosts-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** One request per connection (Connection: close), until close(). */
    private void acceptLoop() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(5000);
                serve(client);
            } catch (IOException e) {
                // closed, or the client went away: next connection
            }
        }
    }

    /** A request as the endpoints read it. */
    private static final class Exchange {
        String method, path, rawQuery;
        final Map<String, String> headers = new LinkedHashMap<>();
        OutputStream out;
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String line = in.readLine();
        if (line == null) return;
        String[] parts = line.split(" ");
        if (parts.length < 2) return;
        Exchange ex = new Exchange();
        ex.method = parts[0];
        int q = parts[1].indexOf('?');
        ex.path = q < 0 ? parts[1] : parts[1].substring(0, q);
        ex.rawQuery = q < 0 ? null : parts[1].substring(q + 1);
        for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
            int colon = h.indexOf(':');
            if (colon > 0) ex.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        ex.out = client.getOutputStream();
        handle(ex);
    }

    /** The base URL (scheme, host and port) that the URL settings take. */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Sets each host's URL setting to this server. */
    public IslandHostsServer pointProvidersHere() {
        for (String host : new String[]{"openweathermap", "wttr", "sina", "cenc"}) {
            System.setProperty("lyricon.island." + host + ".url", baseUrl());
        }
        return this;
    }

    // ---- readings the run puts in ----

    /** OpenWeatherMap's air quality index (1 good .. 5 very poor) at a location. */
    public void putAirQuality(double lat, double lon, int aqi) {
        airQuality.put(key(lat, lon), aqi);
    }

    public void putUvIndex(double lat, double lon, double uv) {
        uvIndex.put(key(lat, lon), uv);
    }

    /** wttr.in's reading for the caller's location (it locates by address; one place here). */
    public void setWeather(double temperatureC, String condition, int humidity) {
        this.temperatureC = temperatureC;
        this.condition = condition;
        this.humidity = humidity;
    }

    /** A quote line of Sina's list: name, open, previous close, price, high, low (the first fields). */
    public void putQuote(String symbol, String name, String open, String prevClose, String price, String high, String low) {
        quotes.put(symbol, new String[]{name, open, prevClose, price, high, low});
    }

    public synchronized void addQuake(Quake quake) {
        quakes.add(quake);
    }

    /** A JSON document served at the path, for the custom API mode. */
    public void putDocument(String path, String json) {
        documents.put(path, json);
    }

    /** The request lines seen, "GET /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- the endpoints ----

    private void handle(Exchange ex) throws IOException {
        String path = ex.path;
        String rawQuery = ex.rawQuery;
        synchronized (this) {
            requests.add(ex.method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        }
        Map<String, String> q = query(rawQuery);
        try {
            if (path.equals("/data/2.5/air_pollution")) {
                if (!hasKey(q, ex)) return;
                Integer aqi = airQuality.get(key(q.get("lat"), q.get("lon")));
                if (aqi == null) {
                    send(ex, 404, "{\"cod\":\"404\",\"message\":\"no data for this location\"}", StandardCharsets.UTF_8, "application/json");
                    return;
                }
                send(ex, 200, "{\"coord\":{\"lon\":" + q.get("lon") + ",\"lat\":" + q.get("lat") + "},\"list\":[{\"main\":{\"aqi\":" + aqi
                        + "},\"components\":{},\"dt\":" + System.currentTimeMillis() / 1000 + "}]}", StandardCharsets.UTF_8, "application/json");
            } else if (path.equals("/data/2.5/uvi")) {
                if (!hasKey(q, ex)) return;
                Double uv = uvIndex.get(key(q.get("lat"), q.get("lon")));
                if (uv == null) {
                    send(ex, 404, "{\"cod\":\"404\",\"message\":\"no data for this location\"}", StandardCharsets.UTF_8, "application/json");
                    return;
                }
                send(ex, 200, "{\"lat\":" + q.get("lat") + ",\"lon\":" + q.get("lon") + ",\"date\":" + System.currentTimeMillis() / 1000
                        + ",\"value\":" + uv + "}", StandardCharsets.UTF_8, "application/json");
            } else if (path.equals("/") && q.containsKey("format")) {
                Double t = temperatureC;
                if (t == null) {
                    send(ex, 503, "Unknown location; please try ~0,0\n", StandardCharsets.UTF_8, "text/plain");
                    return;
                }
                send(ex, 200, wttrFormat(q.get("format"), t, condition, humidity) + "\n", StandardCharsets.UTF_8, "text/plain; charset=utf-8");
            } else if (path.startsWith("/list=")) {
                String referer = ex.headers.get("referer");
                if (referer == null || !referer.contains("sina.com.cn")) {
                    send(ex, 403, "Kinsoku jikou desu!", StandardCharsets.UTF_8, "text/plain");
                    return;
                }
                StringBuilder body = new StringBuilder();
                for (String symbol : path.substring("/list=".length()).split(",")) {
                    String[] f = quotes.get(symbol);
                    body.append("var hq_str_").append(symbol).append("=\"");
                    if (f != null) {
                        body.append(String.join(",", f)).append(",0,0,0,0,")
                                .append(new java.text.SimpleDateFormat("yyyy-MM-dd,HH:mm:ss", Locale.ROOT).format(new java.util.Date()))
                                .append(",00");
                    }
                    body.append("\";\n");
                }
                send(ex, 200, body.toString(), Charset.forName("GBK"), "application/javascript; charset=GBK");
            } else if (path.equals("/recent")) {
                List<Quake> sorted;
                synchronized (this) {
                    sorted = new ArrayList<>(quakes);
                }
                sorted.sort(Comparator.comparingLong((Quake k) -> k.timeMillis).reversed());
                StringBuilder json = new StringBuilder("[");
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
                for (int i = 0; i < sorted.size(); i++) {
                    Quake k = sorted.get(i);
                    if (i > 0) json.append(',');
                    json.append("{\"O_TIME\":\"").append(f.format(new java.util.Date(k.timeMillis)))
                            .append("\",\"EPI_LAT\":\"").append(k.lat).append("\",\"EPI_LON\":\"").append(k.lon)
                            .append("\",\"EPI_DEPTH\":").append(k.depthKm).append(",\"M\":\"").append(k.magnitude)
                            .append("\",\"LOCATION_C\":\"").append(k.location.replace("\"", "\\\"")).append("\"}");
                }
                send(ex, 200, json.append(']').toString(), StandardCharsets.UTF_8, "application/json");
            } else if (documents.containsKey(path)) {
                send(ex, 200, documents.get(path), StandardCharsets.UTF_8, "application/json");
            } else {
                send(ex, 404, "not found", StandardCharsets.UTF_8, "text/plain");
            }
        } catch (RuntimeException e) {
            send(ex, 400, String.valueOf(e.getMessage()), StandardCharsets.UTF_8, "text/plain");
        }
    }

    /** wttr.in's one-line format: %t temperature ("+21°C"), %C condition, %h humidity; other text stays. */
    static String wttrFormat(String format, double temperatureC, String condition, int humidity) {
        long t = Math.round(temperatureC);
        String temp = (t > 0 ? "+" : "") + t + "°C";
        return format.replace("%t", temp).replace("%C", condition).replace("%h", humidity + "%");
    }

    private boolean hasKey(Map<String, String> q, Exchange ex) throws IOException {
        String appid = q.get("appid");
        if (appid == null || appid.isBlank()) {
            send(ex, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}", StandardCharsets.UTF_8, "application/json");
            return false;
        }
        return true;
    }

    private static String key(Object lat, Object lon) {
        return Double.parseDouble(String.valueOf(lat)) + "," + Double.parseDouble(String.valueOf(lon));
    }

    /** The query's pairs, read raw: wttr's "%t" is no percent-escape. */
    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) out.put(pair, "");
            else out.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return out;
    }

    private void send(Exchange ex, int status, String body, Charset charset, String type) throws IOException {
        byte[] bytes = body.getBytes(charset);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        ex.out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        ex.out.write(bytes);
        ex.out.flush();
    }

    @Override
    public void close() {
        try {
            socket.close();
            acceptor.join(2000);
        } catch (IOException | InterruptedException ignored) {
        }
    }
}
