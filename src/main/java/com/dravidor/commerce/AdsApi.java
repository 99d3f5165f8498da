package com.dravidor.commerce;

import android.app.Application;

/**
 * App-wide state of the ad framework.
 */
public class AdsApi {
    /**
     * The app, used to watch for an Activity when an ad needs one and none was given. Set by
     * ads.sdk.SdkManager.init.
     */
    public static Application application;
}
