/*
 * Runs once when the app process starts, before any activity, so every screen finds AppConfigs
 * already filled.
 */
package com.prinolin.whiteskin.photoeditor;

import android.app.Application;
import android.graphics.Typeface;

import com.prinolin.whiteskin.photoeditor.assets.StickerRepository;

import java.io.IOException;

/**
 * Fills AppConfigs with what only a running app knows: the display width, the app typeface and
 * the sticker categories found in the assets.
 */
public class PhotoEditorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfigs configs = AppConfigs.getInstance();
        configs.deviceW = getResources().getDisplayMetrics().widthPixels;
        configs.APP_TYPE_FACE = Typeface.DEFAULT;
        try {
            configs.stickers = StickerRepository.getStickers(this);
        } catch (IOException e) {
            // On a failed read, the empty list that AppConfigs starts with stays in place, and the
            // app goes on without stickers.
            e.printStackTrace();
        }
    }
}
