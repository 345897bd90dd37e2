/*
 * Loads the signed-in user's upcoming trips from the trip service, drops trips it should not show,
 * sorts the rest by pickup time and lists them in a RecyclerView. onCreate starts the request, and
 * onCreateView inflates the layout and starts the spinning loader. The callback fills the shared
 * fields (tripList, filterList, vehicles) and then calls updateAdapter, or hides the loader if
 * nothing can be shown. A dialog opened from img_new calls filter, which rebuilds tripList in
 * place from filterList by trip status. The callback touches views set in onCreateView, so it
 * relies on that view existing when the response arrives.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UpcomingFragment extends BaseFragment {
    public static final String TAG = "UpcomingFragment";
    /**
     * First parse of the response's "data" object, with unwanted trips removed. The same object is
     * then held by tripDetailList, so both fields point at one TripDetail.
     */
    TripDetail dataTripList;
    /**
     * The list the adapter is built over. It is the very list inside tripDetailList, not a copy,
     * so filter() clearing and refilling it changes tripDetailList's trips too. Null until the
     * first successful response, which is why filter() checks it.
     */
    List<getTripDetail> tripList;
    /**
     * Set to the trimmed dataTripList in onSuccess. Its trip count decides whether the adapter is
     * built, and its vehicle map feeds the adapter.
     */
    private TripDetail tripDetailList;
    /**
     * Root view from onCreateView. updateAdapter looks up the RecyclerView in it, so updateAdapter
     * must not run before onCreateView.
     */
    private View fragmentview;
    /**
     * Built anew on each updateAdapter call. It stays null if the response had no trips to show,
     * and filter() then only changes tripList.
     */
    public PastUpcomingOfferTripAdapterNew adapter;
    /**
     * Replaced by the response's vehicle map in onSuccess and passed to each new adapter alongside
     * tripList.
     */
    HashMap<String, Vehicle> vehicles = new HashMap<>();
    /**
     * Spinning indicator started in onCreateView. Every path through the callback hides it:
     * updateAdapter on success with trips, the empty branch, the catch block and onFailure.
     */
    ImageView loader_imageView;
    RotateAnimation rotateAnimation;
    /**
     * This field is per instance, so each fragment holds the trip list it loaded last. It is
     * sorted the same way as tripList, so results from filter() follow pickup time.
     */
    List<getTripDetail> filterList;
    /**
     * Tapping this image opens the status filter dialog set up in onCreateView.
     */
    ImageView img_new;
    /**
     * This format is built with Locale.ENGLISH, so month names and the AM/PM marker are parsed in
     * English whatever the device's default locale is.
     */
    SimpleDateFormat input = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
    /**
     * Read once when the fragment object is created. onCreate uses it to look up the stored user
     * type.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Receives the trip service's reply. Success parses, trims, sorts and shows the trips. Failure
     * only stops and hides the loader, leaving the list empty.
     */
    ServerCallbackListener getTripDetailListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            try{
                // Parses the JSON "data" object into a TripDetail through the shared helper. A
                // missing "data" key or a non-object value throws here and lands in the catch
                // below.
                dataTripList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                List<getTripDetail>  list_remove = new ArrayList<getTripDetail>();
                for(getTripDetail remove_list : dataTripList.getTriplist()){

                    // A trip is dropped if its status is NOT_ACCEPTED or its source is bookMy or
                    // Enquiry. Any one of the three is enough. A null status or source would throw
                    // on equals and end in the catch block.
                    if(remove_list.getTrip_status().equals("NOT_ACCEPTED")||remove_list.getSource().equals("bookMy")||remove_list.getSource().equals("Enquiry")){
                        list_remove.add(remove_list);
                    }
                }
                // Matches are gathered first and removed after the loop, because removing from a
                // list while a for-each walks it fails with ConcurrentModificationException.
                dataTripList.getTriplist().removeAll(list_remove);

                // From here on tripDetailList, the dataTripList field and tripList share one
                // trimmed list.
                tripDetailList =dataTripList;
                // A second, independent copy backs the unfiltered list used by filter()
                TripDetail dataTripList = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
                // filterList takes the trip list of the second parse. Clearing tripList in
                // filter() therefore never empties the source that filter() copies back from.
                filterList = dataTripList.getTriplist();

                List<getTripDetail>  list = new ArrayList<getTripDetail>();
                for(getTripDetail remove : filterList){

                    // Applies the same three drop rules as above, so filterList starts out holding
                    // exactly the trips in tripList.
                    if(remove.getTrip_status().equals("NOT_ACCEPTED")|| remove.getSource().equals("bookMy")||remove.getSource().equals("Enquiry")){
                        list.add(remove);
                    }
                }
                filterList.removeAll(list);
                // Same list object as tripDetailList's trips, sorted in place just below.
                tripList = tripDetailList.getTriplist();
                // Orders trips by the instant built from the departure day (dd-MMM-yyyy) and
                // pickup time (hh:mm a), joined by a space to fit the input format. A trip whose
                // text does not parse keeps a null date instead of stopping the sort.
                Comparator<getTripDetail> byPickup = new Comparator<getTripDetail>() {
                    public int compare(getTripDetail o1, getTripDetail o2) {
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            date1 = input.parse(o1.getDeparture()+" "+o1.getPickup_time());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            date2 = input.parse(o2.getDeparture()+" "+o2.getPickup_time());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Trips with no usable date go last. If only o1 fails, (1 - 0) = 1 puts o1
                        // after o2. If only o2 fails, (0 - 1) = -1 puts o1 first. If both fail, 1
                        // - 1 = 0 treats them as equal.
                        if (date1 == null || date2 == null) {
                            return (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
                        }
                        return date1.compareTo(date2);
                    }

                };
                // Both lists are sorted with the same comparator, so a filter that keeps every
                // trip shows them in the same order as the first load.
                Collections.sort(tripList, byPickup);
                Collections.sort(filterList, byPickup);
                // Taken after sorting so the adapter gets the vehicle map that came with this
                // response.
                vehicles = tripDetailList.getVehicles();
                // With at least one trip the list is built and updateAdapter hides the loader.
                // With none, only the loader is hidden and no adapter is created.
                if (tripDetailList.getTriplist().size() > 0) {
                    updateAdapter();
                } else {

                    loader_imageView.setAnimation(null);
                    loader_imageView.setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                // Any exception in parsing, trimming or sorting ends here. The loader is hidden
                // and nothing is shown. Lists assigned before the failure keep their values.
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);

            }

        }

        @Override
        public void onFailure(String errorMessage) {
            // The error text is not shown. The loader is only stopped and hidden.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Only users whose stored USERTYPE differs from CUSTOMER trigger the request, for the
            // OFFER vehicle type. For a customer no callback runs, so tripList stays null and
            // filter() does nothing.
            if(!snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                TripServiceHandler.getInstance().getTripDetail(PayaConstants.SELECTED_VEHICLE_TYPE.OFFER.toString(), getTripDetailListener);
            }
        } catch (SnappydbException e) {
            // A failed read is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies img_new, the loader image and the RecyclerView, all looked up by id
        // in this class.
        fragmentview = inflater.inflate(R.layout.custom_scroll_list_view, container, false);
        img_new = (ImageView) fragmentview.findViewById(R.id.img_new);
        BackStackManager.send_to = 10;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);

        // The loader spins from here until the trip callback hides it.
        loader_imageView=(ImageView) fragmentview.findViewById(R.id.show_hide_loader);
        rotateAnimation= CommonFunction.getRotationAnimation();
        loader_imageView.startAnimation(rotateAnimation);
        // Each tap builds and shows a new dialog. Its six options each call filter() with a status
        // value and then dismiss the dialog.
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item click callback is empty, so choices are handled only by the click
                // listeners set on the dialog's views below.
                final DialogPlus dialog = DialogPlus.newDialog(getActivity()).setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            }
                        })
                        .setContentHolder(new ViewHolder(R.layout.trip_list_sorting))
                        .setGravity(Gravity.TOP)
                        .create();
                // Every view below comes from the dialog's holder view, not from the fragment
                // layout.
                View view = dialog.getHolderView();
                final TextView all = (TextView) view.findViewById(R.id.all);
                final TextView book_conf = (TextView) view.findViewById(R.id.book_conf);
                final TextView rating_pending = (TextView) view.findViewById(R.id.rating_pending);
                final TextView running = (TextView) view.findViewById(R.id.running);
                final TextView completed = (TextView) view.findViewById(R.id.completed);
                final TextView cancel = (TextView)view.findViewById(R.id.cancel);

                final LinearLayout all_layout=(LinearLayout) view.findViewById(R.id.all_layout);
                final LinearLayout book_layout=(LinearLayout) view.findViewById(R.id.book_layout);
                final LinearLayout rating_layout=(LinearLayout) view.findViewById(R.id.rating_layout);
                final LinearLayout running_layout=(LinearLayout) view.findViewById(R.id.running_layout);
                final LinearLayout completed_layout=(LinearLayout) view.findViewById(R.id.completed_layout);
                final LinearLayout cancel_layout=(LinearLayout) view.findViewById(R.id.cancel_layout);


                // One indicator image per option, in order: all, booked, rating pending, running,
                // completed, cancel. The chosen one gets the pink circle and the other five the
                // unselected drawable.
                final ImageView imgSelect0 = (ImageView) view.findViewById(R.id.imgSelect0);
                final ImageView imgSelect1 = (ImageView) view.findViewById(R.id.imgSelect1);
                final ImageView imgSelect2 = (ImageView) view.findViewById(R.id.imgSelect2);
                final ImageView imgSelect3 = (ImageView) view.findViewById(R.id.imgSelect3);
                final ImageView imgSelect4 = (ImageView) view.findViewById(R.id.imgSelect4);
                final ImageView imgSelect5 = (ImageView) view.findViewById(R.id.imgSelect5);
                dialog.show();
                // Each option reacts the same way on three targets: its label, its row layout and
                // its indicator image. A change to one option's behaviour has to be made in all
                // three listeners.
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                        imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                        imgSelect5.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

                        // An empty string makes filter() restore every trip from filterList.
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

                // Unlike the other options, this one filters on the fixed status "ACCEPTED" rather
                // than the label's text.
                book_conf.setOnClickListener(new View.OnClickListener() {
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

                // This option and the next three filter on the label's own text. A trip matches
                // only if its status equals that text after both are lowercased, so the label must
                // read like the status value. A label "Running" matches status "RUNNING".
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
                // Row layout for the rating option, with the same behaviour as its label.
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

                // Indicator image for the rating option, with the same behaviour as its label.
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

                // Running option. The text shown in the dialog is the status value compared
                // against.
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

                // Completed option. It filters on its label text, like the running option.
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

                // Cancel option. This is the last of the six, so its indicator, imgSelect5, is the
                // one marked pink.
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


                // Indicator image for the cancel option, filtering on the cancel label's text like
                // the two listeners above.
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

        return fragmentview;
    }

    /**
     * Nothing is done when this fragment comes back from the back stack.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Hides the loader and builds a new adapter over tripList, the shared vehicle map and the
     * fixed mode text "UPCOMING_DETAIL". Called only from the success path when at least one trip
     * remains.
     */
    public void updateAdapter() {
        loader_imageView.setAnimation(null);
        loader_imageView.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) fragmentview.findViewById(R.id.recyclerView);
        // A new layout manager and item animator are set on each call, along with the new adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets tripList itself. filter() later changes that list in place and calls
        // notifyDataSetChanged, instead of building another adapter.
        adapter = new PastUpcomingOfferTripAdapterNew(getContext(), tripList, vehicles, "UPCOMING_DETAIL","");
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }
    /**
     * Rebuilds the shown list from filterList. An empty string restores every trip. Any other text
     * keeps only the trips whose status equals it, ignoring case under the root locale. The
     * adapter is notified only if it exists.
     */
    public void filter(String charText) {
        // Both this text and each trip status are lowercased with the root locale, so the
        // comparison below ignores case whatever the device's locale case rules.
        charText = charText.toLowerCase(Locale.ROOT);
        // Before the first successful load tripList is null, and the call returns without doing
        // anything.
        if (tripList != null) {
            // Clearing empties the list shared with tripDetailList. Only filterList keeps the full
            // set, so the refill below always starts from every loaded trip, not from the previous
            // filter's result.
            tripList.clear();
            if (charText.length() == 0) {
                tripList.addAll(filterList);
            } else {
                // filterList is walked in its sorted order, so matches come out ordered by pickup
                // time. With statuses ACCEPTED, RUNNING, ACCEPTED and text "accepted", the first
                // and third trips are kept.
                for (int i = 0; i < filterList.size(); i++) {
                    getTripDetail wp = filterList.get(i);
                    if (wp.getTrip_status().toLowerCase(Locale.ROOT).equals(charText)) {
                        tripList.add(wp);
                    }
                }
            }
            // If the response had no trips, updateAdapter was never called and the adapter is
            // still null. Then only tripList changes.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
