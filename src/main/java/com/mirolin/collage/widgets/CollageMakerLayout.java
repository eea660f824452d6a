/*
 * A collage editing surface that inflates its own layout holding a background image view and
 * stacks overlays on top of it. Each overlay is centred and given its own multi-touch listener
 * bound to this layout. Any touch that reaches the surface itself hides every overlay's tools
 * through a recursive walk of the view tree. The same walk runs before the result bitmap is
 * captured. The background is either a plain colour or an image loaded with Picasso without
 * caching. destroy asks each overlay child to tear itself down.
 */
package com.mirolin.collage.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendalio.typography.TypographyItem;
import com.mirolin.collage.R;
import com.mirolin.collage.touch.MultiTouchListener;
import com.mirolin.collage.utils.ViewUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class CollageMakerLayout extends RelativeLayout implements ICollageEditor, View.OnTouchListener {

    private ImageView imgvBackground;

    public CollageMakerLayout(Context context) {
        super(context);
        init();
    }

    public CollageMakerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollageMakerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * inflate with this layout as root returns this layout, so the touch listener lands on the
     * surface itself. The background view is looked up among the inflated children.
     */
    private void init() {
        View containerView = inflate(getContext(), R.layout.layout_collage_maker, this);
        containerView.setOnTouchListener(this);
        imgvBackground = containerView.findViewById(R.id.collageBackground);
    }

    /**
     * Returning true consumes the touch, so a tap on empty surface deselects every overlay and
     * goes no further.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        cleanTools();
        return true;
    }

    /**
     * A null argument returns null. An ICollageView that is not a View is returned unchanged but
     * never added. Each added view is appended last, so it draws above earlier overlays and the
     * background.
     */
    @Override
    public ICollageView addCollage(ICollageView baseView) {
        if (baseView == null) return null;

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if (baseView instanceof View) {
            View view = (View) baseView;
            // Every overlay gets its own listener instance, bound to this layout as its container.
            view.setOnTouchListener(new MultiTouchListener(this));
            view.setLayoutParams(layoutParams);
            addView(view);
        }

        return baseView;
    }

    /**
     * Wraps the typography item in a new text overlay, adds it like any other overlay and returns
     * it so the caller can keep a handle to it.
     */
    @Override
    public ICollageView addTextCollage(TypographyItem text) {
        CollageTextView collageTextView = new CollageTextView(getContext());
        collageTextView.setText(text);

        addCollage(collageTextView);
        return collageTextView;
    }

    @Override
    public void changeColorBackground(int color) {
        // The bitmap is cleared first because the ImageView draws its image over its background
        // colour; a leftover image would hide the colour.
        imgvBackground.setImageBitmap(null);
        imgvBackground.setBackgroundColor(color);
    }

    /**
     * Strings with this prefix are treated as asset URIs; everything else as a file-system path.
     */
    private static final String ASSET_FILE_PATH = "file:///android_asset/";

    @Override
    public void changeCollageBackground(String image) {
        // Asset URIs go to Picasso as they are, with no resizing. File paths are decoded to this
        // layout's measured size at call time and centre-cropped to fill it. Both skip Picasso's
        // memory cache and the HTTP cache.
        if (image.startsWith(ASSET_FILE_PATH)) {
            // Image take from assets
            Picasso.with(getContext())
                    .load(image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imgvBackground);
        } else {
            // Image take from file system
            File inFile = new File(image);

            Picasso.with(getContext()).load(inFile)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .resize(getMeasuredWidth(), getMeasuredHeight())
                    .centerCrop()
                    .into(imgvBackground);
        }
    }

    @Override
    public void cleanTools() {
        hideCollageTools(this);
    }

    /**
     * The recursion stops at the first ICollageView on each branch, so an overlay's own child
     * views are not searched. Plain ViewGroups, such as the inflated container, are descended into
     * child by child.
     */
    private void hideCollageTools(View rootView) {
        if (rootView instanceof ICollageView) {
            ((ICollageView) rootView).setToolsVisible(false);
        } else if (rootView instanceof ViewGroup) {
            for (int i = 0, childCount = ((ViewGroup) rootView).getChildCount(); i < childCount; i++) {
                View childView = ((ViewGroup) rootView).getChildAt(i);
                hideCollageTools(childView);
            }
        }
    }

    @Override
    public Bitmap getResultBitmap() {
        // Tools are hidden first, so the capture is taken without buttons or selection strokes
        // showing.
        cleanTools();
        return ViewUtils.createBitmapFromView(this);
    }

    @Override
    public void destroy() {
        // Iterate backwards because destroyed children remove themselves from this layout
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);

            // Children that are not overlays, such as the background view, are left in place.
            if (childView instanceof ICollageView) {
                ((ICollageView) childView).destroy();
            }
        }
    }

}
