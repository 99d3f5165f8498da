/*
 * Singleton facade that passes ad type 2 to VideoWorkflow for load and show, and asks the workflow
 * about readiness. The listener goes to VideoAdCallbacks, where one listener serves all
 * placements.
 */
package com.norlanex.mdt.sdk.ad.videoad;

import android.content.Context;

import com.norlanex.mdt.sdk.adcontrol.VideoWorkflow;

/** Public rewarded-video API (ad type 2). */
public final class VideoAd {
    private static final VideoAd INSTANCE = new VideoAd();

    private VideoAd() {
    }

    public static VideoAd getInstance() {
        return INSTANCE;
    }

    public void setListener(VideoAdListener listener) {
        VideoAdCallbacks.getInstance().setListener(listener);
    }

    /** extId is an app value kept for the placement (VideoWorkflow.setPlacementValue). */
    public void loadAd(Context context, String placementId, String extId) {
        // The app value is stored for the placement before the load is requested.
        VideoWorkflow.getInstance().setPlacementValue(placementId, extId);
        VideoWorkflow.getInstance().loadAd(context, placementId, 2);
    }

    public boolean isReady(String placementId) {
        return VideoWorkflow.getInstance().isReady(placementId);
    }

    public void showAd(Context context, String placementId) {
        VideoWorkflow.getInstance().showAd(context, placementId, 2);
    }
}
