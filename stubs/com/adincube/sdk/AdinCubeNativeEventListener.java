/*
 * Stand-in for the AdinCube SDK's native ad listener.
 */
package com.adincube.sdk;

import java.util.List;

public interface AdinCubeNativeEventListener {
	void onNativeError();

	void onNativeCached(List<NativeAd> ads);
}
