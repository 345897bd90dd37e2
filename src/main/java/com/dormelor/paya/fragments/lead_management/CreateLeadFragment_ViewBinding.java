/*
 * Connects CreateLeadFragment's bound fields to views in its layout and routes clicks on the next
 * button to onViewClicked. The constructor looks up each id and fails if a view is missing or of
 * the wrong type. unbind nulls those fields, removes the click listener, and may run only once per
 * binding.
 */
package com.dormelor.paya.fragments.lead_management;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.CustomEditText;

public class CreateLeadFragment_ViewBinding implements Unbinder {
  private CreateLeadFragment target;

  /**
   * This keeps its own reference to the button so unbind can still remove the listener after
   * target.btNext is nulled.
   */
  private View btNextView;

  @UiThread
  public CreateLeadFragment_ViewBinding(final CreateLeadFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", AppCompatRadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", AppCompatRadioButton.class);
    target.rG = Utils.findRequiredViewAsType(source, R.id.rG, "field 'rG'", RadioGroup.class);
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_CustomerName, "field 'etCustomerName'", CustomEditText.class);
    target.etCustomerNumber = Utils.findRequiredViewAsType(source, R.id.et_CustomerNumber, "field 'etCustomerNumber'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap does not run
    // onViewClicked twice.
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
    CreateLeadFragment target = this.target;
    // target is cleared first, so a second call throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rG = null;
    target.etCustomerName = null;
    target.etCustomerNumber = null;
    target.btNext = null;

    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
