/*
 * Runs a checkout screen that charges a fixed amount to sell or buy a vehicle listing or to buy a
 * premium subscription. onCreate picks the amount and the models from the arguments and from
 * stored commission values in SnappyDB. onCreateView shows the amount and the wallet balance, and
 * wires the method rows that set `check`. The pay button then either deducts from the wallet, runs
 * the Paytm checksum flow, or opens Razorpay Checkout. Successful paths end in sendataToServer,
 * which clears the stored payment flags and then either posts the sale or returns to the previous
 * fragment; a one-second timer polls those flags for the Razorpay path.
 */
package com.dormelor.paya.fragments.olx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.taxi_mandi.premium.SubscrionModel;
import com.dormelor.paya.fragments.trip.PaymentCheckoutActivity;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.PaytmAddMoneyResponse;
import com.dormelor.paya.models.PaytmChecksumGenModel;
import com.dormelor.paya.models.PaytmChecksumGet;
import com.dormelor.paya.models.RazorPayBilldeskResponse;
import com.dormelor.paya.models.VerifyChecksumPaytm;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.AccountServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CheckoutFragment extends BaseFragment  {
    public static final String TAG = "CheckoutFragment";
    /**
     * Selected payment method: 0 none, 1 wallet, 2 Paytm, 3 card, Google Pay or either Razorpay
     * row, 4 net banking. The pay button dispatches on it, and 3 and 4 both lead to rajorPay.
     */
    int check = 0;
    private View fragmentview;
    /**
     * Created with the fragment and scheduled on each pay click. It is cancelled in onDestroy, or
     * by the poll once a stored payment flag reads true.
     */
    Timer timer = new Timer();

    /**
     * Keeps this default when there are no arguments, no stored commission, or the argument
     * parsing throws.
     */
    Double finalPay = 10.0;
    String type;
    String backstack;
    String email = "";
    String orderId;
    String custId;
    /**
     * Shared key-value store. It holds the wallet balance, user contact details, commissions and
     * the payment flags read by the poll.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Whole-number amount charged, set from roundedPay on each pay click. It is static, so every
     * instance writes the same value, and the wallet, Paytm and Razorpay requests all read it.
     */
    public static Integer to_Deduct;
    /**
     * finalPay rounded half up, e.g. 149.5 gives 150. Computed in onCreateView and again in
     * onResume.
     */
    long roundedPay;

    /**
     * Starts as an empty model and is replaced from the arguments only for the "sell" and "buy"
     * types.
     */
    SaleTaxiModel saleTaxiModel = new SaleTaxiModel();
    /**
     * Set only for the "premium" type; for other types it stays null.
     */
    SubscrionModel subscrionModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {

            try {
                // If the "type" argument is absent, this equals call throws; the catch logs it,
                // type stays null and finalPay keeps its default. "sell" reads Sell_Commission,
                // "premium" takes the subscription amount, and any other type uses Buy_Commission
                // when it is stored.
                if (bundle.getString("type").equals("sell")) {
                    if (snappyDb.exists("Sell_Commission"))
                        finalPay = snappyDb.getDouble("Sell_Commission");
                    saleTaxiModel = (SaleTaxiModel) bundle.getSerializable("saleTaxiModel");
                } else if (bundle.getString("type").equals("premium")) {
                    subscrionModel = (SubscrionModel) bundle.getSerializable("subscrionModel");
                    finalPay = subscrionModel.getAmount();
                } else if (snappyDb.exists("Buy_Commission"))
                    finalPay = snappyDb.getDouble("Buy_Commission");
                // A separate check, because "buy" falls into the Buy_Commission branch above,
                // which does not load the listing model.
                if (bundle.getString("type").equals("buy"))
                    saleTaxiModel = (SaleTaxiModel) bundle.getSerializable("saleTaxiModel");
                // Assigned only after the branches, so an exception in them leaves type unset.
                type = bundle.getString("type");

                // Optional target, later passed to backToPreviousFragment in sendataToServer.
                if (bundle.containsKey("backstack"))
                    backstack = bundle.getString("backstack");
                Log.v("vehicleDataLists", "" + finalPay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentview = inflater.inflate(R.layout.checkout_page, container, false);
        // Set true while this screen exists and reset to false in onDestroy.
        PayaApplication.isActivityAlreadyOpen = true;
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 0);


        try {
            // The email is reused in the Razorpay prefill and the Paytm parameter map. If any read
            // in this block throws, the later lines are skipped and roundedPay stays 0 until
            // onResume recomputes it.
            email = snappyDb.get("USER_EMAIL");
            ((TextView) fragmentview.findViewById(R.id.to_pay)).setText(getString(R.string.rs) + new DecimalFormat("0.00").format(Math.round(finalPay)));
            ((TextView) fragmentview.findViewById(R.id.paya_wallet)).setText("" + new DecimalFormat("0.00").format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
            roundedPay = Math.round(finalPay);
            // Stores the rounded charge under ADD_MONEY as a long.
            snappyDb.put("ADD_MONEY", roundedPay);
            // Uses a strict comparison, so a balance equal to the charge still shows the recharge
            // text here. onResume, which runs afterwards, uses >= and clears it. Example: a
            // balance of 150.0 against a charge of 150.
            if (Double.valueOf(snappyDb.get("WALLET_BAL")) > roundedPay)
                ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setText("");
            else
                ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setText(getString(R.string.recharge));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each method listener sets check, fills the tapped option's marker with round_black_fill
        // and resets the others to round_black. recharge_txt carries its marker in the right-hand
        // drawable slot, and the other tick views use the left slot.
        fragmentview.findViewById(R.id.recharge_txt).setOnClickListener(view -> {
            check = 1;
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black_fill, 0);
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);

        });

        // The tick view and the paytm row both select method 2.
        fragmentview.findViewById(R.id.paytm_tick).setOnClickListener(view -> {
            check = 2;
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black_fill, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);

            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
        });
        fragmentview.findViewById(R.id.cc_tick).setOnClickListener(view -> {
            check = 3;
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black_fill, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);

        });
        // The Google Pay row selects the same code as card, so paying goes through rajorPay.
        fragmentview.findViewById(R.id.google_pay_lay).setOnClickListener(view -> {
            check = 3;
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black_fill, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);


        });
        fragmentview.findViewById(R.id.net_bankingtick).setOnClickListener(view -> {
            check = 4;
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black_fill, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);

        });
        // Marks the card tick and selects code 3.
        fragmentview.findViewById(R.id.razorpay).setOnClickListener(view -> {
            check = 3;
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black_fill, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);

        });
        // Marks the debit-card tick and also selects code 3, so it takes the same Razorpay path as
        // the card row.
        fragmentview.findViewById(R.id.razorpay_new).setOnClickListener(view -> {
            check = 3;
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black_fill, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);

        });

        // The row counterpart of net_bankingtick, with the same code 4.
        fragmentview.findViewById(R.id.net_banking).setOnClickListener(view -> {
            check = 4;
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black_fill, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);

        });
        fragmentview.findViewById(R.id.paytm).setOnClickListener(view -> {
            check = 2;
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black_fill, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black, 0);

        });
        // The row counterpart of recharge_txt, selecting wallet payment.
        fragmentview.findViewById(R.id.paya_cash).setOnClickListener(view -> {
            check = 1;
            ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.round_black_fill, 0);
            ((TextView) fragmentview.findViewById(R.id.cc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.net_bankingtick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.paytm_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.dc_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);
            ((TextView) fragmentview.findViewById(R.id.google_pay_tick)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.round_black, 0, 0, 0);

        });
        // Dispatches on check. For code 1 it pays from the wallet or sends the user to top up the
        // shortfall; code 2 starts Paytm; codes 3 and 4 open Razorpay. The polling timer is
        // scheduled on every click, whatever method was chosen.
        fragmentview.findViewById(R.id.pay).setOnClickListener(view -> {
            Log.d("Checkout","clicked");
            // Truncates the already rounded charge to int. This is the amount every payment path
            // sends.
            to_Deduct = (int) roundedPay;
            if (check == 0)
                CommonFunction.showToast(getContext(), "Please Select Payment Method");
            else if (check == 1) {
                try {
                    // Uses >=, so a balance exactly equal to the charge is deducted from the
                    // wallet.
                    if (Double.valueOf(snappyDb.get("WALLET_BAL")) >= roundedPay) {

                        DeductForTrans deductForTrans = new DeductForTrans();
                        deductForTrans.Amount = "" + to_Deduct;

                        // Premium purchases use the subscription endpoint. "sell" and "buy" use
                        // the listing endpoint with the vehicle number.
                        if (type.equals("premium")) {
                            // For subscriptions, both PID and vehicle_number carry the
                            // subscription type.
                            deductForTrans.PID = subscrionModel.getSubs_type();

                            deductForTrans .vehicle_number=subscrionModel.getSubs_type();

                            AccountServiceHandler.getInstance().DeductFromWalletforSubscription(deductForTrans, new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    try {
                                        Log.d("Checkout","Success");
                                        // The balance sits two levels down, under data and then
                                        // data again. It is written to the store as a string and
                                        // to the current user, and then the purchase is completed.
                                        JsonObject jsonObject1 = jsonObject.get("data").getAsJsonObject();
                                        RazorPayBilldeskResponse razorPayBilldeskResponse = new Gson().fromJson(jsonObject1.getAsJsonObject("data"), RazorPayBilldeskResponse.class);
                                        snappyDb.put("WALLET_BAL", String.valueOf(razorPayBilldeskResponse.getClosingBalence()));
                                        PayaApplication.getApp().getCurrentUser().setWallet_bal(razorPayBilldeskResponse.getClosingBalence());
                                        sendataToServer();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String s) {
                                    // Only logs the failure; the user sees no message and nothing
                                    // is completed.
                                    Log.e("Checkout ", "Fail "+s);

                                }
                            });


                        } else {
                            // PID carries the type string, so the server receives "sell" or "buy".
                            deductForTrans.PID = type;
                            deductForTrans.vehicle_number = saleTaxiModel.getVehc_data().getVehicle_number();

                            AccountServiceHandler.getInstance().DeductFromWalletforSellnBuy(deductForTrans, new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject jsonObject
                                ) {
                                    try {
                                        Log.d("Checkout","Success");
                                        JsonObject jsonObject1 = jsonObject.get("data").getAsJsonObject();
                                        RazorPayBilldeskResponse razorPayBilldeskResponse = new Gson().fromJson(jsonObject1.getAsJsonObject("data"), RazorPayBilldeskResponse.class);
                                        snappyDb.put("WALLET_BAL", String.valueOf(razorPayBilldeskResponse.getClosingBalence()));
                                        PayaApplication.getApp().getCurrentUser().setWallet_bal(razorPayBilldeskResponse.getClosingBalence());
                                        sendataToServer();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String s) {
                                    Log.e("Checkout ", "Fail "+s);

                                }
                            });

                        }
                    } else {
                        // Shortfall to top up, e.g. a charge of 150 and a balance of 40.5 give
                        // 109.5. It is passed as finalPay to PaymentCheckoutActivity, and
                        // ADD_MONEY_FOR_CHECKOUT marks the top-up as coming from checkout.
                        Double remaining = roundedPay - Double.valueOf(snappyDb.get("WALLET_BAL"));
                        snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", true);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putDouble("finalPay", remaining);
                        intent.setClass(getActivity(), PaymentCheckoutActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            } else if (check == 2) {
                Random rand = new SecureRandom();
                // This is string concatenation, not addition. The first part is 10000 or 20000 and
                // the second is 0 to 9999, e.g. "ORDER" + 20000 + 437 gives "ORDER20000437".
                orderId = "ORDER" + ((rand.nextInt(2) + 1) * 10000) + rand.nextInt(10000);
                custId = "CUST" + CommonFunction.uniqueCurrentTimeMS();

                PaytmChecksumGenModel paytmChecksumGenModel = new PaytmChecksumGenModel();
                // The callback address embeds orderId. onStartTransaction builds the same string,
                // and the two must match the checksum.
                paytmChecksumGenModel.setCALLBACK_URL("https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
                // If a read fails, it is logged and that field is left unset in the checksum
                // request.
                try {
                    paytmChecksumGenModel.setEMAIL(snappyDb.get("USER_EMAIL"));
                    paytmChecksumGenModel.setMOBILE_NO(snappyDb.get("USER_MOBILE"));
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                paytmChecksumGenModel.setTXN_AMOUNT("" + to_Deduct);
                paytmChecksumGenModel.setMID("YOUR_PAYTM_MID");
                paytmChecksumGenModel.setCUST_ID(custId);
                paytmChecksumGenModel.setORDER_ID(orderId);
                // The server computes the checksum. orderId and custId must stay unchanged until
                // onStartTransaction reads them.
                AccountServiceHandler.getInstance().GenCheckSumPaytm(paytmChecksumGenModel, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        Log.v("dsfdsfsdfsds", jsonObject.toString() + "#@#@#@" + jsonObject.get("data"));
                        // Parses the whole response. The checksum is found under data.
                        PaytmChecksumGet paytmChecksumGet = new Gson().fromJson(jsonObject, PaytmChecksumGet.class);
                        onStartTransaction(paytmChecksumGet.getData().getCHECKSUMHASH());
                    }

                    @Override
                    public void onFailure(String s) {
                        Log.v("dsfdsfsdfsds", s);

                    }
                });
            }
            /*razorpay payments*/
            else if (check == 3) {
                // Codes 3 and 4 both open the same Razorpay sheet, where the actual method is
                // chosen.
                rajorPay();
            } else if (check == 4) {
                rajorPay();
            }

            // Polls the stored payment flags and finishes the checkout once a payment is confirmed
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                        // Runs on the timer thread every 1000 ms starting at once, and posts its
                        // store checks to the UI thread. It is skipped while the fragment has no
                        // activity.
                        if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            try {
                                // The buy/sell flag is checked before the subscription flag.
                                // Either one must exist and read true; rajorPay stores them as
                                // false.
                                if (snappyDb.exists("Buy_n_Sell_PAY") &&
                                        snappyDb.getBoolean("Buy_n_Sell_PAY")) {
                                    // Cancelled first, so a later tick does not complete the
                                    // purchase a second time.
                                    if (timer != null)
                                        timer.cancel();
                                    try {
                                        snappyDb.put("Buy_n_Sell_PAYSTR", "");
                                        sendataToServer();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (snappyDb.exists("Subscription_PAY")
                                        && snappyDb.getBoolean("Subscription_PAY")) {
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    try {
                                        snappyDb.put("Subscription_PAYSTR", "");
                                        sendataToServer();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }


                        });
                }
            }, 0, 1000);
        });

        return fragmentview;
    }

    /**
     * Records a pending payment before opening the sheet. It sets the flag for the type to false,
     * stores the type in the matching PAYSTR key and, for listings, stores the vehicle number. The
     * poll in onCreateView completes the purchase only once that flag reads true.
     */
    public void rajorPay() {

        if (type.equals("premium")) {
            try {
                snappyDb.putBoolean("Subscription_PAY", false);
                snappyDb.put("Subscription_PAYSTR", type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                snappyDb.putBoolean("Buy_n_Sell_PAY", false);
                snappyDb.put("Buy_n_Sell_PAYSTR", type);
                snappyDb.put("VEHICLE_NUMBER", saleTaxiModel.getVehc_data().getVehicle_number());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        // The Razorpay SDK reports payment results to the Activity passed to open, not to this
        // fragment.
        final Activity activity = getActivity();

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Acme Wallet");
            options.put("description", "Add Recharge");
            options.put("image", "https://cdn.acme.example/img/logo.png");
            options.put("theme.color", "#C2185B");
            options.put("currency", "INR");
            // The amount is in subunits, so a charge of 150 is sent as 15000.
            options.put("amount", to_Deduct * 100);//pass amount in currency subunits

            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            // Throws when USER_MOBILE is missing. The catch below then shows an error toast and
            // the sheet is not opened.
            preFill.put("contact", snappyDb.get("USER_MOBILE"));

            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }


    /**
     * Request body for the wallet deduction calls. Amount is the whole-number charge as a string;
     * PID and vehicle_number are filled differently for subscriptions and listings.
     */
    public class DeductForTrans {

      public   String Amount ;
        public  String PID ;
        public   String vehicle_number ;
        }


    /**
     * Arguments are attached only when non-null; without them onCreate keeps the default amount
     * and models.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        CheckoutFragment checkoutFragment = new CheckoutFragment();
        if (bundle != null) {
            checkoutFragment.setArguments(bundle);
        }
        return checkoutFragment;
    }

    /**
     * Returning to this fragment through the back stack does nothing.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Cancelling the timer stops the poll from touching the store and navigating after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        Log.v(TAG + "onDestroy", "onDestroy");
        super.onDestroy();
        PayaApplication.isActivityAlreadyOpen = false;
        if (timer != null)
            timer.cancel();
    }


    /**
     * Refreshes the balance with the curr_bal prefix after returning from, for example, the top-up
     * activity. roundedPay is recomputed here, which also covers a failed read in onCreateView.
     */
    @Override
    public void onResume() {
        try {
            ((TextView) fragmentview.findViewById(R.id.paya_wallet)).setText(getString(R.string.curr_bal) + new DecimalFormat("0.00").format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        roundedPay = Math.round(finalPay);
        try {
            // Same >= rule as the pay button, so the recharge prompt disappears as soon as the
            // wallet covers the charge.
            if (Double.valueOf(snappyDb.get("WALLET_BAL")) >= roundedPay)
                ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setText("");
            else
                ((TextView) fragmentview.findViewById(R.id.recharge_txt)).setText(getString(R.string.recharge));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        super.onResume();

    }

    /**
     * Starts the Paytm production transaction with the server-made checksum. MID, ORDER_ID,
     * CUST_ID, TXN_AMOUNT, EMAIL, MOBILE_NO and CALLBACK_URL must equal the values sent for the
     * checksum, so they come from the same fields and store keys.
     */
    public void onStartTransaction(String checksum) {

        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", custId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");

        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", "" + to_Deduct);
        paramMap.put("WEBSITE", "APPPROD");
        paramMap.put("EMAIL", email);
        try {
            paramMap.put("MOBILE_NO", snappyDb.get("USER_MOBILE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in//theia//paytmCallback?ORDER_ID=" + orderId);
        paramMap.put("CHECKSUMHASH", checksum);
        // The cast succeeds because paramMap was created as a HashMap.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(getActivity(), true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        // Any response, not only a successful one, is sent for server
                        // verification. The response bundle uses the key ORDERID, without the
                        // underscore used in the request.
                        Log.e("LOG", "Payment Transaction is successful " + bundle.getString("MID") + " " + bundle);
                        VerifyChecksumPaytm verifyChecksumPaytm = new VerifyChecksumPaytm();
                        verifyChecksumPaytm.setMID(bundle.getString("MID"));
                        verifyChecksumPaytm.setCHECKSUMHASH(bundle.getString("CHECKSUMHASH"));
                        verifyChecksumPaytm.setORDER_ID(bundle.getString("ORDERID"));
                        AccountServiceHandler.getInstance().verifyCheckSumPaytm(verifyChecksumPaytm, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                // On successful verification, the new closing balance is written
                                // to the current user and the store, and the purchase is then
                                // completed.
                                PaytmAddMoneyResponse paytmAddMoneyResponse = new Gson().fromJson(jsonObject, PaytmAddMoneyResponse.class);
                                PayaApplication.getApp().getCurrentUser().setWallet_bal(Double.parseDouble(paytmAddMoneyResponse.getData().getClosingBalence() + ""));
                                try {
                                    snappyDb.put("WALLET_BAL", String.valueOf(paytmAddMoneyResponse.getData().getClosingBalence()));
                                } catch (SnappydbException e) {
                                    e.printStackTrace();
                                }
                                sendataToServer();

                            }

                            @Override
                            public void onFailure(String s) {
                                // Verification failure is only logged; the purchase is not
                                // completed.
                                Log.v("verffjdfdsfj", s);

                            }
                        });
                    }

                    @Override
                    public void networkNotAvailable() {
                        Log.e("networkNotAvailable", "networkNotAvailable");
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        Log.e("onErrorLoadingWebPage", inErrorMessage + "////" + inFailingUrl);
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Log.e("clientAuthenticatio", inErrorMessage);
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                    }

                    @Override
                    public void onTransactionCancel(String s, Bundle bundle) {
                        Log.e("LOG", "Payment Transaction Failed " + s);
                        // Cancellation and failure only show a toast. The stored flags and the
                        // timer are left as they were.
                        Toast.makeText(getActivity(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        Toast.makeText(getActivity(), "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                    }

                });

    }

    /**
     * Completes a paid purchase. It is called after a wallet deduction, after Paytm verification,
     * and from the Razorpay poll. It first deletes the pending-payment keys for the type so the
     * poll cannot fire on them again.
     */
    public void sendataToServer() {
        Log.d("Checkout","sendataToServer");
        if (type.equals("premium")) {
            try {
                PayaApplication.getSnappyDb().del("Subscription_PAY");
                PayaApplication.getSnappyDb().del("Subscription_PAYSTR");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                PayaApplication.getSnappyDb().del("Buy_n_Sell_PAY");
                PayaApplication.getSnappyDb().del("Buy_n_Sell_PAYSTR");
                PayaApplication.getSnappyDb().del("VEHICLE_NUMBER");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // Uses equalsIgnoreCase, while onCreate matches types exactly. Every other type, including
        // "premium" and "buy", goes back to the previous fragment.
        if (type.equalsIgnoreCase("sell")) {
            VehicleServiceHandler.getInstance().sellVehicle(saleTaxiModel, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {

                    Log.v("saleTaxiModel", jsonObject.toString());
                    CommonFunction.showToast(getContext(), "Vehicle Added Successfully");
                    // After the listing is posted, a new dashboard replaces the current fragment.
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(),
                            new DashBoardFragment());

                }

                @Override
                public void onFailure(String s) {
                    Log.e("Checkout","fail"+s);
                }
            });
        } else {
            Log.d("Checkout","sendataToServer1111");
            // Tells the previous fragment the payment went through. The status is the string
            // "true", and backstack is null when no target was given.
            Bundle bundle=new Bundle();
            bundle.putString("status","true");
            backToPreviousFragment(backstack,bundle);

        }


    }
}
