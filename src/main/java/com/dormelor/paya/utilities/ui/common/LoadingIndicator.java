package com.dormelor.paya.utilities.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.dormelor.paya.utils.CustomProgressDialogue;

/**
 * A spinning wheel in a borderless dialog that cannot be dismissed by the user.
 */
public class LoadingIndicator {

    public enum IndicatorType {
        CENTER
    }

    public static Dialog getCircleSpiner(Context context, IndicatorType type) {
        Dialog dialog = new CustomProgressDialogue(context);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        return dialog;
    }
}
