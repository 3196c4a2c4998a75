// Stand-in for picsum.photos, the "photo of the day" host of the listening-report poster:
// GET /seed/<seed>/<width>/<height> answers a JPEG of that size, cut from one of the photos in a
// folder the run or test fills; the seed picks the photo (the same seed always gives the same
// picture), which is centre-cropped to the asked aspect and scaled, as the real host does.
// The app reaches it through -Dchidao.poster.host=http://127.0.0.1:PORT (ListenPoster).
package stubs.server.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class PhotoServer implements AutoCloseable {
    private final File photos;
    private final HttpServer server;
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public PhotoServer(File photos) throws IOException {
        this.photos = photos;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/seed/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            String[] p = path.split("/"); // "", seed, <seed>, <w>, <h>
            File[] files = photos.listFiles(f -> f.isFile());
            if (p.length != 5 || files == null || files.length == 0) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            int w = Integer.parseInt(p[3]), h = Integer.parseInt(p[4]);
            Arrays.sort(files);
            BufferedImage src = ImageIO.read(files[Math.floorMod(p[2].hashCode(), files.length)]);
            // centre crop to w:h, then scale
            int cw = src.getWidth(), ch = src.getHeight();
            if ((double) cw / ch > (double) w / h) cw = (int) Math.round(ch * (double) w / h); else ch = (int) Math.round(cw * (double) h / w);
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            int x = (src.getWidth() - cw) / 2, y = (src.getHeight() - ch) / 2;
            g.drawImage(src, 0, 0, w, h, x, y, x + cw, y + ch, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "jpg", bytes);
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, bytes.size());
            try (OutputStream o = ex.getResponseBody()) {
                bytes.writeTo(o);
            }
        } finally {
            ex.close();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
