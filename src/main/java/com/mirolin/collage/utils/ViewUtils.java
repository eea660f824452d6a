/*
 * Renders a laid-out view into a bitmap; a view that has not been measured has zero size, and
 * Bitmap.createBitmap throws for that.
 */
package com.mirolin.collage.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewUtils {

    /**
     * Draws the view into a new bitmap of the view's size.
     */
    public static Bitmap createBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
