/*
 * Callback for a task's result; the bitmap saver passes null on completion.
 */
package com.prinolin.whiteskin.photoeditor.asynctasks;

public interface OnExecuteCompleteListener<T> {
    void onExecuted(T data);
}
