/*
 * Stand-in for Google+'s PlusOneButton (the service is gone and not rebuilt here); the app only
 * declares a field of this type.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public PlusOneButton(Context context) {
        super(context);
    }
}
