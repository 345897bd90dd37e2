/*
 * Builds a full-window dialog from the settings held by a DialogPlusBuilder. A transparent window
 * holds a dimming overlay, and the overlay holds a content container placed by the builder's
 * gravity, height and margins. The ViewHolder's layout is inflated into that container, and its
 * clickable views are wired to the dialog's click listener. Cancel, dismiss and back events are
 * forwarded to the builder's listeners with this DialogPlus as the argument. show, isShowing and
 * dismiss pass straight through to the inner Dialog.
 */
package com.dormelor.paya.utilities.ui.dialogplus;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog that lays its content (a ViewHolder's layout) over a dimmed screen at the chosen
 * gravity. Tapping a clickable view of the content calls the OnClickListener; tapping outside the
 * content or pressing back cancels it when it is cancelable (the OnBackPressListener, if given,
 * handles back instead).
 */
public class DialogPlus {
    private final Dialog dialog;
    private final View holderView;
    /**
     * The listeners read their settings from the builder when an event happens, not when the
     * dialog is built.
     */
    private final DialogPlusBuilder builder;

    public static DialogPlusBuilder newDialog(android.content.Context context) {
        return new DialogPlusBuilder(context);
    }

    DialogPlus(DialogPlusBuilder builder) {
        this.builder = builder;
        // Back goes to the OnBackPressListener whenever one is set, even on a non-cancelable
        // dialog. Without one, back cancels only when the dialog is cancelable and otherwise does
        // nothing.
        dialog = new Dialog(builder.context) {
            @Override
            public void onBackPressed() {
                if (DialogPlus.this.builder.onBackPressListener != null) {
                    DialogPlus.this.builder.onBackPressListener.onBackPressed(DialogPlus.this);
                } else if (DialogPlus.this.builder.cancelable) {
                    cancel();
                }
            }
        };
        // The window feature must be requested before setContentView, which comes further down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);

        FrameLayout overlay = new FrameLayout(builder.context);
        // A value of -1 means no overlay resource was given; the fallback dims the screen with
        // black at alpha 0x80, or 128 of 255.
        if (builder.overlayBackgroundResource != -1) {
            overlay.setBackgroundResource(builder.overlayBackgroundResource);
        } else {
            overlay.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        }
        overlay.setOnClickListener(v -> {
            if (DialogPlus.this.builder.cancelable) {
                dialog.cancel();
            }
        });

        FrameLayout container = new FrameLayout(builder.context);
        // Being clickable, the container consumes taps on the content so they do not reach the
        // overlay's cancel-on-tap listener.
        container.setClickable(true);
        container.setBackgroundColor(ContextCompat.getColor(builder.context, builder.backgroundColorResId));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, builder.contentHeight, builder.gravity);
        // The margins are read as left, top, right and bottom, so the array needs at least four
        // entries.
        params.setMargins(builder.margin[0], builder.margin[1], builder.margin[2], builder.margin[3]);
        overlay.addView(container, params);

        // With no holder the container stays empty and getHolderView returns null.
        holderView = builder.holder == null ? null : builder.holder.inflate(LayoutInflater.from(builder.context), container);
        if (holderView != null) {
            container.addView(holderView);
            if (builder.onClickListener != null) {
                // The listener is wired once, here, so views added to the content afterwards do
                // not get it.
                assignClickListener(holderView);
            }
        }

        dialog.setContentView(overlay);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent, full-size window lets the overlay rather than the window frame
            // define the dimmed area and where the content sits.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Dialog.cancel also dismisses the dialog, so a cancel fires both listeners, while
        // dismiss() fires only the dismiss listener.
        dialog.setOnCancelListener(d -> {
            if (DialogPlus.this.builder.onCancelListener != null) {
                DialogPlus.this.builder.onCancelListener.onCancel(DialogPlus.this);
            }
        });
        dialog.setOnDismissListener(d -> {
            if (DialogPlus.this.builder.onDismissListener != null) {
                DialogPlus.this.builder.onDismissListener.onDismiss(DialogPlus.this);
            }
        });
    }

    /** Gives every clickable view with an id in the content the dialog's OnClickListener. */
    private void assignClickListener(View view) {
        // Views without an id, or not clickable, are skipped, but their children are still
        // searched.
        if (view.getId() != View.NO_ID && view.isClickable()) {
            view.setOnClickListener(v -> builder.onClickListener.onClick(DialogPlus.this, v));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i));
            }
        }
    }

    /** The content view made from the ViewHolder's layout. */
    public View getHolderView() {
        return holderView;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
