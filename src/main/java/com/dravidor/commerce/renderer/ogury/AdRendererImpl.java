/*
 * Builds a fresh vertical list of three text views from an AdinCube native ad and swaps it into
 * the app's container.
 */
package com.dravidor.commerce.renderer.ogury;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adincube.sdk.NativeAd;
import com.dravidor.commerce.render.AdRenderer;

/**
 * Renders a loaded AdinCube native ad into the container: its title, description and call to
 * action, one under the other, in place of what an earlier render left there.
 */
public class AdRendererImpl implements AdRenderer {
	private final ViewGroup container;
	private final Object nativeAd;

	public AdRendererImpl(ViewGroup container, Object nativeAd) {
		this.container = container;
		this.nativeAd = nativeAd;
	}

	@Override
	public void render() {
		// Throws ClassCastException unless the object is AdinCube's NativeAd.
		NativeAd ad = (NativeAd) nativeAd;
		LinearLayout adLayout = new LinearLayout(container.getContext());
		adLayout.setOrientation(LinearLayout.VERTICAL);
		for (String text : new String[] {ad.getTitle(), ad.getDescription(), ad.getCallToAction()}) {
			TextView view = new TextView(container.getContext());
			view.setText(text);
			adLayout.addView(view);
		}
		// The new layout is complete before the container is cleared, so the old content is
		// removed only once its replacement exists.
		container.removeAllViews();
		container.addView(adLayout);
	}

	/** The container holding the rendered ad. */
	public ViewGroup getAdView() {
		// Returns the container itself, not the inner layout, which render replaces each time.
		return container;
	}
}
