/*
 * Stand-in for the Google Mobile Ads SDK's (Ad Manager) ad request: the test devices and the
 * content URL an app attaches to a request.
 */
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;

public final class PublisherAdRequest {
	private final List<String> testDevices;
	private final String contentUrl;

	private PublisherAdRequest(Builder builder) {
		testDevices = new ArrayList<>(builder.testDevices);
		contentUrl = builder.contentUrl;
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<>();
		private String contentUrl;

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public Builder setContentUrl(String url) {
			contentUrl = url;
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest(this);
		}
	}
}
