/*
 * Writes a bitmap to a file on an AsyncTask worker thread. A loading indicator is shown before the
 * work and hidden after it, and then an optional listener is told the task has finished. Builder
 * collects the bitmap, target file, indicator and listener, and the private constructor copies
 * them into the task. onPreExecute and onPostExecute run on the main thread, so the UI is only
 * touched there. The indicator is held weakly, so the UI calls are skipped once it is gone.
 */
package com.prinolin.whiteskin.photoeditor.asynctasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prinolin.whiteskin.photoeditor.utils.StorageUtils;
import com.prinolin.whiteskin.photoeditor.widgets.LoadingController;

import java.io.File;
import java.lang.ref.WeakReference;

public class SaveBitmapAsyncTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<LoadingController> saveDialog;
    private Bitmap bitmap;
    private File saveLocation;
    private OnExecuteCompleteListener<Void> executeCompleteListener;

    public static class Builder {
        private LoadingController saveProgress;
        private File saveLocation;
        private Bitmap bitmap;
        private OnExecuteCompleteListener executeCompleteListener;

        public Builder() {

        }

        public Builder setOnExecuteCompleteListener(OnExecuteCompleteListener<Void> executeCompleteListener) {
            this.executeCompleteListener = executeCompleteListener;
            return this;
        }

        public Builder setProgress(LoadingController progress) {
            this.saveProgress = progress;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setSaveLocation(File location) {
            this.saveLocation = location;
            return this;
        }

        public SaveBitmapAsyncTask build() {
            return new SaveBitmapAsyncTask(this);
        }
    }

    private SaveBitmapAsyncTask(Builder builder) {
        this.saveLocation = builder.saveLocation;
        // A null progress still yields a WeakReference, whose get() returns null, so the checks in
        // the callbacks cover both a missing indicator and one that has since been collected.
        this.saveDialog = new WeakReference<>(builder.saveProgress);
        this.bitmap = builder.bitmap;
        this.executeCompleteListener = builder.executeCompleteListener;
    }

    @Override
    protected void onPreExecute() {
        if (saveDialog != null) {
            // The indicator may already be gone if its screen was torn down before the task
            // started.
            LoadingController dialog = saveDialog.get();
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the worker thread; the return value is always null, so onPostExecute receives
        // nothing to inspect.
        StorageUtils.saveBitmap(bitmap, saveLocation);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (saveDialog != null) {
            LoadingController dialog = saveDialog.get();
            if (dialog != null) {
                // Hidden before the listener runs, so the listener sees the indicator already
                // dismissed.
                dialog.hide();
            }
        }
        if (this.executeCompleteListener != null) {
            // Null is the only value passed, matching the Void result type.
            executeCompleteListener.onExecuted(null);
        }
    }
}
