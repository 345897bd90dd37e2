/*
 * Shows the user's past trips in a list that can be narrowed by status from a drop-down menu.
 * onCreate picks the trip category from the stored user type and asks TripServiceHandler for past
 * trips. The listener parses the response, drops trips whose status is "Booking In Progress", and
 * keeps two separate lists: one that is shown and one that is kept whole. updateAdapter then hides
 * the spinning loader and binds the shown list to a RecyclerView. Tapping img_new opens a sorting
 * dialog whose choices call filter, which rebuilds the shown list from the whole one by a
 * case-insensitive status match.
 */
package com.dormelor.paya.fragments.trip.common;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Relies on lifecycle order: the request is sent in onCreate, but its callback writes to views
 * found in onCreateView, so the view must already exist when the server replies. filter has an
 * effect only after a successful response has set both lists and updateAdapter has built the
 * adapter.
 */
public class MyPastFragment extends BaseFragment {

    public static final String TAG = "MyPastFragment";
    /**
     * Root view inflated in onCreateView; updateAdapter looks up the RecyclerView from it on every
     * call.
     */
    private View fragmentview;
    /**
     * Rebuilt from scratch by each updateAdapter call; filter only notifies it, so it must exist
     * before a status is picked.
     */
    public PastUpcomingAdapter adapter;
    /**
     * List currently shown. filter clears and refills this same object rather than assigning a new
     * list, because this is the list the adapter was constructed with. Stays null until the first
     * successful response.
     */
    List<getTripDetail> tripList;
    /**
     * Per instance, so each fragment keeps its own response. It holds the
     * unfiltered list that filter() rebuilds tripList from.
     */
    List<getTripDetail> filterList;
    /**
     * Last parsed response; tripList is derived from its trip list and vehicles from its vehicle
     * map.
     */
    TripDetail tripDetailList;
    /**
     * Starts as an empty map, so it is not null before the response arrives; onSuccess replaces it
     * with the map from the response, and that map is what the adapter receives.
     */
    HashMap<String, Vehicle> vehicles = new HashMap<>();
    /**
     * Spinner started in onCreateView and hidden on each outcome of the request: success through
     * updateAdapter, and a parse error or server failure in the listener.
     */
    ImageView loader_imageView;
    RotateAnimation rotateAnimation;
    /**
     * Read when the fragment instance is created; both user-type keys read below come from this
     * store.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    ImageView img_new;

    /**
     * Receives the past-trip response. Both lists are assigned only after both loops finish, so if
     * parsing throws midway, tripList and filterList keep their earlier values (null on the first
     * load) and only the loader is hidden.
     */
    ServerCallbackListener getTripDetailListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            try {
                // The whole payload must sit under the "data" key as a JSON object; a missing key
                // or a different type throws and lands in the catch below.
                tripDetailList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                List<getTripDetail> tempTripDetailsList = new ArrayList<>();
                // Keeps every trip except those whose status is exactly "Booking In Progress",
                // compared case-sensitively. Example: statuses [Completed, Booking In Progress,
                // Cancelled] leave [Completed, Cancelled]. A trip with a null status throws here
                // and ends the whole update.
                for (int i = 0; i < tripDetailList.getTriplist().size(); i++) {
                    if (!tripDetailList.getTriplist().get(i).getTrip_status().equals("Booking In Progress"))
                        tempTripDetailsList.add(tripDetailList.getTriplist().get(i));
                }
                // The same JSON is parsed a second time so filterList holds its own list of
                // separate trip objects. filter clears tripList and refills it from filterList; if
                // both names pointed at one list, the clear would also empty the source and every
                // later filter would return nothing.
                TripDetail tripDetailListsFilter = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                List<getTripDetail> tempTripDetailsListFilter = new ArrayList<>();
                for (int i = 0; i < tripDetailListsFilter.getTriplist().size(); i++) {
                    // Same exclusion as the loop above, so both lists start with identical
                    // contents.
                    if (!tripDetailListsFilter.getTriplist().get(i).getTrip_status().equals("Booking In Progress"))
                        tempTripDetailsListFilter.add(tripDetailListsFilter.getTriplist().get(i));
                }
                tripList = tempTripDetailsList;
                filterList = tempTripDetailsListFilter;
                vehicles = tripDetailList.getVehicles();
                // Binds the new list; this touches the fragment's views, so onCreateView must have
                // run by now.
                updateAdapter();
            } catch (Exception e) {
                // An exception anywhere in parsing or binding only stops the spinner; the shown
                // list is left as it was.
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String object) {
            // On a server failure only the loader is hidden; no list is bound, so tripList keeps
            // its previous value.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Customers ask for OFFER trips, and any other stored user type asks for MY trips. The
            // request is sent before the view exists, and its result comes back through
            // getTripDetailListener.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                TripServiceHandler.getInstance().getTripDetailPast(PayaConstants.SELECTED_VEHICLE_TYPE.OFFER.toString(), getTripDetailListener);
            } else {
                TripServiceHandler.getInstance().getTripDetailPast(PayaConstants.SELECTED_VEHICLE_TYPE.MY.toString(), getTripDetailListener);
            }
        } catch (SnappydbException e) {
            // If the stored user type cannot be read, the stack trace is printed and no request is
            // made.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentview = inflater.inflate(R.layout.custom_scroll_list_view, container, false);
        img_new = fragmentview.findViewById(R.id.img_new);
        // send_to is a shared static, so this value is visible outside this fragment; it is
        // assigned before enableBottomBack runs on this view.
        BackStackManager.send_to = 10;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        loader_imageView = (ImageView) fragmentview.findViewById(R.id.show_hide_loader);
        // The loader spins with this animation until a response or a failure clears it.
        rotateAnimation = CommonFunction.getRotationAnimation();
        loader_imageView.startAnimation(rotateAnimation);
        // Held in a local so the anonymous OnClickListener below, where this refers to the
        // listener, can still reach the fragment's activity and resources.
        MyPastFragment fragment = this;
        // Each tap builds and shows a new sorting dialog and wires its six choices. Every choice
        // has three click targets (its label, its row layout and its indicator image), and all
        // three do the same thing: mark that indicator with circl_pink, reset the other five to
        // unselect_lang_bg, call filter, and dismiss the dialog. The marks live in this dialog's
        // views, so they are not restored the next time the dialog opens.
        img_new.setOnClickListener(view -> {
            DialogPlus dialog = DialogPlus.newDialog(fragment.getActivity())
                    .setBackgroundColorResId(R.color.transparent)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                        }
                    })
                    .setContentHolder(new ViewHolder(R.layout.trip_list_sorting))
                    .setGravity(Gravity.TOP)
                    .create();
            // Every view below is looked up in the dialog's holder view rather than the fragment's
            // view, because they come from trip_list_sorting.
            View softholderview = dialog.getHolderView();
            TextView all = softholderview.findViewById(R.id.all);
            TextView book_conf = softholderview.findViewById(R.id.book_conf);
            TextView rating_pending = softholderview.findViewById(R.id.rating_pending);
            TextView running = softholderview.findViewById(R.id.running);
            TextView completed = softholderview.findViewById(R.id.completed);
            TextView cancel = softholderview.findViewById(R.id.cancel);

            LinearLayout all_layout = softholderview.findViewById(R.id.all_layout);
            LinearLayout book_conf_layout = softholderview.findViewById(R.id.book_layout);
            LinearLayout rating_pending_layout = softholderview.findViewById(R.id.rating_layout);
            LinearLayout running_layout = softholderview.findViewById(R.id.running_layout);
            LinearLayout completed_layout = softholderview.findViewById(R.id.completed_layout);
            LinearLayout cancel_layout = softholderview.findViewById(R.id.cancel_layout);

            ImageView imgSelect0 = softholderview.findViewById(R.id.imgSelect0);
            ImageView imgSelect1 = softholderview.findViewById(R.id.imgSelect1);
            ImageView imgSelect2 = softholderview.findViewById(R.id.imgSelect2);
            ImageView imgSelect3 = softholderview.findViewById(R.id.imgSelect3);
            ImageView imgSelect4 = softholderview.findViewById(R.id.imgSelect4);
            ImageView imgSelect5 = softholderview.findViewById(R.id.imgSelect5);
            // The listeners are attached in this same callback right after showing, so they are in
            // place before any tap on the dialog can be handled.
            dialog.show();
            // Passing empty text makes filter restore every trip.
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                    imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter("");
                    dialog.dismiss();
                }
            });
            all_layout.setOnClickListener(v1 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter("");
                dialog.dismiss();
            });
            imgSelect0.setOnClickListener(v12 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter("");
                dialog.dismiss();
            });

            // Uses the fixed value "ACCEPTED" rather than the label text, so this choice matches
            // statuses equal to accepted in any letter case, whatever the label shows.
            book_conf.setOnClickListener(v13 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter("ACCEPTED");
                dialog.dismiss();
            });
            book_conf_layout.setOnClickListener(v13 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter("ACCEPTED");
                dialog.dismiss();
            });
            imgSelect1.setOnClickListener(v14 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter("ACCEPTED");
                dialog.dismiss();
            });

            // From here on, the filter value is the label's own text, so changing that text in the
            // layout or in a translation changes which status matches. Example: a label reading
            // "Completed" matches the statuses "COMPLETED" and "completed", but not "Complete".
            rating_pending.setOnClickListener(v13 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(rating_pending.getText().toString());
                dialog.dismiss();
            });
            rating_pending_layout.setOnClickListener(v -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(rating_pending.getText().toString());
                dialog.dismiss();
            });
            imgSelect2.setOnClickListener(v -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(rating_pending.getText().toString());
                dialog.dismiss();
            });

            // Same pattern: the running label's text is the status to match.
            running.setOnClickListener(v15 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(running.getText().toString());
                dialog.dismiss();
            });
            running_layout.setOnClickListener(v -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(running.getText().toString());
                dialog.dismiss();
            });

            imgSelect3.setOnClickListener(v -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(running.getText().toString());
                dialog.dismiss();
            });

            // Same pattern, using the completed label's text.
            completed.setOnClickListener(v16 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(completed.getText().toString());
                dialog.dismiss();
            });
            completed_layout.setOnClickListener(v -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(completed.getText().toString());
                dialog.dismiss();
            });

            imgSelect4.setOnClickListener(v -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(completed.getText().toString());
                dialog.dismiss();
            });

            // The cancel label's text is compared whole with each status, so this choice finds
            // trips only if a status equals that text apart from letter case.
            cancel.setOnClickListener(v17 -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                filter(cancel.getText().toString());
                dialog.dismiss();
            });
            cancel_layout.setOnClickListener(v -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                filter(cancel.getText().toString());
                dialog.dismiss();
            });

            imgSelect5.setOnClickListener(v -> {
                imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect5.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
                filter(cancel.getText().toString());
                dialog.dismiss();
            });
        });
        return fragmentview;
    }

    /**
     * Hides the loader and binds tripList to the RecyclerView. Each call creates a new layout
     * manager and a new adapter over the current tripList and vehicles, together with the stored
     * USERTYPE_ONE value.
     */
    public void updateAdapter() {
        loader_imageView.setAnimation(null);
        loader_imageView.setVisibility(View.GONE);
        RecyclerView recyclerView = fragmentview.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        try {
            // If reading USERTYPE_ONE throws, the stack trace is printed and adapter keeps
            // whatever it held before.
            adapter = new PastUpcomingAdapter(getContext(), tripList, vehicles, null, snappyDb.get("USERTYPE_ONE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds tripList from filterList, keeping the trips whose status equals charText ignoring
     * case, while empty text keeps all of them. Example: filterList statuses [Completed,
     * Cancelled, COMPLETED] with "completed" give [Completed, COMPLETED], and "" restores all
     * three.
     */
    public void filter(String charText) {
        if (tripList != null) {
            // Both sides are lowercased with the root locale, so the comparison does not depend
            // on the device's locale case rules, such as Turkish dotted and dotless i.
            charText = charText.toLowerCase(Locale.ROOT);
            // Emptied first; filterList is untouched because it is a separate list, built from its
            // own parse in onSuccess.
            tripList.clear();
            if (charText.length() == 0) {
                tripList.addAll(filterList);
            } else {
                for (int i = 0; i < filterList.size(); i++) {
                    getTripDetail wp = filterList.get(i);
                    // equals rather than contains, so the whole status must match; "complete"
                    // matches no "Completed" trip.
                    if (wp.getTrip_status().toLowerCase(Locale.ROOT).equals(charText)) {
                        tripList.add(wp);
                    }
                }
            }
            // Tells the adapter built over tripList that its contents changed; a filter with no
            // matches leaves an empty list.
            adapter.notifyDataSetChanged();
        } else {
            // Reached when a choice is picked before any successful response has set tripList;
            // nothing is changed.
            Log.e("filter", "null trip List");
        }
    }

    @Override
    public void onFragmentPopStackBack(Bundle params) {

    }
}
