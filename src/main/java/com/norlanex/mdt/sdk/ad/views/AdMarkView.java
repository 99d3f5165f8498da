/*
 * Small semi-transparent label marking an ad.
 */
package com.norlanex.mdt.sdk.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/** The small "AD" label an adapter pins to a corner of its ad. */
public class AdMarkView extends TextView {
    public AdMarkView(Context context) {
        super(context);
        setText("AD");
        setTextColor(Color.WHITE);
        // Size in sp, so it scales with the user's font setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        // An ARGB colour whose top byte, 0x80, sets about half opacity.
        setBackgroundColor(0x80000000);
        // setPadding takes pixels, not dp.
        setPadding(4, 1, 4, 1);
    }
}
