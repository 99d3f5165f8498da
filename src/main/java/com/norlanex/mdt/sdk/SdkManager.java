/*
 * Singleton whose init stores the application context in AppContextHolder, keeps the app key for
 * getKey and passes that key to SdkInitializer. It stores the application context rather than the
 * one given, so a passed-in activity isn't held by the holder.
 */
package com.norlanex.mdt.sdk;

import android.content.Context;

import com.norlanex.mdt.sdk.tracking.SdkInitializer;
import com.norlanex.mdt.sdk.util.AppContextHolder;

/**
 * Entry point of the SDK: init keeps the app key and the application context and starts the
 * config fetch. init may be called again; each call fetches the config anew.
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private volatile String key;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        AppContextHolder.setContext(context.getApplicationContext());
        key = appKey;
        SdkInitializer.init(appKey);
    }

    public String getKey() {
        return key;
    }
}
