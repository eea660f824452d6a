/*
 * Contract between the touch listeners and the surface: MultiTouchListener calls cleanTools on the
 * touched item's parent before it shows that item's tools.
 */
package com.mirolin.collage.widgets;

import android.graphics.Bitmap;

import com.fendalio.typography.TypographyItem;

/**
 * A surface that holds collage items.
 */
public interface ICollageEditor {
    ICollageView addCollage(ICollageView view);

    ICollageView addTextCollage(TypographyItem text);

    void changeColorBackground(int color);

    void changeCollageBackground(String image);

    /** Hides the tools of every item. */
    void cleanTools();

    /** The surface drawn into a bitmap, without tools. */
    Bitmap getResultBitmap();

    /** Destroys every item. */
    void destroy();
}
