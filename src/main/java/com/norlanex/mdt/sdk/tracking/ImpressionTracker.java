/*
 * Fires tracker URLs for impressions and clicks of the SDK's own campaigns. The public methods
 * only log and hand the URL list to fire, which sends the requests one by one on a background
 * thread and returns at once.
 */
package com.norlanex.mdt.sdk.tracking;

import android.text.TextUtils;

import com.norlanex.mdt.core.bean.AdInfo;
import com.norlanex.mdt.sdk.executor.BackgroundExecutor;
import com.norlanex.mdt.sdk.util.Logger;
import com.norlanex.mdt.sdk.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/** Fires an own campaign's impression and click tracker URLs in the background. */
public final class ImpressionTracker {
    private static final ImpressionTracker INSTANCE = new ImpressionTracker();

    private ImpressionTracker() {
    }

    public static ImpressionTracker getInstance() {
        return INSTANCE;
    }

    public void trackImpression(AdInfo campaign, String placementId) {
        Logger.debug("track impression, placementId:" + placementId);
        fire(campaign.getImpTrackers());
    }

    public void trackClick(AdInfo campaign, String placementId) {
        Logger.debug("track click, placementId:" + placementId);
        fire(campaign.getClkTrackers());
    }

    /**
     * Both tracker kinds take this path, so impressions and clicks behave the same.
     */
    private void fire(List<String> trackers) {
        // copied: the caller may add to the campaign's list afterwards
        final List<String> urls = new ArrayList<>(trackers);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // URLs go out in list order on a single background task. RequestUtil catches its
                // own failures, so one bad URL does not stop the rest.
                for (String url : urls) {
                    // Null and empty entries in the list are skipped instead of requested.
                    if (!TextUtils.isEmpty(url)) {
                        RequestUtil.send(url);
                    }
                }
            }
        });
    }
}
