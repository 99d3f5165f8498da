/*
 * Stand-in for the AdinCube SDK's native load options. The stand-in's ads carry no images, so
 * the icon and cover choices have nothing to act on; the number of ads is honoured.
 */
package com.adincube.sdk;

public final class NativeAdOptions {
	final int nbAds;

	private NativeAdOptions(int nbAds) {
		this.nbAds = nbAds;
	}

	public static final class Builder {
		private int nbAds = 1;

		public Builder withNbAds(int n) {
			nbAds = n;
			return this;
		}

		public Builder usesIconViewForIcon() {
			return this;
		}

		public Builder usesMediaViewForCover() {
			return this;
		}

		public NativeAdOptions build() {
			return new NativeAdOptions(nbAds);
		}
	}
}
