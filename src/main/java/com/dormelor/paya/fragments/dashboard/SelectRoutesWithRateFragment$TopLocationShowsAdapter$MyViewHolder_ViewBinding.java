/*
 * Looks up each view of one route row by id and writes it into the holder's fields, throwing if an
 * id is missing from the inflated row or the view has another type. The holder's constructor
 * triggers this binding once per inflated row. unbind clears the same fields and may run only once
 * per binding.
 */
package com.dormelor.paya.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class SelectRoutesWithRateFragment$TopLocationShowsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private SelectRoutesWithRateFragment.TopLocationShowsAdapter.MyViewHolder target;

  @UiThread
  public SelectRoutesWithRateFragment$TopLocationShowsAdapter$MyViewHolder_ViewBinding(SelectRoutesWithRateFragment.TopLocationShowsAdapter.MyViewHolder target, View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when the id is absent from the
    // row layout.
    target.fromCity = Utils.findRequiredViewAsType(source, R.id.from_city, "field 'fromCity'", TextView.class);
    target.ivSwitchLocation = Utils.findRequiredViewAsType(source, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
    target.toCity = Utils.findRequiredViewAsType(source, R.id.to_city, "field 'toCity'", TextView.class);
    target.ivCheckLocation = Utils.findRequiredViewAsType(source, R.id.iv_check_location, "field 'ivCheckLocation'", ImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRoutesWithRateFragment.TopLocationShowsAdapter.MyViewHolder target = this.target;
    // A repeated call finds null here and throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromCity = null;
    target.ivSwitchLocation = null;
    target.toCity = null;
    target.ivCheckLocation = null;
    target.llTop = null;
    target.rlTop = null;
  }
}
