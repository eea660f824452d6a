/*
 * Adds a ProgressBar to a root view once, then toggles its visibility.
 */
package com.prinolin.whiteskin.photoeditor.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator centred over a screen or a FrameLayout root, hidden until show.
 */
public class LoadingController {
    private ProgressBar progressBar;

    public LoadingController(Activity activity) {
        // The activity's content view is used as the root, so it must be a FrameLayout for the
        // cast in the other constructor.
        this(activity.findViewById(android.R.id.content));
    }

    public LoadingController(View root) {
        progressBar = new ProgressBar(root.getContext());
        progressBar.setVisibility(View.GONE);
        ((FrameLayout) root).addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        // Brought to the front on every show, so views added to the root after construction cannot
        // cover it.
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        progressBar.setVisibility(View.GONE);
    }
}
