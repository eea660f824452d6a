/*
 * Turns each subfolder of the sticker asset directory into a StickerCategory whose items hold one
 * asset URI string per file, returning categories in listing order. An IOException from listing
 * the top directory propagates to the caller, while any failure inside one subfolder is printed
 * and only that folder is left out.
 */
package com.prinolin.whiteskin.photoeditor.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.models.StickerCategory;
import com.prinolin.whiteskin.photoeditor.models.StickerItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerRepository {
    public static List<StickerCategory> getStickers(Context context) throws IOException {
        List<StickerCategory> stickiesList=new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        String[]subFolders= assetManager.list(AppConfigs.getInstance().ASSET_STICKERS_DIR);
        for (int i=0;i<subFolders.length;i++) {
            try {
                String folder=AppConfigs.getInstance().ASSET_STICKERS_DIR+File.separator+subFolders[i];
                String[] files  = assetManager.list(folder);
                // Empty or unlistable folders are skipped, but i still advances, so ids equal
                // folder indices and can have gaps.
                if(files==null || files.length<=0) continue;
                StickerCategory categoty=new StickerCategory();
                categoty.id=i;
                // The name is the piece after the first literal dot, so "2.cats" gives "cats"; a
                // name with no dot throws ArrayIndexOutOfBoundsException, caught below, dropping
                // that folder.
                categoty.name=subFolders[i].split("\\.")[1];
                for (int j=0;j<files.length;j++) {
                    StickerItem item=new StickerItem();
                    item.image=  AppConfigs.getInstance().ASSET_FILE_PREFIX+folder+File.separator+files[j];
                    categoty.addSticker(item);
                }
                stickiesList.add(categoty);
            }
            catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
        return stickiesList;
    }
}
