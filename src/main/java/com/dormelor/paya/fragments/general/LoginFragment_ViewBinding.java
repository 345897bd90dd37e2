/*
 * Connects LoginFragment's annotated fields to views in the inflated layout and routes clicks on
 * five of them to onViewClicked. The constructor looks up each id in the source view, casts it to
 * the field's type and assigns it, and the description strings name the field and method for the
 * error raised when a required view is absent. unbind() reverses this: it nulls every field and
 * removes the click listeners. It may run only once per binding.
 */
package com.dormelor.paya.fragments.general;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.payaotpview.OtpView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private LoginFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners after the fragment fields
   * are nulled.
   */
  private View tvTermsConditionsView;
  private View gettopView;
  private View tvResendOtpView;
  private View tvSupportCallView;
  private View tvEditNumView;

  /**
   * Runs on the UI thread during ButterKnife.bind in onCreateView, before any field is read.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so the listener can be attached before the typed cast is
    // stored.
    View view;
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", RelativeLayout.class);
    target.etMobileNo = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'etMobileNo'", EditText.class);
    target.mobileLay = Utils.findRequiredViewAsType(source, R.id.mobile_lay, "field 'mobileLay'", LinearLayout.class);
    target.check_imageview = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'check_imageview'", CheckBox.class);
    // Clickable views are found untyped first, then cast, because both the field and the listener
    // need the same view.
    view = Utils.findRequiredView(source, R.id.tv_terms_conditions, "field 'tvTermsConditions' and method 'onViewClicked'");
    target.tvTermsConditions = Utils.castView(view, R.id.tv_terms_conditions, "field 'tvTermsConditions'", TextView.class);
    tvTermsConditionsView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps into a single onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.terms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'terms'", LinearLayout.class);
    // The continue button is stored in the field gettop.
    view = Utils.findRequiredView(source, R.id.rl_continue, "field 'gettop' and method 'onViewClicked'");
    target.gettop = Utils.castView(view, R.id.rl_continue, "field 'gettop'", RelativeLayout.class);
    gettopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpView.class);
    view = Utils.findRequiredView(source, R.id.tv_resend_otp, "field 'tvResendOtp' and method 'onViewClicked'");
    target.tvResendOtp = Utils.castView(view, R.id.tv_resend_otp, "field 'tvResendOtp'", TextView.class);
    tvResendOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_support_call, "field 'tvSupportCall' and method 'onViewClicked'");
    target.tvSupportCall = Utils.castView(view, R.id.tv_support_call, "field 'tvSupportCall'", TextView.class);
    tvSupportCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressbarLoading = Utils.findRequiredViewAsType(source, R.id.progressbar_loading, "field 'progressbarLoading'", ProgressBar.class);
    target.llLogo = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'llLogo'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_Verification_code, "field 'tvVerificationCode'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    // Edit-number link; its click makes changeView go back to number entry.
    view = Utils.findRequiredView(source, R.id.tv_edit_num, "field 'tvEditNum' and method 'onViewClicked'");
    target.tvEditNum = Utils.castView(view, R.id.tv_edit_num, "field 'tvEditNum'", TextView.class);
    tvEditNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llOtp = Utils.findRequiredViewAsType(source, R.id.ll_otp, "field 'llOtp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.ll_top = null;
    target.etMobileNo = null;
    target.mobileLay = null;
    target.check_imageview = null;
    target.tvTermsConditions = null;
    target.terms = null;
    target.gettop = null;
    target.otpView = null;
    target.tvResendOtp = null;
    target.tvSupportCall = null;
    target.progressbarLoading = null;
    target.llLogo = null;
    target.tvLogin = null;
    target.tvVerificationCode = null;
    target.tvNumber = null;
    target.tvEditNum = null;
    target.llOtp = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners.
    tvTermsConditionsView.setOnClickListener(null);
    tvTermsConditionsView = null;
    gettopView.setOnClickListener(null);
    gettopView = null;
    tvResendOtpView.setOnClickListener(null);
    tvResendOtpView = null;
    tvSupportCallView.setOnClickListener(null);
    tvSupportCallView = null;
    tvEditNumView.setOnClickListener(null);
    tvEditNumView = null;
  }
}
