/*
 * Minimal blocking HTTP client built on HttpURLConnection. get returns the body text and post
 * discards it. Both share open for timeouts and always disconnect in finally.
 */
package com.norlanex.mdt.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls; run them off the main thread. Failures are logged, never thrown.
 */
public final class HttpUtil {
    /**
     * 30 000 ms, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30 * 1000;

    private HttpUtil() {
    }

    /**
     * The body of a 200 answer as UTF-8 text, else null.
     */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            // Any status but 200 counts as failure, including other 2xx codes, so callers see
            // null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.warn("GET " + url + " answered " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until end of stream; the whole body is held in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            IoUtils.closeQuietly(in);
            return new String(out.toByteArray(), EncodingUtil.CHARSET);
        } catch (Exception e) {
            Logger.error("GET " + url + " failed", e);
            return null;
        } finally {
            IoUtils.disconnect(connection);
        }
    }

    public static void post(String url, byte[] body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            // Setting POST and doOutput must come before getOutputStream, which opens the request.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            IoUtils.closeQuietly(out);
            // getResponseCode completes the exchange; only the status is logged, and an error
            // status is not reported to the caller.
            Logger.debug("POST " + url + " answered " + connection.getResponseCode());
        } catch (Exception e) {
            Logger.error("POST " + url + " failed", e);
        } finally {
            IoUtils.disconnect(connection);
        }
    }

    /**
     * Package-private so RequestUtil can reuse the same timeouts.
     */
    static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
