/*
 * Converts between dp and pixels using the screen density; at density 3, for example, 10 dp is 30
 * pixels and 30 pixels is 10 dp.
 */
package com.fendalio.typography.utils;

import android.content.Context;

public class DimensionUtils {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float convertPixelsToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
