/*
 * onAdReady carries the sdk bean AdInfo, a different type from the core AdInfo that
 * ConfigParser.parseAd builds.
 */
package com.norlanex.mdt.sdk.ad.nativead;

import com.norlanex.mdt.sdk.bean.AdInfo;

/** Native callbacks, on the UI thread. */
public interface NativeAdListener {
    void onAdReady(AdInfo info);

    void onAdClicked();

    void onAdFailed(int errorCode);
}
