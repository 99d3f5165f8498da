/*
 * Base for holders that turn an inflated native layout and a loaded ad into ready views.
 * Subclasses fill the public fields in bind and return the holder.
 */
package com.dravidor.commerce.ads.nativeconfig;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one bound native ad. mainView is what the app adds to its screen.
 */
public abstract class NativeViewHolder {
    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public TextView sponsoredLabelView;

    /**
     * Binds the loaded ad (nativeBean) into the inflated layout view and returns the filled holder.
     */
    public abstract NativeViewHolder bind(View view, NativeAdViewBinder binder, Object nativeBean);
}
