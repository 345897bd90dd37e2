/*
 * Shows a trip summary with four totals and two entries that open the offered-trips and my-trips
 * screens. onCreateView inflates the layout, wires both clicks and picks the back target from the
 * stored user type. It then finds the total views and asks TripServiceHandler for the dashboard,
 * and tripDashResult fills the totals from the reply. The listener and snappyDb fields are set
 * when the fragment is constructed, so they are ready before onCreateView uses them.
 */
package com.dormelor.paya.fragments.trip.history;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.TripDashModel;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;

public class TripHistoryFragment extends BaseFragment {

    Unbinder unbinder;
    View fragmentview;


    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * These views are found by id rather than bound, and only tripDashResult writes to them.
     */
    TextView total_trip_offered, total_trip_accept, total_commission, total_trip_amt;

    public static final String TAG = "TripHistoryFragment";

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentview = inflater.inflate(R.layout.fragment_trip_history, container, false);
        // tripOfferedOnClickListener is a field initialised at construction, so it is already
        // non-null here.
        fragmentview.findViewById(R.id.trip_offered).setOnClickListener(tripOfferedOnClickListener);
        unbinder = ButterKnife.bind(this, fragmentview);
        tvTitle.setText(getString(R.string.label_trip_history));
        try {
            // HOTEL_CORP users get back target 17 and every other stored type gets 1. If the read
            // throws SnappydbException, the trace is printed and no back buttons are wired.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                BackStackManager.send_to = 17;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 17);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            } else {
                BackStackManager.send_to = 1;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 1);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);

            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }


        fragmentview.findViewById(R.id.my_trip).setOnClickListener(myTripOnClickListener);

        // These lookups must come before the request below, because the success callback writes
        // straight into these views.
        total_trip_offered = (TextView) fragmentview.findViewById(R.id.total_trip_offered);
        total_trip_accept = (TextView) fragmentview.findViewById(R.id.total_trip_accept);
        total_commission = (TextView) fragmentview.findViewById(R.id.total_commission);
        total_trip_amt = (TextView) fragmentview.findViewById(R.id.total_trip_amt);

        // The result arrives through tripDashResult; this method does not wait for it.
        TripServiceHandler.getInstance().TripDashborad(tripDashResult);

        return fragmentview;

    }

    View.OnClickListener tripOfferedOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens a new OfferTripsFragment without going through its getInstance, so it carries
            // no arguments.
            FragmentFactory.replaceFragment(((BaseActivity) getActivity()), new OfferTripsFragment());
        }
    };

    View.OnClickListener myTripOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception from creating or showing the fragment is shown as a short toast with
            // its message and is not rethrown.
            try {
                MyTripsFragment fragment = new MyTripsFragment();
                FragmentFactory.replaceFragment(((BaseActivity) getActivity()), fragment);
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    };


    public static BaseFragment getInstance(final Bundle bundle) {
        final TripHistoryFragment fragmentTripHistory = new TripHistoryFragment();
        if (bundle != null) {
            fragmentTripHistory.setArguments(bundle);
        }
        return fragmentTripHistory;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is only assigned in onCreateView, so this relies on that method having run.
        unbinder.unbind();
    }

    /**
     * This is a handle to the application-wide store, read once when the fragment is constructed.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    ServerCallbackListener tripDashResult = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject json) {

            // Only the "data" member of the reply is mapped onto TripDashModel; other members are
            // ignored.
            TripDashModel tripDashModel = new Gson().fromJson(json.get("data").toString(), TripDashModel.class);
            // Prefixing with "" turns the number into text, so setText gets a string rather than
            // an int resource id.
            total_trip_offered.setText("" + tripDashModel.getTripOffered());
            total_trip_accept.setText("" + tripDashModel.getTripAccepted());
            // DecimalFormat("0.00") always prints two decimals with no grouping, so 1234.5 becomes
            // "1234.50" and 3 becomes "3.00".
            total_trip_amt.setText("" + new DecimalFormat("0.00").format(tripDashModel.getTripAmountEarned()));

            total_commission.setText("" + new DecimalFormat("0.00").format(tripDashModel.getCommissionEarned()));
        }

        @Override
        public void onFailure(String message) {
            // A failure is only logged, so the totals keep whatever text the layout gave them.
            Log.e("onFailure ", "message " + message);

        }
    };


}
