/*
 * Stand-in for the MoPub SDK's static native ad: texts derived from the ad unit id; the stand-in
 * serves no images, so both image urls are null.
 */
package com.mopub.nativeads;

public class StaticNativeAd {
	private final String adUnitId;

	StaticNativeAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getTitle() {
		return "Ad " + adUnitId;
	}

	public String getText() {
		return "About " + adUnitId;
	}

	public String getCallToAction() {
		// Fixed "Open" here; the SDK returns the ad's own call to action.
		return "Open";
	}

	public String getMainImageUrl() {
		return null;
	}

	public String getIconImageUrl() {
		return null;
	}
}
