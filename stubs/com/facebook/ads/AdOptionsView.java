/*
 * Stand-in for the Audience Network SDK's ad choices view (a plain-colour mark).
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdOptionsView extends View {
	public AdOptionsView(Context context, NativeAd ad, NativeAdLayout layout) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}
}
