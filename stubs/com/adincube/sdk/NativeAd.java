/*
 * Stand-in for the AdinCube SDK's native ad: its text assets.
 */
package com.adincube.sdk;

public final class NativeAd {
	private final String title;
	private final String description;
	private final String callToAction;
	boolean destroyed;

	NativeAd(String title, String description, String callToAction) {
		this.title = title;
		this.description = description;
		this.callToAction = callToAction;
	}

	public String getTitle() {
		return destroyed ? null : title;
	}

	public String getDescription() {
		return destroyed ? null : description;
	}

	public String getCallToAction() {
		return destroyed ? null : callToAction;
	}
}
