/*
 * Gates debug logging under the "adt_at" tag behind one static flag: setEnabled turns it on only
 * when asked and the cached config's D value is nonzero, and both log methods write nothing while
 * it is off.
 */
package com.pelderix.ads;

import android.util.Log;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.cache.ConfigCache;

public class AdLog {
    /**
     * Starts true, so messages are logged until setEnabled is first called.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        String state;
        if (enabled) {
            state = "enable";
        } else {
            state = "disable";
        }
        Log.d("adt_at", state + " logger");
        Config config = ConfigCache.getConfig();
        // Logging only stays on when it is requested and the cached config allows it
        if (enabled && config != null && config.getDValue() != 0) {
            AdLog.enabled = true;
        } else {
            AdLog.enabled = false;
        }
    }

    public static void logDebug(String message) {
        if (AdLog.enabled) {
            Log.d("adt_at", message);
        }
    }

    public static void logError(String message, Throwable throwable) {
        if (AdLog.enabled) {
            Log.d("adt_at", message, throwable);
        }
    }
}
