/*
 * Binds seven views of a dashboard fragment's layout to that fragment's fields and later clears
 * them. The constructor looks up each view by id under the given root and casts it to the field's
 * type, so a view missing from the layout or of the wrong type makes it throw. unbind nulls those
 * fields and this binding's reference to the fragment, and a second call throws instead of
 * repeating the work.
 */
package com.dormelor.paya.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dormelor.paya.R;
import com.rd.PageIndicatorView;

public class DashBoardFragment_ViewBinding implements Unbinder {
    /**
     * Set once by the constructor and nulled by unbind; a null value is how unbind knows the
     * bindings were already cleared.
     */
    private DashBoardFragment target;

    @UiThread
    public DashBoardFragment_ViewBinding(DashBoardFragment target, View source) {
       // Kept so unbind can later reach the same fragment's fields.
       this.target = target;

       // The string is used only in the exception message when the id is absent or the view is not
       // a RecyclerView.
       target.recyclerViewSelection = Utils.findRequiredViewAsType(source, R.id.recycler_view_selection, "field 'recyclerViewSelection'", RecyclerView.class);
       target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
       target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
       target.hsvTop = Utils.findRequiredViewAsType(source, R.id.hsv_top, "field 'hsvTop'", ViewPager.class);
       target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dots_indicator, "field 'dotsIndicator'", PageIndicatorView.class);
       target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
       target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
       // Read into a local and cleared before the fields are nulled, so the guard below sees null
       // on any later call.
       DashBoardFragment target = this.target;
       if (target == null) throw new IllegalStateException("Bindings already cleared.");
       this.target = null;

       // Nulling the fields stops the fragment from holding views after the binding is released.
       target.recyclerViewSelection = null;
       target.recyclerView = null;
       target.tvTitle = null;
       target.hsvTop = null;
       target.dotsIndicator = null;
       target.balance = null;
       target.adView = null;
    }
}
