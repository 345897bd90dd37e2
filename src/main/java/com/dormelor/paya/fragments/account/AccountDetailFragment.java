/*
 * Wallet tab that shows the current user's wallet balance and links to the add-money and
 * send-to-bank screens. onCreate reads the owner id from SnappyDB and asks TripServiceHandler for
 * that provider. The updateUser callback parses the response's "data" object into a User, makes it
 * the app's current user and calls updateAdapter, which fills the balance and wires the buttons.
 * updateAdapter reads fragmentview, which is only assigned in onCreateView, so it depends on the
 * view having been inflated first. The balance TextView is published through the static editText
 * so AccountFragment can refresh it.
 */
package com.dormelor.paya.fragments.account;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;

public class AccountDetailFragment extends BaseFragment {
    private View fragmentview;
    private String user_type;
    /**
     * Holds the balance view from the latest updateAdapter call; AccountFragment writes refreshed
     * balances straight into it.
     */
    public static TextView editText;
    /**
     * Starts as an empty User and is replaced by the object parsed from the server response.
     */
    User user = new User();
    DB snappyDb = PayaApplication.getSnappyDb();

    ServerCallbackListener updateUser = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject result) {
            Log.e("UserDetail", "onSuccess " + result.toString());
            try {
                Gson gson = new Gson();
                user = gson.fromJson(result.get("data"), User.class);
                PayaApplication.getApp().setCurrentUser(user);
                updateAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            Log.e("UserDetail", "fail " + errorMsg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Provider provider = new Provider();
        try {
            // If this read throws, provider.id keeps its default and the request is still sent.
            provider.id = snappyDb.get("OWNER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        TripServiceHandler.getInstance().GetProviderById(provider, updateUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.fragment_account_detail, container, false);
        try {
            user_type = snappyDb.get("USERTYPE");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Customers hide sendAddMoneyLay and show cust_layout; other types keep the visibility set
        // in the layout.
        if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
            fragmentview.findViewById(R.id.sendAddMoneyLay).setVisibility(View.GONE);
            fragmentview.findViewById(R.id.cust_layout).setVisibility(View.VISIBLE);
            BackStackManager.send_to = 18;
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);

        } else if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
            BackStackManager.send_to = 17;
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
            // For hotel corporate users, the back key on this view sends navigation to target 17
            // and returns true so the key is consumed.
            fragmentview.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 17);
                    return true;
                }
                return false;
            });

        } else {
            BackStackManager.send_to = 1;
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        }
        return fragmentview;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    public void updateAdapter() {
        editText = fragmentview.findViewById(R.id.balance);
        // "bank" opens SendMoneyToBankFragment, while "bank1" and "bank2" both open
        // AddMoneyFragment.
        fragmentview.findViewById(R.id.bank).setOnClickListener(view -> {
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new SendMoneyToBankFragment());
        });
        fragmentview.findViewById(R.id.bank2).setOnClickListener(view -> {
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AddMoneyFragment());
        });
        try {
            // The "0.00" pattern gives exactly two decimals, for example 1234.5 becomes "1234.50".
            // Any exception here, such as a null balance, falls back to showing "0.00".
            editText.setText(new DecimalFormat("0.00").format(user.getWallet_bal().doubleValue()));
        } catch (Exception e) {
            editText.setText("0.00");
        }
        fragmentview.findViewById(R.id.bank1).setOnClickListener(view -> {
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AddMoneyFragment());
        });
    }
}
