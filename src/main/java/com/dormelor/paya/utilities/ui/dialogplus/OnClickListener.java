package com.dormelor.paya.utilities.ui.dialogplus;

import android.view.View;

/**
 * Called when a clickable view of the dialog content is tapped.
 */
public interface OnClickListener {
    void onClick(DialogPlus dialog, View view);
}
