package com.dormelor.paya.utilities.ui.common;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a message bar at the top of the screen: red for errors, dark green for information.
 */
public class SnackBarUtility {

    public enum MessageType {
        INFO, WARNING, ERROR
    }

    /**
     * Shows the message in a bar over the view with id rootViewId (the activity's content when the
     * layout has no such view). Falls back to a toast when no bar can be shown.
     */
    public static void showMessageBox(Activity activity, int rootViewId, String message, MessageType messageType) {
        if (activity == null || message == null) {
            return;
        }
        try {
            View root = activity.findViewById(rootViewId);
            if (root == null) {
                root = activity.findViewById(android.R.id.content);
            }
            Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
            View bar = snackbar.getView();
            bar.setBackgroundColor(messageType == MessageType.ERROR ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x2E, 0x7D, 0x32));
            TextView text = bar.findViewById(android.support.design.R.id.snackbar_text);
            if (text != null) {
                text.setTextColor(Color.WHITE);
                text.setMaxLines(4);
            }
            ViewGroup.LayoutParams params = bar.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
                bar.setLayoutParams(params);
            }
            snackbar.show();
        } catch (RuntimeException e) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
