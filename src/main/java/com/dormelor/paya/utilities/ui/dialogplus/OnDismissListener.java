package com.dormelor.paya.utilities.ui.dialogplus;

/**
 * Called when the dialog goes away, however it was closed.
 */
public interface OnDismissListener {
    void onDismiss(DialogPlus dialog);
}
