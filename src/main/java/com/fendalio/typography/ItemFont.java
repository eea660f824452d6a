/*
 * A plain data holder with public fields and no logic of its own.
 */
package com.fendalio.typography;

import android.graphics.Typeface;

/**
 * A font file in the assets: its asset path, its display name and, once loaded, its typeface.
 */
public class ItemFont {
    public String path;
    public String name;
    public Typeface typeface;
}
