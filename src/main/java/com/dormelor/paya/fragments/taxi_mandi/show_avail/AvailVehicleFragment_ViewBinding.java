/*
 * Binds the views of an AvailVehicleFragment layout to the fragment's fields and sends clicks on
 * five of those views to its onViewClicked method. unbind undoes both steps. The constructor looks
 * up each view by id under the given source view. The ButterKnife Utils helpers throw if a
 * required id is missing or the view has the wrong type, so a layout that lacks any of these views
 * fails here instead of leaving a null field. unbind may run only once; a second call throws.
 */
package com.dormelor.paya.fragments.taxi_mandi.show_avail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class AvailVehicleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value means the bindings are already cleared.
   */
  private AvailVehicleFragment target;

  /**
   * Holds the iv_pre view so that unbind can remove its click listener. The four fields below do
   * the same for iv_next, select_date, tvViewMore and bt_offer_book.
   */
  private View view2131362631;

  private View view2131362626;

  private View view2131363256;

  private View view2131363558;

  private View view2131361952;

  /**
   * Must run on the UI thread. The quoted text passed to each lookup is used in the exception
   * message when that view is missing or has the wrong type.
   */
  @UiThread
  public AvailVehicleFragment_ViewBinding(final AvailVehicleFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onViewClicked'");
    target.ivPre = Utils.castView(view, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    view2131362631 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call this one handler, and the fragment tells them apart by the
        // View passed in.
        target.onViewClicked(p0);
      }
    });
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_CustomerName, "field 'etCustomerName'", EditText.class);
    target.etCustomerMobile = Utils.findRequiredViewAsType(source, R.id.etCustomerMobile, "field 'etCustomerMobile'", EditText.class);
    target.lluser = Utils.findRequiredViewAsType(source, R.id.lluser, "field 'lluser'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recycler_selection = Utils.findRequiredViewAsType(source, R.id.recycler_view_selection, "field 'recycler_selection'", RecyclerView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    target.tv_to = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tv_to'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.today_n_tom = Utils.findRequiredViewAsType(source, R.id.today_n_tom, "field 'today_n_tom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'iv_next' and method 'onViewClicked'");
    target.iv_next = Utils.castView(view, R.id.iv_next, "field 'iv_next'", ImageView.class);
    view2131362626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_date, "field 'select_date' and method 'onViewClicked'");
    target.select_date = Utils.castView(view, R.id.select_date, "field 'select_date'", ImageView.class);
    view2131363256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tvViewMore, "field 'tvViewMore' and method 'onViewClicked'");
    target.tvViewMore = Utils.castView(view, R.id.tvViewMore, "field 'tvViewMore'", TextView.class);
    view2131363558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bt_offer_book is bound only for its click and no fragment field is set for it, so only this
    // binder holds a reference to it.
    view = Utils.findRequiredView(source, R.id.bt_offer_book, "method 'onViewClicked'");
    view2131361952 = view;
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
    AvailVehicleFragment target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on listener fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails at the check above.
    this.target = null;

    // Nulling these fields drops the fragment's references to the torn-down view hierarchy.
    // Fragment code that reads them after unbind gets null.
    target.tvTitle = null;
    target.ivPre = null;
    target.etCustomerName = null;
    target.etCustomerMobile = null;
    target.lluser = null;
    target.recyclerView = null;
    target.recycler_selection = null;
    target.tv_from = null;
    target.tv_to = null;
    target.tv_date = null;
    target.tv_day = null;
    target.tv_month = null;
    target.today_n_tom = null;
    target.iv_next = null;
    target.select_date = null;
    target.progressBar = null;
    target.tvViewMore = null;

    // Removing each listener cuts the link from the view back to the anonymous listener, which
    // captures target.
    view2131362631.setOnClickListener(null);
    view2131362631 = null;
    view2131362626.setOnClickListener(null);
    view2131362626 = null;
    view2131363256.setOnClickListener(null);
    view2131363256 = null;
    view2131363558.setOnClickListener(null);
    view2131363558 = null;
    view2131361952.setOnClickListener(null);
    view2131361952 = null;
  }
}
