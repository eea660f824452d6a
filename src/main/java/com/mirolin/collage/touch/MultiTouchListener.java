/*
 * Turns the touch stream of one collage item into changes of its translation, scale and rotation.
 * Each event's fingers are mapped into parent coordinates, a move applies the difference from the
 * positions kept from the previous event, and those positions are refreshed at the end of onTouch
 * for every action.
 */
package com.mirolin.collage.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.mirolin.collage.widgets.ICollageEditor;
import com.mirolin.collage.widgets.ICollageView;

/**
 * Moves the touched view: one finger drags it, two fingers scale and rotate it. A touch hides the
 * tools of the parent's items and shows the touched item's own.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final ViewGroup parent;
    /** Last finger positions in the parent's coordinates, which the view's own moves don't change. */
    private float lastX, lastY, lastSpan, lastAngle;

    public MultiTouchListener(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] first = toParent(view, event, 0);
        float[] second = event.getPointerCount() > 1 ? toParent(view, event, 1) : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select(parent, view);
                break;
            case MotionEvent.ACTION_MOVE:
                if (second == null) {
                    // With one finger the view moves by the change since the last event; for
                    // example, going from 90,50 to 100,50 adds 10 to translationX.
                    view.setTranslationX(view.getTranslationX() + first[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + first[1] - lastY);
                } else if (lastSpan > 0) {
                    // Scale follows the ratio of the finger distances; for example, going from 100
                    // to 150 pixels takes a scale of 1 to 1.5, applied to both axes.
                    float scale = view.getScaleX() * span(first, second) / lastSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // Adds the change in the angle of the line between the fingers, in degrees;
                    // turning that line from 0 to 45 degrees turns the view by 45.
                    view.setRotation(view.getRotation() + angle(first, second) - lastAngle);
                    if (view instanceof ICollageView) {
                        ((ICollageView) view).reLayout();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the dragging one.
                first = toParent(view, event, event.getActionIndex() == 0 ? 1 : 0);
                // With no second finger, the old span and angle are kept, and the next
                // ACTION_POINTER_DOWN replaces them.
                second = null;
                break;
        }
        lastX = first[0];
        lastY = first[1];
        if (second != null) {
            lastSpan = span(first, second);
            lastAngle = angle(first, second);
        }
        return true;
    }

    /** Hides the tools of the editor's items, then shows the touched item's own. */
    static void select(ViewParent parent, View view) {
        if (parent instanceof ICollageEditor) {
            ((ICollageEditor) parent).cleanTools();
        }
        if (view instanceof ICollageView) {
            ((ICollageView) view).setToolsVisible(true);
        }
    }

    private static float[] toParent(View view, MotionEvent event, int pointerIndex) {
        float[] point = {event.getX(pointerIndex), event.getY(pointerIndex)};
        // The view's matrix holds its own translation, scale and rotation, so a touch point stays
        // steady in parent space while the view moves under it.
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    private static float span(float[] a, float[] b) {
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    private static float angle(float[] a, float[] b) {
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
