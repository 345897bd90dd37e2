/*
 * Loads past leads for one history type and lists them. onCreate maps the "type" argument to a
 * request value and starts the fetch at once, while onCreateView shows a spinning loader. On
 * success the listener parses the "data" object into a TripDetail and keeps its trip list and
 * vehicle map in fields; updateAdapter then binds them to a RecyclerView. On failure, or on any
 * parse error, only the loader is hidden. The callbacks use loader_imageView and fragmentview,
 * which onCreateView assigns, so they expect the view to exist when the reply arrives.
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

import java.util.HashMap;
import java.util.List;

public class LeadPastFragment extends BaseFragment {

    public PastUpcomingOfferTripAdapterNew adapter;
    List<getTripDetail> tripList;
    /**
     * Starts empty and is replaced by the server's string-keyed vehicle map on each successful
     * reply.
     */
    HashMap<String, Vehicle> vehicles=new HashMap<String, Vehicle>();
    TripDetail tripDetailList;
    ImageView loader_imageView;
    RotateAnimation rotateAnimation;
    private View fragmentview;

    public LeadPastFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle.containsKey("type")) {
            String type = bundle.getString("type");
            // Mapping: "enquiry" requests "Enquiry", "not_accepted" requests "NOT_ACCEPTED", and
            // any other type, such as booking history, requests "Scheduled".
            String param = "Scheduled";
            if(type.equals("enquiry"))
                param = "Enquiry";
            else if(type.equals("not_accepted"))
                param = "NOT_ACCEPTED";

            // The second argument is true here and false in the upcoming list; it is the only
            // difference between the two requests.
            TripServiceHandler.getInstance().getLead(param, true, getTripDetailListener);
        }

    }
    ServerCallbackListener getTripDetailListener=new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            try {
                // Any exception in this block, such as a reply without a "data" object, lands in
                // the catch below, so the list is never built and only the loader stops.
                JsonObject jsonObject = response.get("data").getAsJsonObject();
                tripDetailList = CommonFunction.getObjectFromJSON(jsonObject, TripDetail.class);

                tripList = tripDetailList.getTriplist();
                vehicles=tripDetailList.getVehicles();

                updateAdapter();
            }catch (Exception e)
            {
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailure(String object) {
            // The failure text is ignored; the user sees the loader vanish with no list.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        fragmentview = inflater.inflate(R.layout.custom_scroll_list_view, container, false);

        fragmentview.findViewById(R.id.sort_layout).setVisibility(View.GONE);

        BackStackManager.send_to=0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(),fragmentview);

        loader_imageView=(ImageView)fragmentview.findViewById(R.id.show_hide_loader);
        rotateAnimation= CommonFunction.getRotationAnimation();
        loader_imageView.startAnimation(rotateAnimation);


        return fragmentview;
    }

    /**
     * Creates a fresh layout manager and adapter on every call, replacing whatever the
     * RecyclerView showed before. The null fourth argument is where the upcoming list passes
     * "UPCOMING_DETAIL".
     */
    public void updateAdapter() {

        loader_imageView.setAnimation(null);
        loader_imageView.setVisibility(View.GONE);
        RecyclerView recyclerView=(RecyclerView)fragmentview.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PastUpcomingOfferTripAdapterNew(getContext(), tripList, vehicles,null,"lead");
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

}
