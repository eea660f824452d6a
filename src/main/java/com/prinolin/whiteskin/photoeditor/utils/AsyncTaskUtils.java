/*
 * Starts AsyncTasks that take no parameters; the task's progress and result types may be anything.
 */
package com.prinolin.whiteskin.photoeditor.utils;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /**
     * Runs the task on the thread pool, so it does not queue behind other tasks.
     */
    public static void executeTask(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
