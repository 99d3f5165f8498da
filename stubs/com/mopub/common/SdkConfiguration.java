/*
 * Stand-in for the MoPub SDK's configuration (the ad unit id the SDK is initialised with).
 */
package com.mopub.common;

public final class SdkConfiguration {
	private SdkConfiguration() {
	}

	public static final class Builder {
		/**
		 * The ad unit id is dropped here.
		 */
		public Builder(String adUnitId) {
		}

		public SdkConfiguration build() {
			return new SdkConfiguration();
		}
	}
}
