/*
 * Lists the font files in the asset directory named by the shared config and turns each one into
 * an ItemFont. Its path is that directory plus the file name, and its name is the file name up to
 * the last dot. If listing the directory fails, the stack trace is printed and an empty list is
 * returned.
 */
package com.fendalio.typography;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontLoader {
    private Context context;

    public FontLoader(Context context) {
        this.context = context;
    }

    public List<ItemFont> getFonts() {
        List<ItemFont> itemFonts = new ArrayList<>();
        try {
            String fileNames[] = context.getAssets().list(Config.getInstance().ASSET_FONT_DIR);
            for (int i = 0; i < fileNames.length; i++) {
                ItemFont font = new ItemFont();
                font.path = Config.getInstance().ASSET_FONT_DIR + File.separator + fileNames[i];

                int startIndex = font.path.lastIndexOf(File.separator) + 1;
                int endIndex = font.path.lastIndexOf(".");
                font.name = font.path.substring(startIndex, endIndex);

                itemFonts.add(font);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return itemFonts;
    }
}
