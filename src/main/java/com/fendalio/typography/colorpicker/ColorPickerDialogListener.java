/*
 * Receives a colour picker's result; dialogId is the value given to setDialogType.
 */
package com.fendalio.typography.colorpicker;

import android.support.annotation.ColorInt;

public interface ColorPickerDialogListener {
    void onColorSelected(int dialogId, @ColorInt int color);

    void onDialogDismissed(int dialogId);
}
