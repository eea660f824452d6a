/*
 * Process-wide entry point that wraps one LayoutEngine behind a chained API. getInstance stores
 * the latest activity and applies the keyboard resize helper to it. setup then builds the engine
 * in the given container with that activity, handing over any listeners stored earlier. Calls made
 * before setup only store listeners or do nothing, and onDestroy clears the shared instance so the
 * next getInstance starts fresh.
 */
package com.fendalio.typography;

import android.app.Activity;
import android.widget.RelativeLayout;

public class Typography {
    private static Typography instance;
    private LayoutEngine engine;
    private RelativeLayout layoutContainer;
    private OnTypographyAddedListener textAddedListener;
    private OnTypographyEditedListener textEdittedListener;
    private Activity context;
    private String fontDir;

    private Typography() {
    }

    public static synchronized Typography getInstance(Activity context) {
        if (instance == null) {
            instance = new Typography();
        }
        // Runs on every call, so each call adds another layout listener to the activity's content
        // child.
        AndroidBug5497Workaround.assistActivity(context);
        instance.updateContext(context);
        return instance;
    }

    /**
     * Has no effect before setup, since no engine exists yet to take the text.
     */
    public Typography setDefaultText(String text) {
        if (engine != null) {
            engine.setDefaultText(text);
        }
        return this;
    }

    private void updateContext(Activity context) {
        this.context = context;
    }

    public Typography setAssetFontDirectoryName(String fontDir) {
        this.fontDir = fontDir;
        // This must be set before setup, because the engine loads the font list while it is being
        // built.
        Config.getInstance().ASSET_FONT_DIR = fontDir;
        return this;
    }

    public Typography setOnTypographyAddedListener(OnTypographyAddedListener textAddedListener) {
        this.textAddedListener = textAddedListener;
        if (engine != null) {
            engine.setOnTypographyAddedListener(textAddedListener);
        }
        return this;
    }

    public Typography setOnTypographyEdittedListener(OnTypographyEditedListener textEdittedListener) {
        this.textEdittedListener = textEdittedListener;
        if (engine != null) {
            engine.setOnTypographyEdittedListener(textEdittedListener);
        }
        return this;
    }


    public void show() {
        if (engine != null) {
            engine.show();
        }
    }

    public void hide() {
        if (engine != null) {
            engine.hide();
        }
    }

    public Typography edit(TypographyItem item) {
        if (engine != null) {
            engine.edit(item);
        }
        return this;
    }

    public boolean onBackpressed() {
        if (engine != null) {
            return engine.onBackPressed();
        }
        return false;
    }

    public void onDestroy() {
        instance = null;
        context = null;
        if (engine != null) {
            engine.onDestroy();
        }
        engine = null;
    }

    public Typography setup(RelativeLayout layoutContainer) {

        this.layoutContainer = layoutContainer;
        // Builds a fresh engine on each call, which inflates the overlay and loads fonts from the
        // configured directory.
        engine = new LayoutEngine(context, this.layoutContainer);
        if (textAddedListener != null) {
            engine.setOnTypographyAddedListener(textAddedListener);
        }
        if (textEdittedListener != null) {
            engine.setOnTypographyEdittedListener(textEdittedListener);
        }
        return this;
    }
}
