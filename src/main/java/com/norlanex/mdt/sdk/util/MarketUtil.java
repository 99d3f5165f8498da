/*
 * Launches an external app for a URL.
 */
package com.norlanex.mdt.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MarketUtil {

    private MarketUtil() {
    }

    /**
     * Opens the url (a market:// link) in the app that handles it, from the application context.
     */
    public static void openUrl(String url) {
        Context context = AppContextHolder.getContext();
        // Before init there is no context and the call quietly does nothing.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Required when starting an activity from a non-activity context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Includes the case where no installed app handles the URL.
            Logger.error("open url error " + url, e);
        }
    }
}
