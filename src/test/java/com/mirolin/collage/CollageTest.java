/*
 * Exercises the collage widgets directly, without the app's activities. A CollageMakerLayout laid
 * out at 300 × 200 px receives image and text items, background colours and images, and renders a
 * result bitmap; a MultiTouchListener is fed hand-built two-finger events; and a FrameMakerLayout
 * is checked for sizing its frame to the parent and for reloading a photo from a file. Background
 * and photo loads finish later than the call that starts them, so the tests poll with
 * TestUtils.waitUntil instead of checking at once.
 */
package com.mirolin.collage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendalio.typography.TypographyItem;
import com.mirolin.collage.touch.MultiTouchListener;
import com.mirolin.collage.widgets.CollageImageView;
import com.mirolin.collage.widgets.CollageMakerLayout;
import com.mirolin.collage.widgets.CollageTextView;
import com.mirolin.collage.widgets.FrameMakerLayout;
import com.prinolin.whiteskin.photoeditor.TestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    /**
     * JUnit builds a new test object for every test method, so each test gets its own resumed
     * activity and no views are shared.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private CollageMakerLayout editor() {
        CollageMakerLayout editor = new CollageMakerLayout(activity);
        activity.setContentView(editor);
        // Measured and laid out by hand at exactly 300 × 200 px, so getWidth and getHeight are
        // fixed without waiting for a layout pass and the result bitmap below must match them.
        editor.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 300, 200);
        return editor;
    }

    @Test
    public void collageMakerItemsBackgroundsAndResult() throws Exception {
        CollageMakerLayout editor = editor();
        CollageImageView image = new CollageImageView(activity);
        image.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // addCollage hands back the very view it was given.
        assertSame(image, editor.addCollage(image));
        TypographyItem text = new TypographyItem();
        text.text = " Hi ";
        text.color = Color.RED;
        text.size = 20;
        text.typeface = Typeface.DEFAULT;
        CollageTextView textView = (CollageTextView) editor.addTextCollage(text);
        // Three children after two adds: the layout already held one view of its own, and that one
        // is all destroy leaves behind.
        assertEquals(3, editor.getChildCount());
        // The text view keeps the TypographyItem object itself, not a copy of it.
        assertSame(text, textView.getText());

        ImageView background = editor.findViewById(R.id.collageBackground);
        editor.changeColorBackground(Color.BLUE);
        assertEquals(Color.BLUE, ((ColorDrawable) background.getBackground()).getColor());
        editor.changeCollageBackground("file:///android_asset/frames/frame_01.png");
        TestUtils.waitUntil(() -> background.getDrawable() != null);
        // Cleared so the next wait can only pass once the image from the file path has landed, not
        // on the asset image still shown.
        background.setImageDrawable(null);
        java.io.File file = new java.io.File(activity.getCacheDir(), "background.png");
        try (java.io.InputStream in = activity.getAssets().open("frames/frame_02_landscape.png")) {
            java.nio.file.Files.copy(in, file.toPath());
        }
        editor.changeCollageBackground(file.getAbsolutePath());
        TestUtils.waitUntil(() -> background.getDrawable() != null);

        // Tools are switched on just before rendering: the test expects getResultBitmap to leave
        // them hidden, so the remove button is INVISIBLE afterwards.
        image.setToolsVisible(true);
        Bitmap result = editor.getResultBitmap();
        assertEquals(editor.getWidth(), result.getWidth());
        assertEquals(editor.getHeight(), result.getHeight());
        assertEquals(View.INVISIBLE, image.findViewById(R.id.btnRemove).getVisibility());

        editor.destroy();
        assertEquals(1, editor.getChildCount());
    }

    /**
     * Builds a multi-pointer event from (x, y) pairs, so four values give two pointers with ids 0
     * and 1; the trailing arguments are metaState 0, buttonState 0, xPrecision and yPrecision 1,
     * then deviceId, edgeFlags, source and flags all 0.
     */
    private static MotionEvent event(int action, float... xy) {
        // An odd trailing value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersScaleAndRotateAndTheButtonsKeepTheirSize() {
        CollageMakerLayout editor = editor();
        // Two items, so that touching one can be seen to hide the other's tools.
        CollageTextView other = (CollageTextView) editor.addTextCollage(textItem());
        CollageTextView item = (CollageTextView) editor.addTextCollage(textItem());
        other.setToolsVisible(true);
        MultiTouchListener listener = new MultiTouchListener(editor);

        // The first finger lands at (0, 0) on item: the test expects the other item's remove
        // button to hide and this item's to show.
        listener.onTouch(item, event(MotionEvent.ACTION_DOWN, 0, 0));
        assertEquals(View.INVISIBLE, other.findViewById(R.id.btnRemove).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.btnRemove).getVisibility());
        // ACTION_POINTER_DOWN with pointer index 1 packed into the action's upper bits; the second
        // finger lands at (100, 0), so the span is 100 px along x.
        listener.onTouch(item, event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        // The second finger moves to (0, 200) while the first stays at (0, 0): the span grows from
        // 100 to 200 px, giving scale 2, and the line between the fingers turns from +x to +y,
        // giving 90°, with no translation expected.
        listener.onTouch(item, event(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        assertEquals(2f, item.getScaleX(), 0.01f);
        assertEquals(2f, item.getScaleY(), 0.01f);
        assertEquals(90f, item.getRotation(), 0.01f);
        // The lock button is scaled by 1 / 2, the inverse of the item's scale, so it keeps its
        // on-screen size while the item doubles.
        assertEquals(0.5f, item.findViewById(R.id.btnLock).getScaleX(), 0.01f);
        assertEquals(0f, item.getTranslationX(), 0.01f);
    }

    private static TypographyItem textItem() {
        TypographyItem text = new TypographyItem();
        text.text = " Hi ";
        text.size = 20;
        text.typeface = Typeface.DEFAULT;
        return text;
    }

    /** Set before the first layout or after another shape, each frame fills the parent's room. */
    @Test
    public void frameMakerFitsEachFrameToItsRoom() {
        RelativeLayout room = new RelativeLayout(activity);
        activity.setContentView(room);
        FrameMakerLayout frames = new FrameMakerLayout(activity);
        // 200 × 100 is 2:1, so filling the room's width gives a height of width / 2; the frame is
        // set before the view is attached or laid out.
        frames.setFrame(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        room.addView(frames);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(room.getWidth(), frames.getWidth());
        assertEquals(room.getWidth() / 2, frames.getHeight());

        // The opposite shape, 100 × 200: now the height is the limit and the width is height / 2,
        // for example 470 px high giving 235 px wide.
        frames.setFrame(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(room.getHeight(), frames.getHeight());
        assertEquals(room.getHeight() / 2, frames.getWidth(), 1); // float rounding
    }

    /** A photo loaded from a file and then replaced leaves no recycled bitmap for the next load. */
    @Test
    public void frameMakerPhotoFromAFileCanBeReplacedAndLoadedAgain() throws Exception {
        FrameMakerLayout frames = new FrameMakerLayout(activity);
        // Caps the decoded photo at 100 px, so a bitmap 100 wide marks a load from the file,
        // unlike the 10 × 10 bitmap set in between.
        frames.setMaxDecodedPhotoSize(100);
        java.io.File file = new java.io.File(activity.getCacheDir(), "photo.png");
        try (java.io.InputStream in = activity.getAssets().open("stickers/01.Shapes/square.png")) {
            java.nio.file.Files.copy(in, file.toPath());
        }
        frames.setImageBitmap(file.getAbsolutePath());
        // Child 0 is the photo layer, under the frame.
        ImageView photo = (ImageView) frames.getChildAt(0);
        TestUtils.waitUntil(() -> photo.getDrawable() != null);
        // The 10 × 10 bitmap replaces the file-loaded photo; reloading the same path afterwards
        // must still yield a live bitmap 100 px wide.
        frames.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        frames.setImageBitmap(file.getAbsolutePath());
        TestUtils.waitUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 100);
        assertFalse(((BitmapDrawable) photo.getDrawable()).getBitmap().isRecycled());
    }
}
