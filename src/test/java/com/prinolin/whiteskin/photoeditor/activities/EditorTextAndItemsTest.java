/*
 * Runs the frame editor with the portrait frame and drives its text overlay and item tools.
 * addText opens the editor, waits for its first two layers, adds the overlay's default text and
 * returns the new CollageTextView; the tests then check what reaches that item: font, colour, size
 * and text, whether an edit updates it or creates another, how back closes the overlay before the
 * editor, and how touches, lock, done and remove act on it.
 */
package com.prinolin.whiteskin.photoeditor.activities;

import static com.prinolin.whiteskin.photoeditor.TestUtils.find;
import static com.prinolin.whiteskin.photoeditor.TestUtils.findLast;
import static com.prinolin.whiteskin.photoeditor.TestUtils.waitUntil;
import static com.prinolin.whiteskin.photoeditor.activities.FrameMakerActivityTest.PORTRAIT;
import static com.prinolin.whiteskin.photoeditor.activities.FrameMakerActivityTest.editor;
import static com.prinolin.whiteskin.photoeditor.activities.FrameMakerActivityTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirolin.collage.widgets.CollageTextView;
import com.mirolin.collage.widgets.FrameMakerLayout;
import com.prinolin.whiteskin.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Text through the typography overlay, and the tools of the editor's items. */
@RunWith(RobolectricTestRunner.class)
public class EditorTextAndItemsTest {

    /**
     * Set in addText and read by overlay, click and countTexts, so these only work once addText
     * has run.
     */
    private FrameMakerActivity editor;
    private FrameMakerLayout frameEditor;

    /** The typography overlay inside the editor's container. */
    private View overlay() {
        return editor.findViewById(R.id.textToolLayout);
    }

    /**
     * Searches inside the overlay, so ids the editor also uses, such as btnBack, resolve to the
     * overlay's button.
     */
    private void click(int id) {
        overlay().findViewById(id).performClick();
    }

    private CollageTextView addText() throws InterruptedException {
        editor = editor(PORTRAIT, 1).get();
        frameEditor = editor.findViewById(R.id.frameEditor);
        // Two children mean the photo layer and the frame are both in place, so the text added
        // next becomes a third.
        waitUntil(() -> frameEditor.getChildCount() == 2);
        editor.findViewById(R.id.btnAddText).performClick();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        click(R.id.btnAddDone);
        assertEquals(View.GONE, overlay().getVisibility());
        // find returns the first CollageTextView in the tree, the only one at this point.
        return find(frameEditor, CollageTextView.class);
    }

    @Test
    public void doneAddsTheDefaultTextInAFontOfTheFolder() throws Exception {
        CollageTextView item = addText();
        TextView text = item.findViewById(R.id.txtCollage);
        // The overlay's default text, padded with a space at each end like every committed text.
        assertEquals(" Happiness is not goal,\nbut a way of life. ", text.getText().toString());
        assertEquals(ContextCompat.getColor(editor, R.color.lib_default_text_color), text.getCurrentTextColor());
        EditText input = overlay().findViewById(R.id.txtInputText);
        // The item takes the input's size; both getTextSize calls read pixels, so they compare
        // directly.
        assertEquals(input.getTextSize(), text.getTextSize(), 0.01f);
        // A typeface is set though no font was picked, and it is the very object the input shows.
        assertNotNull(item.getText().typeface);
        assertSame(input.getTypeface(), text.getTypeface());
    }

    @Test
    public void textToolsReachTheItem() throws Exception {
        // The default text is removed first, so later finds in frameEditor reach only the text
        // built by this test.
        addText().findViewById(R.id.btnRemove).performClick();
        editor.findViewById(R.id.btnAddText).performClick();
        EditText input = overlay().findViewById(R.id.txtInputText);

        // font grid and pick
        click(R.id.btnFonts);
        RecyclerView fonts = overlay().findViewById(R.id.rcvFont);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        // Laid out by hand at 320 × 400 so the RecyclerView binds its rows; exactly two rows means
        // two fonts are offered.
        fonts.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 320, 400);
        assertEquals(2, fonts.getChildCount());
        TextView second = (TextView) fonts.getChildAt(1);
        // Picking a row gives the input that row's own Typeface object.
        second.performClick();
        assertSame(second.getTypeface(), input.getTypeface());
        // The keyboard button hides the grid again.
        click(R.id.btnKeyboard);
        assertEquals(View.GONE, fonts.getVisibility());

        // colour picker: the blue slider to 0, OK
        click(R.id.btnTextColor);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // findLast takes the last SeekBar in the dialog as the blue slider; moving it to 0 zeroes
        // the colour's lowest byte.
        SeekBar blue = findLast(picker.getWindow().getDecorView(), SeekBar.class);
        blue.setProgress(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so anything the OK click queued has run before the input's colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        // In ARGB blue is the lowest byte: the mask keeps alpha, red and green of the default
        // colour and zeroes blue, for example 0xFF336699 becoming 0xFF336600.
        int picked = ContextCompat.getColor(editor, R.color.lib_default_text_color) & 0xFFFFFF00;
        assertEquals(picked, input.getCurrentTextColor());

        // size + twice, - once
        float size = input.getTextSize();
        click(R.id.btnIncreaseSize);
        click(R.id.btnIncreaseSize);
        click(R.id.btnDecreaseSize);
        // Two steps up and one down must net exactly +5 px.
        assertEquals(size + 5, input.getTextSize(), 0.01f);

        // The action-bar done commits colour, size and typeface to the new item together.
        click(R.id.btnActionBarDone);
        TextView text = find(frameEditor, CollageTextView.class).findViewById(R.id.txtCollage);
        assertEquals(picked, text.getCurrentTextColor());
        assertEquals(size + 5, text.getTextSize(), 0.01f);
        assertSame(second.getTypeface(), text.getTypeface());
    }

    @Test
    public void backClosesTheOverlayBeforeTheEditor() throws Exception {
        addText();
        editor.findViewById(R.id.btnAddText).performClick();
        // Back reaches the activity, which must let the overlay close first; no leave-confirmation
        // dialog may open.
        editor.onBackPressed();
        assertEquals(View.GONE, overlay().getVisibility());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        editor.findViewById(R.id.btnAddText).performClick();
        // The overlay's own back button also closes without committing, so only the text from
        // addText remains.
        click(R.id.btnBack);
        assertEquals(View.GONE, overlay().getVisibility());
        assertEquals(1, countTexts());
    }

    /**
     * Counts direct children of frameEditor only; a text view nested deeper would not be counted.
     */
    private int countTexts() {
        int n = 0;
        for (int i = 0; i < frameEditor.getChildCount(); i++) {
            if (frameEditor.getChildAt(i) instanceof CollageTextView) n++;
        }
        return n;
    }

    @Test
    public void editReopensTheOverlayAndUpdatesThatItem() throws Exception {
        CollageTextView item = addText();
        // The item's edit button reopens the overlay loaded with its text, without the padding
        // spaces.
        item.findViewById(R.id.btnEdit).performClick();
        EditText input = overlay().findViewById(R.id.txtInputText);
        assertEquals(View.VISIBLE, overlay().getVisibility());
        assertEquals("Happiness is not goal,\nbut a way of life.", input.getText().toString());
        input.setText("Edited");
        // In edit mode btnAddDone updates the same item instead of adding one, and the new text is
        // padded too.
        click(R.id.btnAddDone);
        assertEquals(1, countTexts());
        assertEquals(" Edited ", ((TextView) item.findViewById(R.id.txtCollage)).getText().toString());
    }

    @Test
    public void aClosedEditLeavesTheNextTextNew() throws Exception {
        CollageTextView kept = addText();
        // An edit closed with back must not leave the overlay in edit mode: the next add must
        // create a second item and leave the first untouched.
        kept.findViewById(R.id.btnEdit).performClick();
        click(R.id.btnBack);
        editor.findViewById(R.id.btnAddText).performClick();
        ((EditText) overlay().findViewById(R.id.txtInputText)).setText("Brand new text");
        click(R.id.btnAddDone);
        assertEquals(2, countTexts());
        assertEquals(" Happiness is not goal,\nbut a way of life. ", ((TextView) kept.findViewById(R.id.txtCollage)).getText().toString());
        // findLast gives the later child, the one added second.
        assertEquals(" Brand new text ", ((TextView) findLast(frameEditor, CollageTextView.class).findViewById(R.id.txtCollage)).getText().toString());
    }

    @Test
    public void itemToolsLockAndRemove() throws Exception {
        CollageTextView item = addText();
        View remove = item.findViewById(R.id.btnRemove);
        // Goes through the item's dispatchTouchEvent; a down at (10, 10) shows its tools.
        touch(item, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, remove.getVisibility());
        touch(item, MotionEvent.ACTION_MOVE, 20, 15);
        // The move from (10, 10) to (20, 15) shifts translationX by 10.
        assertEquals(10f, item.getTranslationX(), 0.01f);
        touch(item, MotionEvent.ACTION_UP, 20, 15);

        // a touch on empty space hides the tools
        touch(frameEditor, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.INVISIBLE, remove.getVisibility());

        // locked: a touch shows the tools but the item stays
        item.findViewById(R.id.btnLock).performClick();
        // Locked, the drag from (10, 10) to (40, 40) leaves translationX at 10 while the tools
        // still show.
        touch(item, MotionEvent.ACTION_DOWN, 10, 10);
        touch(item, MotionEvent.ACTION_MOVE, 40, 40);
        assertEquals(10f, item.getTranslationX(), 0.01f);
        assertEquals(View.VISIBLE, remove.getVisibility());
        // Unlocked again, a 5 px drag moves the item from 10 to 15.
        item.findViewById(R.id.btnLock).performClick();
        touch(item, MotionEvent.ACTION_DOWN, 10, 10);
        touch(item, MotionEvent.ACTION_MOVE, 15, 10);
        assertEquals(15f, item.getTranslationX(), 0.01f);

        // btnDone hides the tools; performClick ignores visibility, so the INVISIBLE remove button
        // can still be clicked here.
        item.findViewById(R.id.btnDone).performClick();
        assertEquals(View.INVISIBLE, remove.getVisibility());
        remove.performClick();
        assertEquals(0, countTexts());
    }
}
