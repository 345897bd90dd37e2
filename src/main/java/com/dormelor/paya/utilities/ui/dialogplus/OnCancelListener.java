package com.dormelor.paya.utilities.ui.dialogplus;

/**
 * Called when the user cancels the dialog (back key or a tap outside the content).
 */
public interface OnCancelListener {
    void onCancel(DialogPlus dialog);
}
