/*
 * Entry point the app calls once at start-up. It records the Application in AdsApi before handing
 * the context to TimingSdkInitializer.
 */
package com.dravidor.commerce.ads.sdk;

import android.app.Application;
import android.content.Context;

import com.dravidor.commerce.AdsApi;
import com.dravidor.commerce.ads.aiming.TimingSdkInitializer;

/**
 * Starts the ad framework: keeps the Application for ads that need one and initialises the
 * mediation SDK with the app id from the resources.
 */
public class SdkManager {

    public static void init(Context context) {
        AdsApi.application = (Application) context.getApplicationContext();
        TimingSdkInitializer.initSdk(context);
    }
}
