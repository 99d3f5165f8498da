/*
 * Stand-in for the MoPub SDK's native error codes.
 */
package com.mopub.nativeads;

/**
 * Only NETWORK_NO_FILL here; the SDK's enum holds many more codes.
 */
public enum NativeErrorCode {
	NETWORK_NO_FILL
}
