/*
 * Turns raw image bytes into a Bitmap, guarding against empty input.
 */
package com.norlanex.mdt.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * null for null, empty or undecodable data.
     */
    public static Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
