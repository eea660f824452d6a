/*
 * Builds an AlertDialog at runtime with a colour swatch above one SeekBar per colour channel. The
 * builder fills the private picker's fields, and show creates the views. Every slider writes its
 * channel straight into the shared color field; the swatch mirrors that field, and the OK button
 * hands it to the listener along with dialogType. Channels without a slider keep the bits of the
 * starting colour, so without the alpha slider the alpha given to setColor comes back unchanged.
 */
package com.fendalio.typography.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Colour picker: a swatch of the colour and a slider per channel (alpha only when asked), opening
 * at the given colour. OK reports the colour to the listener; every close reports the dismissal.
 */
public class ColorPickerDialog {
    /** The sliders: the only type this picker has. The type is also the id the listener gets. */
    public static final int TYPE_CUSTOM = 0;

    private ColorPickerDialogListener listener;
    private boolean showAlphaSlider;
    /**
     * Passed back untouched as the dialog id in both listener calls, so one listener can tell
     * several pickers apart.
     */
    private int dialogType = TYPE_CUSTOM;
    /**
     * Holds both the starting and the current colour: setColor sets it, and each slider move
     * rewrites one byte of it.
     */
    private int color = Color.BLACK;

    private ColorPickerDialog() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ColorPickerDialog picker = new ColorPickerDialog();

        public Builder setOnColorPickedListener(ColorPickerDialogListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setShowAlphaSlider(boolean showAlphaSlider) {
            picker.showAlphaSlider = showAlphaSlider;
            return this;
        }

        public Builder setDialogType(int dialogType) {
            picker.dialogType = dialogType;
            return this;
        }

        public Builder setColor(int color) {
            picker.color = color;
            return this;
        }

        public AlertDialog show(Activity activity) {
            return picker.show(activity);
        }
    }

    private AlertDialog show(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final View swatch = new View(activity);
        swatch.setBackgroundColor(color);
        // The swatch is 48 dp high, converted to pixels with the screen density; at density 2, for
        // example, it is 96 pixels.
        content.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * activity.getResources().getDisplayMetrics().density));
        // One slider per channel, in the order alpha, red, green, blue; each keeps the bit shift
        // of its channel in its tag.
        final int[] shifts = showAlphaSlider ? new int[]{24, 16, 8, 0} : new int[]{16, 8, 0};
        final SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int shift = (Integer) seekBar.getTag();
                // Clears the slider's byte, then puts the progress there; for example, 0xFF112233
                // with shift 8 and progress 0x44 becomes 0xFF114433. With shift 24, a progress
                // above 0x7F lands in the sign bit, which is still the right ARGB value.
                color = (color & ~(0xFF << shift)) | (progress << shift);
                swatch.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int shift : shifts) {
            SeekBar slider = new SeekBar(activity);
            slider.setMax(0xFF);
            // Each slider opens at its channel's byte of the starting colour; for example,
            // 0xFF112233 gives 0xFF for shift 24 and 0x22 for shift 8.
            slider.setProgress((color >>> shift) & 0xFF);
            slider.setTag(shift);
            // The listener reads the tag, so the tag is set first; attaching the listener after
            // setProgress keeps the initial setup from firing it.
            slider.setOnSeekBarChangeListener(onChange);
            content.addView(slider);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK reports the colour in the field at that moment, with every slider
                        // move already applied.
                        if (listener != null) listener.onColorSelected(dialogType, color);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every close: after onColorSelected when OK was pressed, and
                        // alone on cancel or back.
                        if (listener != null) listener.onDialogDismissed(dialogType);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
