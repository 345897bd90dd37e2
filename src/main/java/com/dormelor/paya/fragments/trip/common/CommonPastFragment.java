/*
 * Shows a list of past trips for users whose stored type is not customer, and lets that list be
 * narrowed by trip status. onCreate asks the trip service for past trips, and onCreateView builds
 * the screen with a spinning loader and a sort button. The success callback parses the reply,
 * drops not-accepted, bookMy and Enquiry trips, and hands the rest to a new RecyclerView adapter.
 * Two lists come from that reply: tripList, which the adapter shows, and filterList, the full set
 * that filter copies matching trips from. Each choice in the sort dialog calls filter, which
 * rewrites tripList in place and then notifies the adapter.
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

public class CommonPastFragment extends BaseFragment {

    // LogCat tag
    public static final String TAG = "CommonPastFragment";

    /**
     * Root view from onCreateView; updateAdapter looks up the RecyclerView through it, so it must
     * be set before the first successful load is shown.
     */
    private View fragmentview;
    RotateAnimation rotateAnimation;
    /**
     * After a successful load both names point to the same parsed object, and its trip list has
     * already had the excluded trips removed.
     */
    TripDetail tripDetailList, dataTripList;
    /**
     * Replaced with a new instance on every successful load; filter only notifies it, so filter
     * relies on updateAdapter having run first.
     */
    public PastUpcomingOfferTripAdapterNew adapter;
    /**
     * The list the adapter was given; null until the first successful load, which is what filter
     * checks before touching it.
     */
    List<getTripDetail> tripList;
    /**
     * Per instance, so each fragment keeps its own last successful load.
     */
    List<getTripDetail> filterList;
    /**
     * Starts as an empty map and is replaced by the map from the server reply before the adapter
     * is built.
     */
    HashMap<String, Vehicle> vehicles = new HashMap<>();
    ImageView img_new, loader_imageView;
    /**
     * Read when the fragment object is constructed, so the database must already be open by then.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Only non-customer users trigger a request here; customers get no request, so the loader
     * keeps spinning and tripList stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // If the read fails, SnappydbException is thrown and caught below, and no request is
            // made.
            if (!snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString()))
                TripServiceHandler.getInstance().getTripDetailPast(PayaConstants.SELECTED_VEHICLE_TYPE.OFFER.toString(), getTripDetailListener);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.custom_scroll_list_view, container, false);
        img_new = (ImageView) fragmentview.findViewById(R.id.img_new);
        // Static value shared through BackStackManager, written each time the view is created.
        BackStackManager.send_to = 10;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        loader_imageView = (ImageView) fragmentview.findViewById(R.id.show_hide_loader);
        rotateAnimation = CommonFunction.getRotationAnimation();
        // The spinner runs until updateAdapter, the callback's catch block or onFailure stops and
        // hides it; nothing else stops it.
        loader_imageView.startAnimation(rotateAnimation);

        // Each tap builds a fresh dialog from the layout, so the pink mark from an earlier choice
        // is not carried over; it shows whatever the layout marks by default.
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item listener is left empty because the content is a custom holder view;
                // every option is wired by hand below instead.
                final DialogPlus dialog = DialogPlus.newDialog(getActivity()).setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                            }
                        }).setContentHolder(new ViewHolder(R.layout.trip_list_sorting)).setGravity(Gravity.TOP).create();

                // All option views are looked up from this holder, so they belong to this dialog
                // instance only.
                View holderView = dialog.getHolderView();

                TextView all = (TextView) holderView.findViewById(R.id.all);
                TextView book_conf = (TextView) holderView.findViewById(R.id.book_conf);
                TextView rating_pending = (TextView) holderView.findViewById(R.id.rating_pending);
                TextView running = (TextView) holderView.findViewById(R.id.running);
                TextView completed = (TextView) holderView.findViewById(R.id.completed);
                TextView cancel = (TextView) holderView.findViewById(R.id.cancel);

                LinearLayout all_layout = (LinearLayout) holderView.findViewById(R.id.all_layout);
                LinearLayout book_layout = (LinearLayout) holderView.findViewById(R.id.book_layout);
                LinearLayout rating_layout = (LinearLayout) holderView.findViewById(R.id.rating_layout);
                LinearLayout running_layout = (LinearLayout) holderView.findViewById(R.id.running_layout);
                LinearLayout completed_layout = (LinearLayout) holderView.findViewById(R.id.completed_layout);
                LinearLayout cancel_layout = (LinearLayout) holderView.findViewById(R.id.cancel_layout);

                final ImageView  imgSelect0 = (ImageView) holderView.findViewById(R.id.imgSelect0);
                final ImageView  imgSelect1 = (ImageView) holderView.findViewById(R.id.imgSelect1);
                final ImageView  imgSelect2 = (ImageView) holderView.findViewById(R.id.imgSelect2);
                final ImageView  imgSelect3 = (ImageView) holderView.findViewById(R.id.imgSelect3);
                final ImageView  imgSelect4 = (ImageView) holderView.findViewById(R.id.imgSelect4);
                final ImageView  imgSelect5 = (ImageView) holderView.findViewById(R.id.imgSelect5);
                // Showing before the listeners are attached is fine, because clicks are handled on
                // the main thread and can't run until this handler returns.
                dialog.show();

                // Each of the six options has three tap targets (label, row layout and mark image)
                // that do the same thing: mark that option pink, clear the other five, filter,
                // then close.
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

                        // An empty key makes filter restore every loaded trip from filterList.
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

                // Unlike the options after it, this one passes a fixed status key instead of the
                // label text, so its label can be changed without breaking the filter.
                book_conf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

                        // Lowercased to accepted inside filter, so it matches trips whose status
                        // is ACCEPTED in any letter case.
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

                // From here on the key is the label's visible text, so the text in
                // trip_list_sorting must equal a trip status apart from letter case or the filter
                // shows nothing.
                rating_pending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

                        // For example, if the label reads Rating_Pending, filter compares
                        // rating_pending with each lowercased status and keeps only exact matches.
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

                // Same pattern for the fourth option: its label text is the key that filter
                // matches.
                running.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

                        // Reads the label at click time, so any text set on the view then is the
                        // key used.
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

                // Fifth option; a status of COMPLETED would match a label of Completed, because
                // both sides are lowercased before the compare.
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

                // Sixth option; its label text is likewise used as the status key.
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

                        // All three tap targets of this option pass the same label text, so they
                        // always give the same result.
                        filter(cancel.getText().toString());
                        dialog.dismiss();
                    }
                });

            }
        });

        // The list itself is not built here; updateAdapter fills it in once the reply arrives.
        return fragmentview;
    }

    /**
     * Empty, so returning to this fragment from the back stack neither reloads trips nor resets
     * the filter.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Called after a successful load: stops the loader, sets up the RecyclerView and attaches a
     * new adapter over tripList and vehicles.
     */
    public void updateAdapter() {
        loader_imageView.setAnimation(null);
        loader_imageView.setVisibility(View.GONE);
        // A new layout manager and item animator are set on every call, so a second load replaces
        // the earlier setup rather than adding to it.
        RecyclerView recyclerView = (RecyclerView) fragmentview.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets tripList itself, the same list that filter later clears and refills,
        // which is why filter only needs to notify it.
        adapter = new PastUpcomingOfferTripAdapterNew(getContext(), tripList, vehicles, null, "");
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Created when the fragment object is constructed, before onCreate runs, so it is already set
     * when onCreate passes it to the service.
     */
    ServerCallbackListener getTripDetailListener = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject object) {
            try {
                // Only the data member of the reply is parsed; if it is missing or not an object
                // the exception goes to the catch block below.
                dataTripList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                // drop trips that were not accepted or came from bookMy / Enquiry
                List<getTripDetail> temp = new ArrayList<>();
                // Matches are gathered first and removed afterwards, because removing from a list
                // while a for-each loop walks it throws ConcurrentModificationException.
                for (getTripDetail t : dataTripList.getTriplist()) {
                    // A trip with no status or no source throws here, and the whole load then ends
                    // in the catch block with nothing shown.
                    if (t.getTrip_status().equals("NOT_ACCEPTED") || t.getSource().equals("bookMy") || t.getSource().equals("Enquiry")) {
                        temp.add(t);
                    }
                }
                dataTripList.getTriplist().removeAll(temp);
                tripDetailList = dataTripList;
                // filterList comes from a second parse of the same data instead of from tripList;
                // filter clears tripList before refilling it from filterList, so one shared list
                // would leave nothing to refill from.
                filterList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class).getTriplist();
                List<getTripDetail> temp1 = new ArrayList<>();
                for (getTripDetail t : filterList) {
                    // The same three exclusions as above, so filterList and tripList start with
                    // the same trips in the same order.
                    if (t.getTrip_status().equals("NOT_ACCEPTED") || t.getSource().equals("bookMy") || t.getSource().equals("Enquiry")) {
                        temp1.add(t);
                    }
                }
                filterList.removeAll(temp1);
                // tripList and vehicles are set before updateAdapter, which reads both when it
                // builds the adapter.
                tripList = tripDetailList.getTriplist();
                vehicles = tripDetailList.getVehicles();
                updateAdapter();
            } catch (Exception e) {
                // Any failure while parsing, filtering or building the list ends here; the loader
                // is hidden, and the list stays empty or keeps what it showed before.
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String statusMessage) {
            // statusMessage is not shown; the loader is hidden and, on a first load, tripList
            // stays null so later filter calls return at once.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
        }
    };

    /**
     * Rebuilds tripList from filterList, keeping trips whose status equals str once both are
     * lowercased; an empty str keeps every trip.
     */
    public void filter(String str) {

        // Both sides are lowercased with the root locale, so the comparison does not depend on
        // case. Locales with special casing rules, such as Turkish dotted and dotless i, do not
        // change the result.
        str = str.toLowerCase(Locale.ROOT);
        // trips not loaded yet
        if (tripList == null)
            return;
        // Cleared in place rather than replaced, because the adapter was given this same list
        // object.
        tripList.clear();
        // For example, filter("") after a load of five trips puts all five back, in their loaded
        // order.
        if (str.length() == 0) {
            tripList.addAll(filterList);
        } else {

            // Walks filterList in order, so the filtered list keeps the server's order; with two
            // ACCEPTED and three other trips, filter("ACCEPTED") leaves exactly those two.
            for (int i = 0; i < filterList.size(); i++) {

                getTripDetail fl = filterList.get(i);

                // Exact equality, not a substring test, so running would not match a status such
                // as running_late.
                if (fl.getTrip_status().toLowerCase(Locale.ROOT).equals(str))
                    tripList.add(fl);

            }

        }

        // Needed because tripList was changed in place; without it the RecyclerView keeps drawing
        // the old rows.
        adapter.notifyDataSetChanged();
    }
}
