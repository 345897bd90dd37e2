/*
 * Loads the user's upcoming trips from the server, drops those still marked "Booking In Progress",
 * orders the rest by departure date and pickup time, and shows them in a vertical list that a
 * dialog can narrow by trip status. onCreate sends the request (the OFFER list for customers, the
 * MY list otherwise), and getTripDetailListener fills tripList, which the adapter displays, and
 * filterList, a sorted full copy. updateAdapter binds tripList to the RecyclerView, after which
 * filter rewrites tripList in place from filterList and notifies the adapter. The spinner started
 * in onCreateView is stopped whenever the request ends, and the callback relies on the views that
 * onCreateView has set.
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
import com.dormelor.paya.utilities.ui.adapter.common.trip.PastUpcomingAdapter;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Each instance holds the results of its own last successful load in tripList, filterList and
 * vehicles; the sorting dialog and filter only rearrange those and never contact the server again.
 */
public class MyUpcomingFragment extends BaseFragment {

    public static final String TAG = "MyUpcomingFragment";
    /**
     * Root view inflated in onCreateView; updateAdapter looks up the RecyclerView inside it, so it
     * must be set before the first response carrying trips is handled.
     */
    private View fragmentview;
    /**
     * Created in updateAdapter over tripList; stays null until a load returns at least one trip,
     * and filter does nothing while it is null.
     */
    public PastUpcomingAdapter adapter;
    /**
     * The list the adapter displays. filter clears and refills this same object instead of
     * assigning a new one, because the adapter keeps the reference it was given.
     */
    List<getTripDetail> tripList;
    /**
     * The full list, without "Booking In Progress" trips, that filter() refills tripList from. It
     * is per instance, so each fragment keeps its own last successful load.
     */
    List<getTripDetail> filterList;
    /**
     * Vehicles from the latest response, keyed by a string and passed to the adapter with the
     * trips; replaced as a whole on each load that has trips.
     */
    HashMap<String, Vehicle> vehicles = new HashMap<>();
    /**
     * Parses a departure date and pickup time joined by a space, e.g. "05-Mar-2018 09:30 PM". hh
     * is the 1-12 hour, so the AM/PM marker decides between morning and evening. Month names and
     * markers are matched in English.
     */
    SimpleDateFormat input = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
    /**
     * Key-value store read for USERTYPE, which chooses the request, and USERTYPE_ONE, which is
     * handed to the adapter.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * loader_imageView is the spinner shown until the request ends; img_new opens the status
     * filter dialog.
     */
    ImageView loader_imageView,img_new;
    /**
     * Started on the spinner in onCreateView and cleared with setAnimation(null) wherever the
     * spinner is hidden.
     */
    RotateAnimation rotateAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Customers request the OFFER list and any other stored user type the MY list, both
            // answered through getTripDetailListener. The request goes out before any view exists,
            // so the callback depends on onCreateView having run by the time it arrives.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                TripServiceHandler.getInstance().getTripDetail(PayaConstants.SELECTED_VEHICLE_TYPE.OFFER.toString(), getTripDetailListener);
            } else {
                TripServiceHandler.getInstance().getTripDetail(PayaConstants.SELECTED_VEHICLE_TYPE.MY.toString(), getTripDetailListener);
            }
        } catch (SnappydbException e) {
            // If the stored user type cannot be read, no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the spinner, the img_new button and a RecyclerView with id
        // recyclerView, all looked up by id here or in updateAdapter.
        fragmentview = inflater.inflate(R.layout.custom_scroll_list_view, container, false);
        loader_imageView = (ImageView)fragmentview.findViewById(R.id.show_hide_loader);
        rotateAnimation = CommonFunction.getRotationAnimation();
        // The spinner turns from the moment the view exists until the request's callback stops it.
        loader_imageView.startAnimation(rotateAnimation);
        img_new = (ImageView)fragmentview.findViewById(R.id.img_new);

        // send_to is a static field, so this value is shared by every user of BackStackManager and
        // holds until other code sets it.
        BackStackManager.send_to = 10;
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);

        // Each tap builds a new dialog from trip_list_sorting, so the selection markers start from
        // the layout's own state and do not show the last choice, although the list keeps its last
        // filter.
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's item callback is empty; every choice is handled by the click
                // listeners set on the individual views below.
                final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                            }
                        })
                        .setContentHolder(new ViewHolder(R.layout.trip_list_sorting))
                        .setGravity(Gravity.TOP)
                        .create();

                // The holder view exists only after create(), so every lookup below has to follow
                // that call.
                View holderView = dialog.getHolderView();

                // Six options, each made of a label, its row and a selection marker; tapping any
                // of the three parts of an option has the same effect.
                final TextView allView = (TextView) holderView.findViewById(R.id.all);
                final TextView bookConfView = (TextView) holderView.findViewById(R.id.book_conf);
                final TextView rating_pending = (TextView) holderView.findViewById(R.id.rating_pending);
                final TextView running = (TextView) holderView.findViewById(R.id.running);
                final TextView completed = (TextView) holderView.findViewById(R.id.completed);
                final TextView cancel = (TextView) holderView.findViewById(R.id.cancel);

                final LinearLayout allLayout = (LinearLayout) holderView.findViewById(R.id.all_layout);
                final LinearLayout bookLayout = (LinearLayout) holderView.findViewById(R.id.book_layout);
                final LinearLayout ratingLayout = (LinearLayout) holderView.findViewById(R.id.rating_layout);
                final LinearLayout runningLayout = (LinearLayout) holderView.findViewById(R.id.running_layout);
                final LinearLayout completedLayout = (LinearLayout) holderView.findViewById(R.id.completed_layout);
                final LinearLayout cancelLayout = (LinearLayout) holderView.findViewById(R.id.cancel_layout);

                // imgSelect0 to imgSelect5 follow the option order all, book_conf, rating_pending,
                // running, completed, cancel; circl_pink marks the chosen one and unselect_lang_bg
                // the rest.
                final ImageView imgSelect0 = (ImageView) holderView.findViewById(R.id.imgSelect0);
                final ImageView imgSelect1 = (ImageView) holderView.findViewById(R.id.imgSelect1);
                final ImageView imgSelect2 = (ImageView) holderView.findViewById(R.id.imgSelect2);
                final ImageView imgSelect3 = (ImageView) holderView.findViewById(R.id.imgSelect3);
                final ImageView imgSelect4 = (ImageView) holderView.findViewById(R.id.imgSelect4);
                final ImageView imgSelect5 = (ImageView) holderView.findViewById(R.id.imgSelect5);

                // Showing the dialog before the listeners are attached works because clicks are
                // handled on the main thread, so no tap can be processed until this handler
                // returns.
                dialog.show();

                // The "all" option marks only imgSelect0 and calls filter with an empty string,
                // which restores every trip from filterList.
                allView.setOnClickListener(new View.OnClickListener() {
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
                // Tapping the whole "all" row does exactly what tapping its label does.
                allLayout.setOnClickListener(new View.OnClickListener() {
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

                // Tapping the "all" marker itself gives the same result again.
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
                // Unlike the other status options, this one passes the fixed text ACCEPTED, so it
                // keeps trips whose status is "accepted" in any letter case, whatever the label
                // displays.
                bookConfView.setOnClickListener(new View.OnClickListener() {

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
                // Row tap for the same option, with the same fixed ACCEPTED filter.
                bookLayout.setOnClickListener(new View.OnClickListener() {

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
                // Marker tap for the same option, again filtering on ACCEPTED.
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
                // Filters by the label's displayed text, so only trips whose status equals that
                // text, ignoring case, remain; a status that differs from the label in anything
                // but case is dropped.
                rating_pending.setOnClickListener(new View.OnClickListener() {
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
                // The row reads its text from the rating_pending label, not from itself, so label,
                // row and marker all filter identically.
                ratingLayout.setOnClickListener(new View.OnClickListener() {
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
                // Marker tap for rating pending, using the same label text.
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
                // The running option filters by the running label's text in the same way and marks
                // imgSelect3.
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
                // Row tap for running, reading the running label's text.
                runningLayout.setOnClickListener(new View.OnClickListener() {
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
                // Marker tap for running, reading the running label's text.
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
                // The completed option marks imgSelect4 and filters by the completed label's text.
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
                // Row tap for completed, reading the completed label's text.
                completedLayout.setOnClickListener(new View.OnClickListener() {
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
                // Marker tap for completed, reading the completed label's text.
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
                // The last option marks imgSelect5 and filters by the cancel label's text.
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
                // Row tap for cancel, reading the cancel label's text.
                cancelLayout.setOnClickListener(new View.OnClickListener() {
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
                // Marker tap for cancel, reading the cancel label's text.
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
        // Returned before any trips have arrived; the list is attached later, from the callback,
        // by updateAdapter.
        return fragmentview;
    }

    /**
     * Nothing is reloaded when a fragment above this one is popped; the list keeps the data from
     * its last load.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
    }

    /**
     * Handles the trip request sent in onCreate. Every path through it ends with the spinner
     * stopped and hidden, either directly or through updateAdapter.
     */
    ServerCallbackListener getTripDetailListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject successList) {
            try {
                // Reads the response's data object into a TripDetail; a missing data field, a null
                // trip list or a trip with a null status throws and reaches the catch below.
                TripDetail tripDetail = CommonFunction.getObjectFromJSON(successList.get("data").getAsJsonObject(), TripDetail.class);
                List<getTripDetail> tempList = new ArrayList<>();
                // An empty trip list leaves tripList, filterList and adapter as they were, so on a
                // first load nothing is shown and filter stays inactive.
                if (tripDetail.getTriplist().size() > 0) {
                    for (int i = 0; i < tripDetail.getTriplist().size(); i++) {
                        // The match is exact and case-sensitive: only the exact text "Booking In
                        // Progress" is dropped, while "booking in progress" would stay.
                        if (!tripDetail.getTriplist().get(i).getTrip_status().equals("Booking In Progress")) {
                            tempList.add(tripDetail.getTriplist().get(i));
                        }
                    }
                    // tempList and tempList2 are separate ArrayLists. filter clears tripList and
                    // then copies from filterList, so if both fields held one list, clearing it
                    // would leave nothing to copy.
                    List<getTripDetail> tempList1 = CommonFunction.getObjectFromJSON(successList.get("data").getAsJsonObject(), TripDetail.class).getTriplist();
                    List<getTripDetail> tempList2 = new ArrayList<>();
                    for (int i = 0; i < tempList1.size(); i++) {
                        if (!tempList1.get(i).getTrip_status().equals("Booking In Progress")) {
                            tempList2.add(tempList1.get(i));
                        }
                    }
                    // Both tripList and filterList are sorted, so filtered results keep the date
                    // order.
                    MyUpcomingFragment.this.tripList = tempList;
                    filterList = tempList2;
                    // Orders trips by the moment formed from departure date plus pickup time. On
                    // the same departure date "10:15 AM" parses earlier than "09:30 PM", so the
                    // morning trip comes first even though "09" sorts before "10" as text.
                    Comparator<getTripDetail> byPickup = new Comparator<getTripDetail>() {
                        @Override
                        public int compare(getTripDetail trip1, getTripDetail trip2) {
                            Date trip1Date = null, trip2Date = null;
                            try {

                                // If either string fails to parse, its date stays null and
                                // that trip sorts after the ones with a date.
                                trip1Date = input.parse(trip1.getDeparture() + " " + trip1.getPickup_time());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                trip2Date = input.parse(trip2.getDeparture() + " " + trip2.getPickup_time());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Example: trip1 unparseable and trip2 parsed gives 1 - 0 = 1, placing
                            // trip1 later; when both are unparseable the result is 0 and they
                            // count as equal.
                            if (trip1Date == null || trip2Date == null) {
                                return (trip1Date == null ? 1 : 0) - (trip2Date == null ? 1 : 0);
                            }
                            return trip1Date.compareTo(trip2Date);
                        }
                    };
                    // Collections.sort is stable, so trips with the same date and time, and all
                    // unparseable ones, keep the order the server sent.
                    Collections.sort(MyUpcomingFragment.this.tripList, byPickup);
                    Collections.sort(filterList, byPickup);

                    // The adapter is built even when the response includes no vehicle; a trip
                    // whose vehicle is missing is listed without its number and photo.
                    vehicles = tripDetail.getVehicles();
                    // A new adapter is built over the new full list, so after a reload every trip
                    // is shown again even if a filter had been chosen before.
                    updateAdapter();
                } else {
                    // Only the spinner is stopped; whatever list was already shown stays on
                    // screen.
                    loader_imageView.setAnimation(null);
                    loader_imageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any exception above, including one from inside updateAdapter, only stops the
                // spinner; no error is shown, and fields assigned before the throw keep their new
                // values.
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String error) {
            // The error text is not used; the spinner is stopped and the screen keeps what it
            // showed.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
        }
    };

    /**
     * Binds the current tripList and vehicles to the RecyclerView. It runs only after a load with
     * at least one trip and needs fragmentview to be inflated.
     */
    public void updateAdapter() {
        loader_imageView.setAnimation(null);
        loader_imageView.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) fragmentview.findViewById(R.id.recyclerView);
        // A new layout manager and item animator are set on each call, so a reload replaces the
        // ones from the previous load.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        try {
            // The adapter gets tripList itself, not a copy, which is what lets filter change the
            // rows by editing that list in place. If USERTYPE_ONE cannot be read, no new adapter
            // is created.
            adapter = new PastUpcomingAdapter(getContext(), tripList, vehicles, "UPCOMING_DETAIL", snappyDb.get("USERTYPE_ONE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the shown rows with the trips from filterList whose status matches charText
     * ignoring case, or with all of them when charText is empty. Example: "ACCEPTED" becomes
     * "accepted", so a trip with status "Accepted" stays and one with "Running" goes, and the
     * result keeps filterList's pickup order.
     */
    public void filter(String charText) {
        // A null adapter means no load with trips has completed yet; tripList and filterList may
        // then still be null, so nothing is done.
        if (adapter != null) {
            // Both sides are lowercased with the root locale, so a label and a status that differ
            // only in case still match, whatever the device's locale case rules.
            charText = charText.toLowerCase(Locale.ROOT);
            tripList.clear();
            // An empty filter copies back every trip, including any whose status text differs from
            // all of the dialog's labels.
            if (charText.length() == 0) {
                tripList.addAll(filterList);
            }
            else {
                for (int i = 0; i < filterList.size(); i++) {
                    getTripDetail wp = filterList.get(i);
                    // This is equality, not containment: the label "Completed" matches a status
                    // "completed" but not "Completed Trip".
                    if (wp.getTrip_status().toLowerCase(Locale.ROOT).equals(charText)) {
                        tripList.add(wp);
                    }
                }
            }
            // Every row is refreshed, since any subset of trips can replace the previous one.
            adapter.notifyDataSetChanged();
        }
    }
}
