/*
 * Gathers the settings of a DialogPlus through chained setters, each storing one value in a
 * package-private field and returning the same builder. create() hands the builder object itself
 * to the DialogPlus constructor, so code in this package can read the fields directly. Fields that
 * no setter touches keep the defaults declared below.
 */
package com.dormelor.paya.utilities.ui.dialogplus;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Collects the settings of a DialogPlus; create() builds it.
 */
public class DialogPlusBuilder {
    final Context context;
    /**
     * Stays null until setContentHolder is called; nothing here checks that one was given before
     * create().
     */
    ViewHolder holder;
    boolean cancelable = true;
    int gravity = Gravity.BOTTOM;
    /**
     * Written by both setExpanded and setContentHeight, so whichever of them runs last decides the
     * height.
     */
    int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    int backgroundColorResId = android.R.color.white;
    /**
     * Stays -1 until setOverlayBackgroundResource gives a resource.
     */
    int overlayBackgroundResource = -1;
    /**
     * Margins in the order left, top, right, bottom at indices 0 to 3; all zero unless setMargin
     * runs.
     */
    final int[] margin = new int[4];
    OnClickListener onClickListener;
    OnItemClickListener onItemClickListener;
    OnDismissListener onDismissListener;
    OnCancelListener onCancelListener;
    OnBackPressListener onBackPressListener;

    /**
     * Package-private, so only code in this package can start a builder.
     */
    DialogPlusBuilder(Context context) {
        this.context = context;
    }

    public DialogPlusBuilder setContentHolder(ViewHolder holder) {
        this.holder = holder;
        return this;
    }

    public DialogPlusBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Where the content sits on the screen, e.g. Gravity.BOTTOM (default) or Gravity.CENTER. */
    public DialogPlusBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** With expanded true the content opens at the given height. */
    public DialogPlusBuilder setExpanded(boolean expanded, int defaultContentHeight) {
        // A false value changes nothing, so a height set earlier stays: setExpanded(true, 500)
        // followed by setExpanded(false, 0) keeps 500.
        if (expanded) {
            this.contentHeight = defaultContentHeight;
        }
        return this;
    }

    public DialogPlusBuilder setContentHeight(int height) {
        this.contentHeight = height;
        return this;
    }

    public DialogPlusBuilder setBackgroundColorResId(int colorResId) {
        this.backgroundColorResId = colorResId;
        return this;
    }

    /** Background of the screen area around the content (a dimmed black by default). */
    public DialogPlusBuilder setOverlayBackgroundResource(int resource) {
        this.overlayBackgroundResource = resource;
        return this;
    }

    public DialogPlusBuilder setMargin(int left, int top, int right, int bottom) {
        margin[0] = left;
        margin[1] = top;
        margin[2] = right;
        margin[3] = bottom;
        return this;
    }

    public DialogPlusBuilder setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DialogPlusBuilder setOnBackPressListener(OnBackPressListener listener) {
        this.onBackPressListener = listener;
        return this;
    }

    public DialogPlus create() {
        return new DialogPlus(this);
    }
}
