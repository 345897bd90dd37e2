/*
 * Builds a message box in code: a white card with rounded corners that holds a coloured title, a
 * text and a row of buttons, stacked vertically. The constructor creates every view, so the
 * setters can be chained before show(). The setters only change those views and fields; the card
 * is placed in the window and sized when the dialog is created. The package-level helpers and
 * fields (showBox, growIn, contentRoot, buttonRow, positiveButton) let PromptLowBalDialog reuse
 * the same card inside its own window.
 */
package com.dormelor.paya.utilities.ui.promtdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message box with a coloured title band (the colour follows the dialog type), a text and one
 * button that calls the positive listener.
 */
public class PromptDialog extends Dialog {
    /** Title band colours by dialog type 0..4; other types use the first. */
    private static final int[] TYPE_COLORS = {
            Color.rgb(0x19, 0x76, 0xD2), Color.rgb(0x7B, 0x1F, 0xA2), Color.rgb(0xD3, 0x2F, 0x2F),
            Color.rgb(0x38, 0x8E, 0x3C), Color.rgb(0xF5, 0x7C, 0x00)};

    /**
     * Called instead of dismissing when the positive button is tapped, so the listener decides
     * whether the dialog closes.
     */
    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    final TextView titleView;
    final TextView contentView;
    final Button positiveButton;
    final LinearLayout buttonRow;
    private final LinearLayout root;
    /**
     * Read in onStart, so it must be set before show() to take effect; PromptLowBalDialog reads it
     * straight from its inner box.
     */
    boolean animationEnable = false;
    private OnPositiveListener positiveListener;

    public PromptDialog(Context context) {
        super(context);
        // Has to run before any content is set on the window, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // A 16dp padding in pixels: at density 2.0 this is 32 px on each side.
        int pad = (int) (16 * density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The 8dp corners only show because showBox makes the window background transparent.
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setPadding(pad, 0, pad, pad);
        positiveButton = new Button(context);
        positiveButton.setText(android.R.string.ok);
        // The listener is looked up in onPositiveClick at click time, so one set after
        // construction still applies.
        positiveButton.setOnClickListener(v -> onPositiveClick());
        // Zero width with weight 1 makes the buttons in the row share its width equally; a single
        // visible button fills it.
        buttonRow.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttonRow);
        // Runs last because it needs titleView built; type 0 gives the default blue band.
        setDialogType(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The card is put in the window and the window is sized here, once, when the dialog is
        // first created.
        showBox(this, root);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the box grows in each time it is shown, not only the first
        // time.
        if (animationEnable) {
            growIn(root);
        }
    }

    /** Puts the box into the dialog's transparent window, 85% of the screen wide. */
    static void showBox(Dialog dialog, View box) {
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 85% of the screen in pixels, e.g. a 1080 px screen gives 918 px; the
            // height follows the content.
            window.setLayout((int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.85f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    static void growIn(View box) {
        // Scales from 60% to full size around the box's centre, over 200 ms.
        ScaleAnimation grow = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(200);
        box.startAnimation(grow);
    }

    static int colorForType(int type) {
        // Out-of-range types fall back to index 0, so both 5 and -1 give the first colour.
        return type >= 0 && type < TYPE_COLORS.length ? TYPE_COLORS[type] : TYPE_COLORS[0];
    }

    /** Colours the title band for the type (0 to 4). */
    public PromptDialog setDialogType(int dialogType) {
        titleView.setBackgroundColor(colorForType(dialogType));
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        this.animationEnable = enable;
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public PromptDialog setTitleText(int resId) {
        titleView.setText(resId);
        return this;
    }

    public PromptDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public PromptDialog setContentText(int resId) {
        contentView.setText(resId);
        return this;
    }

    /** The button's label and what it does; without a listener the button just closes the box. */
    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positiveButton.setText(text);
        this.positiveListener = listener;
        return this;
    }

    private void onPositiveClick() {
        // With a listener set, the dialog stays open and the listener must call dismiss itself.
        if (positiveListener != null) {
            positiveListener.onClick(this);
        } else {
            dismiss();
        }
    }

    /**
     * Lets PromptLowBalDialog place this card in its own window.
     */
    View contentRoot() {
        return root;
    }
}
