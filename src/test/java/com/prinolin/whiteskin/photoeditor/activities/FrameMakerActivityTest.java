/*
 * Drives FrameMakerActivity end to end under Robolectric. Each editor is started from an Intent
 * carrying a FrameEntity; the tests answer the activities it starts (gallery pick, camera, sticker
 * chooser, frame list, image editor) with receiveResult and then poll the two layers of the
 * FrameMakerLayout until the expected bitmaps arrive. The static helpers are shared with
 * EditorTextAndItemsTest: editor builds the activity, layer, layerBitmap and layerWidth read child
 * 0 (photo) or 1 (frame) without failing while nothing is loaded, copyAsset makes a real file from
 * an asset, pickPhoto and pickLandscapeFrame run a full round trip, and touch sends one
 * single-pointer event.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import static com.prinolin.whiteskin.photoeditor.TestUtils.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.mirolin.collage.widgets.CollageImageView;
import com.mirolin.collage.widgets.FrameMakerLayout;
import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.TestUtils;
import com.prinolin.whiteskin.photoeditor.models.FrameEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FrameMakerActivityTest {
    /**
     * The portrait frame asset, shared with EditorTextAndItemsTest; its bitmap is expected to load
     * 600 px wide.
     */
    static final String PORTRAIT = "file:///android_asset/frames/frame_01.png";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears FileProvider's cached roots before every build and wraps the reflective exception, so
     * callers need not declare it. The controller comes back already set up: callers that rotate
     * or recreate keep it, the others call get(). The tests pass orientation 1 with portrait
     * frames and 0 with landscape ones, and expect the matching requested orientation.
     */
    static ActivityController<FrameMakerActivity> editor(String framePath, int orientation) {
        try {
            TestUtils.forgetFileProviderRoots();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        FrameEntity frame = new FrameEntity();
        frame.path = framePath;
        frame.orientation = orientation;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameMakerActivity.class)
                .putExtra(FrameMakerActivity.PICKED_FRAME, frame);
        return Robolectric.buildActivity(FrameMakerActivity.class, intent).setup();
    }

    /** The layer under the frame (0) or the frame (1). */
    static ImageView layer(Activity editor, int index) {
        return (ImageView) ((FrameMakerLayout) editor.findViewById(R.id.frameEditor)).getChildAt(index);
    }

    static Bitmap layerBitmap(Activity editor, int index) {
        ImageView view = layer(editor, index);
        // Null when the layer view is missing or has no drawable yet, so polling conditions can
        // call it before anything has loaded; the cast expects the layers to hold BitmapDrawables.
        return view == null || view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static int layerWidth(Activity editor, int index) {
        Bitmap bitmap = layerBitmap(editor, index);
        // −1 means nothing is loaded, a value no expected width equals.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    /** Copies an asset image (a real PNG) to the file. */
    static File copyAsset(String asset, File to) throws Exception {
        // Parent folders are made first, since targets such as SmoothFace/IMG.jpg may not exist
        // yet.
        to.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns −1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return to;
    }

    /** Picks a 128 px square from the gallery; it is decoded into the 1.5 x deviceW box. */
    static void pickPhoto(FrameMakerActivity editor) throws Exception {
        editor.findViewById(R.id.btnPhoto).performClick();
        // The click must start an activity for result; its Intent is needed to address the reply.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = copyAsset("stickers/01.Shapes/square.png", new File(editor.getCacheDir(), "picked.png"));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The (int) cast truncates, so deviceW = 1081 gives a box of 1621 px; the 128 px square
        // must come out exactly that wide, so it is scaled up to the box.
        int box = (int) (1.5 * AppConfigs.getInstance().deviceW);
        waitUntil(() -> layerWidth(editor, 0) == box);
    }

    /** btnFrame, then the landscape frame from the list, handed back to the editor. */
    static void pickLandscapeFrame(FrameMakerActivity editor) throws InterruptedException {
        editor.findViewById(R.id.btnFrame).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The frame list runs as its own activity from the Intent the editor sent, and its result
        // code and Intent are passed back unchanged.
        ListFramesActivity list = ListFramesActivityTest.tapLandscapeFrame(pick);
        shadowOf(editor).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with metaState 0; recycled after dispatch, since obtain takes it
        // from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // dispatchTouchEvent rather than onTouchEvent, so a touch listener set on the view gets
        // the event first.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void opensWithThePickedFrame() throws Exception {
        FrameMakerActivity portrait = editor(PORTRAIT, 1).get();
        // The frame is child 1; a width of 600 shows the portrait asset has loaded.
        waitUntil(() -> layerWidth(portrait, 1) == 600);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        // The portrait editor shows one banner view in adContainer, while the landscape editor
        // below shows none.
        assertEquals(1, ((RelativeLayout) portrait.findViewById(R.id.adContainer)).getChildCount());

        FrameMakerActivity landscape = editor("file:///android_asset/frames/frame_02_landscape.png", 0).get();
        waitUntil(() -> layerWidth(landscape, 1) == 800);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
        assertEquals(0, ((RelativeLayout) landscape.findViewById(R.id.adContainer)).getChildCount());
    }

    @Test
    public void galleryPhotoShowsUnderTheFrameAndMoves() throws Exception {
        FrameMakerActivity editor = editor(PORTRAIT, 1).get();
        pickPhoto(editor);
        ImageView photo = layer(editor, 0);
        // Dragging by (20, 40) must move the photo's translation by exactly that.
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 30, 50);
        assertEquals(20f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);
    }

    @Test
    public void cameraPictureIsLoaded() throws Exception {
        FrameMakerActivity editor = editor(PORTRAIT, 1).get();
        // a file stands where the storage folder goes, so the camera's folder can't be made
        File storage = Environment.getExternalStorageDirectory();
        assertTrue(!storage.exists() || storage.delete());
        assertTrue(storage.createNewFile());
        editor.findViewById(R.id.btnCamera).performClick();
        // With the folder impossible to make, no camera Intent is started and a toast reports the
        // error.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals("Error! try again", ShadowToast.getTextOfLatestToast());
        // Restored as a directory, so the second try can make SmoothFace and start the camera.
        assertTrue(storage.delete() && storage.mkdirs());

        editor.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write through the app's FileProvider, so the picture lands at
        // SmoothFace/IMG.jpg under the storage folder, where the asset is copied next.
        assertEquals("content://com.prinolin.whiteskin.photoeditor.provider/external_files/SmoothFace/IMG.jpg", output.toString());

        copyAsset("stickers/01.Shapes/square.png", new File(Environment.getExternalStorageDirectory(), "SmoothFace/IMG.jpg"));
        // RESULT_OK with no data: the editor has to read the picture from the path it chose, not
        // from the reply.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        waitUntil(() -> layerWidth(editor, 0) > 0);
    }

    @Test
    public void stickerChooserAddsThePickedSticker() throws Exception {
        FrameMakerActivity editor = editor(PORTRAIT, 1).get();
        editor.findViewById(R.id.btnSticker).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;

        // The chooser is built from the editor's own Intent, as if Android had started it, and its
        // views are read directly.
        StickerChooserActivity chooser = Robolectric.buildActivity(StickerChooserActivity.class, pick).setup().get();
        TabLayout tabs = chooser.findViewById(R.id.tabanim_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("SIGNS", tabs.getTabAt(1).getText());
        RecyclerView grid = chooser.findViewById(R.id.stickerGrid);
        // The grid fills later; the first tab holds two stickers.
        waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        // Tapping a sticker finishes the chooser with the asset URL under STICKER_PATH.
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("file:///android_asset/stickers/01.Shapes/circle.png", result.getStringExtra("STICKER_PATH"));

        shadowOf(editor).receiveResult(pick, shadowOf(chooser).getResultCode(), result);
        FrameMakerLayout frameEditor = editor.findViewById(R.id.frameEditor);
        // Once loaded, the sticker is the last child of frameEditor, as a CollageImageView.
        waitUntil(() -> frameEditor.getChildAt(frameEditor.getChildCount() - 1) instanceof CollageImageView);
        CollageImageView sticker = (CollageImageView) frameEditor.getChildAt(frameEditor.getChildCount() - 1);
        // A sticker shows no edit button.
        assertEquals(View.INVISIBLE, sticker.findViewById(R.id.btnEdit).getVisibility());
        assertNotNull(sticker.getTarget().getDrawable());
    }

    @Test
    public void photoEditorNeedsAPhotoAndItsOutputIsLoaded() throws Exception {
        FrameMakerActivity editor = editor(PORTRAIT, 1).get();
        editor.findViewById(R.id.btnEdit).performClick();
        // With no photo yet, btnEdit starts nothing and asks instead; its positive button leads to
        // the gallery pick.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        AlertDialog offer = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the dialog button's handler and anything it queued have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());

        pickPhoto(editor);
        editor.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AdobeImageIntent.ACTION_EDIT, edit.getAction());
        // The image editor gets the picked file's Uri as data and a hidden .temp.jpg file as
        // EXTRA_OUTPUT, which the test fills itself.
        assertTrue(edit.getData().toString().endsWith("picked.png"));
        Uri output = edit.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().endsWith("/.temp.jpg"));

        // the editor writes a landscape picture: 800 x 600 into the box
        copyAsset("frames/frame_02_landscape.png", new File(output.getPath()));
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, null);
        // For the 800 × 600 picture the width fills the box and the height is box × 600 / 800 =
        // box × 3 / 4, for example 1620 × 3 / 4 = 1215.
        int box = (int) (1.5 * AppConfigs.getInstance().deviceW);
        waitUntil(() -> layer(editor, 0).getDrawable() != null
                && ((BitmapDrawable) layer(editor, 0).getDrawable()).getBitmap().getHeight() == box * 3 / 4);
    }

    @Test
    public void changeFrameReplacesTheFrameAndReloadsThePhoto() throws Exception {
        FrameMakerActivity editor = editor(PORTRAIT, 1).get();
        waitUntil(() -> layerWidth(editor, 1) == 600);
        pickPhoto(editor);
        pickLandscapeFrame(editor);
        // A landscape frame switches the requested orientation, and the photo layer must be filled
        // again under the new 800 px frame.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
        waitUntil(() -> layerWidth(editor, 1) == 800 && layerWidth(editor, 0) > 0);
    }

    /** Frames and photos replaced over and over keep loading: the recycled bitmaps are not cached. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a recycled bitmap counts 0 bytes
    public void photoAndFrameChangesKeepLoading() throws Exception {
        // An error thrown on a worker thread does not fail the test by itself, so a default
        // handler collects it into a thread-safe list and the test ends by requiring that list to
        // be empty.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the editor starts, so loads begun during setup are covered; the
        // previous handler is restored in finally even when the test fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> errors.add(error));
        try {
            FrameMakerActivity editor = editor(PORTRAIT, 1).get();
            pickPhoto(editor);
            editor.findViewById(R.id.btnEdit).performClick();
            Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
            copyAsset("frames/frame_02_landscape.png", new File(((Uri) edit.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, null);
            // Waits until the edited landscape picture, wider than high, is the photo.
            waitUntil(() -> layerBitmap(editor, 0).getHeight() < layerBitmap(editor, 0).getWidth());
            changeFrame(editor);
            // Eight gallery picks of the same file in a row; every round must end with a bitmap
            // object different from the one before it.
            for (int i = 0; i < 8; i++) {
                Bitmap before = layerBitmap(editor, 0);
                editor.findViewById(R.id.btnPhoto).performClick();
                shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(editor.getCacheDir(), "picked.png"))));
                waitUntil(() -> layerBitmap(editor, 0) != before);
            }
            // A second frame change after the repeated picks must again bring back a live photo.
            changeFrame(editor);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), errors);
    }

    /** btnFrame, the landscape frame: it shows with a new, live photo under it. */
    private static void changeFrame(FrameMakerActivity editor) throws InterruptedException {
        // Both current bitmaps are kept, so the wait can demand new objects rather than any loaded
        // image.
        Bitmap frame = layerBitmap(editor, 1), photo = layerBitmap(editor, 0);
        pickLandscapeFrame(editor);
        // The frame must be a new 800 px bitmap and the photo a new bitmap that is not recycled.
        waitUntil(() -> layerBitmap(editor, 1) != frame && layerBitmap(editor, 1).getWidth() == 800
                && layerBitmap(editor, 0) != photo && !layerBitmap(editor, 0).isRecycled());
    }

    /** A landscape frame, picked from the list or as a change of frame, stays through the rotation it asks for. */
    @Test
    public void landscapeFrameSurvivesTheRotationItAsksFor() throws Exception {
        // First path: the frame comes from the list starting the editor itself, read back as its
        // next started activity instead of a result.
        ListFramesActivity list = ListFramesActivityTest.tapLandscapeFrame(new Intent(app, ListFramesActivity.class));
        ActivityController<FrameMakerActivity> picked = Robolectric.buildActivity(FrameMakerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        waitUntil(() -> layerWidth(picked.get(), 1) == 800);
        // After the landscape configuration is applied, the frame must still be the 800 px one,
        // checked at once without waiting.
        turn(picked, "+land");
        assertEquals(800, layerWidth(picked.get(), 1));

        // Back to portrait before the second path, where a portrait editor changes to the
        // landscape frame and is then rotated.
        turn(picked, "+port");
        ActivityController<FrameMakerActivity> changed = editor(PORTRAIT, 1);
        pickLandscapeFrame(changed.get());
        waitUntil(() -> layerWidth(changed.get(), 1) == 800);
        turn(changed, "+land");
        assertEquals(800, layerWidth(changed.get(), 1));
    }

    private static void turn(ActivityController<FrameMakerActivity> controller, String qualifiers) {
        // A leading + adds the qualifier to the current ones, so only the orientation changes.
        RuntimeEnvironment.setQualifiers(qualifiers);
        // Delivers the new Configuration to the activity as a rotation would.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    }

    @Test
    public void saveWritesAJpegAndOpensShare() throws Exception {
        FrameMakerActivity editor = editor(PORTRAIT, 1).get();
        waitUntil(() -> layerWidth(editor, 1) == 600);
        // Saving finishes later; the toast, trailing space included, marks the end.
        editor.findViewById(R.id.btnSave).performClick();
        waitUntil(() -> "Your artwork saved! ".equals(ShadowToast.getTextOfLatestToast()));
        // The share screen gets the saved path: a non-empty .jpg named with FILE_PREFIX in
        // Pictures/SmoothFace on external storage, also handed to the media scanner.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra(ShareActivity.SHARE_PHOTO_PATH));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/SmoothFace"),
                saved.getParentFile());
        assertTrue(saved.getName().startsWith(AppConfigs.getInstance().FILE_PREFIX) && saved.getName().endsWith(".jpg"));
        assertTrue(saved.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void backAsksBeforeLeaving() {
        FrameMakerActivity editor = editor(PORTRAIT, 1).get();
        editor.onBackPressed();
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The negative answer keeps the editor open; the same question from btnBack, answered
        // positively, finishes it.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.btnBack).performClick();
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void recreationKeepsThePhotoAndTheEditorOutputPath() throws Exception {
        // The controller is kept so the same activity can be recreated after the photo pick and
        // the editor launch.
        ActivityController<FrameMakerActivity> controller = editor(PORTRAIT, 1);
        pickPhoto(controller.get());
        controller.get().findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        Uri output = edit.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The edited picture is written before recreation, so the result delivered afterwards
        // finds it at the saved output path.
        copyAsset("frames/frame_02_landscape.png", new File(output.getPath()));

        // recreate saves instance state, destroys the activity and builds a new one from that
        // state.
        FrameMakerActivity recreated = controller.recreate().get();
        // the frame, the picked photo and the banner come back
        int box = (int) (1.5 * AppConfigs.getInstance().deviceW);
        waitUntil(() -> layerWidth(recreated, 1) == 600 && layerWidth(recreated, 0) == box);
        assertEquals(1, ((RelativeLayout) recreated.findViewById(R.id.adContainer)).getChildCount());
        // The result goes straight to the new instance, which must still know the output path
        // chosen by the old one.
        shadowOf(recreated).callOnActivityResult(3, Activity.RESULT_OK, null); // REQUEST_EDITOR
        // The 800 × 600 output fills the box width, so its height is box × 3 / 4.
        waitUntil(() -> layerBitmap(recreated, 0).getHeight() == box * 3 / 4);
        // the photo Uri survived too: the editor opens on it
        recreated.findViewById(R.id.btnEdit).performClick();
        assertTrue(shadowOf(recreated).getNextStartedActivityForResult().intent.getData().toString().endsWith("picked.png"));
    }
}
