/*
 * Callback for a click on a list item, given its position and view.
 */
package com.lanbera.neuro.utils.inter;

import android.view.View;

public interface OnItemClickListener {
    void onClickListener(int position, View v);
}
