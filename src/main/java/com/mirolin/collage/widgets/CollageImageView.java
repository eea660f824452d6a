/*
 * Shows one bitmap as a movable overlay, with four tool buttons (remove, done, edit, lock) drawn
 * around it, all handled by one click handler. setToolsVisible shows or hides the buttons together
 * with a selection stroke. The edit button's requested visibility is kept in a flag, so showing
 * the tools again leaves a hidden edit button hidden. The lock button swaps the whole view's touch
 * listener between a locked one and a multi-touch one bound to the current parent. destroy
 * detaches the view and recycles its bitmap.
 */
package com.mirolin.collage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirolin.collage.R;
import com.mirolin.collage.touch.CollageLockedTouchListener;
import com.mirolin.collage.touch.MultiTouchListener;

public class CollageImageView extends RelativeLayout implements ICollageView, View.OnClickListener {

    private ImageView imgCollage;
    private ImageView btnRemove;
    private ImageView btnDone;
    private ImageView btnEdit;
    private ImageView btnLock;

    /**
     * False at construction; flipped after every lock click, so it is true exactly while the
     * locked listener installed by the last lock click is in place.
     */
    private boolean isLocking;

    private String photoPath;
    /**
     * Starts true; setToolsVisible(true) reads it so that the caller's last choice about the edit
     * button wins over the general show.
     */
    private boolean isEditButtonVisible;

    private OnEditClickedListener onEditClickedListener;

    public CollageImageView(Context context) {
        super(context);
        shareConstructor(context);
    }

    public CollageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shareConstructor(context);
    }

    public CollageImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shareConstructor(context);
    }

    /**
     * inflate with this view as root returns the root, so the container is this view itself and
     * the cast to RelativeLayout holds. Turning off child clipping lets the buttons draw outside
     * this view's bounds.
     */
    private void shareConstructor(Context context) {
        RelativeLayout container = (RelativeLayout) inflate(context
                , R.layout.layout_image_collage_view, this);

        container.setClipChildren(false);

        imgCollage = container.findViewById(R.id.imgvCollage);
        btnRemove = container.findViewById(R.id.btnRemove);
        btnDone = container.findViewById(R.id.btnDone);
        btnEdit = container.findViewById(R.id.btnEdit);
        btnLock = container.findViewById(R.id.btnLock);

        btnRemove.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnLock.setOnClickListener(this);

        isLocking = false;
        isEditButtonVisible = true;
    }

    public void setOnEditClickedListener(OnEditClickedListener onEditClickedListener) {
        this.onEditClickedListener = onEditClickedListener;
    }

    /**
     * Dispatches on the clicked button's id: remove tears the view down, done hides the tools,
     * lock toggles the touch behaviour and edit forwards to the listener when one is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnRemove) {
            destroy();
        } else if (id == R.id.btnDone) {
            setToolsVisible(false);
        } else if (id == R.id.btnLock) {
            // Each toggle installs a fresh listener; the unlock branch binds the multi-touch
            // listener to whatever parent holds this view at the moment of the click.
            if (!isLocking) {
                setOnTouchListener(new CollageLockedTouchListener());
                btnLock.setImageResource(R.drawable.ic_locked_collage_view);
            } else {
                setOnTouchListener(new MultiTouchListener((ViewGroup) getParent()));
                btnLock.setImageResource(R.drawable.ic_unlocked_collage_view);
            }
            // Flipped only after the listener and icon are swapped, so the flag always describes
            // the state just installed.
            isLocking = !isLocking;
        } else if (id == R.id.btnEdit) {
            if (onEditClickedListener != null) onEditClickedListener.onEditClicked(this);
        }
    }

    /**
     * After a new bitmap the buttons get their counter-scale again, so they keep matching this
     * view's current scale.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imgCollage.setImageBitmap(bitmap);
        reLayout();
    }

    public void setEditButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the other buttons
        // do not shift.
        btnEdit.setVisibility(visible ? VISIBLE : INVISIBLE);
        isEditButtonVisible = visible;
    }

    public ImageView getTarget() {
        return imgCollage;
    }

    @Override
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * Each button gets the inverse of this view's scale, so its on-screen size stays constant. For
     * example, a view scaled 2 wide and 0.5 high gives its buttons 0.5 and 2. A scale of 0 yields
     * Infinity under float division, not an exception.
     */
    @Override
    public void reLayout() {
        final float scaleX = 1 / getScaleX();
        final float scaleY = 1 / getScaleY();

        btnRemove.setScaleX(scaleX);
        btnRemove.setScaleY(scaleY);
        btnDone.setScaleY(scaleY);
        btnDone.setScaleX(scaleX);
        btnEdit.setScaleX(scaleX);
        btnEdit.setScaleY(scaleY);
        btnLock.setScaleX(scaleX);
        btnLock.setScaleY(scaleY);
    }

    /**
     * Detaches from the parent first and then recycles the shown bitmap. The cast assumes the
     * parent is a RelativeLayout.
     */
    @Override
    public void destroy() {
        if (getParent() != null) {
            ((RelativeLayout) getParent()).removeView(this);
        }

        Drawable drawable = imgCollage.getDrawable();

        // Only a BitmapDrawable carries a bitmap to recycle; other drawables are left alone.
        if ((drawable != null) && (drawable instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            // An already recycled bitmap is skipped, so a second destroy call does nothing more to
            // it.
            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void setToolsVisible(boolean visible) {
        // Showing restores the stroke and the buttons, with the edit button shown only while the
        // flag allows it. Hiding clears all four, the edit button included, whatever the flag
        // says.
        if (visible) {
            imgCollage.setBackgroundResource(R.drawable.drawable_collage_view_stroke);
            btnRemove.setVisibility(VISIBLE);
            btnDone.setVisibility(VISIBLE);
            if (isEditButtonVisible) btnEdit.setVisibility(VISIBLE);
            btnLock.setVisibility(VISIBLE);
        } else {
            // A transparent background removes the selection stroke.
            imgCollage.setBackgroundColor(Color.TRANSPARENT);
            btnRemove.setVisibility(INVISIBLE);
            btnDone.setVisibility(INVISIBLE);
            btnEdit.setVisibility(INVISIBLE);
            btnLock.setVisibility(INVISIBLE);
        }
    }

}
