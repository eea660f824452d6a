/*
 * Shows a typography item's text, colour, typeface and pixel size as a movable overlay, with the
 * same four tool buttons as the image overlay, all handled by one click listener. Showing the
 * tools draws a stroke behind the text and shows the buttons, still honouring the remembered
 * edit-button flag. The lock button swaps the view's touch listener between a locked one and a
 * multi-touch one bound to the current parent. The photo-path accessors throw on every call, and
 * destroy only detaches the view from its parent.
 */
package com.mirolin.collage.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendalio.typography.TypographyItem;
import com.mirolin.collage.R;
import com.mirolin.collage.touch.CollageLockedTouchListener;
import com.mirolin.collage.touch.MultiTouchListener;

public class CollageTextView extends RelativeLayout implements ICollageView, View.OnClickListener {

    private TextView txtCollage;
    private ImageView btnRemove;
    private ImageView btnDone;
    private ImageView btnEdit;
    private ImageView btnLock;

    /**
     * False at construction and flipped after each lock click, so it is true while the locked
     * listener from the last lock click is installed.
     */
    private boolean isLocking;

    /**
     * The item last passed to setText, kept by reference; null until setText runs.
     */
    private TypographyItem textObject;
    /**
     * Starts true; consulted when the tools are shown again, so a hidden edit button stays hidden.
     */
    private boolean isEditButtonVisible;

    private OnEditClickedListener onEditClickedListener;

    public CollageTextView(Context context) {
        super(context);
        shareConstructor(context);
    }

    public CollageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shareConstructor(context);
    }

    public CollageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shareConstructor(context);
    }

    /**
     * inflate with this view as root returns this view, so the cast holds. Disabling child
     * clipping lets the buttons extend past the text's bounds.
     */
    private void shareConstructor(Context context) {
        RelativeLayout containerView = (RelativeLayout) inflate(context
                , R.layout.layout_text_collage_view, this);

        containerView.setClipChildren(false);

        txtCollage = containerView.findViewById(R.id.txtCollage);
        btnRemove = containerView.findViewById(R.id.btnRemove);
        btnDone = containerView.findViewById(R.id.btnDone);
        btnEdit = containerView.findViewById(R.id.btnEdit);
        btnLock = containerView.findViewById(R.id.btnLock);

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
     * Routes by id: remove detaches, done hides tools, lock toggles the touch behaviour and edit
     * notifies the listener if one is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnRemove) {
            destroy();
        } else if (id == R.id.btnDone) {
            setToolsVisible(false);
        } else if (id == R.id.btnLock) {
            // A new listener is made on each toggle; unlocking binds it to the parent this view
            // has at click time.
            if (!isLocking) {
                setOnTouchListener(new CollageLockedTouchListener());
                btnLock.setImageResource(R.drawable.ic_locked_collage_view);
            } else {
                setOnTouchListener(new MultiTouchListener((ViewGroup) getParent()));
                btnLock.setImageResource(R.drawable.ic_unlocked_collage_view);
            }
            isLocking = !isLocking;
        } else if (id == R.id.btnEdit) {
            if (onEditClickedListener != null) onEditClickedListener.onEditClicked(this);
        }
    }

    @Override
    public void setEditButtonVisible(boolean visible) {
        // INVISIBLE keeps the button's layout space, so the other buttons keep their places.
        btnEdit.setVisibility(visible ? VISIBLE : INVISIBLE);
        isEditButtonVisible = visible;
    }

    @Override
    @Deprecated
    public void setPhotoPath(String photoPath) {
        throw new UnsupportedOperationException("This method not support in " + getClass().getSimpleName());
    }

    @Override
    @Deprecated
    public String getPhotoPath() {
        throw new UnsupportedOperationException("This method not support in " + getClass().getSimpleName());
    }

    /**
     * Buttons are scaled by the inverse of this view's scale, so a view at scale 3 gives its
     * buttons about 0.333 and they appear at their normal size.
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
     * Reads the item's fields directly, so a null item fails here. Size uses COMPLEX_UNIT_PX, so a
     * size of 48 means 48 pixels on any screen density.
     */
    public void setText(TypographyItem textObject) {
        this.textObject = textObject;
        txtCollage.setText(textObject.text);
        txtCollage.setTextColor(textObject.color);
        txtCollage.setTypeface(textObject.typeface);
        // Shadow with radius 1.5 and offsets of 1.7 px in both x and y, coloured from a resource,
        // applied on every setText.
        txtCollage.setShadowLayer(1.5f, 1.7f, 1.7f, ContextCompat.getColor(getContext(), R.color.lib_text_shadow_color));
        txtCollage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textObject.size);
    }

    /**
     * Returns the stored item itself, so changing its fields afterwards does not update the
     * displayed text until setText is called again.
     */
    public TypographyItem getText() {
        return textObject;
    }

    @Override
    public void setToolsVisible(boolean visible) {
        // Showing draws the stroke and the buttons, with the edit button subject to the flag.
        // Hiding makes all four buttons invisible.
        if (visible) {
            txtCollage.setBackgroundResource(R.drawable.drawable_collage_view_stroke);
            btnRemove.setVisibility(VISIBLE);
            btnDone.setVisibility(VISIBLE);
            if (isEditButtonVisible) btnEdit.setVisibility(VISIBLE);
            btnLock.setVisibility(VISIBLE);
        } else {
            // A transparent background removes the selection stroke.
            txtCollage.setBackgroundColor(Color.TRANSPARENT);
            btnRemove.setVisibility(INVISIBLE);
            btnDone.setVisibility(INVISIBLE);
            btnEdit.setVisibility(INVISIBLE);
            btnLock.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void destroy() {
        if (getParent() != null) {
            ((RelativeLayout) getParent()).removeView(this);
        }
    }

}
