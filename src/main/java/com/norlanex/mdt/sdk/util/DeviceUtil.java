/*
 * Answers device lookups by key with a string, never null. Only "package_name" has a real value;
 * the shared instance is reached through getInstance.
 */
package com.norlanex.mdt.sdk.util;

import android.content.Context;

/**
 * Device facts for reports, by key: "package_name" is the app's package; "gaid" (the advertising
 * id) needs Google Play services, which the SDK does not ship, so it is "" like any unknown key.
 */
public final class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        Context context = AppContextHolder.getContext();
        // Before init, without a context, even "package_name" gives "".
        if ("package_name".equals(key) && context != null) {
            return context.getPackageName();
        }
        return "";
    }
}
