/*
 * Wraps a PromptDialog that is never shown itself; in onCreate its card is placed in this dialog's
 * window instead. A hidden second button is added to that card's button row. Styling setters pass
 * through to the inner box, while both button listeners are kept here so the callbacks receive
 * this dialog.
 */
package com.dormelor.paya.utilities.ui.promtdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The low-balance message box: the PromptDialog box with a second (negative) button, e.g.
 * "Cancel" and "Add fund".
 */
public class PromptLowBalDialog extends Dialog {

    public interface OnPositiveListener {
        void onClick(PromptLowBalDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(PromptLowBalDialog dialog);
    }

    /** Builds the title, text and positive button; this dialog shows them. */
    private final PromptDialog box;
    private final Button negativeButton;
    private OnPositiveListener positiveListener;
    private OnNegativeListener negativeListener;

    public PromptLowBalDialog(Context context) {
        super(context);
        // Must come before the content is set in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        box = new PromptDialog(context);
        negativeButton = new Button(context);
        // Hidden until setNegativeListener, so the positive button alone fills the row.
        negativeButton.setVisibility(View.GONE);
        // Added after the positive button, so it sits to its right, and once shown each button
        // takes half the row.
        box.buttonRow.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Replaces the inner box's own click handling, which would pass the unshown inner dialog
        // to the listener and dismiss that one instead of this.
        box.positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(this);
            } else {
                dismiss();
            }
        });
        negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(this);
            } else {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PromptDialog.showBox(this, box.contentRoot());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the inner box's flag, which setAnimationEnable sets through delegation.
        if (box.animationEnable) {
            PromptDialog.growIn(box.contentRoot());
        }
    }

    public PromptLowBalDialog setDialogType(int dialogType) {
        box.setDialogType(dialogType);
        return this;
    }

    public PromptLowBalDialog setAnimationEnable(boolean enable) {
        box.setAnimationEnable(enable);
        return this;
    }

    public PromptLowBalDialog setTitleText(CharSequence title) {
        box.setTitleText(title);
        return this;
    }

    public PromptLowBalDialog setContentText(CharSequence content) {
        box.setContentText(content);
        return this;
    }

    public PromptLowBalDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        box.positiveButton.setText(text);
        this.positiveListener = listener;
        return this;
    }

    public PromptLowBalDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        negativeButton.setText(text);
        // The negative button appears only once this is called.
        negativeButton.setVisibility(View.VISIBLE);
        this.negativeListener = listener;
        return this;
    }
}
