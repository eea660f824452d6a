/*
 * Robolectric tests that drive TypographyDialog through its views: a new text styled step by step,
 * an edit of an existing item, and a cancel. Each test registers list-backed listeners through
 * show, then checks which list received an item and what fields it carries.
 */
package com.fendalio.typography;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinolin.whiteskin.photoeditor.TestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypographyDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<TypographyItem> added = new ArrayList<>();
    private final List<TypographyItem> edited = new ArrayList<>();

    private View show(TypographyDialog dialog) {
        // The method references add every reported item to the lists, so tests can count and
        // inspect the calls.
        dialog.setOnTypographyAddedListener(added::add);
        dialog.setOnTypographyEditedListener(edited::add);
        dialog.show(activity.getFragmentManager(), "typography");
        // Running the queued main-thread work lets the dialog fragment create its dialog and views
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void newTextWithItsStyles() {
        TypographyDialog dialog = new TypographyDialog();
        dialog.setFontSampleText("Sample");
        dialog.setDefaultText("Hello");
        View root = show(dialog);
        EditText input = root.findViewById(R.id.edtInputText);
        assertEquals("Hello", input.getText().toString());

        RecyclerView fonts = root.findViewById(R.id.rcvFont);
        // A RecyclerView makes its rows only during layout, so the test measures it and lays it
        // out at 300 by 300 pixels by hand.
        fonts.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 300, 300);
        // The second row is expected to show the sample text, and clicking it picks its font.
        TextView font = (TextView) fonts.getChildAt(1);
        assertEquals("Sample", font.getText().toString());
        font.performClick();

        TextView label = root.findViewById(R.id.txtTextSize);
        // The label shows the input's text size as a whole number, and one press of the increase
        // button adds exactly one.
        int size = (int) input.getTextSize();
        assertEquals("Font Size: " + size, label.getText().toString());
        root.findViewById(R.id.btnIncreaseSize).performClick();
        assertEquals("Font Size: " + (size + 1), label.getText().toString());

        root.findViewById(R.id.btnAlignRight).performClick();
        // The alignment buttons act as a group: selecting right deselects center.
        assertTrue(root.findViewById(R.id.btnAlignRight).isSelected());
        assertFalse(root.findViewById(R.id.btnAlignCenter).isSelected());
        root.findViewById(R.id.btnFormatBold).performClick();
        assertTrue(root.findViewById(R.id.btnFormatBold).isSelected());
        assertEquals(Typeface.BOLD, input.getTypeface().getStyle());

        root.findViewById(R.id.btnColorPicker).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The last SeekBar is the blue slider (shift 0), so progress 0x33 sets the colour's lowest
        // byte.
        TestUtils.findLast(picker.getWindow().getDecorView(), SeekBar.class).setProgress(0x33);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pending main-thread work is run before the colour is read back.
        shadowOf(Looper.getMainLooper()).idle();
        int color = input.getCurrentTextColor();
        assertEquals(0x33, color & 0xFF);
        // The picker button's background shows the chosen colour as a ColorDrawable.
        assertEquals(color, ((ColorDrawable) root.findViewById(R.id.btnColorPicker).getBackground()).getColor());

        root.findViewById(R.id.btnDone).performClick();
        TypographyItem item = added.get(0);
        // Done pads the text with one space on each side, and the gravity keeps CENTER_VERTICAL
        // alongside the chosen horizontal alignment.
        assertEquals(" Hello ", item.text);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, item.gravity);
        assertEquals(color, item.color);
        assertEquals(size + 1, item.size, 0.01f);
        assertEquals(Typeface.BOLD, item.typeface.getStyle());
        // Done also closes the dialog, so the fragment no longer holds one.
        assertNull(dialog.getDialog());
    }

    @Test
    public void editShowsTheItemAndDoneReportsTheEdit() {
        TypographyItem item = new TypographyItem();
        item.text = " Old ";
        item.color = 0xFF112233;
        item.size = 30;
        item.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        item.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        TypographyDialog dialog = new TypographyDialog();
        dialog.edit(item);
        View root = show(dialog);
        EditText input = root.findViewById(R.id.edtInputText);
        // The input shows the item's text without its padding spaces.
        assertEquals("Old", input.getText().toString());
        assertTrue(root.findViewById(R.id.btnFormatItalic).isSelected());
        assertTrue(root.findViewById(R.id.btnAlignLeft).isSelected());
        assertEquals("Font Size: 30", ((TextView) root.findViewById(R.id.txtTextSize)).getText().toString());
        input.setText("New");
        root.findViewById(R.id.btnFormatItalic).performClick(); // style cleared
        root.findViewById(R.id.btnDone).performClick();
        // An edit reports only to the edited listener, leaves the colour untouched and pads the
        // new text the same way.
        assertTrue(added.isEmpty());
        assertEquals(" New ", edited.get(0).text);
        assertEquals(0xFF112233, edited.get(0).color);
        assertEquals(Typeface.NORMAL, edited.get(0).typeface.getStyle());
    }

    @Test
    public void cancelCloses() {
        TypographyDialog dialog = new TypographyDialog();
        show(dialog).findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the dialog and reports to neither listener.
        assertNull(dialog.getDialog());
        assertTrue(added.isEmpty() && edited.isEmpty());
    }
}
