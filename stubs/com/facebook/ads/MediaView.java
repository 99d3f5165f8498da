/*
 * Stand-in for the Audience Network SDK's native media view (the creative is a plain colour).
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
	public MediaView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}
}
