/*
 * Shows the user's past trips in a scrolling list and lets the user narrow the list by trip
 * status. In onCreate, a customer user type read from SnappyDB triggers a past-trip request to
 * TripServiceHandler. The response listener parses the "data" object twice into two independent
 * lists, dropping NOT_ACCEPTED and "Booking In Progress" trips, then builds the RecyclerView
 * adapter over tripList. onCreateView sets the bottom back target by user type, spins a loader
 * until the response is handled, and wires a button that opens a six-option status dialog. Each
 * option calls filter(), which rebuilds tripList in place from filterList and notifies the
 * adapter.
 */
package com.dormelor.paya.fragments.trip.common;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.adapter.common.trip.CustomerTripAdapter;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * State is filled in two places: the views in onCreateView and the trip data in the server
 * callback. filter() needs both to be ready and returns early otherwise.
 */
public class YourPastFragment extends BaseFragment {

    public static final String TAG = "YourPastFragment";
    /**
     * Root view inflated in onCreateView. updateAdapter finds the RecyclerView through it, so
     * onCreateView must have run before a successful response is handled.
     */
    private View fragmentview;
    /**
     * Replaced by a new instance on every updateAdapter call. filter() treats a null value as
     * "nothing shown yet" and returns early.
     */
    public CustomerTripAdapter adapter;
    /**
     * Holds the first parse of the last successful response. After parsing, only its vehicle map
     * is read.
     */
    TripDetail tripDetailList;
    /**
     * Trips currently shown. filter() clears and refills this same object, never assigning a new
     * list, and then notifies the adapter that was built from it.
     */
    List<getTripDetail> tripList;
    /**
     * Unfiltered source for filter(). Its elements are separate objects from a second parse, so
     * clearing tripList never empties it.
     */
    List<getTripDetail> filterList;
    /**
     * Starts empty. A successful response replaces it with that response's vehicle map, which is
     * handed to the adapter together with the trips.
     */
    HashMap<String, Vehicle> vehicles = new HashMap<>();
    RotateAnimation rotateAnimation;
    /**
     * Spinning loader shown from onCreateView. The success path, the parse-error path and the
     * failure path each stop its animation and hide it.
     */
    ImageView loader_imageView;
    /**
     * Button that opens the status filter dialog.
     */
    ImageView img_new;
    /**
     * Taken from the application when the fragment object is constructed. Both onCreate and
     * onCreateView read the user type from it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Issues the trip request in onCreate, before any view exists. The listener later writes into
     * both the view fields and the data fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)    {
        super.onCreate(savedInstanceState);

        try {
            // Only the customer user type sends a request here. For any other type, this method
            // fetches no trips. The OFFER vehicle-type string is sent with the past-trip query,
            // together with the shared listener.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                TripServiceHandler.getInstance().getTripDetailPast(PayaConstants.SELECTED_VEHICLE_TYPE.OFFER.toString(), getTripDetailListener);
            }
        } catch (SnappydbException e) {
            // A failed SnappyDB lookup only prints the trace, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Nothing is reloaded when the back stack returns to this fragment, and the bundle is ignored.
     */
    @Override
    public void onFragmentPopStackBack(Bundle data) {
    }


    /**
     * Builds the list screen and the filter button. The trip list itself is attached later, by
     * updateAdapter, once data has arrived.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        fragmentview = inflater.inflate(R.layout.custom_scroll_list_view, container, false);
        img_new= (ImageView) fragmentview.findViewById(R.id.img_new);

        try {
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {

            // send_to is a static field on BackStackManager and is set just before
            // enableBottomBack. Customers get 18 and hotel corp users get 17. Any other user type
            // leaves send_to unchanged and enables no bottom back.
            BackStackManager.send_to = 18;
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {

                BackStackManager.send_to = 17;
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            }
        } catch (SnappydbException e) {
            // On a lookup error, send_to keeps its old value and the rest of the view setup still
            // runs.
            e.printStackTrace();
        }

        loader_imageView = (ImageView) fragmentview.findViewById(R.id.show_hide_loader);
        rotateAnimation = CommonFunction.getRotationAnimation();
        // The loader spins from this point. It is stopped only by the response listener or by
        // updateAdapter.
        loader_imageView.startAnimation(rotateAnimation);
        // Each tap builds and shows a new dialog. No selection is stored in a field, so the chosen
        // option exists only in that dialog's indicator images until it is dismissed.
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trip status sorting dialog
                final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener(new OnItemClickListener() {
                            // The dialog-level item callback does nothing. Choices are handled by
                            // the click listeners set on the option views below.
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) { }
                        })
                        .setContentHolder(new ViewHolder(R.layout.trip_list_sorting))
                        .setGravity(Gravity.TOP)
                        .create();
                // All option views are looked up in the content holder's view. Each of the six
                // options has a label, a row layout and an indicator image, and all three carry
                // the same click behaviour.
                View myview = dialog.getHolderView();
                TextView all = (TextView) myview.findViewById(R.id.all);
                TextView book_conf = (TextView) myview.findViewById(R.id.book_conf);
                final TextView rating_pending = (TextView) myview.findViewById(R.id.rating_pending);
                final TextView running = (TextView) myview.findViewById(R.id.running);
                final TextView completed = (TextView) myview.findViewById(R.id.completed);
                final TextView cancel = (TextView) myview.findViewById(R.id.cancel);

                LinearLayout all_layout = (LinearLayout) myview.findViewById(R.id.all_layout);
                LinearLayout book_layout = (LinearLayout) myview.findViewById(R.id.book_layout);
                LinearLayout rating_layout = (LinearLayout) myview.findViewById(R.id.rating_layout);
                LinearLayout running_layout = (LinearLayout) myview.findViewById(R.id.running_layout);
                LinearLayout completed_layout = (LinearLayout) myview.findViewById(R.id.completed_layout);
                LinearLayout cancel_layout = (LinearLayout) myview.findViewById(R.id.cancel_layout);

                // imgSelect0 to imgSelect5 are the indicators for all, booking confirmed, rating
                // pending, running, completed and cancel, in that order. Every click marks one
                // indicator pink and sets the other five to unselected.
                final ImageView imgSelect0 = (ImageView) myview.findViewById(R.id.imgSelect0);
                final ImageView imgSelect1 = (ImageView) myview.findViewById(R.id.imgSelect1);
                final ImageView imgSelect2 = (ImageView) myview.findViewById(R.id.imgSelect2);
                final ImageView imgSelect3 = (ImageView) myview.findViewById(R.id.imgSelect3);
                final ImageView imgSelect4 = (ImageView) myview.findViewById(R.id.imgSelect4);
                final ImageView imgSelect5 = (ImageView) myview.findViewById(R.id.imgSelect5);

                // The dialog is shown before the listeners are attached. This runs on the main
                // thread, so every listener is in place before any tap can be dispatched.
                dialog.show();
                // All option: the empty string is the restore-everything case in filter(), not a
                // match on an empty status.
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter("");
                        // The dialog is dismissed after filtering, so the list has already been
                        // rebuilt when it closes.
                        dialog.dismiss();
                    }
                });
                // The row layout repeats the label's handler, so a tap anywhere on the row chooses
                // the same option.
                all_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter("");
                        dialog.dismiss();
                    }
                });
                // Tapping the indicator itself also chooses the option, with the same result as
                // the label and the row.
                imgSelect0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter("");
                        dialog.dismiss();
                    }
                });
                // Booking confirmed passes a fixed string instead of its label text. It therefore
                // matches trips whose status is ACCEPTED in any letter case, whatever the label
                // reads.
                book_conf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        // filter() lowercases this to accepted before comparing.
                        filter("ACCEPTED");
                        dialog.dismiss();
                    }
                });
                book_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter("ACCEPTED");
                        dialog.dismiss();
                    }
                });
                imgSelect1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter("ACCEPTED");
                        dialog.dismiss();
                    }
                });
                // Rating pending, running, completed and cancel filter by their own label text. A
                // trip matches only when its status equals the label, ignoring case. For example,
                // a label reading Completed matches a status of COMPLETED but not COMPLETED_TRIP.
                rating_pending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        // The label is read at click time, so the filter follows whatever text the
                        // view holds at that moment.
                        filter(rating_pending.getText().toString());
                        dialog.dismiss();
                    }
                });
                rating_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter(rating_pending.getText().toString());
                        dialog.dismiss();
                    }
                });
                imgSelect2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter(rating_pending.getText().toString());
                        dialog.dismiss();
                    }
                });
                // Running option: indicator 3 turns pink, and the list is filtered by the running
                // label's text.
                running.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter(running.getText().toString());
                        dialog.dismiss();
                    }
                });
                running_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter(running.getText().toString());
                        dialog.dismiss();
                    }
                });
                imgSelect3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter(running.getText().toString());
                        dialog.dismiss();
                    }
                });
                // Completed option: indicator 4 turns pink, and the list is filtered by the
                // completed label's text.
                completed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter(completed.getText().toString());
                        dialog.dismiss();
                    }
                });
                completed_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter(completed.getText().toString());
                        dialog.dismiss();
                    }
                });
                imgSelect4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        filter(completed.getText().toString());
                        dialog.dismiss();
                    }
                });
                // This cancel view is the filter option for cancelled trips, not a dismiss button.
                // It filters by its label and then closes the dialog like the others.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        filter(cancel.getText().toString());
                        dialog.dismiss();
                    }
                });
                cancel_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        filter(cancel.getText().toString());
                        dialog.dismiss();
                    }
                });
                imgSelect5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        filter(cancel.getText().toString());
                        dialog.dismiss();
                    }
                });

            }
        });
        // Returned before any trip data is attached, so the RecyclerView stays empty until
        // updateAdapter runs.
        return fragmentview;
    }


    /**
     * Initialised along with the fragment object, so it already exists when onCreate passes it to
     * the service handler.
     */
    ServerCallbackListener getTripDetailListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            try {
                // The payload sits under "data". A missing or non-object value throws, and the
                // catch below only hides the loader.
                JsonObject tr = result.get("data").getAsJsonObject();

                // getObjectFromJSON maps the object onto TripDetail. Its trip list and vehicle map
                // are read below.
                tripDetailList = CommonFunction.getObjectFromJSON(tr, TripDetail.class);

                List<getTripDetail> splUsers = new ArrayList<>();
                // Keeps trips whose status is neither NOT_ACCEPTED nor Booking In Progress, in
                // response order. For example, statuses ACCEPTED, NOT_ACCEPTED, COMPLETED give a
                // two-item list. A null status throws here and lands in the catch.
                for (int i = 0; i < tripDetailList.getTriplist().size(); i++) {
                    if (!tripDetailList.getTriplist().get(i).getTrip_status().equals("NOT_ACCEPTED") && !tripDetailList.getTriplist().get(i).getTrip_status().equals("Booking In Progress"))
                        splUsers.add( tripDetailList.getTriplist().get(i));
                }

                // Separately parsed copy kept as the unfiltered source for filter()
                TripDetail tripDetailList1 = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

                // Applies the same status rule to the second parse, so both lists start with the
                // same size and order.
                List<getTripDetail> splUsers1 = new ArrayList<>();
                for (int i = 0; i < tripDetailList1.getTriplist().size(); i++) {
                    if (!tripDetailList1.getTriplist().get(i).getTrip_status().equals("NOT_ACCEPTED") && !tripDetailList1.getTriplist().get(i).getTrip_status().equals("Booking In Progress"))
                        splUsers1.add( tripDetailList1.getTriplist().get(i));
                }

                // Both lists are assigned only after both parses and both loops succeed. A failing
                // response therefore leaves any earlier lists untouched.
                tripList = splUsers;
                filterList = splUsers1;
                // The vehicle map comes from the first parse and goes to the adapter alongside the
                // trips.
                vehicles = tripDetailList.getVehicles();

                // Builds the list from tripList. This also stops and hides the loader.
                updateAdapter();
            } catch (Exception e) {
                // Any exception from parsing or from the status loops ends here. The loader is
                // hidden and no new list is built.
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String result) {
            // A reported failure is handled like a parse error: the loader is stopped and hidden,
            // and no list is built.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
        }
    };

    /**
     * Needs fragmentview and loader_imageView from onCreateView. Each call sets a fresh layout
     * manager, a fresh item animator and a new adapter over tripList and the vehicle map; the
     * adapter's last argument is null.
     */
    public void updateAdapter(){
        try {
            // Clearing the animation before setting GONE stops the rotation started in
            // onCreateView.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
            RecyclerView recyclerView = (RecyclerView) fragmentview.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // A new adapter is made on every call, and filter() notifies the instance stored in
            // this field, which is always the latest one.
            adapter = new CustomerTripAdapter(getContext(), tripList, vehicles, null);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            // Exceptions are only printed. If the failure comes after the loader lines, the loader
            // has already been hidden.
            e.printStackTrace();
        }
    }
    /**
     * Adds nothing to the base behaviour, so the list is not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds tripList from filterList in place. Empty text restores every kept trip. Any other
     * text keeps only the trips whose status equals that text, ignoring case, in filterList order.
     */
    public void filter(String charText) {
        // Trips not loaded yet
        if (tripList == null || filterList == null || adapter == null) {
            // Before the first successful response, or before an adapter exists, this returns
            // without touching the list. The dialog still updates its indicator and closes.
            return;
        }
        // The label and each trip status are both lowercased with the root locale, so the
        // comparison ignores case whatever the device's locale case rules.
        charText = charText.toLowerCase(Locale.ROOT);
        // The list is cleared first, so repeated filters never stack. For example, choosing
        // ACCEPTED twice still yields one copy of each accepted trip.
        tripList.clear();

        // Zero length is the all option, which copies every trip from filterList back in.
        if (charText.length() == 0) {
            this.tripList.addAll(filterList);
        } else {
            // With filterList statuses ACCEPTED, COMPLETED, ACCEPTED and the text accepted,
            // tripList becomes the first and third trips. Text that matches no status leaves
            // tripList empty.
            for (int i = 0; i < filterList.size(); i++) {
                getTripDetail wp = filterList.get(i);
                // filterList cannot hold a null status, because such a response throws during
                // parsing and the lists are never assigned.
                if (wp.getTrip_status().toLowerCase(Locale.ROOT).equals(charText))
                    this.tripList.add(wp);
            }
        }
        // Notifies the adapter built in updateAdapter, so the RecyclerView redraws from the
        // refilled list.
        adapter.notifyDataSetChanged();
    }
}
