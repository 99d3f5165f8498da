/*
 * Frame layout that keeps every touch from reaching its children.
 */
package com.dravidor.commerce.render.click;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dravidor.commerce.ads.nativeconfig.NativeAdViewBinder;

/**
 * Wraps the app's native layout so that a touch anywhere on it, including on the views the binder
 * names, is taken by the container itself and counts as one click on the ad.
 */
public class AllPositionContainer extends FrameLayout {
    public AllPositionContainer(Context context, NativeAdViewBinder binder) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true for every event, the first down included, so children never see a touch and
        // the gesture goes to this container's own onTouchEvent.
        return true;
    }
}
