/*
 * Describes a load failure as a numeric code plus a message that can grow. The public constants
 * are the starting points, and each append builds a new object.
 */
package com.dravidor.commerce;

import android.util.Log;

/**
 * Why a load failed. The constants are shared, so every append returns a copy.
 */
public class StatusCode {
    public static final StatusCode NO_FILL = new StatusCode(1, "no fill");
    public static final StatusCode INVALID_PARAMS = new StatusCode(2, "invalid params");
    public static final StatusCode RUNTIME_EXCEPTION = new StatusCode(3, "runtime exception");

    private final int code;
    private final String message;

    private StatusCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public StatusCode appendAdmobErrorCode(int errorCode) {
        return appendExtraMsg("admob errorCode=" + errorCode);
    }

    public StatusCode appendExtraMsg(String extra) {
        // Creates a new object rather than changing this one, so the shared constants stay as they
        // are; e.g. NO_FILL.appendAdmobErrorCode(3) prints as "1: no fill, admob errorCode=3"
        // while NO_FILL still prints "1: no fill".
        return new StatusCode(code, message + ", " + extra);
    }

    public StatusCode appendExtraThrowable(Throwable t) {
        return appendExtraMsg(Log.getStackTraceString(t));
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
