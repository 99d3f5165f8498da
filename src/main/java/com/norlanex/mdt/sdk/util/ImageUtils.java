/*
 * Converts image bytes to a Bitmap by delegating to BitmapUtil.
 */
package com.norlanex.mdt.sdk.util;

import android.graphics.Bitmap;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap toBitmap(byte[] data) {
        return BitmapUtil.decode(data);
    }
}
