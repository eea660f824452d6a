package com.mirolin.collage.touch;

import android.view.MotionEvent;
import android.view.View;

import com.mirolin.collage.widgets.ICollageEditor;
import com.mirolin.collage.widgets.ICollageView;

/**
 * Touch listener of a locked item: the item does not move, but a touch still shows its tools (so
 * it can be unlocked) and hides the other items' tools.
 */
public class CollageLockedTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (view.getParent() instanceof ICollageEditor) {
                ((ICollageEditor) view.getParent()).cleanTools();
            }
            if (view instanceof ICollageView) {
                ((ICollageView) view).setToolsVisible(true);
            }
        }
        return true;
    }
}
