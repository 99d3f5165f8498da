/*
 * Starts the mdt SDK with an app id read from the string resource "cfgs_adtiming_id". The id is
 * stored in the static appId. Initialization is skipped when the id is empty or the lookup fails,
 * and also when the SDK's VideoAd class cannot be loaded.
 */
package com.dravidor.commerce.ads.aiming;

import android.content.Context;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.SdkManager;
import com.dravidor.commerce.config.ResProvider;
import com.dravidor.log.LogUtil;

public class TimingSdkInitializer {

    /**
     * Public and static; it is reset to "" at the start of every initSdk call and then holds the
     * last value read.
     */
    public static String appId = "";

    public static void initSdk(Context context) {
        ResProvider res = ResProvider.getInstance(context);
        appId = "";
        // If the resource lookup throws, the error is printed and appId stays "", so the empty
        // check below skips initialization.
        try {
            appId = res.getString("cfgs_adtiming_id");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        LogUtil.info("adtiming sAppid :" + appId);
        // TextUtils.isEmpty treats both null and "" as empty, and either one stops initialization
        // here.
        if (TextUtils.isEmpty(appId)) {
            LogUtil.error("adtiming sAppid is empty!");
            return;

        }
        try {
            // The VideoAd class is probed before init. Only ClassNotFoundException is caught, so
            // other errors from the probe or from init propagate to the caller.
            Class.forName("com.norlanex.mdt.sdk.ad.videoad.VideoAd");
            SdkManager.getInstance().init(context, appId);
        } catch (ClassNotFoundException e) {
            LogUtil.error("adtiming class RewardedAd is NotFound!");
            e.printStackTrace();
        }
    }
}
