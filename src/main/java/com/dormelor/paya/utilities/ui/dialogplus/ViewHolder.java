/*
 * Holds a layout id and, after inflate, the view made from it; getInflatedView returns null before
 * the first inflate and the latest view after each call.
 */
package com.dormelor.paya.utilities.ui.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog content made from a layout resource.
 */
public class ViewHolder {
    private final int layoutId;
    private View inflatedView;

    public ViewHolder(int layoutId) {
        this.layoutId = layoutId;
    }

    View inflate(LayoutInflater inflater, ViewGroup parent) {
        inflatedView = inflater.inflate(layoutId, parent, false);
        return inflatedView;
    }

    public View getInflatedView() {
        return inflatedView;
    }
}
