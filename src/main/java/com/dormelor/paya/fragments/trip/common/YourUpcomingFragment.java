/*
 * Loads the user's trips from the trip service and shows them in a RecyclerView, with a dialog
 * that narrows the list to one trip status. The request goes out in onCreate, only for customer
 * users. The response is parsed in getTripDetailListener, which drops trips that are
 * "NOT_ACCEPTED" or "Booking In Progress", sorts what is left by departure plus pickup time, and
 * then calls updateAdapter. The data is kept in two lists: filterList holds every kept trip, and
 * tripList is the one displayed. filter() clears tripList and refills it from filterList each time
 * a status is picked in the dialog, so no trips are lost between picks.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class YourUpcomingFragment extends BaseFragment {

    public static final String TAG = "YourUpcomingFragment";
    /**
     * Null until updateAdapter runs after a successful response, and replaced by a new instance on
     * every later successful response. filter() checks it for null before notifying it.
     */
    public CustomerTripAdapter adapter;

    /**
     * Root view inflated in onCreateView. updateAdapter looks up the RecyclerView inside it, so a
     * response can only be shown once onCreateView has run.
     */
    private View fragmentview;
    /**
     * Tapping this icon builds and opens the status-filter dialog.
     */
    ImageView img_new;
    /**
     * Starts empty and is replaced by the response's vehicle map before updateAdapter passes it to
     * the adapter together with tripList.
     */
    HashMap<String, Vehicle> vehicles = new HashMap<>();
    /**
     * Result of the first parse of the response, kept so its vehicle map can be read after both
     * lists are sorted.
     */
    private TripDetail tripDetailList;
    /**
     * The trips on screen. It stays null until a response arrives, and filter() does nothing while
     * it is null. After that, filter() changes it in place and never replaces it, so the list
     * object handed to the adapter stays the same one.
     */
    List<getTripDetail> tripList;
    // Unfiltered trips, used to rebuild tripList when a status filter is chosen
    List<getTripDetail> filterList;
    /**
     * Spinner started in onCreateView. Each way the request can end stops its animation and hides
     * it: success in updateAdapter, an exception while parsing, or onFailure.
     */
    ImageView loader_imageView;
    RotateAnimation rotateAnimation;
    /**
     * Read only by the sort comparator. Locale.ENGLISH makes month abbreviations and the AM/PM
     * marker parse the same on any device language.
     */
    SimpleDateFormat input = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
    /**
     * Key-value store taken from the application when the fragment is built. It is read for
     * "USERTYPE" in onCreate and again in onCreateView.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Sends the trip request at creation, before any view exists. The reply arrives later through
     * getTripDetailListener. Field initializers run before onCreate, so that listener is already
     * assigned here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Only a customer user type starts the request. For any other type, or if reading
            // "USERTYPE" throws, nothing here loads the list and the spinner started in
            // onCreateView keeps turning.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                TripServiceHandler.getInstance().getTripDetail(PayaConstants.SELECTED_VEHICLE_TYPE.OFFER.toString(), getTripDetailListener);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentPopStackBack(Bundle basket) {

    }


    /**
     * Inflates the list layout, starts the spinner, sets the bottom back action for the user type
     * and wires up the filter dialog. The returned view is what updateAdapter later fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment machinery adds the view to the container itself.
        this.fragmentview = inflater.inflate(R.layout.custom_scroll_list_view, container, false);
        loader_imageView = (ImageView) fragmentview.findViewById(R.id.show_hide_loader);
        rotateAnimation = CommonFunction.getRotationAnimation();
        // This animation runs until a response path stops it. Nothing else here ends it.
        loader_imageView.startAnimation(rotateAnimation);

        img_new=(ImageView) fragmentview.findViewById(R.id.img_new);
        try {
            // Each of the two known user types writes its own send_to value before
            // enableBottomBack is called. Any other type leaves send_to unchanged and gets no
            // bottom back control.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                BackStackManager.send_to = 18;
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                BackStackManager.send_to = 17;
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Each tap builds a brand-new dialog, so the pink selection marks set below belong to that
        // dialog only. They are gone once it is dismissed, and the next dialog starts from the
        // layout's own look.
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item click listener is empty. The choice is handled by the click listeners
                // placed on individual views in the holder layout below.
                DialogPlus dialog = DialogPlus.newDialog(getActivity())
                        .setBackgroundColorResId(R.color.transparent)

                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            }
                        })
                        .setContentHolder(new ViewHolder(R.layout.trip_list_sorting))
                        .setGravity(Gravity.TOP)
                        .create();

                // Looks up six status rows in the inflated trip_list_sorting view. Each row gives
                // three click targets: the label, its surrounding layout and its selection circle.
                View holdview = dialog.getHolderView();
                final TextView all = (TextView) holdview.findViewById(R.id.all);
                final TextView book_conf = (TextView) holdview.findViewById(R.id.book_conf);
                final TextView rating_pending = (TextView) holdview.findViewById(R.id.rating_pending);
                final TextView running = (TextView) holdview.findViewById(R.id.running);
                final TextView completed = (TextView) holdview.findViewById(R.id.completed);
                final TextView cancel = (TextView) holdview.findViewById(R.id.cancel);

                LinearLayout all_layout = (LinearLayout) holdview.findViewById(R.id.all_layout);
                LinearLayout book_layout = (LinearLayout) holdview.findViewById(R.id.book_layout);
                LinearLayout rating_layout = (LinearLayout) holdview.findViewById(R.id.rating_layout);
                LinearLayout running_layout = (LinearLayout) holdview.findViewById(R.id.running_layout);
                LinearLayout completed_layout = (LinearLayout) holdview.findViewById(R.id.completed_layout);
                LinearLayout cancel_layout = (LinearLayout) holdview.findViewById(R.id.cancel_layout);

                final ImageView imgSelect0 = (ImageView) holdview.findViewById(R.id.imgSelect0);
                final ImageView imgSelect1 = (ImageView) holdview.findViewById(R.id.imgSelect1);
                final ImageView imgSelect2 = (ImageView) holdview.findViewById(R.id.imgSelect2);
                final ImageView imgSelect3 = (ImageView) holdview.findViewById(R.id.imgSelect3);
                final ImageView imgSelect4 = (ImageView) holdview.findViewById(R.id.imgSelect4);
                final ImageView imgSelect5 = (ImageView) holdview.findViewById(R.id.imgSelect5);

                // The dialog is shown before any listener is attached. That is fine, because the
                // taps are handled on the UI thread after this click handler returns.
                dialog.show();

                // Every handler from here on follows one pattern. It marks its own circle with
                // circl_pink, resets the other five to unselect_lang_bg, calls filter() and
                // dismisses the dialog. The three targets of one row always pass the same filter
                // value.
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        // An empty string makes filter() refill tripList with every trip in
                        // filterList.
                        filter("");
                        dialog.dismiss();
                    }
                });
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
                // The circle itself is the third target for "all", with the same effect as the
                // label and the layout.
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
                // Unlike the other status rows, this row filters by the literal "ACCEPTED" instead
                // of the label's text. What it matches therefore does not depend on what the label
                // shows.
                book_conf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        // filter() lowercases both sides, so "ACCEPTED" becomes "accepted" and
                        // matches a trip whose status is "Accepted" or "ACCEPTED". It does not
                        // match "Accepted Trip".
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
                // From here on, each row filters by its own label text. A trip appears only if its
                // status equals that text, ignoring case, with no partial matching.
                rating_pending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        // Reads the label at tap time, so the label's current text is exactly what
                        // the trip status must equal.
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
                // Same pattern for the fourth circle, filtering by the running label's text.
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
                // Same pattern for the fifth circle, filtering by the completed label's text.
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
                // Same pattern for the sixth circle, filtering by the cancel label's text.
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


        // Only the view is built here. The list fills in when the response arrives and
        // updateAdapter runs.
        return fragmentview;
    }

    /**
     * Called from onSuccess once tripList and vehicles are set. It stops the spinner and attaches
     * a new adapter built on the current tripList. It needs fragmentview from onCreateView.
     */
    public void updateAdapter() {
        // Clears the animation before hiding the view, so the spinner stops turning as well as
        // disappearing.
        loader_imageView.setAnimation(null);
        loader_imageView.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) fragmentview.findViewById(R.id.recyclerView);
        // A fresh layout manager and item animator are set each time, so a repeated response
        // replaces the earlier ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the same tripList object that filter() later clears and refills.
        // "UPCOMING_DETAIL" is passed to CustomerTripAdapter as a mode string, and the adapter
        // decides what it does with it.
        adapter = new CustomerTripAdapter(getContext(), tripList, vehicles, "UPCOMING_DETAIL");
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles the trip service reply. On success it builds and sorts both lists, then shows them.
     * On failure, or on any exception while parsing, it only hides the spinner, so tripList and
     * adapter stay null.
     */
    ServerCallbackListener getTripDetailListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            try {


                // Expects a "data" object in the reply. If it is missing or not an object, an
                // exception is thrown, the catch below hides the spinner, and no list is shown.
                tripDetailList = CommonFunction.getObjectFromJSON(data.get("data").getAsJsonObject(), TripDetail.class);
                List<getTripDetail> upcomig_list = new ArrayList<>();
                for (int i = 0; i < tripDetailList.getTriplist().size(); i++) {
                    // The exclusion uses exact, case-sensitive equality, so "not_accepted" would
                    // be kept. A trip with a null status throws here and ends up in the catch
                    // below.
                    if (!tripDetailList.getTriplist().get(i).getTrip_status().equals("NOT_ACCEPTED") && !tripDetailList.getTriplist().get(i).getTrip_status().equals("Booking In Progress")) {
                        upcomig_list.add(tripDetailList.getTriplist().get(i));
                    }
                }
                // A second, independent parse and loop produce filter_list with the same trips in
                // the same order. Keeping a separate ArrayList means that clearing tripList in
                // filter() cannot empty the full set.
                List<getTripDetail> filter_list = new ArrayList<>();
                TripDetail bookingObject = CommonFunction.getObjectFromJSON(data.get("data").getAsJsonObject(), TripDetail.class);
                List<getTripDetail> list_of_trip = bookingObject.getTriplist();
                for (int i = 0; i < list_of_trip.size(); i++) {
                    if (!list_of_trip.get(i).getTrip_status().equals("NOT_ACCEPTED") && !list_of_trip.get(i).getTrip_status().equals("Booking In Progress")) {
                        filter_list.add(list_of_trip.get(i));
                    }
                }
                // Both fields are set only after both loops finish, so an exception above leaves
                // the earlier values as they were.
                tripList = upcomig_list;
                filterList = filter_list;

                // tripList and filterList are both sorted, by departure plus pickup time, earliest
                // first, so any list rebuilt by filter() keeps that order.
                Comparator<getTripDetail> byPickup = new Comparator<getTripDetail>() {
                    // Parses departure and pickup time joined by one space. A pickup time written
                    // as "14:15" with no AM/PM marker fails to parse and is handled by the null
                    // branch below.
                    public int compare(getTripDetail m1, getTripDetail m2) {
                        Date m1Date = null, m2Date = null;
                        try {
                            // The combined string must fit "dd-MMM-yyyy hh:mm a". That is a
                            // two-digit day, a month abbreviation and a four-digit year, then a
                            // 12-hour time with an AM/PM marker. Month names and markers are read
                            // in English. If either string fails to parse, its
                            // date stays null and that trip sorts after the ones with a date.
                            m1Date = input.parse(m1.getDeparture() + " " + m1.getPickup_time());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            m2Date = input.parse(m2.getDeparture() + " " + m2.getPickup_time());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // If only m1 has no date, the result is 1 - 0 = 1, so m1 goes later. If
                        // only m2 has no date, the result is 0 - 1 = -1. If both have none, the
                        // result is 0 and their order stays as it was, since Collections.sort is
                        // stable.
                        if (m1Date == null || m2Date == null) {
                            return (m1Date == null ? 1 : 0) - (m2Date == null ? 1 : 0);
                        }
                        // If both parse, the earlier moment comes first. For example, the same
                        // departure with "09:30 AM" sorts before "02:15 PM".
                        return m1Date.compareTo(m2Date);
                    }
                };
                // Both lists are sorted with the same comparator, so tripList and filterList hold
                // the trips in the same order.
                Collections.sort(tripList, byPickup);
                Collections.sort(filterList, byPickup);
                // Must be set before updateAdapter, which hands this map to the new adapter.
                vehicles = tripDetailList.getVehicles();

                updateAdapter();
            }catch (Exception ex){
                // Any exception while parsing, sorting or showing lands here. The spinner is
                // hidden and nothing is displayed.
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            // Only the spinner is cleared. tripList stays null, so later filter picks do nothing.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
        }
    };

    /**
     * Rebuilds tripList from filterList. An empty filterType keeps every trip. Any other value
     * keeps only trips whose status equals it, ignoring case. The sorted order of filterList
     * carries over unchanged.
     */
    public void filter(String filterType) {
        if (tripList != null) {
            // Locale.ROOT keeps lowercasing the same on every device language. Under a Turkish
            // locale, for example, "I" would lower to a dotless i and "ACCEPTED"-style matches
            // could fail.
            String filt = filterType.toLowerCase(Locale.ROOT);
            // Clears the list in place so the adapter keeps the same list object. filterList is a
            // separate list, so the full set survives.
            tripList.clear();
            if (filt.length() == 0) {
                tripList.addAll(filterList);
            } else {
                // Walks filterList in order, so the filtered result keeps the earliest-first
                // sorting.
                for (int i = 0; i < filterList.size(); i++) {
                    getTripDetail modelObj = filterList.get(i);
                    String s = modelObj.getTrip_status().toLowerCase(Locale.ROOT);
                    // Exact equality after lowercasing. "cancelled" does not match "canceled", and
                    // a trip with a null status would throw here.
                    if (s.equals(filt)) {
                        tripList.add(modelObj);
                    }
                }
            }
            // adapter is assigned in updateAdapter, which runs after tripList is set on a
            // successful response; it stays null if that response could not be shown.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


}
