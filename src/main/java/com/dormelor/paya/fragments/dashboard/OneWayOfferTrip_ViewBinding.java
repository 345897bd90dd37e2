/*
 * Binds the views of a trip-offer screen to fields of OneWayOfferTrip and wires ten clickable
 * views to its onViewClicked handler through debouncing listeners. Each clickable view is also
 * kept in a field of this binding so unbind can detach its listener later. Two of them,
 * ll_call_n_book and fl_drop, are wired for clicks only and never stored on the target. unbind
 * nulls the target's view fields, then removes every listener it set, and throws if called a
 * second time.
 */
package com.dormelor.paya.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;

public class OneWayOfferTrip_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is the guard against clearing twice.
     */
    private OneWayOfferTrip target;

    /**
     * These fields exist only so unbind can remove the listeners set in the constructor; they do
     * not reach the target.
     */
    private View local;
    private View oneWay;
    private View outstation;
    private View btTripStartTime;
    private View llTripStartTime;
    private View driverLocation;
    private View btContinue;
    private View rlPickup;
    private View llCallNBook;
    private View flDrop;

    @UiThread
    public OneWayOfferTrip_ViewBinding(OneWayOfferTrip target, View source) {
       this.target = target;

       // Scratch variable reused for each clickable view, because the plain View is needed for the
       // listener while the target gets a typed cast.
       View view;
       target.backButtonOne = Utils.findRequiredViewAsType(source, R.id.back_button_one, "field 'backButtonOne'", ImageButton.class);
       target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
       // findRequiredView throws if the id is absent; the description names both the field and the
       // handler so that message points at the failing binding.
       view = Utils.findRequiredView(source, R.id.local, "field 'local' and method 'onViewClicked'");
       // castView throws if the found view is not a TextView, before any listener is set on it.
       target.local = Utils.castView(view, R.id.local, "field 'local'", TextView.class);
       local = view;
       // The debouncing listener drops clicks that arrive before its reset runs on the main
       // thread, so a fast double tap reaches onViewClicked only once.
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             // Every clickable view here calls this same handler with the clicked view, so the
             // handler must branch on which view it receives.
             target.onViewClicked(p0);
          }
       });
       view = Utils.findRequiredView(source, R.id.one_way, "field 'oneWay' and method 'onViewClicked'");
       target.oneWay = Utils.castView(view, R.id.one_way, "field 'oneWay'", TextView.class);
       oneWay = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onViewClicked(p0);
          }
       });
       view = Utils.findRequiredView(source, R.id.outstation, "field 'outstation' and method 'onViewClicked'");
       target.outstation = Utils.castView(view, R.id.outstation, "field 'outstation'", TextView.class);
       outstation = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onViewClicked(p0);
          }
       });
       // Views without click handling are looked up and cast in one call and stored only on the
       // target.
       target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
       target.pickUpIndicator = Utils.findRequiredViewAsType(source, R.id.pick_up_indicator, "field 'pickUpIndicator'", ImageView.class);
       target.textViewPickUpLocation = Utils.findRequiredViewAsType(source, R.id.textView_pick_up_location, "field 'textViewPickUpLocation'", AppCompatTextView.class);
       target.dropIndicator = Utils.findRequiredViewAsType(source, R.id.drop_indicator, "field 'dropIndicator'", ImageView.class);
       target.textViewDropLocation = Utils.findRequiredViewAsType(source, R.id.textView_drop_location, "field 'textViewDropLocation'", AppCompatTextView.class);
       target.dropLocation = Utils.findRequiredViewAsType(source, R.id.drop_location, "field 'dropLocation'", RelativeLayout.class);
       target.tvTripStartTime = Utils.findRequiredViewAsType(source, R.id.tv_trip_start_time, "field 'tvTripStartTime'", TextView.class);
       // The button and the row around it are both wired to the same handler.
       view = Utils.findRequiredView(source, R.id.bt_trip_start_time, "field 'btTripStartTime' and method 'onViewClicked'");
       target.btTripStartTime = Utils.castView(view, R.id.bt_trip_start_time, "field 'btTripStartTime'", Button.class);
       btTripStartTime = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onViewClicked(p0);
          }
       });
       view = Utils.findRequiredView(source, R.id.ll_trip_start_time, "field 'llTripStartTime' and method 'onViewClicked'");
       target.llTripStartTime = Utils.castView(view, R.id.ll_trip_start_time, "field 'llTripStartTime'", LinearLayout.class);
       llTripStartTime = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onViewClicked(p0);
          }
       });
       target.searchBoxes = Utils.findRequiredViewAsType(source, R.id.search_boxes, "field 'searchBoxes'", LinearLayout.class);
       // Bound as an ImageView, so the layout element must be an ImageView or a subclass.
       view = Utils.findRequiredView(source, R.id.driver_location, "field 'driverLocation' and method 'onViewClicked'");
       target.driverLocation = Utils.castView(view, R.id.driver_location, "field 'driverLocation'", ImageView.class);
       driverLocation = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onViewClicked(p0);
          }
       });
       target.llFasttrack = Utils.findRequiredViewAsType(source, R.id.ll_fasttrack, "field 'llFasttrack'", LinearLayout.class);
       target.realtive = Utils.findRequiredViewAsType(source, R.id.realtive, "field 'realtive'", RelativeLayout.class);
       target.distanceText = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceText'", TextView.class);
       target.estimatedTime = Utils.findRequiredViewAsType(source, R.id.estimated_time, "field 'estimatedTime'", TextView.class);
       target.layoutDistance = Utils.findRequiredViewAsType(source, R.id.layout_distance, "field 'layoutDistance'", LinearLayout.class);
       target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
       // The target field named recyclerView is bound to the horizontal_recycler_view id, not to
       // an id of the same name.
       target.recyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'recyclerView'", RecyclerView.class);
       target.distanceWithCount = Utils.findRequiredViewAsType(source, R.id.distance_with_count, "field 'distanceWithCount'", LinearLayout.class);
       target.progressbarLoading = Utils.findRequiredViewAsType(source, R.id.progressbar_loading, "field 'progressbarLoading'", DilatingDotsProgressBar.class);
       // The continue button is stored both on the target and in this binding, so it appears in
       // both clearing sections of unbind.
       view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'onViewClicked'");
       target.btContinue = Utils.castView(view, R.id.bt_continue, "field 'btContinue'", Button.class);
       btContinue = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onViewClicked(p0);
          }
       });
       // The description lists the handler twice because two handler methods are bound to this one
       // view.
       view = Utils.findRequiredView(source, R.id.rl_pickup, "field 'rlPickup', method 'onViewClicked', and method 'onViewClicked'");
       target.rlPickup = Utils.castView(view, R.id.rl_pickup, "field 'rlPickup'", RelativeLayout.class);
       rlPickup = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             // Both overloads run on each accepted click, the one taking the view first and the
             // no-argument one second.
             target.onViewClicked(p0);
             target.onViewClicked();
          }
       });
       // Wired for clicks only: there is no target field for this view, so unbind clears just its
       // listener.
       view = Utils.findRequiredView(source, R.id.ll_call_n_book, "method 'onViewClicked'");
       llCallNBook = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onViewClicked(p0);
          }
       });
       // Like the call-and-book view, stored only here so its listener can be removed.
       view = Utils.findRequiredView(source, R.id.fl_drop, "method 'onViewClicked'");
       flDrop = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onViewClicked(p0);
          }
       });
    }

    /**
     * Must run on the thread that owns the views, since it calls setOnClickListener on them.
     */
    @CallSuper
    @Override
    public void unbind() {
       // The target is read into a local and the field nulled before any clearing, so a repeat
       // call fails at the check instead of repeating it.
       OneWayOfferTrip target = this.target;
       if (target == null) throw new IllegalStateException("Bindings already cleared.");
       this.target = null;

       // Target fields are nulled first; the listener fields below belong to this binding and are
       // handled separately.
       target.backButtonOne = null;
       target.backButton = null;
       target.local = null;
       target.oneWay = null;
       target.outstation = null;
       target.mMapView = null;
       target.pickUpIndicator = null;
       target.textViewPickUpLocation = null;
       target.dropIndicator = null;
       target.textViewDropLocation = null;
       target.dropLocation = null;
       target.tvTripStartTime = null;
       target.btTripStartTime = null;
       target.llTripStartTime = null;
       target.searchBoxes = null;
       target.driverLocation = null;
       target.llFasttrack = null;
       target.realtive = null;
       target.distanceText = null;
       target.estimatedTime = null;
       target.layoutDistance = null;
       target.llProgress = null;
       target.recyclerView = null;
       target.distanceWithCount = null;
       target.progressbarLoading = null;
       target.btContinue = null;
       target.rlPickup = null;

       // The listener is removed before the reference is dropped, since afterwards the view could
       // no longer be reached to detach it.
       local.setOnClickListener(null);
       local = null;
       oneWay.setOnClickListener(null);
       oneWay = null;
       outstation.setOnClickListener(null);
       outstation = null;
       btTripStartTime.setOnClickListener(null);
       btTripStartTime = null;
       llTripStartTime.setOnClickListener(null);
       llTripStartTime = null;
       driverLocation.setOnClickListener(null);
       driverLocation = null;
       btContinue.setOnClickListener(null);
       btContinue = null;
       rlPickup.setOnClickListener(null);
       rlPickup = null;
       // These two views were never set on the target, so this section is their only cleanup.
       llCallNBook.setOnClickListener(null);
       llCallNBook = null;
       flDrop.setOnClickListener(null);
       flDrop = null;
    }
}
