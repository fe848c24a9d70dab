/*
 * Opens GET connections with a 10 s connect timeout and a 20 s read timeout. openStream returns
 * the body of a 200 answer and wraps each IOException as unchecked. fetchText reads that body
 * fully as trimmed UTF-8 text and turns the wrapped exception back into the checked IOException it
 * declares.
 */
package lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests (through the JVM's proxy settings, if any).
 */
public class HttpUtil {

    /**
     * The body of a 200 answer. An unreachable server or another status throws
     * UncheckedIOException.
     */
    public static InputStream openStream(final String url) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            final int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // The connection is released before throwing, since the caller gets no stream to
                // close.
                connection.disconnect();
                throw new IOException("HTTP " + status + " for " + url);
            }
            return connection.getInputStream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The body as UTF-8 text, trimmed.
     */
    public static String fetchText(final String url) throws IOException {
        try (InputStream in = openStream(url)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8").trim();
        } catch (UncheckedIOException e) {
            // Only failures from openStream arrive wrapped; read errors inside the loop are
            // already IOException.
            throw e.getCause();
        }
    }
}
