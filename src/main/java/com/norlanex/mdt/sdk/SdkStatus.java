/*
 * Keeps one ready flag in a volatile field, so a value set on one thread is seen by readers on any
 * other.
 */
package com.norlanex.mdt.sdk;

/**
 * True once SDK init has fetched and cached a config.
 */
public final class SdkStatus {
    private static volatile boolean ready;

    private SdkStatus() {
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }
}
