/*
 * Shows one taxi listing passed in the "vehicle" argument, fills the detail views from it, and
 * asks the server whether this user already has a transaction for that vehicle. If that check
 * returns any records, or the fragment is returned to with a result bundle, the pay bar is hidden
 * and the seller's contact block is shown; otherwise the pay button opens checkout. Listing images
 * are fetched by document id once the view exists and shown in a ViewPager with left and right
 * arrows. Server replies can arrive after onDestroyView has unbound the views, so the callbacks
 * check for null views before using them.
 */
package com.dormelor.paya.fragments.olx.buy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.fragments.olx.SaleTaxiModel;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.TranscationStatusResult;
import com.dormelor.paya.models.models.Document;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class BuyTaxiDetailFragment extends BaseFragment {

    private SaleTaxiModel saleTaxiModel;

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    Unbinder unbinder;
    @BindView(R.id.model_name)
    TextView modelName;
    @BindView(R.id.hot_deal)
    TextView hotDeal;
    @BindView(R.id.car_price)
    TextView carPrice;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_overview)
    TextView tvOverview;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.ll_year)
    LinearLayout llYear;
    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.ll_km)
    LinearLayout llKm;
    @BindView(R.id.tv_fuel)
    TextView tvFuel;
    @BindView(R.id.ll_fuel)
    LinearLayout llFuel;
    @BindView(R.id.tv_insu_valid)
    TextView tvInsuValid;
    @BindView(R.id.ll_insu)
    LinearLayout llInsu;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.ll_owner)
    LinearLayout llOwner;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.rl_user_deatil)
    RelativeLayout rlUserDeatil;
    @BindView(R.id.bt_pay)
    Button btPay;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.vp_images)
    ViewPager vpImages;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.left_nav)
    ImageButton leftNav;
    @BindView(R.id.right_nav)
    ImageButton rightNav;


    /**
     * True once a transaction is known for this user and vehicle; resultResponse sets it before
     * its null-view check, so the state is kept even if the view is gone when the reply arrives.
     */
    boolean llPayBol = false;

    private final static  String ACTION = "state";


    public BuyTaxiDetailFragment() {

    }

    /**
     * A non-null result bundle from the popped fragment is treated as a completed purchase: the
     * pay bar is swapped for the contact block and a notification request is sent. A null bundle
     * only logs.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundleResult) {
        Log.d(ACTION, "back");
        if (bundleResult!=null) {
            Log.d(ACTION, "back111");

            rlUserDeatil.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.GONE);
            llPayBol = true;
            Log.d(ACTION, "true");
            // notifiModel is the same object as saleTaxiModel, so setting the user id below also
            // changes the listing held by this fragment.
            SaleTaxiModel
                    notifiModel = saleTaxiModel;

            // If reading OWNER_ID from SnappyDB fails, the exception is only printed and the
            // notification is still sent with whatever user id the model already had.
            try {
                notifiModel.setUser_id(PayaApplication.getSnappyDb().get("OWNER_ID"));

            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            UserServiceHandler.getInstance().NotificationnsmsAlertForUserSellnBuy(notifiModel, notifiResponse);
        }
    }

    ServerCallbackListener notifiResponse = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            Log.v("notifiResponse", object.toString());

        }

        @Override
        public void onFailure(String message) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buytaxi_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // send_to is a shared static field, so it is set to 0 here before enableBackButtonnew
        // reads it.
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, BackStackManager.send_to);

        Bundle bundle = getArguments();
        tvTitle.setText("Buy Taxi");
        if (bundle != null) {

            if (bundle.containsKey("vehicle")) {
                saleTaxiModel =(SaleTaxiModel) bundle.getSerializable("vehicle");
                modelName.setText(saleTaxiModel.getVehc_data().getVehicle_model());

                // The selling price is cast to int, which drops the fraction; for example
                // 250000.75 shows as the Rs string, a space, then 250000.
                carPrice.setText(getResources().getString(R.string.Rs) + " " + (int) saleTaxiModel.getVehc_data().getSelling_price());

                city.setText(saleTaxiModel.getVehc_data().getCity());
                tvYear.setText(saleTaxiModel.getVehc_data().getModel_year());
                // Joining with an empty string turns the number into text; an int passed straight
                // to setText would be looked up as a string resource id.
                tvKm.setText("" + saleTaxiModel.getVehc_data().getTotal_km());
                tvFuel.setText(saleTaxiModel.getVehc_data().getFuel_type());
                tvInsuValid.setText(saleTaxiModel.getVehc_data().getInsu_valid());
                tvMobile.setText(saleTaxiModel.getUser_mobile());
                tvOwner.setText(saleTaxiModel.getUser_name());
                // Starts the server check whose reply decides whether the pay bar or the contact
                // block is shown.
                statusCheck();
            }

        }
        return view;
    }

    /**
     * Parses the reply into TranscationStatusResult; any entry in its data list means a
     * transaction exists, so one record hides the pay bar and shows the contact block, while zero
     * records shows the pay bar.
     */
    ServerCallbackListener resultResponse = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            Gson gson = new Gson();
            TranscationStatusResult resultRes = gson.fromJson(object, TranscationStatusResult.class);
            Log.v("resultResponse", resultRes.getData().size() + "");
            if (!resultRes.getData().isEmpty()) {
                llPayBol = true;
            }
            // onDestroyView nulls the bound views, so a reply that arrives after the view is gone
            // stops here.
            if (llPay == null) {
                return;
            }
            if (llPayBol) {
                llPay.setVisibility(View.GONE);
                rlUserDeatil.setVisibility(View.VISIBLE);
            } else {
                llPay.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(String message) {

        }
    };


    /**
     * Builds the request from the stored OWNER_ID and the listing's vehicle number, then sends it
     * with resultResponse as the callback. Both setters share the try block, so if the SnappyDB
     * read throws, the request goes out with both fields null.
     */
    public void statusCheck() {
        TranscationStatusCheck statusCheck = new BuyTaxiDetailFragment.TranscationStatusCheck();
        try {
            statusCheck.setUserid(PayaApplication.getSnappyDb().get("OWNER_ID"));
            statusCheck.setVehicleNumber(saleTaxiModel.getVehc_data().vehicle_number);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        UserServiceHandler.getInstance().TranscationstatusforBuynSell(statusCheck, resultResponse);
    }

    /**
     * Request body for the status check, holding the user id and vehicle number; as a non-static
     * inner class, each instance also keeps a reference to the fragment.
     */
    public class TranscationStatusCheck {

        private String userid;

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }

        private String vehicleNumber;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }


    /**
     * Image loading starts here, after the views are bound, and relies on saleTaxiModel having
     * been set from the arguments in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showDocuments(saleTaxiModel.getVehc_data().getDocumentsId());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field back to null, which is why the server callbacks check
        // vpImages and llPay before using them.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_call, R.id.left_nav, R.id.right_nav, R.id.bt_pay})
    public void onViewClicked(View v) {
        int current = 0;
        switch (v.getId()) {
            case R.id.iv_call:

                CustomIntent.intentCall(getContext(),saleTaxiModel.getUser_mobile());
                break;
            case R.id.left_nav:
                current = vpImages.getCurrentItem();
                // On the first page the item is set to 0 again, so the left arrow leaves the pager
                // where it is.
                if (current > 0) {
                    vpImages.setCurrentItem(current - 1);
                } else if (current == 0) {
                    vpImages.setCurrentItem(current);

                }
                break;
            case R.id.right_nav:
                current = vpImages.getCurrentItem();
                // There is no upper bound check here; ViewPager clamps the index to its last page,
                // so tapping right on the last image keeps it in place.
                vpImages.setCurrentItem(current + 1);
                break;
            case R.id.bt_pay:
                Bundle bundle = new Bundle();
                bundle.putString("type","buy");
                bundle.putString("backstack", BuyTaxiDetailFragment.class.getSimpleName());
                bundle.putSerializable("saleTaxiModel",saleTaxiModel);

                FragmentFactory.replaceFragment((BaseActivity) getActivity(), CheckoutFragment.getInstance(bundle));



                break;
        }
    }

    /**
     * Requests the documents for the given ids, collects each document's URL in the order the
     * server returns them, and shows them through a MyPager in the image ViewPager. The reply must
     * contain a "data" array; on failure the message is only logged.
     */
    public void showDocuments(List<String> documents) {

        DocumentServiceHandler.getInstance().getDocumentsByIds(documents, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject object) {

                JsonArray data = object.get("data").getAsJsonArray();
                List<Document> documentsResult = new ArrayList<>();
                documentsResult.addAll(CommonFunction.getListFromJSONArray(data, Document.class));
                ArrayList<String> documentURL = new ArrayList<>();
                for (int i = 0; i < documentsResult.size(); i++) {
                    documentURL.add(documentsResult.get(i).getDocument_url());

                }
                if (vpImages == null) {
                    return;
                }
                MyPager pagerAdapter = new MyPager(getContext(), documentURL);
                vpImages.setAdapter(pagerAdapter);
                // With fewer than two images there is nothing to page to, so both arrows are
                // hidden; this covers both one URL and an empty list.
                if (documentURL.size() < 2) {
                    leftNav.setVisibility(View.GONE);
                    rightNav.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {

                Log.e("onFailure", "" + message);
            }
        });
    }

}
