package com.dormelor.paya.utilities.ui.dialogplus;

/**
 * Called when the back key is pressed while the dialog shows (instead of cancelling it).
 */
public interface OnBackPressListener {
    void onBackPressed(DialogPlus dialog);
}
