/*
 * Plain holder of layout view ids filled in by the app; an id left unset stays 0.
 */
package com.dravidor.commerce.ads.nativeconfig;

/**
 * The ids of the views in the app's native-ad layout that the ad's assets go into.
 */
public class NativeAdViewBinder {
    public int titleId;
    public int adBodyId;
    public int callToActionId;
    public int adSponsored_label;
    public int iconImageId;
    public int mainImageId;
}
