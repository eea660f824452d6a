/*
 * Callback the adapters invoke with the tapped item view and the position it was bound to.
 */
package com.prinolin.whiteskin.photoeditor.adapters;

import android.view.View;

public interface OnItemClickListener {
    void onItemClicked(View v, int position);
}
