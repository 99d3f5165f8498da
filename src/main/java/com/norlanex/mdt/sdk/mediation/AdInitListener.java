/*
 * Callback for the outcome of SDK initialisation.
 */
package com.norlanex.mdt.sdk.mediation;

/**
 * Told once SDK init has finished.
 */
public interface AdInitListener {
    void onSuccess();

    void onError(int errorCode);
}
