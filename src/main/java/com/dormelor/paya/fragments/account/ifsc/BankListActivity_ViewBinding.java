/*
 * Connects BankListActivity's title, CustomEditText search field and RecyclerView to its layout by
 * id, and clears them on unbind. findRequiredViewAsType fails immediately if a view is missing or
 * has the wrong type. Back-button clicks go through a DebouncingOnClickListener, which ignores
 * rapid repeats, to onViewClicked.
 */
package com.dormelor.paya.fragments.account.ifsc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.CustomEditText;

public class BankListActivity_ViewBinding implements Unbinder {
    private BankListActivity target;

    /**
     * Holds the back button so that unbind can remove its click listener.
     */
    private View view7f0a02c6;

    @UiThread
    public BankListActivity_ViewBinding(BankListActivity target) {
        // Uses the window's decor view as the search root, so it works only after setContentView
        // has inflated the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankListActivity_ViewBinding(final BankListActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", CustomEditText.class);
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
        BankListActivity target = this.target;
        // Guards against a repeated unbind by throwing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.inputSearch = null;
        target.recyclerView = null;

        view7f0a02c6.setOnClickListener(null);
        view7f0a02c6 = null;
    }
}
