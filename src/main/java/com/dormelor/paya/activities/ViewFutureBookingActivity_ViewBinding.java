/*
 * Wires ViewFutureBookingActivity's title and back button from a layout tree. Construction sets
 * tvTitle and attaches a click listener that calls onViewClicked, and unbind clears both, once.
 */
package com.dormelor.paya.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class ViewFutureBookingActivity_ViewBinding implements Unbinder {
  private ViewFutureBookingActivity target;

  /**
   * Held so unbind can detach the back button listener.
   */
  private View view7f0a02c6;

  @UiThread
  public ViewFutureBookingActivity_ViewBinding(ViewFutureBookingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewFutureBookingActivity_ViewBinding(final ViewFutureBookingActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the field name if tv_title is missing or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    view7f0a02c6 = view;
    // The debouncing listener keeps a quick double tap from running onViewClicked twice.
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
    ViewFutureBookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    view7f0a02c6.setOnClickListener(null);
    view7f0a02c6 = null;
  }
}
