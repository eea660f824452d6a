/*
 * Builds folders under the external storage root and writes files into them; both folder getters
 * create their folder when needed and return it whether or not that worked.
 */
package com.prinolin.whiteskin.photoeditor.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the app keeps its files on the shared storage, so other apps (the photo editor, the share
 * targets) can read and write them.
 */
public class StorageUtils {
    private static final String APP_FOLDER = "SmoothFace";

    /** Hidden folder for temporary files, such as the photo editor's output. */
    public static File getAppCacheDir() {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), APP_FOLDER), ".cache");
        // mkdirs returns false both when the folder already exists and when creation fails; the
        // result is ignored, so callers find out only when they write.
        dir.mkdirs();
        return dir;
    }

    /** The folder of saved artworks in the public pictures folder of the shared storage. */
    public static File getPublicDirectory() {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), APP_FOLDER);
        dir.mkdirs();
        return dir;
    }

    /** Creates a new empty file named prefix + a unique number + extension, or null on failure. */
    public static File createUniqueFile(String prefix, File dir, String extension) {
        try {
            // createTempFile puts a random number between prefix and extension and uses .tmp when
            // the extension is null. It needs a prefix of at least three characters; a shorter one
            // throws IllegalArgumentException, which is not caught here.
            return File.createTempFile(prefix, extension, dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bitmap to the file as a JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Saves at quality 95 of 100, and JPEG keeps no alpha; try-with-resources closes the
            // stream, and a failed open or close returns false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
