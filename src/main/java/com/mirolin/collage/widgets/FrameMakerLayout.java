/*
 * A photo-in-frame editor. A photo view sits under a frame view, and both are sized to the largest
 * box that keeps the frame bitmap's aspect ratio within the parent's inner area. This layout then
 * shrinks itself to that same box. setFrame rebuilds the child list, swaps in the new frame bitmap
 * and recycles the old one. The photo comes either as a bitmap or as a file loaded through Picasso
 * into a Target, and both paths give the photo view a multi-touch listener. A global-layout
 * listener fits the frame again whenever the parent's room differs from the size last used.
 * Overlays are added and hidden as in a collage, and background changes throw.
 */
package com.mirolin.collage.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendalio.typography.TypographyItem;
import com.mirolin.collage.touch.MultiTouchListener;
import com.mirolin.collage.utils.ViewUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class FrameMakerLayout extends RelativeLayout implements ICollageEditor, OnTouchListener{

    private ImageView imgvPhoto;
    private ImageView imgvFrame;
    private Context context;
    /**
     * Read at construction and on each setFrame. Portrait fits by width first, landscape by height
     * first; any other value leaves the scaled size as it was.
     */
    private int frameOrientation;
    /**
     * Size from the last fit, shared by fitFrameScreen and reLayoutViews; both are zero until a
     * frame has been fitted.
     */
    int scaledHeight, scaledWidth;
    private Matrix matrix = new Matrix();
    /**
     * Frame bitmap owned by this layout; setFrame recycles the previous one once the new one is
     * shown.
     */
    private Bitmap bmFrame;
    /**
     * Current photo, set directly or by the loader target; getPhoto hands out copies, never this
     * instance.
     */
    private Bitmap bmPhoto;
    /**
     * Square bound, in pixels, for decoding photos from files; zero until set and read when
     * setImageBitmap(String) is called, so set it first.
     */
    private int maxDecodedPhotoSize;
    /**
     * Room size used by the last fit; the global-layout listener compares against these two values
     * to decide whether to fit again.
     */
    private int maxFrameWidth;
    private int maxFrameHeight;

    public FrameMakerLayout(Context context) {
        super(context);
        initialize(context);
    }

    @SuppressLint("NewApi")
    public FrameMakerLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    public FrameMakerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public FrameMakerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public void setMaxDecodedPhotoSize(int maxDecodedPhotoSize) {
        this.maxDecodedPhotoSize = maxDecodedPhotoSize;
    }

    public void setFrame(Bitmap bitmap) {
        // The old image is cleared before its bitmap is recycled further down, so the view never
        // points at a recycled bitmap.
        if(imgvFrame != null) imgvFrame.setImageBitmap(null);
        // Every child goes, overlays included; only the photo and frame views are added back.
        removeAllViews();

        // The previous frame is held so it can be recycled after the new one is in place.
        Bitmap temp = this.bmFrame;

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
                );
        // fitFrameScreen below reads the parent's size, not these params.
        setLayoutParams(params);

        // An existing photo view is reused with its current bitmap and re-added first, so it stays
        // below the frame.
        if ( imgvPhoto == null ) {
            imgvPhoto = new ImageView(context);
            imgvPhoto.setScaleType (ImageView.ScaleType.FIT_CENTER);
            addView (imgvPhoto);
        } else {
            addView (imgvPhoto);
        }

        frameOrientation = context.getResources().getConfiguration().orientation;

        bmFrame = bitmap;

        if ( imgvFrame == null ) {
            imgvFrame = new ImageView(context);
        }
        imgvFrame.setScaleType (ImageView.ScaleType.FIT_CENTER);
        imgvFrame.setImageBitmap (bmFrame);
        if(temp != null && !temp.isRecycled())
            temp.recycle();

        // Added last, so the frame draws on top of the photo.
        addView (imgvFrame);

        // If the parent has not been laid out yet, this fit sees zero room; the global-layout
        // listener fits again once the room is known.
        fitFrameScreen();

        requestLayout();
    }

    /**
     * Fits the frame's aspect ratio into the room. With a 1080x1600 area and an 800x1200
     * frame in portrait, the width gives a height of 1620, which is too tall. The result is
     * therefore 1066x1600.
     */
    private void fitFrameScreen() {
        // The room is recorded before the null check, so the layout listener's comparison always
        // uses the latest value even when there is no frame.
        maxFrameWidth = roomWidth();
        maxFrameHeight = roomHeight();

        Log.v("LUPX", "fitFrameScreen max (W,H) = (" + maxFrameWidth + "," + maxFrameHeight+ ")");

        if ( bmFrame == null ) {
            return;
        }


        if ( frameOrientation == Configuration.ORIENTATION_PORTRAIT ) {
            scaledWidth = maxFrameWidth;
            // The int cast truncates; for example 1200 * (1080 / 800) gives 1620 exactly, while
            // fractional results lose their remainder.
            scaledHeight = (int) (bmFrame.getHeight() * ( ((float)(scaledWidth)) / bmFrame.getWidth() ));
            if ( scaledHeight > maxFrameHeight ) {
                scaledHeight = maxFrameHeight;
                scaledWidth = (int) (bmFrame.getWidth() * ( ((float)(scaledHeight)) / bmFrame.getHeight() ));
            }

        } else if ( frameOrientation == Configuration.ORIENTATION_LANDSCAPE ) {
            // Landscape works the other way round: with a 1600x1080 room and a 1200x800 frame, the
            // height gives a width of 1620, which is too wide, so the result is 1600x1066.
            scaledHeight = maxFrameHeight;
            scaledWidth = (int) (bmFrame.getWidth() * ( ((float)(scaledHeight)) / bmFrame.getHeight() ));
            if ( scaledWidth > maxFrameWidth ) {
                scaledWidth = maxFrameWidth;
                scaledHeight = (int) (bmFrame.getHeight() * ( ((float)(scaledWidth)) / bmFrame.getWidth() ));
            }
        }

        reLayoutViews();
    }

    /**
     * This layout shrinks itself to the frame, so the room is its parent's inner size; without a
     * parent it is the last measured size.
     */
    private int roomWidth() {
        View parent = (View) getParent();
        return parent == null ? getMeasuredWidth() : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
    }

    /**
     * The vertical counterpart of roomWidth, subtracting top and bottom padding.
     */
    private int roomHeight() {
        View parent = (View) getParent();
        return parent == null ? getMeasuredHeight() : parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
    }

    /**
     * Gives the photo, the frame and this layout the same fitted size, each centred. Setting this
     * layout's params requests a new layout, and the listener then finds the room unchanged, so no
     * further fit follows.
     */
    private void reLayoutViews() {
        LayoutParams photoParams = new LayoutParams(scaledWidth, scaledHeight);
        photoParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if(imgvPhoto != null)
            imgvPhoto.setLayoutParams(photoParams);

        LayoutParams frameParams = new LayoutParams(scaledWidth, scaledHeight);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if(imgvFrame != null)
            imgvFrame.setLayoutParams(frameParams);

        LayoutParams params = new LayoutParams(scaledWidth, scaledHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Replaces the MATCH_PARENT params from setFrame; the centring rule takes effect only when
        // the parent is a RelativeLayout.
        setLayoutParams(params);

        Log.v("LUPX", "reLayoutViews scaled (W,H) = (" + scaledWidth + "," + scaledHeight+ ")");
    }

    public void setImageBitmap ( Bitmap image ) {

        // A null bitmap is ignored and keeps the current photo.
        if(image == null)
            return;

        if(imgvPhoto != null)
            imgvPhoto.setImageBitmap(null);

        // The old photo is held and recycled only after the new one is displayed.
        Bitmap temp = bmPhoto;

        bmPhoto = image;

        // Created here only when no frame has been set yet; it is then appended as the last child.
        if ( imgvPhoto == null ) {
            imgvPhoto = new ImageView(context);
            imgvPhoto.setScaleType (ImageView.ScaleType.FIT_CENTER);
            addView (imgvPhoto);

        }
        imgvPhoto.setImageBitmap(bmPhoto);

        if(temp != null && !temp.isRecycled())
            temp.recycle();

        // A fresh listener on each call, bound to this layout as its container.
        imgvPhoto.setOnTouchListener(new MultiTouchListener(this));

        // A fit needs the frame's aspect ratio, so it runs only once a frame exists.
        if(bmFrame!=null)
            fitFrameScreen();
    }

    /**
     * Returns a mutable ARGB_8888 copy, so the caller's bitmap survives when this layout later
     * recycles its own; returns null before any photo is set.
     */
    public Bitmap getPhoto() {
        if(bmPhoto == null)
            return null;
        else
            return bmPhoto.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Loading is asynchronous: this method returns before the photo arrives, and the fit at its
     * end depends only on the frame. centerInside keeps the aspect ratio, so a 4000x3000 file with
     * a bound of 1024 decodes to 1024x768.
     */
    public void setImageBitmap ( String path ) {

        if(imgvPhoto == null){
            imgvPhoto = new ImageView(context);
            imgvPhoto.setScaleType (ImageView.ScaleType.FIT_CENTER);
            addView (imgvPhoto);
        }
        imgvPhoto.setOnTouchListener(new MultiTouchListener(this));

        // The loaded bitmap becomes this layout's own, which it recycles, so the loader keeps none.
        Picasso.with(context).load(new File(path))
        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
        .resize(maxDecodedPhotoSize,maxDecodedPhotoSize)
        .centerInside()
        .into(photoTarget);

        if(bmFrame!=null)
            fitFrameScreen();
    }

    /**
     * Kept in a field because Picasso holds Targets only weakly; a target that is not otherwise
     * referenced could be collected before the load finishes.
     */
    private Target photoTarget = new Target() {

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom from) {
            if(imgvPhoto != null)
                imgvPhoto.setImageBitmap(bmp);
            // Adopts the loaded bitmap as the current photo, so getPhoto and later recycling see
            // it.
            bmPhoto = bmp;

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }
    };

    /**
     * Stores the context for creating child views, paints a white background and makes touches on
     * the layout itself hide the overlay tools.
     */
    private void initialize (Context context) {
        this.context = context;
        frameOrientation = context.getResources().getConfiguration().orientation;
        setBackgroundColor(Color.WHITE);
        setOnTouchListener(this);
        // A frame set before the parent was laid out, or whose room has changed, is fitted again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, a parent growing from 1080x1600 to 1080x1700 differs from the
                // stored room and triggers a new fit; an unchanged room does nothing.
                if (bmFrame != null && (roomWidth() != maxFrameWidth || roomHeight() != maxFrameHeight)) {
                    fitFrameScreen();
                }
            }
        });
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if(matrix != null){
            Bundle bundle = new Bundle();
            bundle.putParcelable("INSTANCE_STATE", super.onSaveInstanceState());

            float[] values = new float[9];
            matrix.getValues(values);
            bundle.putFloatArray("MATRIX", values);

            return bundle;
        } else {
            return super.onSaveInstanceState();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A Bundle is unpacked with the same two keys; any other state is passed to the superclass
        // unchanged.
        if(state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            float[] array = bundle.getFloatArray("MATRIX");
            matrix.setValues(array);
            Parcelable instanceState = bundle.getParcelable("INSTANCE_STATE");
            super.onRestoreInstanceState(instanceState);
        } else
            super.onRestoreInstanceState(state);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes the touch after hiding the tools of every overlay.
        cleanTools();
        return true;
    }

    @Override
    public ICollageView addCollage(ICollageView subCollage) {
        if (subCollage == null) return null;

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if (subCollage instanceof View) {
            View view = (View) subCollage;
            view.setOnTouchListener(new MultiTouchListener(this));
            view.setLayoutParams(layoutParams);
            addView(view);
        }

        return subCollage;
    }

    /**
     * Wraps the item in a text overlay, adds it and returns it.
     */
    @Override
    public ICollageView addTextCollage(TypographyItem item) {
        CollageTextView collageTextView = new CollageTextView(getContext());
        collageTextView.setText(item);

        addCollage(collageTextView);
        return collageTextView;
    }

    @Override
    public void changeCollageBackground(String image) {
        // Always throws; this layout has no replaceable background image.
        throw new UnsupportedOperationException("This method not support in " + getClass().getSimpleName());
    }

    @Override
    public void changeColorBackground(int color) {
        // Always throws; the background stays the white set at construction.
        throw new UnsupportedOperationException("This method not support in " + getClass().getSimpleName());
    }

    @Override
    public void destroy() {
        // Iterate backwards because destroyed children remove themselves from this layout
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);

            // The photo and frame views are not overlays, so their bitmaps are not touched here.
            if (childView instanceof ICollageView) {
                ((ICollageView) childView).destroy();
            }
        }
    }

    @Override
    public Bitmap getResultBitmap() {
        // Tools are hidden before the capture, so buttons and strokes are not shown in it.
        cleanTools();
        return ViewUtils.createBitmapFromView(this);
    }

    @Override
    public void cleanTools() {
        hideCollageTools(this);
    }

    private void hideCollageTools(View rootView) {
        // Stops at each overlay and descends into plain ViewGroups, visiting every child on each
        // level.
        if (rootView instanceof ICollageView) {
            ((ICollageView) rootView).setToolsVisible(false);
        } else if (rootView instanceof ViewGroup) {
            for (int i = 0, childCount = ((ViewGroup) rootView).getChildCount() ; i< childCount; i++) {
                View childView = ((ViewGroup) rootView).getChildAt(i);
                hideCollageTools(childView);
            }
        }
    }
}
