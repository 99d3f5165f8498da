package com.norlanex.mdt.sdk.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** The "X" close button of the full-screen ad activities. */
public class CloseView extends TextView {
    public CloseView(Context context) {
        super(context);
        setText("X");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setPadding(24, 12, 24, 12);
    }
}
