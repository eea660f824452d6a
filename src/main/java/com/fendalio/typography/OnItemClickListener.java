/*
 * Callback for a tap on a list cell, given the cell's view and position.
 */
package com.fendalio.typography;

import android.view.View;

interface OnItemClickListener {
    void onItemClick(View view, int position);
}
