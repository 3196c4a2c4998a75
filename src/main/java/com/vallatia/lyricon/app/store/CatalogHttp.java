/*
 * Downloads a catalog body by HTTP GET, with a host whitelist and a size cap. A system property
 * may first repoint the URL. The host must be in the allowed set before any connection opens, and
 * again after redirects before the body is read. The body comes back as bytes, or null when it
 * exceeds 262144 bytes. Other failures, including a non-200 status, reach the caller as the
 * original exception through rethrow.
 */
package com.vallatia.lyricon.app.store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;

public final class CatalogHttp {

    public static final int $stable = 0;
    public static final CatalogHttp INSTANCE = new CatalogHttp();

    /**
     * Only fetches from hosts in allowedHosts. The host is lower-cased with Locale.ROOT before
     * lookup, so allowedHosts entries must be lower case. A URL without a host fails with IOException.
     */
    public final byte[] download(String url, Set<String> allowedHosts) {
        try {
            url.getClass();
            allowedHosts.getClass();
            // 目录主机的设置：系统属性 chidao.store.host（如 http://127.0.0.1:8080）把地址的
            // scheme://host:port 换成它（路径不变），该主机随之进白名单。
            String pointed = System.getProperty("chidao.store.host");
            if (pointed != null && !pointed.trim().isEmpty()) {
                URL to = new URL(pointed.trim());
                url = new URL(to.getProtocol(), to.getHost(), to.getPort(), new URL(url).getFile()).toString();
                allowedHosts = SetsKt.plus(allowedHosts, to.getHost().toLowerCase(Locale.ROOT));
            }
            String lowerCase;
            String host = new URL(url).getHost();
            if (host != null) {
                lowerCase = host.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
            } else {
                lowerCase = null;
            }
            // The check runs before openConnection, so a URL whose host is missing or not
            // whitelisted never opens a connection.
            if (lowerCase == null || !allowedHosts.contains(lowerCase)) {
                throw new IOException("目录主机不在白名单：" + lowerCase);
            }
            URLConnection connection = new URL(url).openConnection();
            connection.getClass();
            HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            // The timeouts are 12 s to connect and 20 s for each read, not for the whole transfer.
            httpURLConnection.setConnectTimeout(12000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("User-Agent", "Chidao-Store");
            httpURLConnection.setRequestProperty("Accept", "application/json");
            try {
                // Any status other than 200 fails, including 204 or a 3xx that was not followed;
                // getResponseCode is called again only to build the message.
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + httpURLConnection.getResponseCode());
                }
                // A redirect is followed, but the body is taken only from a host in allowedHosts.
                String finalHost = httpURLConnection.getURL().getHost().toLowerCase(Locale.ROOT);
                if (!allowedHosts.contains(finalHost)) {
                    throw new IOException("目录主机不在白名单：" + finalHost);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    byte[] buffer = new byte[16384];
                    // The size check runs after each write, so up to one extra 16384-byte chunk
                    // can be buffered: a body of exactly 262144 bytes loops once more, hits end of
                    // stream and is kept, while 262145 bytes stops the loop and is rejected below.
                    do {
                        int read = inputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                    } while (byteArrayOutputStream.size() <= 262144);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(inputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(inputStream, null);
                // Responses over the size limit are discarded
                if (byteArrayOutputStream.size() > 262144) {
                    return null;
                }
                return byteArrayOutputStream.toByteArray();
            } finally {
                // Disconnect runs on every exit from the response block, including the null return
                // and thrown errors.
                httpURLConnection.disconnect();
            }
        } catch (Throwable th) {
            // Callers receive the original exception, such as IOException, even though download
            // declares no checked exceptions.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private CatalogHttp() {}
}
