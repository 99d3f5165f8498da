/*
 * A bare RelativeLayout subclass with no behaviour of its own; its separate type is what lets
 * NativeAdView hold it as the media slot.
 */
package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;
import android.widget.RelativeLayout;

/** Slot of a NativeAdView for the ad's main image or video; the adapter puts its view inside. */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
