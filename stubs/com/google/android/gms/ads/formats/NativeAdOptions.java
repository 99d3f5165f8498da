/*
 * Stand-in for the Google Mobile Ads SDK's native ad options (the stand-in ads carry one
 * placeholder image, so the options change nothing).
 */
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
	private NativeAdOptions() {
	}

	public static final class Builder {
		/**
		 * Ignored here, while the SDK honours these in its native loads.
		 */
		public Builder setRequestMultipleImages(boolean multiple) {
			return this;
		}

		public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
			return this;
		}

		public NativeAdOptions build() {
			return new NativeAdOptions();
		}
	}
}
