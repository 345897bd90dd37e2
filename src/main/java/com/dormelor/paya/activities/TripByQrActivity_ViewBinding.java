/*
 * Binds TripByQrActivity's views from a source view tree. Twenty-one fields are looked up by id
 * and type. Three clickable views, the drop location text, the request button and the back button,
 * all route to the same onViewClicked(View), which must tell them apart by the view passed in.
 * unbind nulls every field and detaches the three listeners, so the activity must not touch these
 * views afterwards. Binding must happen after the layout is inflated, because every lookup is
 * required.
 */
package com.dormelor.paya.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.components.CircleImageView;

public class TripByQrActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is what guards against unbinding twice.
   */
  private TripByQrActivity target;

  /**
   * Each of these three fields keeps one clickable view so unbind can clear its listener.
   */
  private View view7f0a06fb;

  private View view7f0a00a3;

  private View view7f0a006a;

  @UiThread
  public TripByQrActivity_ViewBinding(TripByQrActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripByQrActivity_ViewBinding(final TripByQrActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given type, and
    // the message names the field.
    target.textViewPickUpLocation = Utils.findRequiredViewAsType(source, R.id.textView_pick_up_location, "field 'textViewPickUpLocation'", AppCompatTextView.class);
    target.qrdecoderview = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'qrdecoderview'", QRCodeReaderView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rlScanner = Utils.findRequiredViewAsType(source, R.id.rl_scanner, "field 'rlScanner'", RelativeLayout.class);
    target.dotsbar = Utils.findRequiredViewAsType(source, R.id.dotsbar, "field 'dotsbar'", DilatingDotsProgressBar.class);
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicleName'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", TextView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingText'", TextView.class);
    target.tirpNo = Utils.findRequiredViewAsType(source, R.id.tirp_no, "field 'tirpNo'", TextView.class);
    target.modelWithRate = Utils.findRequiredViewAsType(source, R.id.model_with_rate, "field 'modelWithRate'", LinearLayout.class);
    target.mins = Utils.findRequiredViewAsType(source, R.id.mins, "field 'mins'", TextView.class);
    target.lblmins = Utils.findRequiredViewAsType(source, R.id.lblmins, "field 'lblmins'", TextView.class);
    target.basePriceImg = Utils.findRequiredViewAsType(source, R.id.base_price_img, "field 'basePriceImg'", ImageView.class);
    target.basePriceLin = Utils.findRequiredViewAsType(source, R.id.base_price_lin, "field 'basePriceLin'", LinearLayout.class);
    target.vdetails = Utils.findRequiredViewAsType(source, R.id.vdetails, "field 'vdetails'", LinearLayout.class);
    target.googleProgress = Utils.findRequiredViewAsType(source, R.id.google_progress, "field 'googleProgress'", DilatingDotsProgressBar.class);
    target.ivVehicle = Utils.findRequiredViewAsType(source, R.id.iv_vehicle, "field 'ivVehicle'", CircleImageView.class);
    target.tvModelYear = Utils.findRequiredViewAsType(source, R.id.tv_model_year, "field 'tvModelYear'", TextView.class);
    target.tvSeats = Utils.findRequiredViewAsType(source, R.id.tv_seats, "field 'tvSeats'", TextView.class);
    target.tvFare = Utils.findRequiredViewAsType(source, R.id.tv_fare, "field 'tvFare'", TextView.class);
    // tv_drop_location is both a field and a click target. It is found once as a plain View, cast
    // for the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_drop_location, "field 'tvDropLocation' and method 'onViewClicked'");
    target.tvDropLocation = Utils.castView(view, R.id.tv_drop_location, "field 'tvDropLocation'", AppCompatTextView.class);
    view7f0a06fb = view;
    // The clicked view itself arrives as p0, which lets onViewClicked switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bt_request and back_button have no fields, so only their views are kept, for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.bt_request, "method 'onViewClicked'");
    view7f0a00a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    view7f0a006a = view;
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
    TripByQrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewPickUpLocation = null;
    target.qrdecoderview = null;
    target.ll_bottom = null;
    target.rlScanner = null;
    target.dotsbar = null;
    target.vehicleName = null;
    target.rating = null;
    target.ratingText = null;
    target.tirpNo = null;
    target.modelWithRate = null;
    target.mins = null;
    target.lblmins = null;
    target.basePriceImg = null;
    target.basePriceLin = null;
    target.vdetails = null;
    target.googleProgress = null;
    target.ivVehicle = null;
    target.tvModelYear = null;
    target.tvSeats = null;
    target.tvFare = null;
    target.tvDropLocation = null;

    // The listeners are removed so these views no longer hold references back to the activity.
    view7f0a06fb.setOnClickListener(null);
    view7f0a06fb = null;
    view7f0a00a3.setOnClickListener(null);
    view7f0a00a3 = null;
    view7f0a006a.setOnClickListener(null);
    view7f0a006a = null;
  }
}
