/*
 * Shows the lead-management menu. A floating add button opens OneWayTripLead, and three option
 * panels open LeadOfferTripsFragment with a "type" argument of booking, not_accepted or enquiry.
 * While building the view it reads USERTYPE from SnappyDB. HOTEL_CORP users get back-button target
 * 8 and all others get 1, and the same value is stored in BackStackManager.send_to.
 */
package com.dormelor.paya.fragments.lead_management;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.lead_management.history.LeadOfferTripsFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

public class LeadManagerDashboard extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fab_Add)
    FloatingActionButton fabAdd;
    @BindView(R.id.cLOption)
    ConstraintLayout cLOption;
    /**
     * The database handle is fetched when the fragment object is constructed, before onCreateView
     * runs.
     */
    DB snappyDB = PayaApplication.getSnappyDb();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lead_manage, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText("Manage Lead");
        try {
            // exists is checked first, so a missing key takes the else branch instead of throwing.
            // If either call throws, the exception is logged and neither back-button setup runs.
            if (snappyDB.exists("USERTYPE")
                    && snappyDB.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                BackStackManager.send_to = 8;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 8);
            } else {
                BackStackManager.send_to = 1;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 1);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // This runs whatever the USERTYPE outcome was.
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        return view;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must run once per bind, since a second unbind throws.
        unbinder.unbind();
    }

    /**
     * A single handler serves four ids, each matched by one case below.
     */
    @OnClick({R.id.cLBooking, R.id.cLNotAccepted, R.id.cLEnquiry, R.id.fab_Add})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.fab_Add:
                FragmentFactory.addFragment((BaseActivity) getActivity(), new OneWayTripLead());
                break;
            case R.id.cLBooking:
                replaceHistoryFragment("booking");
                break;
            case R.id.cLNotAccepted:
                replaceHistoryFragment("not_accepted");
                break;
            case R.id.cLEnquiry:
                replaceHistoryFragment("enquiry");
                break;
        }
    }

    /**
     * Each call builds a new LeadOfferTripsFragment with only the "type" argument and adds it on
     * top of this screen through FragmentFactory.addFragment.
     */
    private void replaceHistoryFragment(String type) {
        LeadOfferTripsFragment leadOfferTripsFragment = new LeadOfferTripsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        leadOfferTripsFragment.setArguments(bundle);
        FragmentFactory.addFragment((BaseActivity) getActivity(), leadOfferTripsFragment);
    }
}
