package com.dormelor.paya.utilities.ui.dialogplus;

import android.view.View;

/**
 * Called when an item of a list content is tapped.
 */
public interface OnItemClickListener {
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
