/*
 * Wires FindIFSCFragment to its layout. The constructor looks up each view by id, stores it in the
 * fragment's field, and sets click handlers on the four pick boxes and the continue button, all of
 * which go to the one onViewClicked method. unbind undoes this by nulling the fragment's fields
 * and removing the listeners, and it may be called only once. The fragment receives this object
 * from ButterKnife.bind and calls unbind from onDestroyView.
 */
package com.dormelor.paya.fragments.account.ifsc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class FindIFSCFragment_ViewBinding implements Unbinder {
  private FindIFSCFragment target;

  /**
   * The clickable views are kept here as well as in the fragment, so unbind can still remove their
   * listeners after the fragment's fields are nulled.
   */
  private View tieBankView;
  private View tieStateView;
  private View tieDistrictView;
  private View tieBranchView;
  private View continueBtnView;

  @UiThread
  public FindIFSCFragment_ViewBinding(final FindIFSCFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tie_bank, "field 'tieBank' and method 'onViewClicked'");
    target.tieBank = Utils.castView(view, R.id.tie_bank, "field 'tieBank'", TextInputEditText.class);
    tieBankView = view;
    // The listener is debounced, so a quick second tap does not reach onViewClicked again straight
    // away; the view passed on lets onViewClicked tell the boxes apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tie_state, "field 'tieState' and method 'onViewClicked'");
    target.tieState = Utils.castView(view, R.id.tie_state, "field 'tieState'", TextInputEditText.class);
    tieStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tie_district, "field 'tieDistrict' and method 'onViewClicked'");
    target.tieDistrict = Utils.castView(view, R.id.tie_district, "field 'tieDistrict'", TextInputEditText.class);
    tieDistrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tie_branch, "field 'tieBranch' and method 'onViewClicked'");
    target.tieBranch = Utils.castView(view, R.id.tie_branch, "field 'tieBranch'", TextInputEditText.class);
    tieBranchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_btn, "field 'continueBtn' and method 'onViewClicked'");
    target.continueBtn = Utils.castView(view, R.id.continue_btn, "field 'continueBtn'", Button.class);
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ibBack gets no click handler here; only its field is filled.
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvIfsc = Utils.findRequiredViewAsType(source, R.id.tv_ifsc, "field 'tvIfsc'", TextView.class);
    target.llIfsc = Utils.findRequiredViewAsType(source, R.id.ll_ifsc, "field 'llIfsc'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindIFSCFragment target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tieBank = null;
    target.tieState = null;
    target.tieDistrict = null;
    target.tieBranch = null;
    target.continueBtn = null;
    target.ibBack = null;
    target.tvIfsc = null;
    target.llIfsc = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous
    // classes, which capture target.
    tieBankView.setOnClickListener(null);
    tieBankView = null;
    tieStateView.setOnClickListener(null);
    tieStateView = null;
    tieDistrictView.setOnClickListener(null);
    tieDistrictView = null;
    tieBranchView.setOnClickListener(null);
    tieBranchView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}
