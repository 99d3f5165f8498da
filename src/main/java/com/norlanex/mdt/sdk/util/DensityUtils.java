/*
 * Converts density-independent pixels to physical pixels.
 */
package com.norlanex.mdt.sdk.util;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        Context context = AppContextHolder.getContext();
        // Before init there is no app context, so system resources supply the density.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Rounded to the nearest pixel, e.g. 9 dp at density 2.75 is 24.75, giving 25.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
