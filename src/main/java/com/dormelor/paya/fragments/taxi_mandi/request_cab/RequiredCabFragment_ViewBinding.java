/*
 * Connects RequiredCabFragment's annotated fields to views found under a source view and routes
 * clicks on the submit button, the switch icon and the two city rows to onViewClicked. The
 * constructor looks up each view through ButterKnife's Utils, which fails when a required view is
 * missing or has the wrong type. It keeps the four clickable views so that unbind can detach their
 * listeners. unbind works once: it nulls every bound field and listener, and a second call throws.
 */
package com.dormelor.paya.fragments.taxi_mandi.request_cab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class RequiredCabFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value means the bindings were already cleared.
     */
    private RequiredCabFragment target;

    /**
     * The four views that carry click listeners, kept only so unbind can remove those listeners.
     */
    private View view2131361958;
    private View view2131362639;
    private View view2131362730;
    private View view2131362753;

    @UiThread
    public RequiredCabFragment_ViewBinding(final RequiredCabFragment target, View source) {
        this.target = target;

        View view;
        target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
        target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
        target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
        view2131361958 = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before forwarding
        // the clicked view, whose id onViewClicked switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rvVehicle = Utils.findRequiredViewAsType(source, R.id.rv_vehicle, "field 'rvVehicle'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_switch_location, "field 'ivSwitchLocation' and method 'onViewClicked'");
        target.ivSwitchLocation = Utils.castView(view, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
        view2131362639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.btSubmitAlltime = Utils.findRequiredViewAsType(source, R.id.bt_submit_alltime, "field 'btSubmitAlltime'", Button.class);
        target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_CustomerName, "field 'etCustomerName'", EditText.class);
        target.etCustomerMobile = Utils.findRequiredViewAsType(source, R.id.etCustomerMobile, "field 'etCustomerMobile'", EditText.class);
        target.lluser = Utils.findRequiredViewAsType(source, R.id.lluser, "field 'lluser'", LinearLayout.class);
        // ll_from and ll_to are looked up only for their clicks; no fragment field receives them.
        view = Utils.findRequiredView(source, R.id.ll_from, "method 'onViewClicked'");
        view2131362730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_to, "method 'onViewClicked'");
        view2131362753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RequiredCabFragment target = this.target;
        // Fails fast on a second call, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFrom = null;
        target.tvTo = null;
        target.btSubmit = null;
        target.rvVehicle = null;
        target.ivSwitchLocation = null;
        target.tvTitle = null;
        target.tvHint = null;
        target.btSubmitAlltime = null;
        target.etCustomerName = null;
        target.etCustomerMobile = null;
        target.lluser = null;

        // Detaching the listeners stops these views from calling back into the fragment after
        // unbinding.
        view2131361958.setOnClickListener(null);
        view2131361958 = null;
        view2131362639.setOnClickListener(null);
        view2131362639 = null;
        view2131362730.setOnClickListener(null);
        view2131362730 = null;
        view2131362753.setOnClickListener(null);
        view2131362753 = null;
    }
}
