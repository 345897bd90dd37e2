/*
 * Loads upcoming leads for one history type, sorts them by departure date and pickup time, and
 * lists them. onCreate maps the "type" argument to a request value and fetches at once, while
 * onCreateView starts a spinning loader. The listener parses the "data" object into a TripDetail,
 * sorts its trip list in place and keeps the vehicle map. It builds the RecyclerView through
 * updateAdapter only when there is at least one trip. The callbacks rely on the views that
 * onCreateView assigns.
 */
package com.dormelor.paya.fragments.lead_management.history;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.trip.common.PastUpcomingOfferTripAdapterNew;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeadUpcomingFragment extends BaseFragment {


    public static final String TAG="LeadUpcomingFragment";
    public PastUpcomingOfferTripAdapterNew adapter;
    List<getTripDetail> tripList;
    HashMap<String, Vehicle> vehicles=new HashMap<String, Vehicle>();
    private View fragmentview;
    ImageView loader_imageView;
    RotateAnimation rotateAnimation;
    /**
     * Parses the departure date and pickup time joined with a space: two-digit day, short month
     * name, four-digit year, then 12-hour time with an AM/PM marker. Month names and the AM/PM
     * marker are read in English, as the server sends them.
     */
    SimpleDateFormat input=new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);

    public LeadUpcomingFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle.containsKey("type")) {
            String type = bundle.getString("type");
            String param = "Scheduled";
            // Same mapping as the past list: "enquiry" to "Enquiry", "not_accepted" to
            // "NOT_ACCEPTED", and anything else to "Scheduled".
            if(type.equals("enquiry"))
                param = "Enquiry";
            else if(type.equals("not_accepted"))
                param = "NOT_ACCEPTED";

            // Passes false where the past list passes true; the request is otherwise the same.
            TripServiceHandler.getInstance().getLead(param, false, getTripDetailListener);
        }

    }
    ServerCallbackListener getTripDetailListener=new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            try {
                JsonObject jsonObject = response.get("data").getAsJsonObject();
                TripDetail tripDetailList = CommonFunction.getObjectFromJSON(jsonObject, TripDetail.class);

                tripList = tripDetailList.getTriplist();
                // Sorts the list in place, earliest first, by joining the departure date and
                // pickup time and parsing them with input. On the same departure day, "09:30 AM"
                // becomes 09:30 and "02:15 PM" becomes 14:15, so the morning pickup sorts first,
                // although a plain text sort would put "02" first.
                Collections.sort(tripList, new Comparator<getTripDetail>() {
                    @Override
                    public int compare(getTripDetail o1, getTripDetail o2) {
                        Date date1=null,date2=null;

                        try {
                             // A string that fails to parse leaves its date null, and
                             // date1.compareTo then throws. That exception leaves the sort and
                             // reaches the outer catch, which stops the loader without showing any
                             // list.
                             date1=input.parse(o1.getDeparture()+" "+o1.getPickup_time());

                            date2=input.parse(o2.getDeparture()+" "+o2.getPickup_time());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        return date1.compareTo(date2);
                    }
                });
                vehicles = tripDetailList.getVehicles();
                // With no trips, no adapter is set, so the RecyclerView stays blank and only the
                // loader is hidden.
                if(tripDetailList.getTriplist().size()>0)
                updateAdapter();
                else {
                    loader_imageView.setAnimation(null);
                    loader_imageView.setVisibility(View.GONE);
                }

            }catch (Exception e)
            {
                // Errors from parsing and from the sort both end here.
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailure(String object) {
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentview = inflater.inflate(R.layout.custom_scroll_list_view, container, false);

        BackStackManager.send_to=0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(),fragmentview);

        loader_imageView=(ImageView)fragmentview.findViewById(R.id.show_hide_loader);
        rotateAnimation= CommonFunction.getRotationAnimation();
        loader_imageView.startAnimation(rotateAnimation);
        // Hides the sort controls of the shared list layout, as the past list does.
        fragmentview.findViewById(R.id.sort_layout).setVisibility(View.GONE);
        return fragmentview;
    }

    /**
     * Rebuilds the layout manager and adapter on every call, replacing any earlier list.
     */
    public void updateAdapter() {
        loader_imageView.setAnimation(null);
        loader_imageView.setVisibility(View.GONE);
        RecyclerView recyclerView=(RecyclerView)fragmentview.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Passes "UPCOMING_DETAIL" where the past list passes null; "lead" is the same in both.
        adapter = new PastUpcomingOfferTripAdapterNew(getContext(), tripList, vehicles,"UPCOMING_DETAIL","lead");
        adapter.notifyDataSetChanged();

        recyclerView.setAdapter(adapter);
    }



    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
