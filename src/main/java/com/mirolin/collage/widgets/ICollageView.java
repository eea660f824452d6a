/*
 * Implemented by collage items; MultiTouchListener calls reLayout after each pinch and
 * setToolsVisible(true) when the item is touched.
 */
package com.mirolin.collage.widgets;

/**
 * An item of a collage editor, with its tool buttons.
 */
public interface ICollageView {
    void setPhotoPath(String photoPath);

    String getPhotoPath();

    /** Counter-scales the tool buttons to the item's current scale. */
    void reLayout();

    /** Removes the item from its parent and releases what it holds. */
    void destroy();

    void setToolsVisible(boolean visible);

    void setEditButtonVisible(boolean visible);
}
