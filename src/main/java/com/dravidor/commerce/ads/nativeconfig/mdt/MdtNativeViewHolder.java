/*
 * Binds a native ad from an AimingNativeAdHolder into an inflated layout. bind wraps the given
 * view in a new NativeAdView and swaps a fresh AdIconView and MediaView into the containers named
 * by the binder. It then looks up the title, body, call-to-action and sponsored-label views, sets
 * the title text, and registers views and ad with the NativeAdView. It returns a new holder whose
 * mainView is that NativeAdView, while the ad, info, containers and SDK views are stored on the
 * instance bind was called on. A ClassCastException from a view lookup yields the shared EMPTY
 * holder.
 */
package com.dravidor.commerce.ads.nativeconfig.mdt;

import android.view.View;

import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.dravidor.commerce.ads.aiming.AimingNativeAdHolder;
import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.ads.nativeconfig.NativeViewHolder;
import com.dravidor.commerce.view.AdContainView;
import com.dravidor.log.LogUtil;
import com.mopub.common.VisibleForTesting;

/**
 * Wraps the inflated layout in a NativeAdView and puts a fresh icon view and media view into the binder's
 * containers.
 */
public class MdtNativeViewHolder extends NativeViewHolder {
    /**
     * Shared placeholder returned when a looked-up view can't be cast to its field type.
     */
    @VisibleForTesting
    static final NativeViewHolder EMPTY = new MdtNativeViewHolder();
    
    /**
     * Overwritten by each bind call on this instance, not on the holder that bind returns.
     */
    private NativeAdView adView;
    
    public AdContainView mainImageContainer;
    public AdContainView iconContainer;
    
    /**
     * 应用图标,用来设置应用图标
     */
    public AdIconView iconView;
    /**
     * 应用主图展示
     */
    public MediaView mediaView;
    
    private NativeAd nativeAd;
    private AdInfo adInfo;
    
    @Override
    public NativeViewHolder bind(final View view, final NativeAdViewBinder binder, Object nativeBean) {
        MdtNativeViewHolder mdtNativeViewHolder = new MdtNativeViewHolder();

        // nativeBean must be an AimingNativeAdHolder; any other type throws ClassCastException
        // here, before the try, so it is not turned into EMPTY.
        AimingNativeAdHolder mdtNativeAdHolder = (AimingNativeAdHolder) nativeBean;
        
        nativeAd = mdtNativeAdHolder.getNativeAd();
        adInfo = mdtNativeAdHolder.getInfo();
        
        adView = new NativeAdView(view.getContext());
        mdtNativeViewHolder.mainView = adView;
        
        // The inflated layout becomes the single child of the freshly created NativeAdView.
        adView.addView(view);
        
        try {
            iconContainer = view.findViewById(binder.iconImageId);
            iconView = new AdIconView(view.getContext());
            // A missing container is skipped, but the icon view is still created and later handed
            // to the NativeAdView.
            if (iconContainer != null) {
            	// Clearing first keeps a reused layout from holding more than one icon view.
            	if (iconContainer.getChildCount() != 0) {
                    iconContainer.removeAllViews();
                }
                iconContainer.addView(iconView, 0);
            }
            
            mainImageContainer = view.findViewById(binder.mainImageId);
            mediaView = new MediaView(view.getContext());
            if (mainImageContainer != null) {
                // Same clearing as for the icon container, so each bind leaves exactly one
                // MediaView inside.
                if (mainImageContainer.getChildCount() != 0) {
                    mainImageContainer.removeAllViews();
                }
                mainImageContainer.addView(mediaView);
            }
            
            mdtNativeViewHolder.titleView = view.findViewById(binder.titleId);
            mdtNativeViewHolder.textView = view.findViewById(binder.adBodyId);
            mdtNativeViewHolder.callToActionView = view.findViewById(binder.callToActionId);
            mdtNativeViewHolder.sponsoredLabelView = view.findViewById(binder.adSponsored_label);

            // Only the title text is set here; body, call-to-action and label views are just
            // looked up.
            mdtNativeViewHolder.titleView.setText(adInfo.getTitle());
            
            adView.setTitleView(mdtNativeViewHolder.titleView);
            adView.setMediaView(mediaView);
            adView.setAdIconView(iconView);
            adView.setCallToActionView(mdtNativeViewHolder.callToActionView);
            adView.setNativeAd(nativeAd);
            
            return mdtNativeViewHolder;
        } catch (ClassCastException exception) {
            LogUtil.debug("Could not cast from id in ViewBinder to expected View type", exception);
            return EMPTY;
        }
    }
}
