/*
 * Stream, file and connection helpers that swallow close errors.
 */
package com.norlanex.mdt.sdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Null-safe; any exception from close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies until end of stream, overwriting the file. Only the output is closed; the caller
     * still owns in.
     */
    public static void writeStream(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Write failures are logged, not thrown, so a partly written file can remain.
     */
    public static void writeBytes(byte[] data, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            Logger.error("write file error " + file, e);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Null-safe, so callers can disconnect in finally even when open failed.
     */
    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
