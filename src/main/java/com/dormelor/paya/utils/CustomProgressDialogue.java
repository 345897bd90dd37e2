/*
 * Shows only a progress wheel in a transparent window with no title; it is fully built in the
 * constructor and can be shown at once.
 */
package com.dormelor.paya.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A borderless, non-cancelable dialog that shows only a spinning progress wheel.
 */
public class CustomProgressDialogue extends Dialog {

    public CustomProgressDialogue(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(new ProgressBar(context));
        // The back key and taps outside do not close it, so the caller must dismiss it.
        setCancelable(false);
    }
}
