/*
 * Static entry points that initialise the AppLovin SDK and the SdkManager. Each catches any
 * Throwable and prints its stack trace, so a failing or absent SDK does not propagate to the
 * caller.
 */
package com.dravidor.commerce.ads.aiming;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.dravidor.commerce.ads.sdk.SdkManager;

public class SdkInitHelper {

    public static void initAppLovin(Context context){
        try {
            AppLovinSdk.initializeSdk(context);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    public static void initSdk(Context context) {
        try {
            SdkManager.init(context);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
