/*
 * Stand-in for the MoPub SDK's entry point: initialisation finishes later on the main looper, then
 * the listener is told.
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MoPub {
	private static volatile boolean initialized;

	private MoPub() {
	}

	/**
	 * Ignores the configuration, unlike MoPub, which applies it.
	 */
	public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			initialized = true;
			if (listener != null) {
				listener.onInitializationFinished();
			}
		});
	}

	public static boolean isSdkInitialized() {
		return initialized;
	}
}
