/*
 * Callback that receives the item after a typography dialog has edited it.
 */
package com.fendalio.typography;

public interface OnTypographyEditedListener {
    void onTypographyEditted(TypographyItem item);
}
