/*
 * Connects AllSubscriberFragment's annotated fields to views in the given root, and sends clicks
 * on the filter and clear buttons to onViewClicked. The constructor looks up each view as required
 * and of the expected type. It keeps the two clickable views so unbind can remove their listeners.
 * unbind nulls every view field on the fragment and works only once; a second call throws
 * IllegalStateException.
 */
package com.dormelor.paya.fragments.adminsetting.subscriber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.CustomEditText;

public class AllSubscriberFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks the bindings as already cleared.
   */
  private AllSubscriberFragment target;

  /**
   * Holds the clear button so unbind can detach its listener.
   */
  private View view2131362503;

  /**
   * Holds the filter button so unbind can detach its listener.
   */
  private View view2131362504;

  @UiThread
  public AllSubscriberFragment_ViewBinding(final AllSubscriberFragment target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails the lookup, and the string names the field in the
    // error.
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.cetSearch = Utils.findRequiredViewAsType(source, R.id.cet_search, "field 'cetSearch'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.ib_filter, "field 'ibFilter' and method 'onViewClicked'");
    target.ibFilter = Utils.castView(view, R.id.ib_filter, "field 'ibFilter'", ImageButton.class);
    view2131362504 = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_clear, "field 'ibClear' and method 'onViewClicked'");
    target.ibClear = Utils.castView(view, R.id.ib_clear, "field 'ibClear'", ImageView.class);
    view2131362503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllSubscriberFragment target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.cetSearch = null;
    target.ibFilter = null;
    target.ibClear = null;
    target.llToolbar = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    view2131362504.setOnClickListener(null);
    view2131362504 = null;
    view2131362503.setOnClickListener(null);
    view2131362503 = null;
  }
}
