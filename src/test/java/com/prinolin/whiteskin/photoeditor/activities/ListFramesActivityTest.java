/*
 * Robolectric tests for ListFramesActivity, the frame grid. tapLandscapeFrame opens the list,
 * waits for both frames to be laid out and taps the second one. The picked frame then takes one of
 * two paths: it is sent on to FrameMakerActivity, or, when NEED_RETURN_RESULT is set, it is
 * returned as this activity's result. Either way the list finishes, and back finishes it with
 * RESULT_CANCELED.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import static com.prinolin.whiteskin.photoeditor.TestUtils.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.R;
import com.prinolin.whiteskin.photoeditor.models.FrameEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListFramesActivityTest {

    /** Opens the list with the intent and taps the landscape frame, the second of the two. */
    static ListFramesActivity tapLandscapeFrame(Intent intent) throws InterruptedException {
        ListFramesActivity list = Robolectric.buildActivity(ListFramesActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.rcvFrames);
        // The grid fills asynchronously, so this polls until both frames the assets provide have
        // child views.
        waitUntil(() -> grid.getChildCount() == 2);
        // Child index 1 is the landscape frame, the second of the two.
        grid.getChildAt(1).performClick();
        return list;
    }

    @Test
    public void gridHoldsEveryFrameAndATapOpensTheEditor() throws Exception {
        ListFramesActivity list = tapLandscapeFrame(new Intent(RuntimeEnvironment.getApplication(), ListFramesActivity.class));
        TabLayout tabs = list.findViewById(R.id.tabanim_tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Frames", tabs.getTabAt(0).getText());
        RecyclerView grid = list.findViewById(R.id.rcvFrames);
        // The span count is the integer quotient of the screen width and the item size, with the
        // remainder dropped: a width of 480 pixels with 100-pixel items gives 4 columns.
        assertEquals(AppConfigs.getInstance().deviceW / list.getResources().getDimensionPixelSize(R.dimen.list_frame_item_size),
                ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(FrameMakerActivity.class.getName(), editor.getComponent().getClassName());
        // The frame travels as a Parcelable extra under PICKED_FRAME, the key FrameMakerActivity
        // reads.
        FrameEntity frame = editor.getParcelableExtra(FrameMakerActivity.PICKED_FRAME);
        assertEquals("file:///android_asset/frames/frame_02_landscape.png", frame.path);
        // The landscape frame carries orientation 0.
        assertEquals(0, frame.orientation);
        // After starting the editor, the list finishes itself.
        assertTrue(list.isFinishing());
    }

    @Test
    public void forAResultThePickedFrameGoesBack() throws Exception {
        ListFramesActivity list = tapLandscapeFrame(new Intent(RuntimeEnvironment.getApplication(), ListFramesActivity.class)
                .putExtra(ListFramesActivity.NEED_RETURN_RESULT, true));
        // With NEED_RETURN_RESULT the editor is not started; the frame goes back under the same
        // PICKED_FRAME key instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        FrameEntity frame = shadowOf(list).getResultIntent().getParcelableExtra(FrameMakerActivity.PICKED_FRAME);
        assertEquals("file:///android_asset/frames/frame_02_landscape.png", frame.path);
        assertTrue(list.isFinishing());
    }

    @Test
    public void backCancels() {
        ListFramesActivity list = Robolectric.buildActivity(ListFramesActivity.class).setup().get();
        list.findViewById(R.id.btnBack).performClick();
        // Back sets RESULT_CANCELED before finishing, so a caller waiting for a result gets no
        // frame.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }
}
