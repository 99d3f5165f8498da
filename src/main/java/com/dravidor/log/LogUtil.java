/*
 * Thin wrappers over android.util.Log under one tag. They join their string parts and put the slot
 * position in brackets in front.
 */
package com.dravidor.log;

import android.util.Log;

/**
 * Logging of the ad framework. The int-first forms tag the line with the ad's slot position;
 * event(...) records an ad's network events (class, [event,] unit id, label).
 */
public class LogUtil {
    private static final String TAG = "dravidor";

    public static void debug(String... msg) {
        Log.d(TAG, join(msg));
    }

    public static void debug(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void debug(int position, String msg) {
        // E.g. debug(3, "loaded") logs "[3] loaded".
        Log.d(TAG, "[" + position + "] " + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(int position, String... msg) {
        Log.i(TAG, "[" + position + "] " + join(msg));
    }

    public static void warn(int position, String... msg) {
        Log.w(TAG, "[" + position + "] " + join(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void error(int position, String... msg) {
        Log.e(TAG, "[" + position + "] " + join(msg));
    }

    public static void event(String... msg) {
        // E.g. event("Banner", "click", "u1") logs "event Banner click u1".
        Log.i(TAG, "event " + join(msg));
    }

    private static String join(String[] msg) {
        StringBuilder sb = new StringBuilder();
        for (String m : msg) {
            // Each part gets a trailing space and trim then drops the last one, along with any
            // leading spaces of the first part. A null part appears as "null", and no parts at all
            // give an empty string.
            sb.append(m).append(' ');
        }
        return sb.toString().trim();
    }
}
