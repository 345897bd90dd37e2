/*
 * Shows a fixed timeline of ten per-trip completion rewards and passes its adapter an index
 * derived from a trip count fetched from the server. onCreate reads an optional Offer from the
 * arguments and requests the incentive list. onViewCreated prepares the RecyclerView and then
 * requests the trip count. When the count arrives, the allCounts callback stores it and calls
 * initView, which rebuilds the list and attaches a new adapter. The count, the list and the
 * RecyclerView are fields shared across these callbacks, so the view must exist before the count
 * request is answered.
 */
package com.dormelor.paya.fragments.offer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.offer.model.TimeLineModel;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.TripIncentiveData;
import com.dormelor.paya.models.TripsCount;
import com.dormelor.paya.models.models.Offer;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;

import java.util.ArrayList;
import java.util.List;

public class offerListDetailsTwo extends BaseFragment {

    private View fragmentView = null;
    private Offer offerData = null;
    private RecyclerView mRecyclerView;
    private TimeLineAdapter mTimeLineAdapter;
    private List<TimeLineModel> mDataList = new ArrayList<>();
    Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    int count = 0;
    /**
     * Parses the reply into TripsCount, keeps its count in the field, then builds the timeline.
     * initView uses mRecyclerView, which is only assigned in onViewCreated, so this request must
     * not be sent before that point.
     */
    ServerCallbackListener allCounts = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {

            Gson gson = new Gson();
            TripsCount tripsCount = gson.fromJson(object, TripsCount.class);
            count = tripsCount.getData().getCount();

            Log.v("", object.toString());
            initView();

        }

        @Override
        public void onFailure(String errMessage) {
            showMessageBar(errMessage, SnackBarUtility.MessageType.ERROR);
        }
    };
    TripIncentiveData tripIncentiveData;
    /**
     * Keeps the parsed incentive reply in tripIncentiveData; within this class only the size of
     * its data is logged.
     */
    ServerCallbackListener inCentiveData = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {

            Gson gson = new Gson();
            tripIncentiveData = gson.fromJson(object, TripIncentiveData.class);
            Log.v("", tripIncentiveData.getData().size() + "");

        }

        @Override
        public void onFailure(String errMessage) {
            showMessageBar(errMessage, SnackBarUtility.MessageType.ERROR);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            // The key is the Offer class's simple name, so callers must store the Offer under that
            // exact key; otherwise offerData stays null.
            if(bundle.containsKey(Offer.class.getSimpleName())) {offerData = (Offer) bundle.getSerializable(Offer.class.getSimpleName());}
        }


        // Sent from onCreate, before any view exists; this callback only sets a field and logs, so
        // it touches no views.
        TripServiceHandler.getInstance().GetIncentiveList(inCentiveData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_offer_details_two, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.offer_detail));
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView,0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);

        return fragmentView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setHasFixedSize(true);

        // The request is sent only after the layout manager is set, because the success callback
        // attaches the adapter to mRecyclerView.
        TripServiceHandler.getInstance().GetAllTripCount(allCounts);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentPopStackBack(Bundle argsBundle) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A null bundle leaves the arguments unset, so onCreate finds no Offer and offerData stays
     * null.
     */
    public static BaseFragment getInstance(Bundle argsBundle) {
        BaseFragment fragment = new offerListDetailsTwo();
        if (argsBundle != null) {
            fragment.setArguments(argsBundle);
        }
        return fragment;
    }

    private void initView() {
        setDataListItems();
        // The count is capped at the ten timeline entries before it is turned into an index. For
        // example, 14 becomes 10 and the adapter gets 9, while 3 gives 2. A count of 0 passes -1.
        if (count>10){
            count = 10;
        }
        mTimeLineAdapter = new TimeLineAdapter(mDataList,count-1 );
        mRecyclerView.setAdapter(mTimeLineAdapter);
    }

    private void setDataListItems(){
        // the list outlives the view, so start over when the view is rebuilt
        mDataList.clear();
        // The entries are added in trip order, so "Trip n" sits at position n-1, the same scale as
        // the index built in initView.
        mDataList.add(new TimeLineModel("First Trip Completion - Rs. 100","Trip 1"));
        mDataList.add(new TimeLineModel("Second Trip Completion - Nil","Trip 2"));
        mDataList.add(new TimeLineModel("Third Trip Completion - Rs. 100","Trip 3"));
        mDataList.add(new TimeLineModel("Fourth Trip Completion - Nil","Trip 4"));
        mDataList.add(new TimeLineModel("Fifth Trip Completion - Rs. 300","Trip 5"));
        mDataList.add(new TimeLineModel("Sixth Trip Completion - Nil","Trip 6"));
        mDataList.add(new TimeLineModel("Seventh Trip Completion - Rs. 100","Trip 7"));
        mDataList.add(new TimeLineModel("Eighth Trip Completion - Nil","Trip 8"));
        mDataList.add(new TimeLineModel("Ninth Trip Completion - Rs. 100","Trip 9"));
        mDataList.add(new TimeLineModel("Tenth Trip Completion - Rs. 300","Trip 10"));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; tvTitle must not be used after this until
        // the view is created again.
        unbinder.unbind();
    }
}
