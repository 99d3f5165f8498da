/*
 * A RelativeLayout that only records which of the app's child views plays each role; it draws
 * nothing itself. setNativeAd hands this whole view to NativeManager under the ad's placement id.
 * The adapter then reads the slots back through the getters.
 */
package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanex.mdt.sdk.adcontrol.NativeManager;

/**
 * The app's native ad layout. The app adds its views and names the slots with the setters; the
 * adapter fills and wires them when setNativeAd registers the view.
 */
public class NativeAdView extends RelativeLayout {
    /**
     * Each slot stays null until its setter runs. The setters don't add the view as a child, so
     * the app must still place it inside this layout itself.
     */
    private TextView titleView;
    private TextView descView;
    private TextView callToActionView;
    private MediaView mediaView;
    private AdIconView adIconView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        NativeManager.getInstance().registerView(nativeAd.getPlacementId(), this);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public TextView getDescView() {
        return descView;
    }

    public void setDescView(TextView descView) {
        this.descView = descView;
    }

    public TextView getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(TextView callToActionView) {
        this.callToActionView = callToActionView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public AdIconView getAdIconView() {
        return adIconView;
    }

    public void setAdIconView(AdIconView adIconView) {
        this.adIconView = adIconView;
    }
}
