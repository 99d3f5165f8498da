/*
 * Stand-in for the AppLovin SDK's settings (the project sets none).
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
	public AppLovinSdkSettings(Context context) {
	}
}
