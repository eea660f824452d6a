/*
 * One shared settings object for the app, created lazily by a synchronized getter; its public
 * fields are read and written directly, with no locking beyond that first creation.
 */
package com.prinolin.whiteskin.photoeditor;

import android.graphics.Typeface;

import com.prinolin.whiteskin.photoeditor.models.StickerCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings. The constants are fixed here; deviceW, APP_TYPE_FACE and stickers are filled
 * by PhotoEditorApplication at start.
 */
public class AppConfigs {
    private static AppConfigs instance;

    public String ADMOB_BANNER = "ca-app-pub-3940256099942544/6300978111";
    public String FAN_BANNER = "IMG_16_9_APP_INSTALL#0000000000000000_0000000000000000";
    public String ADMOB_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    public String FAN_INTERSTITIAL = "IMG_16_9_APP_INSTALL#0000000000000000_0000000000000001";
    /** Name prefix of every saved artwork. */
    public String FILE_PREFIX = "frame_";
    /** Asset folder of the frames. */
    public String FRAME_PATH = "frames";
    /**
     * Put in front of an asset path, it forms the file URI from which that asset can be loaded.
     */
    public String ASSET_FILE_PREFIX = "file:///android_asset/";
    /** Asset folder whose NN.Name subfolders are the sticker categories. */
    public String ASSET_STICKERS_DIR = "stickers";
    /** Display width in pixels. */
    public int deviceW;
    public Typeface APP_TYPE_FACE;
    /**
     * Starts as an empty list, so readers see no categories rather than null if filling it fails.
     */
    public List<StickerCategory> stickers = new ArrayList<>();

    private AppConfigs() {
    }

    public static synchronized AppConfigs getInstance() {
        if (instance == null) {
            instance = new AppConfigs();
        }
        return instance;
    }
}
