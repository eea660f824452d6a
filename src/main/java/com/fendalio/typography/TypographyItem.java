/*
 * A plain data holder; nothing checks its fields, so text and typeface may be null.
 */
package com.fendalio.typography;

import android.graphics.Typeface;

/**
 * A styled text: size is in pixels, gravity as for TextView.setGravity.
 */
public class TypographyItem {
    public String text;
    public int color;
    public float size;
    public Typeface typeface;
    public int gravity;
}
