/*
 * Client for the CL host named in the cached config. Both calls block and do nothing useful when
 * the config has no CL host, so run them off the main thread after init.
 */
package com.norlanex.mdt.sdk.tracking;

import android.net.Uri;
import android.text.TextUtils;

import com.norlanex.mdt.core.bean.HostKey;
import com.norlanex.mdt.core.cache.ConfigCache;
import com.norlanex.mdt.sdk.util.HttpUtil;
import com.norlanex.mdt.sdk.util.Logger;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Talks to the config's CL host for a placement: fetches its cl info (waterfall instances, batch
 * size, period, fallback order, campaigns) and posts its events (1 load started, 2 instance
 * loaded, 4 filled, 8 cancelled, 9 ready again, 10 adapter had the ad, 11 shown, 12 clicked).
 */
public final class PlacementReporter {
    private static final PlacementReporter INSTANCE = new PlacementReporter();

    private PlacementReporter() {
    }

    public static PlacementReporter getInstance() {
        return INSTANCE;
    }

    /** Blocking; null when there is no CL host or the fetch fails. */
    public JSONObject fetchClInfo(String placementId) {
        // Looked up on every call, so a config replaced later takes effect without restarting.
        String host = ConfigCache.getHostValue(HostKey.CL);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // Uri.encode percent-escapes the id, e.g. "a b" becomes "a%20b", so it stays one path
        // segment.
        String body = HttpUtil.get(host + "/cl/" + Uri.encode(placementId));
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            Logger.error("cl info error, placementId:" + placementId, e);
            return null;
        }
    }

    /** Blocking; callers run it on the background executor. */
    public void reportPlacement(String placementId, int mediationId, String instanceId, int event) {
        String host = ConfigCache.getHostValue(HostKey.CL);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        try {
            // Builds a body such as {"pid":"p1","mid":2,"iid":"i9","e":11} for a shown ad. There
            // is no retry: a failed post is only logged.
            JSONObject body = new JSONObject();
            body.put("pid", placementId);
            body.put("mid", mediationId);
            body.put("iid", instanceId);
            body.put("e", event);
            HttpUtil.post(host + "/report", body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (Exception e) {
            Logger.error("report placement error, placementId:" + placementId, e);
        }
    }
}
