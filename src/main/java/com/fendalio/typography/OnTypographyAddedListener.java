/*
 * Callback that receives the item a typography dialog has just created.
 */
package com.fendalio.typography;

public interface OnTypographyAddedListener {
    void onTypographyAdded(TypographyItem item);
}
