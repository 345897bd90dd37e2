/*
 * Connects MannualBookingFragment's title, details field and submit button to the views of its
 * layout, and routes submit clicks to onViewClicked. ButterKnife.bind in the fragment returns this
 * object as its Unbinder. unbind, called from onDestroyView, clears the fields and the click
 * listener.
 */
package com.dormelor.paya.fragments.lead_management.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.CustomEditText;

public class MannualBookingFragment_ViewBinding implements Unbinder {
  private MannualBookingFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view2131361958;

  @UiThread
  public MannualBookingFragment_ViewBinding(final MannualBookingFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etDetails = Utils.findRequiredViewAsType(source, R.id.et_details, "field 'etDetails'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    view2131361958 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // submits once.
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
    MannualBookingFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etDetails = null;

    view2131361958.setOnClickListener(null);
    view2131361958 = null;
  }
}
