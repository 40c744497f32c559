/*
 * dpToPx rounds to the nearest pixel; for example 3 dp at density 1.5 gives 4.5, which rounds to
 * 5.
 */
package com.mivorio.dev707482.app757913;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {

    /** Converts density-independent pixels to whole pixels for the context's display. */
    public static int dpToPx(final Context context, final float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
