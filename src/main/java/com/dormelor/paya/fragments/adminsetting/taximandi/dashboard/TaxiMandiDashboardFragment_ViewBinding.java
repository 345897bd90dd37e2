/*
 * Wires the taxi dashboard fragment to its layout by finding six view fields by id and attaching
 * click listeners to six clickable views. Every listener forwards to onViewClicked, which branches
 * on the view id. Each clickable view is kept in its own field so that unbind can detach its
 * listener. DebouncingOnClickListener suppresses rapid repeat clicks.
 */
package com.dormelor.paya.fragments.adminsetting.taximandi.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class TaxiMandiDashboardFragment_ViewBinding implements Unbinder {
  private TaxiMandiDashboardFragment target;

  /**
   * Each of these holds one clickable view only so unbind can remove its listener.
   */
  private View view2131361946;

  private View view2131362625;

  private View view2131361957;

  private View view2131362639;

  private View view2131362730;

  private View view2131362753;

  @UiThread
  public TaxiMandiDashboardFragment_ViewBinding(TaxiMandiDashboardFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
    // iv_switch_location is both a field and a click target, so it is looked up once and cast,
    // sharing one lookup.
    view = Utils.findRequiredView(source, R.id.iv_switch_location, "field 'ivSwitchLocation' and method 'onViewClicked'");
    target.ivSwitchLocation = Utils.castView(view, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
    view2131362639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view2131362625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views get listeners but no fields in the fragment.
    view = Utils.findRequiredView(source, R.id.bt_avail_vehicle, "method 'onViewClicked'");
    view2131361946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_show_avail, "method 'onViewClicked'");
    view2131361957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_from, "method 'onViewClicked'");
    view2131362730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_to, "method 'onViewClicked'");
    view2131362753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiMandiDashboardFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvFrom = null;
    target.tvTo = null;
    target.ivSwitchLocation = null;
    target.recyclerView = null;
    target.ivMore = null;

    // Removing each listener drops the view's reference to the listener, which refers to target,
    // so the fragment is no longer reachable through these views.
    view2131362639.setOnClickListener(null);
    view2131362639 = null;
    view2131362625.setOnClickListener(null);
    view2131362625 = null;
    view2131361946.setOnClickListener(null);
    view2131361946 = null;
    view2131361957.setOnClickListener(null);
    view2131361957 = null;
    view2131362730.setOnClickListener(null);
    view2131362730 = null;
    view2131362753.setOnClickListener(null);
    view2131362753 = null;
  }
}
