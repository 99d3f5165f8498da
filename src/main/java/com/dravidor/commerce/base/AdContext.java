/*
 * Wraps the application context for ads and keeps, separately, the Activity it was built from, if
 * there was one.
 */
package com.dravidor.commerce.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context an ad works in: the application context, plus the Activity when the app gave one.
 */
public class AdContext extends ContextWrapper {
    private final Activity activity;

    public AdContext(Context context) {
        // The base is always the application context, even when an Activity is given.
        super(context.getApplicationContext());
        activity = context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The app's Activity, or null when the ad was configured without one.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * The Activity if there is one, otherwise the application context.
     */
    public Context getContext() {
        // E.g. when built from a Service, activity is null and this returns the application
        // context.
        return activity != null ? activity : getBaseContext();
    }
}
