/*
 * Connects each annotated field of ShareAvailVehicleFragment to its view in the inflated layout
 * and sends clicks on the Telegram, WhatsApp and edit views to onViewClicked. The constructor
 * looks up every view by id and throws if one is missing or has the wrong type. unbind undoes this
 * by setting the fields to null and removing the click listeners, and it can succeed only once per
 * binding.
 */
package com.dormelor.paya.fragments.taxi_mandi.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class ShareAvailVehicleFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards as the mark that the bindings were cleared.
   */
  private ShareAvailVehicleFragment target;

  /**
   * The three clickable views are kept here so that unbind can remove their listeners.
   */
  private View view2131362752;

  private View view2131362758;

  private View view2131362728;

  @UiThread
  public ShareAvailVehicleFragment_ViewBinding(final ShareAvailVehicleFragment target,
      View source) {
    this.target = target;

    View view;
    target.todayNTom = Utils.findRequiredViewAsType(source, R.id.today_n_tom, "field 'todayNTom'", TextView.class);
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.select_date, "field 'selectDate'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvTravels = Utils.findRequiredViewAsType(source, R.id.tv_travels, "field 'tvTravels'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.cardView1 = Utils.findRequiredViewAsType(source, R.id.card_view1, "field 'cardView1'", CardView.class);
    target.rvVehicle = Utils.findRequiredViewAsType(source, R.id.rv_vehicle, "field 'rvVehicle'", RecyclerView.class);
    target.tvMoreVehicle = Utils.findRequiredViewAsType(source, R.id.tv_more_vehicle, "field 'tvMoreVehicle'", TextView.class);
    // The view is first found untyped so it can take a listener, then cast for the typed field.
    // The quoted description ends up in the exception message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.ll_telegram, "field 'llTelegram' and method 'onViewClicked'");
    target.llTelegram = Utils.castView(view, R.id.ll_telegram, "field 'llTelegram'", LinearLayout.class);
    view2131362752 = view;
    // Uses the library's debouncing listener, which is meant to drop rapid repeated clicks before
    // they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_whatsapp, "field 'llWhatsapp' and method 'onViewClicked'");
    target.llWhatsapp = Utils.castView(view, R.id.ll_whatsapp, "field 'llWhatsapp'", LinearLayout.class);
    view2131362758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'llParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_edit_vehicle, "field 'llEditVehicle' and method 'onViewClicked'");
    target.llEditVehicle = Utils.castView(view, R.id.ll_edit_vehicle, "field 'llEditVehicle'", LinearLayout.class);
    view2131362728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cvBottom = Utils.findRequiredViewAsType(source, R.id.cv_bottom, "field 'cvBottom'", CardView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareAvailVehicleFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null is what lets the fragment's rvVehicle check detect that its view
    // is gone.
    target.todayNTom = null;
    target.selectDate = null;
    target.tvDate = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvTravels = null;
    target.tvCity = null;
    target.cardView1 = null;
    target.rvVehicle = null;
    target.tvMoreVehicle = null;
    target.llTelegram = null;
    target.llWhatsapp = null;
    target.llParent = null;
    target.llEditVehicle = null;
    target.cvBottom = null;
    target.progressbar = null;

    // Removes the listeners so the released views no longer hold the fragment through their click
    // callbacks.
    view2131362752.setOnClickListener(null);
    view2131362752 = null;
    view2131362758.setOnClickListener(null);
    view2131362758 = null;
    view2131362728.setOnClickListener(null);
    view2131362728 = null;
  }
}
