/*
 * Process-wide lookup of string resources by name, created lazily on first use.
 */
package com.dravidor.commerce.config;

import android.content.Context;

/**
 * Reads the app's resources by name.
 */
public class ResProvider {
    private static ResProvider instance;

    private final Context context;

    private ResProvider(Context context) {
        this.context = context;
    }

    public static synchronized ResProvider getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, reduced to its application context;
            // contexts passed on later calls are ignored.
            instance = new ResProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The string resource with that name; throws Resources.NotFoundException when there is none.
     */
    public String getString(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, and it is resolving id 0 that throws.
        return context.getString(id);
    }
}
