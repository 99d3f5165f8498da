package com.pelderix.ads;

import android.util.Log;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.cache.ConfigCache;

public class AdLog {
    /**
     * Starts enabled, so messages are written before setEnabled is first called, even without a
     * cached config.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        String str;
        if (enabled) {
            str = "enable";
        } else {
            str = "disable";
        }
        // This state message is always written, even when logging ends up disabled below.
        Log.d("adt_at", str + " logger");
        Config config = ConfigCache.getConfig();
        // Logging only stays on when it is requested and the cached config allows it
        if (enabled && config != null && config.getDValue() != 0) {
            AdLog.enabled = true;
        } else {
            AdLog.enabled = false;
        }
    }

    public static void logDebug(String str) {
        if (AdLog.enabled) {
            Log.d("adt_at", str);
        }
    }

    public static void logError(String p1, Throwable p2) {
        if (AdLog.enabled) {
            Log.d("adt_at", p1, p2);
        }
    }
}
