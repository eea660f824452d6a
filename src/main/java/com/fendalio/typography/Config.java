/*
 * Holds one shared settings object that is created lazily; the synchronized getter makes sure
 * concurrent first calls still get the same instance.
 */
package com.fendalio.typography;

/**
 * Library settings. ASSET_FONT_DIR is the asset folder FontLoader lists; Typography's
 * setAssetFontDirectoryName changes it.
 */
public class Config {
    private static Config instance;

    public String ASSET_FONT_DIR = "fonts";

    private Config() {
    }

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }
}
