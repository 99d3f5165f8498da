/*
 * Base of the click renderers: each subclass only picks a mask of the bit flags below. render
 * fills the assets, registers the flagged views with the SDK's ad view, then binds the ad.
 */
package com.dravidor.commerce.render.click;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;
import com.dravidor.commerce.render.AdRenderer;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Renders a loaded Google unified native ad into the app's layout: the title, body, button, icon
 * and picture views are found through the binder's ids and filled. The layout is wrapped in the
 * SDK's ad view, and only the parts the subclass's click type names are registered with it, so
 * only those report clicks. The layout must not have a parent yet.
 */
public abstract class BaseClickRenderer implements AdRenderer {
    /**
     * Bit flags ORed into clickParts; e.g. PIC | BUTTON = 12, and 12 & TEXT is 0, so the title and
     * body get their text but are not registered.
     */
    static final int TEXT = 1;
    static final int ICON = 2;
    static final int PIC = 4;
    static final int BUTTON = 8;
    /** The whole layout is one clickable area. */
    static final int WHOLE = 16;

    private final ViewGroup layout;
    private final NativeAdViewBinder binder;
    private final Object nativeAd;
    private final int clickParts;
    private UnifiedNativeAdView adView;

    BaseClickRenderer(ViewGroup layout, NativeAdViewBinder binder, Object nativeAd, int clickParts) {
        this.layout = layout;
        this.binder = binder;
        this.nativeAd = nativeAd;
        this.clickParts = clickParts;
    }

    @Override
    public void render() {
        // The object must be a Google UnifiedNativeAd; anything else throws ClassCastException
        // here.
        UnifiedNativeAd ad = (UnifiedNativeAd) nativeAd;
        Context context = layout.getContext();
        adView = new UnifiedNativeAdView(context);
        adView.addView(layout);

        // fillText returns the view even when it is missing or not a TextView, so the SDK may be
        // handed null or a view that is not text.
        View title = fillText(binder.titleId, ad.getHeadline());
        View body = fillText(binder.adBodyId, ad.getBody());
        View button = fillText(binder.callToActionId, ad.getCallToAction());
        if ((clickParts & TEXT) != 0) {
            adView.setHeadlineView(title);
            adView.setBodyView(body);
        }
        if ((clickParts & BUTTON) != 0) {
            adView.setCallToActionView(button);
        }

        View icon = layout.findViewById(binder.iconImageId);
        if (icon != null && ad.getIcon() != null) {
            // An ImageView placeholder is filled directly. Any other view is cast to ViewGroup and
            // given a new ImageView, and a plain View throws ClassCastException.
            ImageView image = icon instanceof ImageView ? (ImageView) icon : (ImageView) slot(icon, new ImageView(context));
            image.setImageDrawable(ad.getIcon().getDrawable());
            if ((clickParts & ICON) != 0) {
                // The placeholder itself is registered, which for a ViewGroup is the wrapper
                // around the new ImageView.
                adView.setIconView(icon);
            }
        }

        View picture = layout.findViewById(binder.mainImageId);
        // A picture placeholder that is not a ViewGroup gets no MediaView and is left alone.
        if (picture instanceof ViewGroup) {
            MediaView mediaView = (MediaView) slot(picture, new MediaView(context));
            if ((clickParts & PIC) != 0) {
                adView.setMediaView(mediaView);
            }
        }

        if ((clickParts & WHOLE) != 0) {
            // Shares the call-to-action slot with BUTTON, so with both flags set the whole layout
            // replaces the button.
            adView.setCallToActionView(layout);
        }
        // Called last so the SDK sees every view registered above.
        adView.setNativeAd(ad);
    }

    private View fillText(int id, String text) {
        View view = layout.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return view;
    }

    /** Puts the asset view into the app's placeholder, replacing whatever an earlier render left. */
    private static View slot(View placeholder, View child) {
        ViewGroup group = (ViewGroup) placeholder;
        group.removeAllViews();
        group.addView(child);
        return child;
    }

    /** The rendered ad view (the app's layout inside the SDK's ad view); null before render(). */
    public ViewGroup getAdView() {
        return adView;
    }
}
