/*
 * Binds the fare and trip summary views of a scheduled-ride screen to RideLaterFragment fields and
 * wires three tappable areas to its onViewClicked handler through debouncing listeners. The
 * proceed button, promo layout and payment layout are not stored on the target; this binding keeps
 * them itself so unbind can remove their listeners. unbind nulls the target's view fields and
 * clears those three listeners, and throws if the bindings were already cleared.
 */
package com.dormelor.paya.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class RideLaterFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null makes a second unbind throw.
     */
    private RideLaterFragment target;

    /**
     * Held only so unbind can detach the listeners set in the constructor.
     */
    private View buttonProceedBooking;
    private View promoLayout;
    private View paymentLayout;

    @UiThread
    public RideLaterFragment_ViewBinding(RideLaterFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has a different type, so the layout
        // must contain every one of these ids.
        target.cab_image_view = Utils.findRequiredViewAsType(source, R.id.cab_image_view, "field 'cab_image_view'", ImageView.class);
        target.category_name_text_view = Utils.findRequiredViewAsType(source, R.id.category_name_text_view, "field 'category_name_text_view'", AppCompatTextView.class);
        target.amenities_list_panel = Utils.findRequiredViewAsType(source, R.id.amenities_list_panel, "field 'amenities_list_panel'", RecyclerView.class);
        target.tr_pick_outstation_location = Utils.findRequiredViewAsType(source, R.id.tr_pick_outstation_location, "field 'tr_pick_outstation_location'", AppCompatTextView.class);
        target.tr_drop_outstation_location = Utils.findRequiredViewAsType(source, R.id.tr_drop_outstation_location, "field 'tr_drop_outstation_location'", AppCompatTextView.class);
        target.leave_text_view = Utils.findRequiredViewAsType(source, R.id.leave_text_view, "field 'leave_text_view'", AppCompatTextView.class);
        target.leave_time_text_view = Utils.findRequiredViewAsType(source, R.id.leave_time_text_view, "field 'leave_time_text_view'", AppCompatTextView.class);
        target.km_details_txt = Utils.findRequiredViewAsType(source, R.id.km_details_txt, "field 'km_details_txt'", AppCompatTextView.class);
        target.total_estimate_txt = Utils.findRequiredViewAsType(source, R.id.total_estimate_txt, "field 'total_estimate_txt'", AppCompatTextView.class);
        target.see_fare_details_txt = Utils.findRequiredViewAsType(source, R.id.see_fare_details_txt, "field 'see_fare_details_txt'", AppCompatTextView.class);
        target.base_fare_output = Utils.findRequiredViewAsType(source, R.id.base_fare_output, "field 'base_fare_output'", TextView.class);
        target.taxes_total = Utils.findRequiredViewAsType(source, R.id.taxes_total, "field 'taxes_total'", TextView.class);
        target.est_earning_total = Utils.findRequiredViewAsType(source, R.id.est_earning_total, "field 'est_earning_total'", TextView.class);
        target.promoCode = Utils.findRequiredViewAsType(source, R.id.promoCode, "field 'promoCode'", TextView.class);
        target.paymentOption = Utils.findRequiredViewAsType(source, R.id.paymentOption, "field 'paymentOption'", TextView.class);
        target.fare_details_scrollview = Utils.findRequiredViewAsType(source, R.id.fare_details_scrollview, "field 'fare_details_scrollview'", NestedScrollView.class);
        // The field scheduled_info_container is bound to the fare_info_container id; the field
        // name and the id differ.
        target.scheduled_info_container = Utils.findRequiredViewAsType(source, R.id.fare_info_container, "field 'scheduled_info_container'", FrameLayout.class);

        // A second group of fare views, bound in the same way as the first.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llAllown = Utils.findRequiredViewAsType(source, R.id.ll_allown, "field 'llAllown'", LinearLayout.class);
        target.tvAllowanceTotal = Utils.findRequiredViewAsType(source, R.id.tv_allowance_total, "field 'tvAllowanceTotal'", TextView.class);
        target.tvRemFare = Utils.findRequiredViewAsType(source, R.id.tv_rem_fare, "field 'tvRemFare'", TextView.class);
        target.tvRemFareTotal = Utils.findRequiredViewAsType(source, R.id.tv_rem_fare_total, "field 'tvRemFareTotal'", TextView.class);
        target.llRemKm = Utils.findRequiredViewAsType(source, R.id.ll_rem_km, "field 'llRemKm'", LinearLayout.class);
        target.tvRemFareDes = Utils.findRequiredViewAsType(source, R.id.tv_rem_fare_des, "field 'tvRemFareDes'", TextView.class);
        target.tvBaseFareDes = Utils.findRequiredViewAsType(source, R.id.tv_base_fare_des, "field 'tvBaseFareDes'", TextView.class);

        // Bound for its click only; no target field receives this view.
        view = Utils.findRequiredView(source, R.id.button_proceed_booking, "method 'onViewClicked'");
        buttonProceedBooking = view;
        // Debounced so that repeated taps arriving before the listener's reset reach the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three tappable areas share this handler, which receives the clicked view to
                // tell them apart.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.promoLayout, "method 'onViewClicked'");
        promoLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The payment area follows the same pattern as the promo area: click only, stored here for
        // unbind.
        view = Utils.findRequiredView(source, R.id.paymentLayout, "method 'onViewClicked'");
        paymentLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the field be nulled first, so any later call reaches the exception
        // at the check.
        RideLaterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled so the fragment no longer references views of a released layout.
        target.cab_image_view = null;
        target.category_name_text_view = null;
        target.amenities_list_panel = null;
        target.tr_pick_outstation_location = null;
        target.tr_drop_outstation_location = null;
        target.leave_text_view = null;
        target.leave_time_text_view = null;
        target.km_details_txt = null;
        target.total_estimate_txt = null;
        target.see_fare_details_txt = null;
        target.base_fare_output = null;
        target.taxes_total = null;
        target.est_earning_total = null;
        target.promoCode = null;
        target.paymentOption = null;
        target.fare_details_scrollview = null;
        target.scheduled_info_container = null;

        // The second group is cleared in the same order it was bound.
        target.tvTitle = null;
        target.llAllown = null;
        target.tvAllowanceTotal = null;
        target.tvRemFare = null;
        target.tvRemFareTotal = null;
        target.llRemKm = null;
        target.tvRemFareDes = null;
        target.tvBaseFareDes = null;

        // Each listener is removed while the view is still referenced, then the reference is
        // dropped.
        buttonProceedBooking.setOnClickListener(null);
        buttonProceedBooking = null;
        promoLayout.setOnClickListener(null);
        promoLayout = null;
        paymentLayout.setOnClickListener(null);
        paymentLayout = null;
    }
}
