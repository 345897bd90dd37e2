/*
 * Payments screen that holds two tabs, a wallet page (AccountDetailFragment) and a statement page
 * (StatementFragment), in a ViewPager. onCreateView sets the title, picks back navigation from the
 * stored user type, then links the TabLayout and the pager. Each tab selection fetches the current
 * user again by the stored mobile number through UserServiceHandler. paymentcallback then writes
 * the new balance into the app's current user, into the static balance views of both child
 * fragments, and into the store under WALLET_BAL. Those static views have to be set by the child
 * fragments before a response arrives.
 */
package com.dormelor.paya.fragments.account;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.adapter.common.trip.TabViewAdapter;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;

public class AccountFragment extends BaseFragment {
    public static final String TAG = AccountFragment.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    ImageView img;
    Unbinder unbinder;
    /**
     * Replaced in onCreateView by the app's current user.
     */
    User user = new User();
    DB snappyDb = PayaApplication.getSnappyDb();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(getString(R.string.payments));
        user = PayaApplication.getApp().getCurrentUser();
        try {
            // USERTYPE is read again for each comparison. Customers and hotel corporate users get
            // a key listener that sends the back key to target 18 or 17. Any other type uses
            // send_to 1 with the bottom back bar.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                BackStackManager.send_to = 18;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, BackStackManager.send_to);
                view.setOnKeyListener((v, keyCode, event) -> {
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                        BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 18);
                        return true;
                    }
                    return false;
                });

            } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                BackStackManager.send_to = 17;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, BackStackManager.send_to);
                view.setOnKeyListener((v, keyCode, event) -> {
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                        BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 17);
                        return true;
                    }
                    return false;
                });

            } else {
                BackStackManager.send_to = 1;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, BackStackManager.send_to);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);

            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        img = (ImageView) view.findViewById(R.id.img);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.account_txt));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.statement));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        setupViewPager(viewPager);
        // Keeps the selected tab in step with the page when the user swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Selecting a tab moves the pager and starts a balance refresh. Reselect does nothing, so
        // tapping the tab that is already selected does not refresh.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                try {
                    UserServiceHandler.getInstance().Getcurrentuser(snappyDb.get("USER_MOBILE"), paymentcallback);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    ServerCallbackListener paymentcallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            // The response's "data" member is read as a JSON object and mapped to RootData, whose
            // wallet_bal is the only field used here.
            RootData rootData = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), RootData.class);
            PayaApplication.getApp().getCurrentUser().setWallet_bal(rootData.getWallet_bal());
            // Both child views get the same "0.00"-formatted string, for example 250 becomes
            // "250.00".
            AccountDetailFragment.editText.setText(new DecimalFormat("0.00").format(rootData.getWallet_bal().doubleValue()));
            StatementFragment.curr_bal.setText(new DecimalFormat("0.00").format(rootData.getWallet_bal().doubleValue()));
            try {
                // The store keeps the balance's own toString form, not the two-decimal display
                // string.
                snappyDb.put("WALLET_BAL", rootData.getWallet_bal().toString());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String error) {

            Log.e("failure", "" + error);
        }
    };

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the pages belong to this fragment. They are added
        // wallet first, then statement, so they sit at pager positions 0 and 1.
        TabViewAdapter adapter = new TabViewAdapter(getChildFragmentManager());
        AccountDetailFragment accountDetailFragment = new AccountDetailFragment();
        // Both child fragments receive this fragment's own arguments bundle.
        accountDetailFragment.setArguments(getArguments());
        StatementFragment statementFragment = new StatementFragment();
        statementFragment.setArguments(getArguments());
        adapter.addFragment(accountDetailFragment, getResources().getString(R.string.wallet));
        adapter.addFragment(statementFragment, getResources().getString(R.string.statement));
        viewPager.setAdapter(adapter);
    }

    /**
     * The bundle is attached only when non-null; otherwise the fragment has no arguments.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        AccountFragment fragment = new AccountFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding of tvTitle once the view is destroyed.
        unbinder.unbind();
    }
}
