/*
 * Callback that receives the collage item whose edit action was clicked.
 */
package com.mirolin.collage.widgets;

public interface OnEditClickedListener {
    void onEditClicked(ICollageView view);
}
