/*
 * Consumes every touch event of the item, so it is never dragged, scaled or rotated; only the
 * first finger down runs the selection.
 */
package com.mirolin.collage.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a locked item: the item does not move, but a touch still shows its tools (so
 * it can be unlocked) and hides the other items' tools.
 */
public class CollageLockedTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            MultiTouchListener.select(view.getParent(), view);
        }
        return true;
    }
}
