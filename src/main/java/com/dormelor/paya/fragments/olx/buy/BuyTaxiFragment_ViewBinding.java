/*
 * Generated ButterKnife binding for BuyTaxiFragment: the constructor finds each annotated view in
 * the inflated layout by its id and assigns it to the fragment's field, and unbind sets those
 * fields back to null.
 */
package com.dormelor.paya.fragments.olx.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class BuyTaxiFragment_ViewBinding implements Unbinder {
  private BuyTaxiFragment target;

  @UiThread
  public BuyTaxiFragment_ViewBinding(BuyTaxiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different class, and
    // the quoted field name is put into that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.tvCitySelect = Utils.findRequiredViewAsType(source, R.id.tv_city_select, "field 'tvCitySelect'", TextView.class);
    target.spYear = Utils.findRequiredViewAsType(source, R.id.sp_year, "field 'spYear'", AppCompatSpinner.class);
    target.recycler_selection = Utils.findRequiredViewAsType(source, R.id.recycler_view_selection, "field 'recycler_selection'", RecyclerView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyTaxiFragment target = this.target;
    // Only one unbind is allowed per binding; clearing target just below is what makes a second
    // call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ibBack = null;
    target.rlToolbar = null;
    target.tvCitySelect = null;
    target.spYear = null;
    target.recycler_selection = null;
    target.recycler_view = null;
  }
}
