/*
 * Binds the views of MakeAvailForAdminFragment by resource id: toolbar, the from and to rows, the
 * switch icon, customer name and mobile inputs, the vehicle list, two submit buttons and a
 * progress bar. Five of them (ll_from, ll_to, iv_switch_location, bt_submit_alltime, bt_submit)
 * get click listeners that all call the one target.onViewClicked(View), so that method has to tell
 * them apart by the view it receives. Those five views are also kept in fields here, which lets
 * unbind detach their listeners after the fragment's fields have been cleared. Unbinding can
 * happen once only.
 */
package com.dormelor.paya.fragments.adminsetting.taximandi.make_avl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class MakeAvailForAdminFragment_ViewBinding implements Unbinder {
  private MakeAvailForAdminFragment target;

  /**
   * References to the clickable views, kept apart from the fragment's own fields, which unbind
   * sets to null first.
   */
  private View llFromView;
  private View llToView;
  private View ivSwitchLocationView;
  private View btSubmitAlltimeView;
  private View btSubmitView;

  @UiThread
  public MakeAvailForAdminFragment_ViewBinding(final MakeAvailForAdminFragment target,
      View source) {
    this.target = target;

    // Reused for each clickable view, which is needed both as a typed field and as the holder of a
    // listener.
    View view;
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.tvTxtFrom = Utils.findRequiredViewAsType(source, R.id.tv_txt_from, "field 'tvTxtFrom'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    // findRequiredView fails if ll_from is absent; castView then fails if the view is not a
    // LinearLayout. The description names the field and the method so that error points to both.
    view = Utils.findRequiredView(source, R.id.ll_from, "field 'llFrom' and method 'onViewClicked'");
    target.llFrom = Utils.castView(view, R.id.ll_from, "field 'llFrom'", LinearLayout.class);
    llFromView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has run
    // its posted re-enable, which guards against double taps starting the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, so no type check is done.
    target.devider = Utils.findRequiredView(source, R.id.devider, "field 'devider'");
    target.tvTxtTo = Utils.findRequiredViewAsType(source, R.id.tv_txt_to, "field 'tvTxtTo'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_to, "field 'llTo' and method 'onViewClicked'");
    target.llTo = Utils.castView(view, R.id.ll_to, "field 'llTo'", LinearLayout.class);
    llToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_location, "field 'ivSwitchLocation' and method 'onViewClicked'");
    target.ivSwitchLocation = Utils.castView(view, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
    ivSwitchLocationView = view;
    // The switch icon shares onViewClicked with the from and to rows, so the fragment handles the
    // swap there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_CustomerName, "field 'etCustomerName'", EditText.class);
    target.etCustomerMobile = Utils.findRequiredViewAsType(source, R.id.etCustomerMobile, "field 'etCustomerMobile'", EditText.class);
    target.rvVehicle = Utils.findRequiredViewAsType(source, R.id.rv_vehicle, "field 'rvVehicle'", RecyclerView.class);
    // Two separate submit buttons, each with its own listener, both routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_submit_alltime, "field 'btSubmitAlltime' and method 'onViewClicked'");
    target.btSubmitAlltime = Utils.castView(view, R.id.bt_submit_alltime, "field 'btSubmitAlltime'", Button.class);
    btSubmitAlltimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressbarLoading = Utils.findRequiredViewAsType(source, R.id.progressbar_loading, "field 'progressbarLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeAvailForAdminFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the fragment unable to reach its views, so calls that touch
    // them after unbind would meet null.
    target.ibBack = null;
    target.tvTitle = null;
    target.rlToolbar = null;
    target.tvTxtFrom = null;
    target.tvFrom = null;
    target.llFrom = null;
    target.devider = null;
    target.tvTxtTo = null;
    target.tvTo = null;
    target.llTo = null;
    target.ivSwitchLocation = null;
    target.cardView = null;
    target.etCustomerName = null;
    target.etCustomerMobile = null;
    target.rvVehicle = null;
    target.btSubmitAlltime = null;
    target.btSubmit = null;
    target.progressbarLoading = null;

    // Listeners are removed through the saved references, because the fragment's fields were just
    // set to null.
    llFromView.setOnClickListener(null);
    llFromView = null;
    llToView.setOnClickListener(null);
    llToView = null;
    ivSwitchLocationView.setOnClickListener(null);
    ivSwitchLocationView = null;
    btSubmitAlltimeView.setOnClickListener(null);
    btSubmitAlltimeView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
