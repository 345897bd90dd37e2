/*
 * Callback receiving a dialog, a button index and a checked flag.
 */
package com.dormelor.paya.utils.ui;

import android.content.DialogInterface;

public interface CustomDialogClickListener {
    void onButtonClick(DialogInterface dialog, int index, boolean isChecked);
}
