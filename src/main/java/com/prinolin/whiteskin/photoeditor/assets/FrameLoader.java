/*
 * Builds a FrameEntity for each file in the frame asset folder, giving it a path string the image
 * loader can open and an orientation chosen from the file name. If listing the folder throws
 * IOException, the trace is printed and the list collected so far is returned, which is empty
 * since the throw comes before the loop.
 */
package com.prinolin.whiteskin.photoeditor.assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.prinolin.whiteskin.photoeditor.AppConfigs;
import com.prinolin.whiteskin.photoeditor.models.FrameEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FrameLoader {
    private AssetManager assetManager;
    private static final String LANDSCAPE_CONTAINS="landscape";
    public FrameLoader(Context context) {
        this.assetManager=context.getAssets();
    }

    public List<FrameEntity> readFramesFromAsset(){
        List<FrameEntity> frames=new ArrayList<>();
        try {

            String[]files=assetManager.list(AppConfigs.getInstance().FRAME_PATH);
            for (String file:files) {
                FrameEntity frame=new FrameEntity();
                // The path is ASSET_FILE_PREFIX, then FRAME_PATH, the separator and the file name,
                // so a file "a.png" ends with FRAME_PATH + "/a.png".
                frame.path= AppConfigs.getInstance().ASSET_FILE_PREFIX+ AppConfigs.getInstance().FRAME_PATH+File.separator+file;
                // Case-sensitive substring test: names containing "landscape" get orientation 0,
                // every other name gets 1.
                if(file.contains(LANDSCAPE_CONTAINS)){
                    frame.orientation=0;
                }else{
                    frame.orientation=1;
                }
                frames.add(frame);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return frames;
    }
}
