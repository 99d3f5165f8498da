/*
 * Plain FrameLayout subclass; the AttributeSet constructor is the one layout inflation uses when
 * the view appears in XML.
 */
package com.dravidor.commerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Placeholder in the app's native-ad layouts that the ad's icon or media view is put into.
 */
public class AdContainView extends FrameLayout {

    public AdContainView(Context context) {
        super(context);
    }

    public AdContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
