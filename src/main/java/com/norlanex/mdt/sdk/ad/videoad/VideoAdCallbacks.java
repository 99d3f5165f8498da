/*
 * Forwards rewarded-video events to the single listener the app registered, logging a warning
 * instead when none is set. Events map one to one onto VideoAdListener methods, and callers reach
 * the shared instance through getInstance. The listener runs on whatever thread calls the event
 * method.
 */
package com.norlanex.mdt.sdk.ad.videoad;

import com.norlanex.mdt.sdk.util.Logger;

/**
 * Passes VideoWorkflow's events to the listener the app set through VideoAd. With no listener set
 * the event is only logged.
 */
public final class VideoAdCallbacks {
    private static final VideoAdCallbacks INSTANCE = new VideoAdCallbacks();

    /**
     * Volatile, so a listener set on one thread is seen by event methods running on another.
     */
    private volatile VideoAdListener listener;

    private VideoAdCallbacks() {
    }

    public static VideoAdCallbacks getInstance() {
        return INSTANCE;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the field once and returns that copy, so the null check and the later call use the
     * same object even if setListener(null) runs in between.
     */
    private VideoAdListener listener(String event, String placementId) {
        VideoAdListener l = listener;
        if (l == null) {
            Logger.warn("VideoAdListener is null, " + event + ", placementId:" + placementId);
        }
        return l;
    }

    public void onReady(String placementId) {
        VideoAdListener l = listener("ready", placementId);
        if (l != null) {
            l.onAdReady(placementId);
        }
    }

    public void onClicked(String placementId) {
        VideoAdListener l = listener("clicked", placementId);
        if (l != null) {
            l.onAdClicked(placementId);
        }
    }

    public void onError(String placementId, int errorCode) {
        // The error code goes into the logged event text, e.g. code 2005 logs "failed 2005,
        // placementId:…".
        VideoAdListener l = listener("failed " + errorCode, placementId);
        if (l != null) {
            l.onAdFailed(placementId, errorCode);
        }
    }

    public void onClosed(String placementId) {
        VideoAdListener l = listener("closed", placementId);
        if (l != null) {
            l.onAdClosed(placementId);
        }
    }

    public void onRewarded(String placementId) {
        VideoAdListener l = listener("rewarded", placementId);
        if (l != null) {
            l.onAdRewarded(placementId);
        }
    }
}
