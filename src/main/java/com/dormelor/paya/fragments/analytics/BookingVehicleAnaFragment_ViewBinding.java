/*
 * Connects BookingVehicleAnaFragment's bound fields to its inflated layout and sends taps on the
 * previous, next and up arrows to its onViewClicked. ButterKnife.bind in the fragment's
 * onCreateView returns this object as the fragment's unbinder, and onDestroyView calls unbind on
 * it. unbind nulls the fields and detaches the three click listeners. The arrow views are also
 * kept here, because the fragment's own references are cleared before the listeners are removed.
 */
package com.dormelor.paya.fragments.analytics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class BookingVehicleAnaFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. The null check in unbind turns a second call into
     * an IllegalStateException.
     */
    private BookingVehicleAnaFragment target;

    private View ivPreView;
    private View ivNextView;
    private View ivUpView;

    @UiThread
    public BookingVehicleAnaFragment_ViewBinding(final BookingVehicleAnaFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws here, naming the field in quotes. getDate,
        // which writes to these text views right after binding, therefore never sees null.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        target.todayNTom = Utils.findRequiredViewAsType(source, R.id.today_n_tom, "field 'todayNTom'", TextView.class);
        // Looked up untyped once, then cast for the field and reused for the listener.
        View iv_pre = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onViewClicked'");
        target.ivPre = Utils.castView(iv_pre, R.id.iv_pre, "field 'ivPre'", ImageView.class);
        ivPreView = iv_pre;
        // Debounced: a quick burst of taps on the previous arrow reaches onViewClicked once, so
        // the day moves by one and one request is sent.
        iv_pre.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View iv_next = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
        target.ivNext = Utils.castView(iv_next, R.id.iv_next, "field 'ivNext'", ImageView.class);
        ivNextView = iv_next;
        iv_next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cardView1 = Utils.findRequiredViewAsType(source, R.id.card_view1, "field 'cardView1'", CardView.class);
        // Only bound here. The fragment attaches layout managers and adapters when the first
        // non-empty result arrives.
        target.recyclerViewSelection = Utils.findRequiredViewAsType(source, R.id.recycler_view_selection, "field 'recyclerViewSelection'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.nestedScrollview = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'nestedScrollview'", NestedScrollView.class);
        View iv_up = Utils.findRequiredView(source, R.id.iv_up, "field 'ivUp' and method 'onViewClicked'");
        target.ivUp = Utils.castView(iv_up, R.id.iv_up, "field 'ivUp'", ImageView.class);
        ivUpView = iv_up;
        iv_up.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingVehicleAnaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means any later unbind call fails at the check above.
        this.target = null;

        target.tvDate = null;
        target.tvDay = null;
        target.tvMonth = null;
        target.todayNTom = null;
        target.ivPre = null;
        target.ivNext = null;
        target.cardView1 = null;
        target.recyclerViewSelection = null;
        target.recyclerView = null;
        target.nestedScrollview = null;
        target.ivUp = null;
        target.progressbar = null;

        // Each listener captures the fragment, so detaching them stops the old views from reaching
        // it after the fragment's view is destroyed.
        ivPreView.setOnClickListener(null);
        ivPreView = null;
        ivNextView.setOnClickListener(null);
        ivNextView = null;
        ivUpView.setOnClickListener(null);
        ivUpView = null;
    }
}
