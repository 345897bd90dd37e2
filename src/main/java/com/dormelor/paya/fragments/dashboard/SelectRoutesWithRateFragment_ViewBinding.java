/*
 * Binds the route picker's header views and list to the fragment's fields. Clicks on the pickup
 * row, the swap arrow and the drop row are sent to onViewClicked through debouncing listeners.
 * Those three clickable views are kept so that unbind can detach their listeners after clearing
 * the fields, and unbind may run only once.
 */
package com.dormelor.paya.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class SelectRoutesWithRateFragment_ViewBinding implements Unbinder {
  private SelectRoutesWithRateFragment target;

  /**
   * Each clickable view is held here only so unbind can remove its listener after the target's
   * field is cleared.
   */
  private View viewLlFrom;

  private View viewIvSwitchLocation;

  private View viewLlTo;

  @UiThread
  public SelectRoutesWithRateFragment_ViewBinding(final SelectRoutesWithRateFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view; it is fetched untyped first, so the instance that receives
    // the listener is the one cast into the field.
    View view;
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_from, "field 'llFrom' and method 'onViewClicked'");
    target.llFrom = Utils.castView(view, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
    viewLlFrom = view;
    // ButterKnife's debouncing listener ignores a click arriving before the previous one's
    // handling frame has passed, so a quick double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_location, "field 'ivSwitchLocation' and method 'onViewClicked'");
    target.ivSwitchLocation = Utils.castView(view, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
    viewIvSwitchLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_to, "field 'llTo' and method 'onViewClicked'");
    target.llTo = Utils.castView(view, R.id.ll_to, "field 'llTo'", LinearLayout.class);
    viewLlTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRoutesWithRateFragment target = this.target;
    // A second unbind throws rather than touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFrom = null;
    target.llFrom = null;
    target.ivSwitchLocation = null;
    target.tvTo = null;
    target.llTo = null;
    target.recyclerView = null;
    target.tvTitle = null;

    // Listeners are removed so clicks no longer reach a fragment whose view fields are now null.
    viewLlFrom.setOnClickListener(null);
    viewLlFrom = null;
    viewIvSwitchLocation.setOnClickListener(null);
    viewIvSwitchLocation = null;
    viewLlTo.setOnClickListener(null);
    viewLlTo = null;
  }
}
