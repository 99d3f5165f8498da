/*
 * A bare RelativeLayout subclass with no behaviour of its own; its separate type is what lets
 * NativeAdView hold it as the icon slot.
 */
package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;
import android.widget.RelativeLayout;

/** Slot of a NativeAdView for the ad's icon; the adapter puts its view inside. */
public class AdIconView extends RelativeLayout {
    public AdIconView(Context context) {
        super(context);
    }
}
