/*
 * Read-only access to a loaded native ad's texts and images for the renderers. displayIcon takes
 * the ImageView first, while displayImage takes it last.
 */
package com.dravidor.commerce.ads;

import android.widget.ImageView;

/**
 * The assets of a loaded native ad.
 */
public interface NativeAdInterface {

    String getTitle();

    String getDescription();

    String getIconUrl();

    NativeAdBase.AdImage getIcon();

    void displayIcon(ImageView iconView, NativeAdBase.AdImage defaultIconResource);

    void displayImage(NativeAdBase.AdImage defaultImageResource, ImageView imageView);

    NativeAdBase.AdImage getCover();

    String getAdChoicesText();

    String getSocialContext();

    NativeAdBase.AdImage getAdChoicesIcon();
}
