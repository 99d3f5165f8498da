/*
 * All SDK logging goes to android.util.Log under the tag "MdtSdk". debug, logDebug and log write
 * at debug level. info and logInfo write at info level. warn writes at warn level. The error
 * variants write at error level. The AdInstance helpers build a message from the instance's
 * toString and route it to info or warn.
 */
package com.norlanex.mdt.sdk.util;

import android.util.Log;

import com.norlanex.mdt.core.bean.AdInstance;

/**
 * The SDK's log, under one tag. Several names share a role and delegate to one another.
 */
public final class Logger {
    private static final String TAG = "MdtSdk";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void logError(String msg, Throwable e) {
        error(msg, e);
    }

    public static void logException(String msg, Throwable e) {
        error(msg, e);
    }

    /**
     * logInstance also ends here, at info level.
     */
    public static void logLoaded(AdInstance instance) {
        info("instance loaded: " + instance);
    }

    public static void logInstance(AdInstance instance) {
        logLoaded(instance);
    }

    public static void logShown(AdInstance instance) {
        info("instance shown: " + instance);
    }

    public static void logShow(AdInstance instance) {
        logShown(instance);
    }

    /**
     * logFailure and report both end here, at warn level.
     */
    public static void logInstanceError(AdInstance instance, String error) {
        warn("instance failed: " + instance + ", error: " + error);
    }

    public static void logFailure(AdInstance instance, String error) {
        logInstanceError(instance, error);
    }

    public static void report(AdInstance instance, String error) {
        logInstanceError(instance, error);
    }
}
