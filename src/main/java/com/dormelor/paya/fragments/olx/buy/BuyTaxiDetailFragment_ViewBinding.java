/*
 * Connects BuyTaxiDetailFragment to its layout: the constructor looks up each view by id and
 * stores it in the fragment's field, and unbind later clears those fields. Lookups use the
 * required-view helpers, which throw if a view is missing or has the wrong type, so the layout
 * must contain every id listed. The pay button, the call icon and both arrows get click listeners
 * that forward to the fragment's onViewClicked. unbind may run only once per binding, and the
 * fragment calls it from onDestroyView.
 */
package com.dormelor.paya.fragments.olx.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class BuyTaxiDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private BuyTaxiDetailFragment target;

  /**
   * The clickable views are also kept here because unbind nulls the fragment's fields before it
   * removes the listeners, and it still needs these views at that point.
   */
  private View btPayView;
  private View ivCallView;
  private View leftNavView;
  private View rightNavView;

  @UiThread
  public BuyTaxiDetailFragment_ViewBinding(BuyTaxiDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found first as a plain View and then cast to the
    // field's type, so the same object receives both the field and the listener.
    View view;
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.modelName = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'modelName'", TextView.class);
    target.hotDeal = Utils.findRequiredViewAsType(source, R.id.hot_deal, "field 'hotDeal'", TextView.class);
    target.carPrice = Utils.findRequiredViewAsType(source, R.id.car_price, "field 'carPrice'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvOverview = Utils.findRequiredViewAsType(source, R.id.tv_overview, "field 'tvOverview'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.llYear = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'llYear'", LinearLayout.class);
    target.tvKm = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tvKm'", TextView.class);
    target.llKm = Utils.findRequiredViewAsType(source, R.id.ll_km, "field 'llKm'", LinearLayout.class);
    target.tvFuel = Utils.findRequiredViewAsType(source, R.id.tv_fuel, "field 'tvFuel'", TextView.class);
    target.llFuel = Utils.findRequiredViewAsType(source, R.id.ll_fuel, "field 'llFuel'", LinearLayout.class);
    target.tvInsuValid = Utils.findRequiredViewAsType(source, R.id.tv_insu_valid, "field 'tvInsuValid'", TextView.class);
    target.llInsu = Utils.findRequiredViewAsType(source, R.id.ll_insu, "field 'llInsu'", LinearLayout.class);
    target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", TextView.class);
    target.llOwner = Utils.findRequiredViewAsType(source, R.id.ll_owner, "field 'llOwner'", LinearLayout.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    target.rlUserDeatil = Utils.findRequiredViewAsType(source, R.id.rl_user_deatil, "field 'rlUserDeatil'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'btPay' and method 'onViewClicked'");
    target.btPay = Utils.castView(view, R.id.bt_pay, "field 'btPay'", Button.class);
    btPayView = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable
    // step has run on the main thread. Its enabled flag is shared by all such listeners, so
    // tapping pay and then call very quickly fires only pay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vpImages'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_nav, "field 'leftNav' and method 'onViewClicked'");
    target.leftNav = Utils.castView(view, R.id.left_nav, "field 'leftNav'", ImageButton.class);
    leftNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_nav, "field 'rightNav' and method 'onViewClicked'");
    target.rightNav = Utils.castView(view, R.id.right_nav, "field 'rightNav'", ImageButton.class);
    rightNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    BuyTaxiDetailFragment target = this.target;
    // A second call finds target null and throws, so unbind must run at most once for each
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding stops holding the fragment and any later unbind call fails
    // fast.
    this.target = null;

    // Nulling the fragment's fields lets the old views be collected together with their layout and
    // makes late server callbacks see null.
    target.ibBack = null;
    target.tvTitle = null;
    target.rlToolbar = null;
    target.modelName = null;
    target.hotDeal = null;
    target.carPrice = null;
    target.city = null;
    target.rlTop = null;
    target.tvOverview = null;
    target.tvYear = null;
    target.llYear = null;
    target.tvKm = null;
    target.llKm = null;
    target.tvFuel = null;
    target.llFuel = null;
    target.tvInsuValid = null;
    target.llInsu = null;
    target.tvOwner = null;
    target.llOwner = null;
    target.tvMobile = null;
    target.llContact = null;
    target.rlUserDeatil = null;
    target.btPay = null;
    target.llPay = null;
    target.vpImages = null;
    target.ivCall = null;
    target.leftNav = null;
    target.rightNav = null;

    // Removing the listeners stops the detached views from calling onViewClicked on a fragment
    // whose view fields are now null.
    btPayView.setOnClickListener(null);
    btPayView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    leftNavView.setOnClickListener(null);
    leftNavView = null;
    rightNavView.setOnClickListener(null);
    rightNavView = null;
  }
}
