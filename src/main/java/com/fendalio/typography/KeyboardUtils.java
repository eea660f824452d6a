/*
 * Shows or hides the soft keyboard for an activity through the system's InputMethodManager.
 */
package com.fendalio.typography;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // When no view has focus, the decor view still supplies a window token, so hiding works
        // anyway.
        View view = focused != null ? focused : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // The input method shows only for a focused view, so focus is requested first;
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
