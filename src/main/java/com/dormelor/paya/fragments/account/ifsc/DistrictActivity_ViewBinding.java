/*
 * Connects DistrictActivity's title, search field and RecyclerView to the layout by id, and
 * releases them on unbind. Each lookup fails at once if the view is missing or has another type.
 * Back-button clicks reach onViewClicked through a DebouncingOnClickListener, which drops rapid
 * repeats.
 */
package com.dormelor.paya.fragments.account.ifsc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class DistrictActivity_ViewBinding implements Unbinder {
    private DistrictActivity target;

    /**
     * Holds the back button so that unbind can detach its listener.
     */
    private View view7f0a02c6;

    @UiThread
    public DistrictActivity_ViewBinding(DistrictActivity target) {
        // Searches from the window's decor view, so it must run after setContentView, as the
        // activity's onCreate arranges.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DistrictActivity_ViewBinding(final DistrictActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        view7f0a02c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DistrictActivity target = this.target;
        // Calling unbind a second time throws rather than clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.inputSearch = null;
        target.recyclerView = null;

        view7f0a02c6.setOnClickListener(null);
        view7f0a02c6 = null;
    }
}
