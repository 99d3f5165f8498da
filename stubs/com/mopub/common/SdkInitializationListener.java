/*
 * Stand-in for the MoPub SDK's initialisation listener.
 */
package com.mopub.common;

public interface SdkInitializationListener {
	void onInitializationFinished();
}
