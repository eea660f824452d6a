/*
 * Hands single file paths to the system media scanner.
 */
package com.prinolin.whiteskin.photoeditor.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanUtils {

    /**
     * Asks the media scanner to index the file, so galleries and other apps see it.
     */
    public static void scanAndAddFiles(Context context, String path) {
        // Null MIME types let the scanner work out the type itself, and no completion callback is
        // wanted.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
