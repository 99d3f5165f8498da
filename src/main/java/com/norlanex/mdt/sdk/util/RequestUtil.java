/*
 * Sends a tracking GET and ignores the body.
 */
package com.norlanex.mdt.sdk.util;

import java.net.HttpURLConnection;

/**
 * Fire-and-forget GET for tracking urls; call it off the main thread.
 */
public final class RequestUtil {

    private RequestUtil() {
    }

    public static void send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = HttpUtil.open(url);
            // getResponseCode is what actually sends the request; the status is only logged.
            Logger.debug("track " + url + " answered " + connection.getResponseCode());
        } catch (Exception e) {
            Logger.error("track " + url + " failed", e);
        } finally {
            IoUtils.disconnect(connection);
        }
    }
}
