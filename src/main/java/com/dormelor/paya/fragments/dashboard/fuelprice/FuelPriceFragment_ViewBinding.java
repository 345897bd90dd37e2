/*
 * Connects FuelPriceFragment's view fields to the views in its inflated layout, then clears them
 * again. The constructor looks up each id and casts the view to the field's type, failing with a
 * message that names the field if the view is missing. unbind sets the same fields to null. It can
 * run only once, because a second call finds no target and throws.
 */
package com.dormelor.paya.fragments.dashboard.fuelprice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dormelor.paya.R;

public class FuelPriceFragment_ViewBinding implements Unbinder {
    private FuelPriceFragment target;

    @UiThread
    public FuelPriceFragment_ViewBinding(FuelPriceFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvFuel = Utils.findRequiredViewAsType(source, R.id.rvFuel, "field 'rvFuel'", RecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", AppCompatTextView.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local variable so the fields can still be cleared after the binding drops
        // its reference.
        FuelPriceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvFuel = null;
        target.progressbar = null;
        target.tvCity = null;
        target.adView = null;
    }
}
