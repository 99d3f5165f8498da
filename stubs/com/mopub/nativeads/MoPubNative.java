/*
 * Stand-in for the MoPub SDK's native ad requester. makeRequest answers through the listener later on
 * the main looper: a native ad rendered by the registered renderer, or no fill when the ad unit id
 * is empty.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
	private final String adUnitId;
	private MoPubNativeNetworkListener listener;
	private MoPubStaticNativeAdRenderer renderer;

	public interface MoPubNativeNetworkListener {
		void onNativeLoad(NativeAd nativeAd);

		void onNativeFail(NativeErrorCode errorCode);
	}

	public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	public void registerAdRenderer(MoPubStaticNativeAdRenderer r) {
		renderer = r;
	}

	public void makeRequest() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null) {
				return;
			}
			if (adUnitId == null || adUnitId.isEmpty()) {
				listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
			} else {
				listener.onNativeLoad(new NativeAd(renderer, new StaticNativeAd(adUnitId)));
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
