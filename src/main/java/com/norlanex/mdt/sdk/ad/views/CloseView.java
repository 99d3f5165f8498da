/*
 * Builds the close button and optional ad mark for full-screen ad layouts. The caller passes its
 * FrameLayout root, and addTo places both views in its top corners.
 */
package com.norlanex.mdt.sdk.ad.views;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The "X" close button of the full-screen ad activities. */
public class CloseView extends TextView {
    public CloseView(Context context) {
        super(context);
        setText("X");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        // Padding in pixels, widening the touch area around the single character.
        setPadding(24, 12, 24, 12);
    }

    /** Adds the ad mark (top left, when adMark) and a close button (top right) to root; returns the button. */
    public static CloseView addTo(FrameLayout root, boolean adMark, View.OnClickListener onClose) {
        if (adMark) {
            // TOP|START resolves to the top right in right-to-left layouts.
            root.addView(new AdMarkView(root.getContext()), new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        CloseView closeView = new CloseView(root.getContext());
        // The caller's listener does the closing; the view itself does not remove or finish
        // anything.
        closeView.setOnClickListener(onClose);
        // Added after the ad content, so it draws above earlier children of root and stays
        // clickable.
        root.addView(closeView, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return closeView;
    }
}
