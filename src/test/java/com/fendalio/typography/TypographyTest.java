/*
 * Drives the typography overlay under Robolectric. Each test builds a resumed host activity, sets
 * up the shared Typography object on a container, presses the overlay's buttons and checks what
 * reaches the listeners, the font loader and the font grid. Typography.getInstance is reached from
 * every test, so the @After hook puts the asset font folder back to "fonts" and destroys the
 * object, and the next test starts from a fresh instance in the default folder.
 */
package com.fendalio.typography;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypographyTest {

    /**
     * Runs after every test: fontFolderNameReachesTheFontLoader switches the folder to "frames",
     * and without this reset a later test would look for its fonts there; onDestroy ends the
     * instance, so the next getInstance builds a new one.
     */
    @After
    public void defaultFontFolder() {
        Typography.getInstance(host()).setAssetFontDirectoryName("fonts").onDestroy();
    }

    private static Activity host() {
        // setup() takes the activity through create, start and resume, so its window exists before
        // views are added to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new RelativeLayout(activity));
        return activity;
    }

    @Test
    public void addEditAndBack() {
        Activity activity = host();
        RelativeLayout container = new RelativeLayout(activity);
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        final List<TypographyItem> added = new ArrayList<>();
        final List<TypographyItem> edited = new ArrayList<>();
        // Listeners and container are set before show(): added collects what btnAddDone hands out,
        // edited collects what btnActionBarDone hands out after edit().
        Typography typography = Typography.getInstance(activity)
                .setOnTypographyAddedListener(added::add)
                .setup(container)
                .setDefaultText("Hello")
                .setOnTypographyEdittedListener(edited::add);
        typography.show();
        View overlay = container.findViewById(R.id.textToolLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.findViewById(R.id.btnAddDone).performClick();
        // The committed text comes back padded with one space on each side, "Hello" becoming "
        // Hello ", while the input field below shows it bare.
        assertEquals(" Hello ", added.get(0).text);
        assertEquals(View.GONE, overlay.getVisibility());

        // edit() loads the item into the overlay; the action-bar done then reports to the edited
        // listener only, which is why added still holds a single item.
        typography.edit(added.get(0)).show();
        EditText input = overlay.findViewById(R.id.txtInputText);
        assertEquals("Hello", input.getText().toString());
        input.setText("Bye");
        overlay.findViewById(R.id.btnActionBarDone).performClick();
        assertEquals(" Bye ", edited.get(0).text);
        assertEquals(1, added.size());

        // With the overlay shown, the first back is consumed (true) and the second is not (false),
        // leaving that press to the host.
        typography.show();
        assertTrue(typography.onBackpressed());
        assertFalse(typography.onBackpressed());
        typography.hide();
        typography.onDestroy();
        // After onDestroy, getInstance must hand back a different object, so nothing from this
        // instance is reused.
        assertNotSame(typography, Typography.getInstance(activity));
    }

    @Test
    public void fontFolderNameReachesTheFontLoader() {
        Activity activity = host();
        // The folder is set on the shared instance but read by a separately built FontLoader; the
        // test expects files under "frames" to be listed by bare name, with the path relative to
        // the assets root.
        Typography.getInstance(activity).setAssetFontDirectoryName("frames");
        List<ItemFont> fonts = new FontLoader(activity).getFonts();
        assertEquals("frame_01", fonts.get(0).name);
        assertEquals("frames/frame_01.png", fonts.get(0).path);
    }

    /** The host asks for no orientation: the font grid still takes the keyboard's height. */
    @Test
    public void fontGridTakesTheKeyboardHeight() {
        Activity activity = host();
        RelativeLayout container = new RelativeLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        Typography.getInstance(activity).setup(container).show();
        // Runs the posted layout passes, so the overlay is measured and listening for layout
        // changes before the display height is changed.
        shadowOf(Looper.getMainLooper()).idle();
        View overlay = container.findViewById(R.id.textToolLayout);
        // the keyboard takes the lowest 300 px of the 470 px visible frame
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(170);
        // The global layout is dispatched by hand so the overlay sees the new display height; the
        // grid opened next must take the 300 px measured then, not a default height.
        overlay.getViewTreeObserver().dispatchOnGlobalLayout();
        overlay.findViewById(R.id.btnFonts).performClick();
        assertEquals(300, overlay.findViewById(R.id.rcvFont).getLayoutParams().height);
    }
}
