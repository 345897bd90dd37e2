/*
 * Lets the user top up a wallet balance through one of three payment SDKs: Razorpay, BillDesk or
 * Paytm. On creation the fragment shows the stored wallet balance and asks the server which
 * gateways are enabled, then shows the Razorpay and BillDesk buttons to match. Each pay button
 * checks for a positive amount in the amount field, then hands off to its gateway. The Paytm path
 * is a chain of callbacks: a server-side checksum, then the SDK transaction, then server
 * verification, a balance SMS request and a switch to the account screen. The order, customer and
 * amount values are shared between those steps through instance fields.
 */
package com.dormelor.paya.fragments.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.billdesk.sdk.LibraryPaymentStatusProtocol;
import com.billdesk.sdk.PaymentOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.AddPaymentBilldeskModel;
import com.dormelor.paya.models.GatewayTypes;
import com.dormelor.paya.models.PaytmAddMoneyResponse;
import com.dormelor.paya.models.PaytmChecksumGenModel;
import com.dormelor.paya.models.PaytmChecksumGet;
import com.dormelor.paya.models.SmsForBal;
import com.dormelor.paya.models.VerifyChecksumPaytm;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.AccountServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.Permission;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyFragment extends BaseFragment {
    private View fragmentview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;
    CustomEditText add_money_txt;
    User user = new User();
    /**
     * Static, so the last amount confirmed on a Razorpay or BillDesk click is visible across
     * instances; startPayment and billdeskPayment read it, not the text field.
     */
    public static Integer pay_value;
    /**
     * Last value handed out by uniqueCurrentTimeMS, shared by all callers so successive ids keep
     * rising even within one millisecond.
     */
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    /**
     * Static so the Paytm verification callback can write the new balance into the view from
     * outside the fragment's own methods.
     */
    public static TextView aval_bal;
    GatewayTypes gatewayTypes;
    ArrayList<String> gateway_names = new ArrayList<>();
    /**
     * Set only by the gateway-list callback, from the titles of gateways the server marks as
     * enabled.
     */
    boolean billdesk = false, rajorpay = false, paytm = false;
    TextView txt_2000, txt_1000, txt_3000;
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Written by the Paytm click handler and read later by onStartTransaction and the verification
     * callback, so they must stay unchanged until that chain finishes.
     */
    String orderId, custId, txnAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.add_money_to_bank, container, false);
        unbinder = ButterKnife.bind(this, fragmentview);
        tvTitle.setText(getString(R.string.add_money));
        user = PayaApplication.getApp().getCurrentUser();
        BackStackManager.send_to = 6;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 6);
        aval_bal = fragmentview.findViewById(R.id.aval_bal);
        add_money_txt = fragmentview.findViewById(R.id.add_money_txt);
        txt_1000 = fragmentview.findViewById(R.id.txt_1000);
        txt_2000 = fragmentview.findViewById(R.id.txt_2000);
        txt_3000 = fragmentview.findViewById(R.id.txt_3000);
        // Asynchronous; the gateway buttons become visible only once gateWay_types.onSuccess runs.
        UserServiceHandler.getInstance().GetAvaiablePaymentGateway(gateWay_types);
        try {
            // The balance is stored as a string under WALLET_BAL, parsed to a double and rounded
            // to two places before display; a read failure only logs, leaving the view's default
            // text.
            aval_bal.setText("" + Permission.round(Double.valueOf(snappyDb.get("WALLET_BAL")), 2));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return fragmentview;
    }

    /**
     * Turns the server's gateway list into visibility of the pay buttons: only entries whose
     * status is true are collected, then matched by title substring.
     */
    ServerCallbackListener gateWay_types = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            Gson gson = new Gson();
            gatewayTypes = gson.fromJson(object, GatewayTypes.class);
            for (int i = 0; i < gatewayTypes.getData().getData().size(); i++) {
                if (gatewayTypes.getData().getData().get(i).getStatus()) {
                    gateway_names.add(gatewayTypes.getData().getData().get(i).getTitle());
                }
            }
            // Matching uses contains, so a title such as "Billdesk UPI" still counts as Billdesk.
            // A title containing both words sets only billdesk because of the else.
            for (int i = 0; i < gateway_names.size(); i++) {
                if (gateway_names.get(i).contains("Billdesk")) {
                    billdesk = true;
                } else if (gateway_names.get(i).contains("Razorpay")) {
                    rajorpay = true;
                }
            }
            // Buttons are only ever shown here, never hidden, so a gateway that is not reported
            // keeps whatever visibility the layout gives it.
            if (rajorpay) {
                Log.v("SD",""+rajorpay);
               fragmentview.findViewById(R.id.add_money).setVisibility(View.VISIBLE);
            }
            if (billdesk) {
                Log.v("SD",""+billdesk);
               fragmentview. findViewById(R.id.billdesk_money).setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onFailure(String message) {
            Log.e("onFailure ", "message " + message);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AddMoneyFragment fragment = AddMoneyFragment.this;
        // The quick-add chips add to an existing amount rather than replacing it, and do nothing
        // while the field is blank.
        txt_1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add_money_txt.getText().toString().trim().length() > 0) {
                    // Example: a field holding "500" becomes "1500" after tapping this chip; the
                    // 2000 and 3000 chips work the same way with their own step.
                    int i = 1000 + Integer.valueOf(add_money_txt.getText().toString());
                    add_money_txt.setText("" + i);
                }
            }
        });
        txt_2000.setOnClickListener(view1 -> {
            if (fragment.add_money_txt.getText().toString().trim().length() > 0) {
                int i = 2000 + Integer.valueOf(fragment.add_money_txt.getText().toString());
                fragment.add_money_txt.setText("" + i);
            }
        });
        txt_3000.setOnClickListener(view1 -> {
            if (fragment.add_money_txt.getText().toString().trim().length() > 0) {
                int i = 3000 + Integer.valueOf(fragment.add_money_txt.getText().toString());
                fragment.add_money_txt.setText("" + i);
            }
        });
        try {
            fragmentview.findViewById(R.id.add_money).setOnClickListener(view1 -> {
                        // The amount must be non-blank and parse to more than zero. For example,
                        // "0" shows the info message instead of opening checkout.
                        if (fragment.add_money_txt.getText().toString().trim().length() > 0 &&
                                Integer.parseInt(fragment.add_money_txt.getText().toString()) > 0) {
                            pay_value = Integer.parseInt(fragment.add_money_txt.getText().toString());
                            try {
                                // The entered amount is also persisted as ADD_MONEY; a failure to
                                // store it is only logged and payment still starts.
                                snappyDb.put("ADD_MONEY", fragment.add_money_txt.getText().toString());
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                            startPayment();
                        } else {
                            fragment.showMessageBar(getString(R.string.enter_correct_num), SnackBarUtility.MessageType.INFO);
                        }


                    }
            );

            // The same amount check and ADD_MONEY write as the Razorpay button, but this path goes
            // to the BillDesk flow and shows a different message on bad input.
            fragmentview.findViewById(R.id.billdesk_money).setOnClickListener(view1 -> {
                        if (fragment.add_money_txt.getText().toString().trim().length() > 0 &&
                                Integer.parseInt(fragment.add_money_txt.getText().toString()) > 0) {
                            pay_value = Integer.parseInt(fragment.add_money_txt.getText().toString());
                            try {
                                snappyDb.put("ADD_MONEY", fragment.add_money_txt.getText().toString());
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                            billdeskPayment();
                        } else {
                            fragment.showMessageBar(getString(R.string.enter_correct_amount), SnackBarUtility.MessageType.INFO);
                        }
                    }
            );

            fragmentview.findViewById(R.id.paytm_add_money).setOnClickListener(view1 -> {
                        if (fragment.add_money_txt.getText().toString().trim().length() > 0 &&
                                Integer.parseInt(fragment.add_money_txt.getText().toString()) > 0) {
                            // The random suffix is added on top of the clock value so that the
                            // order id varies even if two devices read the same millisecond.
                            SecureRandom r = new SecureRandom();
                            // String concatenation runs left to right, so the parts are joined
                            // as digits, not added: the unique clock value, then nextInt(10000).
                            orderId = "ORDER" + uniqueCurrentTimeMS() + r.nextInt(10000);
                            // This calls uniqueCurrentTimeMS again, so the customer id's number is
                            // strictly greater than the one inside orderId.
                            custId = "CUST" + uniqueCurrentTimeMS();
                            PaytmChecksumGenModel checksumGenModel = new PaytmChecksumGenModel();
                            // These fields go to the server to get a checksum. onStartTransaction
                            // later sends the same order id, customer id, amount and callback URL
                            // to the Paytm SDK, so these must match.
                            checksumGenModel.setCALLBACK_URL("https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
                            checksumGenModel.setEMAIL(PayaApplication.getApp().getCurrentUser().getProfile().getEmail());
                            try {
                                checksumGenModel.setMOBILE_NO(snappyDb.get("USER_MOBILE"));
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                            txnAmount = fragment.add_money_txt.getText().toString();
                            checksumGenModel.setTXN_AMOUNT(txnAmount);
                            checksumGenModel.setMID("YOUR_PAYTM_MID");
                            checksumGenModel.setCUST_ID(custId);
                            checksumGenModel.setORDER_ID(orderId);
                            // The checksum is produced server-side; on success its hash starts the
                            // SDK transaction, and on failure the flow stops after logging.
                            AccountServiceHandler.getInstance().GenCheckSumPaytm(checksumGenModel, new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject object) {
                                    Log.v("dsfdsfsdfsds", object.toString() + "#@#@#@" + object.get("data"));
                                    PaytmChecksumGet checksum_info = new Gson().fromJson(object, PaytmChecksumGet.class);
                                    // A response without a data object would throw here inside the
                                    // callback.
                                    onStartTransaction(checksum_info.getData().getCHECKSUMHASH());
                                }

                                @Override
                                public void onFailure(String message) {
                                    Log.v("onFailure", message);
                                }
                            });
                        } else {
                            fragment.showMessageBar(getString(R.string.enter_correct_num), SnackBarUtility.MessageType.INFO);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens Razorpay checkout with the amount taken from pay_value, not from the text field.
     */
    public void startPayment() {
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Paya");
            options.put("description", "Add Recharge");
            options.put("image", "https://wallet.example/img/logo.png");
            options.put("theme.color", "#C2185B");
            options.put("currency", "INR");
            // Razorpay takes the amount in the smallest currency unit, so an entry of 250 rupees
            // is sent as 25000.
            options.put("amount", pay_value * 100);

            JSONObject preFill = new JSONObject();
            // Email is prefilled only if stored. The mobile number is read unconditionally, so a
            // missing USER_MOBILE key throws and ends in the error toast without opening checkout.
            if (snappyDb.exists("USER_EMAIL")) {
                preFill.put("email", snappyDb.get("USER_EMAIL"));
            }
            preFill.put("contact", snappyDb.get("USER_MOBILE"));

            options.put("prefill", preFill);

            co.open(getActivity(), options);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns the current time in milliseconds, but never a value at or below one already
     * returned. If the last value was 1000 and the clock still reads 1000, it returns 1001. The
     * compare-and-set loop retries when another thread updated the counter between the read and
     * the write, so concurrent callers never get the same value.
     */
    public static long uniqueCurrentTimeMS() {
        long now = System.currentTimeMillis();
        while (true) {
            long lastTime = LAST_TIME_MS.get();
            // Covers both a clock that has not advanced and one that moved backwards; either way
            // the new value is one past the last.
            if (lastTime >= now)
                now = lastTime + 1;
            if (LAST_TIME_MS.compareAndSet(lastTime, now))
                return now;
        }
    }

    /**
     * Asks the server to prepare a BillDesk payment message for pay_value, then launches the
     * BillDesk PaymentOptions screen with it.
     */
    public void billdeskPayment() {
        try {
            AddPaymentBilldeskModel billdeskModel
                    = new AddPaymentBilldeskModel();
            // The "C" prefix plus a unique clock value gives each request its own customer id.
            billdeskModel.setCUST_ID("C" + uniqueCurrentTimeMS());
            billdeskModel.setTxnAmount(pay_value);
            UserServiceHandler.getInstance().AddPaymentBilldesk(billdeskModel, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {
                    Log.v("pay_res", "" + object.get("data"));
                    // The server's data field is used as-is as the BillDesk message string; a
                    // non-string or missing data field would throw here.
                    String msg = object.get("data").getAsString();
                    SampleCallBack back = new SampleCallBack();
                    //initialize class that implements LibraryPaymentStatusProtocol
                    Intent i = new Intent(getActivity(), PaymentOptions.class);
                    i.putExtra("msg", msg);
                    try {
                        i.putExtra("user-email", snappyDb.get("USER_EMAIL"));
                        i.putExtra("user-mobile", snappyDb.get("USER_MOBILE"));
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    // The callback travels inside the Intent, which is why SampleCallBack must be
                    // Parcelable.
                    i.putExtra("callback", back);
                    startActivity(i);
                }

                @Override
                public void onFailure(String message) {
                    Log.v("onFailure", message + "failure");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView; tvTitle must not be used after
        // this.
        unbinder.unbind();
    }

    /**
     * Arguments are attached only when a bundle is given, so getArguments stays null otherwise.
     */
    public static BaseFragment getInstance(Bundle data) {
        BaseFragment fragment = new AddMoneyFragment();
        if (data != null)
            fragment.setArguments(data);
        return fragment;
    }

    /**
     * Receives BillDesk SDK results. It writes nothing to the parcel and reads nothing back, so
     * the copy rebuilt from the Intent has no state beyond its log tag, and every handler only
     * logs or toasts.
     */
    public static class SampleCallBack implements LibraryPaymentStatusProtocol, Parcelable {
        String TAG = "Callback ::: > ";

        @Override
        public void paymentStatus(String status, Activity activity) {
            Log.v(TAG, "paymentStatus(String status, BankListActivity context)....::::status:::::" + status);
            Toast.makeText(activity, "PG Response:: " + status, Toast.LENGTH_LONG).show();
            try {
                // The status is parsed as JSON only to log it; a non-JSON status just prints a
                // stack trace after the toast has already shown.
                JSONObject jsonObject = new JSONObject(status);
                Log.v(TAG, "....::::status:::::" + jsonObject);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void cancelTransaction() {
            Log.v(TAG, "cancelStatus(....::::status:::::");
        }

        @Override
        public void onError(Exception e) {
            Log.v(TAG, "onError(....::::status:::::" + e);
        }

        @Override
        public void tryAgain() {
        }

        /**
         * The parcel is ignored, matching writeToParcel, which writes nothing.
         */
        public SampleCallBack(Parcel parcel) {
            Log.v(TAG, "CallBack(Parcel in)....");
        }

        public SampleCallBack() {
            Log.v(TAG, "CallBack()....");

        }

        @Override
        public int describeContents() {
            Log.v(TAG, "describeContents()....");

            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Log.v(TAG, "writeToParcel(Parcel dest, int flags)....");

        }


        /**
         * Required by the Parcelable contract so the SDK side can rebuild the callback from the
         * Intent extra.
         */
        public static final Creator CREATOR = new Creator() {

            String TAG = "Callback --- Parcelable.Creator ::: > ";

            public SampleCallBack createFromParcel(Parcel parcel) {
                Log.v(TAG, "CallBackActivity createFromParcel(Parcel in)....");
                return new SampleCallBack(parcel);
            }

            public Object[] newArray(int size) {
                Log.v(TAG, "Object[] newArray(int size)....");
                return new SampleCallBack[size];
            }
        };

    }


    //Paytm Integration


    public void onStartTransaction(String checksum_hash) {
        // Uses the Paytm production environment, so transactions started here are live.
        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", custId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", txnAmount);
        paramMap.put("WEBSITE", "APPPROD");
        try {
            // Email is included only when stored, while the mobile number is always read; if that
            // read fails, the map goes to the SDK without MOBILE_NO.
            if (snappyDb.exists("USER_EMAIL")) {
                paramMap.put("EMAIL", snappyDb.get("USER_EMAIL"));
            }
            paramMap.put("MOBILE_NO", snappyDb.get("USER_MOBILE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
        paramMap.put("CHECKSUMHASH", checksum_hash);
        // The cast holds because paramMap was created as a HashMap just above.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        // The second argument is null, so no certificate is passed to the SDK.
        Service.initialize(Order, null);
        Service.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {

            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                // This is logged as success for any response bundle; the actual outcome is settled
                // only by the server verification below.
                Log.e("LOG", "Payment Transaction is successful " + bundle);

                Log.v("inressss", bundle.getString("MID"));
                VerifyChecksumPaytm verifyChecksumPaytm = new VerifyChecksumPaytm();
                verifyChecksumPaytm.setMID(bundle.getString("MID"));
                verifyChecksumPaytm.setCHECKSUMHASH(bundle.getString("CHECKSUMHASH"));
                // The response bundle uses the key ORDERID, unlike the ORDER_ID key used in the
                // request map.
                verifyChecksumPaytm.setORDER_ID(bundle.getString("ORDERID"));
                AccountServiceHandler.getInstance().verifyCheckSumPaytm(verifyChecksumPaytm, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        SmsForBal smsForBal = new SmsForBal();
                        PaytmAddMoneyResponse responseClass = new Gson().fromJson(object, PaytmAddMoneyResponse.class);
                        // The server's closing balance is written to the account screen's static
                        // field, this screen's balance view and the in-memory user, so all three
                        // agree.
                        AccountDetailFragment.editText.setText("" + responseClass.getData().getClosingBalence());
                        AddMoneyFragment.aval_bal.setText("" + responseClass.getData().getClosingBalence());
                        PayaApplication.getApp().getCurrentUser().setWallet_bal(Double.parseDouble("" + responseClass.getData().getClosingBalence()));
                        try {
                            // The store is updated from user, the object fetched as the current
                            // user in onCreateView, so it holds the balance just set on the
                            // previous line.
                            snappyDb.put("WALLET_BAL", user.getWallet_bal().toString());
                            smsForBal.setMobile_number(snappyDb.get("USER_MOBILE"));
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        smsForBal.setAddamount(txnAmount);
                        smsForBal.setPmode(responseClass.getData().getMethods());
                        smsForBal.setTxtid(responseClass.getData().getRazorpaymentid());
                        smsForBal.setUpdatebalence(responseClass.getData().getClosingBalence());
                        // The balance SMS request is fire-and-forget: both outcomes only log, and
                        // navigation below does not wait for it.
                        AccountServiceHandler.getInstance().BalenceUpdatesms(smsForBal, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject object) {
                                Log.v("SMSSEnt", object.toString());
                            }

                            @Override
                            public void onFailure(String message) {
                                Log.v("SMSSEnt", "faliure");

                            }
                        });
                        // After verification succeeds, the account fragment replaces this one,
                        // whether or not the SMS request has finished.
                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), (BaseFragment) new AccountFragment());
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.v("verffjdfdsfj", message);

                    }
                });
            }

            @Override
            public void networkNotAvailable() {
                Log.e("networkNotAvailable", "networkNotAvailable");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.e("clientAuthenticatio", inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.e("onErrorLoadingWebPage", inErrorMessage + "////" + inFailingUrl);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Backing out of the Paytm screen cancels the payment; nothing is sent to the
                // server and the balance is left untouched.
                Toast.makeText(getActivity(), "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.e("LOG", "Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

            }
        });
    }


}
