/*
 * Implemented by a host activity to receive the frame tapped in the frame grid.
 */
package com.prinolin.whiteskin.photoeditor.listeners;

import com.prinolin.whiteskin.photoeditor.models.FrameEntity;

public interface OnFrameClickListener {
    void onFrameClicked(FrameEntity frameEntity);
}
