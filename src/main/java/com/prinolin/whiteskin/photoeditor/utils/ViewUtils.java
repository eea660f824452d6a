/*
 * Applies one typeface to a whole view hierarchy by depth-first recursion.
 */
package com.prinolin.whiteskin.photoeditor.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Sets the typeface of every TextView in the view's tree, the view itself included.
     */
    public static void setTypeface(View view, Typeface typeface) {
        // Buttons and EditTexts are TextViews, so they are covered here; any other leaf view is
        // left alone.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
