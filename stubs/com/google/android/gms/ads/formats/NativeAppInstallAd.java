/*
 * Stand-in for the Google Mobile Ads SDK's app-install native ad (older format; never loaded here).
 */
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
	public abstract void destroy();
}
