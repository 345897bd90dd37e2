/*
 * Lets the user add money to a wallet through Razorpay checkout, the BillDesk payment options
 * screen or a Paytm transaction. On create it fills the amount field from the "finalPay" extra,
 * shows the stored wallet balance, and asks the server which gateways are enabled. The Razorpay
 * and BillDesk buttons are made visible only when the server lists them. Each button checks the
 * amount, records it in pay_value, and starts its gateway; Paytm first fetches a checksum from the
 * server. Razorpay and Paytm results are verified by the server, the closing balance is saved
 * under "WALLET_BAL", and the activity finishes.
 */
package com.dormelor.paya.fragments.trip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.billdesk.sdk.LibraryPaymentStatusProtocol;
import com.billdesk.sdk.PaymentOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.account.AccountDetailFragment;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.AddPaymentBilldeskModel;
import com.dormelor.paya.models.GatewayTypes;
import com.dormelor.paya.models.PayId;
import com.dormelor.paya.models.PaytmAddMoneyResponse;
import com.dormelor.paya.models.PaytmChecksumGenModel;
import com.dormelor.paya.models.PaytmChecksumGet;
import com.dormelor.paya.models.RazorPayBilldeskResponse;
import com.dormelor.paya.models.SmsForBal;
import com.dormelor.paya.models.VerifyChecksumPaytm;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.AccountServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so the Razorpay Checkout opened in startPayment reports back to
 * onPaymentSuccess or onPaymentError on this activity.
 */
public class PaymentCheckoutActivity extends AppCompatActivity implements PaymentResultListener {
    User user = new User();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    CustomEditText add_money_txt;
    TextView txt_1000, txt_2000, txt_3000;
    /**
     * Titles of the gateways the server marks as enabled. Each gateway response appends to this
     * list, and the list is never cleared here.
     */
    ArrayList<String> gateway_names = new ArrayList<>();
    public TextView aval_bal;
    /**
     * billdesk and rajorpay are set from the gateway titles and only ever switch a button on,
     * never off.
     */
    boolean billdesk = false, rajorpay = false, paytm = false;
     /**
      * Stays 0.0 when the activity is started without extras, so the amount field then starts as
      * "0".
      */
     Double finalPay=0.0;
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Static, so every instance of this activity shares one value. The click handlers set it
     * before a gateway starts, and onPaymentSuccess reads it again to report the amount.
     */
    public static Integer pay_value;
    GatewayTypes gatewayTypes;
    /**
     * Set by the Paytm click handler before the checksum request. onStartTransaction reuses them
     * so the transaction carries the same order, customer and amount the checksum was made for.
     */
    String orderId, custId, txnAmount;


    /**
     * Handles the enabled-gateway list requested in onCreate and reveals the buttons of the
     * gateways it finds.
     */
    ServerCallbackListener gateWay_types = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject messageObj) {
            gatewayTypes = new Gson().fromJson(messageObj, GatewayTypes.class);

            // The gateway list sits two levels deep in the response. Only entries whose status is
            // true are kept.
            for (int i = 0; i < gatewayTypes.getData().getData().size(); i++) {
                if (gatewayTypes.getData().getData().get(i).getStatus()) {
                    gateway_names.add(gatewayTypes.getData().getData().get(i).getTitle());
                }
            }

            // Matching is by substring and the Billdesk test runs first, so a title containing
            // both words counts only as Billdesk.
            for (int i = 0; i < gateway_names.size(); i++) {
                if (gateway_names.get(i).contains("Billdesk")) {
                    billdesk = true;
                } else if (gateway_names.get(i).contains("Razorpay")) {
                    rajorpay = true;
                }
            }

            if (rajorpay) {
                Log.v("SD", "" + rajorpay);
                findViewById(R.id.add_money).setVisibility(View.VISIBLE);
            }

            if (billdesk) {
                Log.v("SD", "" + billdesk);
                findViewById(R.id.billdesk_money).setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "message " + error);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_money_to_bank);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.add_money));
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getDouble returns 0.0 when the key is absent from the bundle.
        if(bundle!=null){
            finalPay=bundle.getDouble("finalPay");
        }

        /* Linking XML design with Java */
        aval_bal = (TextView) findViewById(R.id.aval_bal);
        add_money_txt = (CustomEditText) findViewById(R.id.add_money_txt);
        // intValue truncates toward zero, so a finalPay of 249.75 shows as "249".
        add_money_txt.setText(""+finalPay.intValue());
        txt_1000 = (TextView) findViewById(R.id.txt_1000);
        txt_2000 = (TextView) findViewById(R.id.txt_2000);
        txt_3000 = (TextView) findViewById(R.id.txt_3000);

        // The request runs asynchronously, and the gateway buttons appear only once gateWay_types
        // receives the response.
        UserServiceHandler.getInstance().GetAvaiablePaymentGateway(gateWay_types);

        try {
            // Shows the stored balance rounded to two places. If the key is missing, the
            // SnappydbException is caught and the text keeps its layout value.
            aval_bal.setText(""+ Permission.round(Double.valueOf(snappyDb.get("WALLET_BAL")),2));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Each quick-add chip adds its sum to the typed amount. For example, "500" plus the 1000
        // chip gives "1500". A blank field is left unchanged.
        txt_1000.setOnClickListener(view -> {
            if (add_money_txt.getText().toString().trim().length() > 0) {
                int add = Integer.valueOf(add_money_txt.getText().toString()) + 1000;
                add_money_txt.setText("" + add);
            }
        });

        txt_2000.setOnClickListener(view -> {
            if (add_money_txt.getText().toString().trim().length() > 0) {
                int add = Integer.valueOf(add_money_txt.getText().toString()) + 2000;
                add_money_txt.setText("" + add);
            }
        });

        txt_3000.setOnClickListener(view -> {
            if (add_money_txt.getText().toString().trim().length() > 0) {
                int add = Integer.valueOf(add_money_txt.getText().toString()) + 3000;
                add_money_txt.setText("" + add);
            }
        });




        // The try covers only the registration of the listeners. Code inside the lambdas runs
        // later, on click, outside this block.
        try {
            findViewById(R.id.add_money).setOnClickListener(view -> {
                // The amount must be non-blank and parse to a number above zero. "0" or an empty
                // field shows the message bar instead.
                if(add_money_txt.getText().toString().trim().length()>0 && Integer.parseInt(add_money_txt.getText().toString())>0){
                    pay_value = Integer.parseInt(add_money_txt.getText().toString());
                    try {
                        // The amount is stored under "ADD_MONEY" before checkout opens. A failed
                        // write is only logged, and the payment still starts.
                        snappyDb.put("ADD_MONEY", add_money_txt.getText().toString());
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    startPayment();
                }else{
                    showMessageBar(getString(R.string.enter_correct_num), SnackBarUtility.MessageType.INFO);
                }

            });

            findViewById(R.id.billdesk_money).setOnClickListener(view -> {
                if(add_money_txt.getText().toString().trim().length()>0 && Integer.parseInt(add_money_txt.getText().toString())>0){
                    pay_value = Integer.parseInt(add_money_txt.getText().toString());
                    try {
                        snappyDb.put("ADD_MONEY", add_money_txt.getText().toString());
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    billdeskPayment();
                }else{
                    showMessageBar(getString(R.string.enter_correct_num), SnackBarUtility.MessageType.INFO);
                }

            });

            findViewById(R.id.paytm_add_money).setOnClickListener(view -> {
                if(add_money_txt.getText().toString().trim().length()>0 && Integer.parseInt(add_money_txt.getText().toString())>0){
                    Random r= new SecureRandom();
                    // The pieces are joined as text, not added: the unique clock value, then a
                    // random number below 10000.
                    orderId="ORDER"+CommonFunction.uniqueCurrentTimeMS()+r.nextInt(10000);
                    // A second call to the unique clock, so custId carries its own time value
                    // rather than the one inside orderId.
                    custId="CUST"+CommonFunction.uniqueCurrentTimeMS();
                    PaytmChecksumGenModel paytmChecksumGenModel=new PaytmChecksumGenModel();
                    // The callback address ends with this same orderId. onStartTransaction builds
                    // an identical address, and the two must agree with the checksummed values.
                    paytmChecksumGenModel.setCALLBACK_URL("https://securegw.paytm.in//theia//paytmCallback?ORDER_ID="+orderId);
                    paytmChecksumGenModel.setEMAIL(PayaApplication.getApp().getCurrentUser().getProfile().getEmail());
                    try {
                        paytmChecksumGenModel.setMOBILE_NO(snappyDb.get("USER_MOBILE"));
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    txnAmount = add_money_txt.getText().toString();
                    paytmChecksumGenModel.setTXN_AMOUNT(txnAmount);
                    // The same MID string is put in the transaction map in onStartTransaction.
                    paytmChecksumGenModel.setMID("YOUR_PAYTM_MID");
                    paytmChecksumGenModel.setCUST_ID(custId);
                    paytmChecksumGenModel.setORDER_ID(orderId);

                    // The server computes the checksum over these fields. On success its
                    // CHECKSUMHASH starts the Paytm transaction. On failure the error is only
                    // logged and no payment starts.
                    AccountServiceHandler.getInstance().GenCheckSumPaytm(paytmChecksumGenModel, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject Object) {
                            Log.v("dsfdsfsdfsds",Object.toString()+"#@#@#@"+Object.get("data"));
                            PaytmChecksumGet user = new Gson().fromJson(Object, PaytmChecksumGet.class);
                            onStartTransaction(user.getData().getCHECKSUMHASH());
                        }

                        @Override
                        public void onFailure(String message) {
                            Log.v("dsfdsfsdfsds",message);
                        }
                    });


                }else{
                    showMessageBar(getString(R.string.enter_correct_num), SnackBarUtility.MessageType.INFO);
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Shows a snackbar anchored at the bottom of the window. With LENGTH_INDEFINITE it stays until
     * it is dismissed or replaced. Both branches set the same background, so messageType does not
     * change how it looks.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE);
        View layout = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        layout.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE);
        if (messageType == SnackBarUtility.MessageType.INFO) {

            layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.gray3));
        } else {
            layout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.gray3));
        }
        snackbar.show();
    }

    /**
     * Opens Razorpay Checkout for pay_value. The outcome comes back through onPaymentSuccess or
     * onPaymentError.
     */
    public void startPayment() {

         /*You need to pass current activity in order to let Razorpay create CheckoutActivity*/
        final Activity activity = this;

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Paya");
            options.put("description", "Add Recharge");
            options.put("image", "https://brand.example/img/logo.png");
            options.put("theme.color", "#C2185B");
            options.put("currency", "INR");
            // Checkout expects currency subunits, so a pay_value of 500 is sent as 50000.
            options.put("amount", pay_value * 100);//pass amount in currency subunits
            JSONObject preFill = new JSONObject();
            // A missing "USER_EMAIL" or "USER_MOBILE" key throws here. The catch below then shows
            // the error toast and checkout is not opened.
            preFill.put("email", snappyDb.get("USER_EMAIL"));
            preFill.put("contact", snappyDb.get("USER_MOBILE"));
            options.put("prefill", preFill);
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Posts a generated customer id and pay_value to the server. The server returns a token string
     * in "data", and this method hands that token to the BillDesk PaymentOptions screen together
     * with a SampleCallBack.
     */
    public void billdeskPayment() {

        AddPaymentBilldeskModel addPaymentBilldeskModel = new AddPaymentBilldeskModel();
        addPaymentBilldeskModel.setCUST_ID("C" + CommonFunction.uniqueCurrentTimeMS());
        addPaymentBilldeskModel.setTxnAmount(pay_value);
        UserServiceHandler.getInstance().AddPaymentBilldesk(addPaymentBilldeskModel, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject Object) {
                Log.v("billdeskPayment", "" + Object.get("data"));
                // getAsString requires "data" to be a JSON primitive. The whole value is passed on
                // as the "msg" extra.
                String token = Object.get("data").getAsString();
                SampleCallBack callback = new SampleCallBack();
                Intent intent = new Intent(PaymentCheckoutActivity.this, PaymentOptions.class);
                intent.putExtra("msg", token);
                intent.putExtra("user-email", user.getProfile().getEmail());
                intent.putExtra("user-mobile", user.getMobileNumber());
                // The callback travels as a Parcelable extra. The SDK later calls paymentStatus,
                // cancelTransaction or onError on it.
                intent.putExtra("callback", callback);
                startActivity(intent);

            }

            @Override
            public void onFailure(String message) {
                Log.v("pay_fal", message + "failure");
            }
        });

    }

    /**
     * Receives the BillDesk outcome. As a non-static inner class, its finish call closes the
     * enclosing PaymentCheckoutActivity.
     */
    public class SampleCallBack implements LibraryPaymentStatusProtocol, Parcelable {

        String TAG = "Callback ::: > ";

        public SampleCallBack() {
            Log.v(TAG, "CallBack()....");
        }

        public SampleCallBack(Parcel in) {
            Log.v(TAG, "CallBack(Parcel in)....");
        }


        @Override
        public void paymentStatus(String status, Activity context) {
            Log.v(TAG, "paymentStatus(String status, BankListActivity context)....::::status:::::" + status);
            Toast.makeText(context, "PG Response:: " + status, Toast.LENGTH_LONG).show();
            try {
                JSONObject jsonObject = new JSONObject(status);
                Log.v(TAG, "....::::status:::::" + jsonObject);
                finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onError(Exception e) {
            Log.v(TAG, "onError(....::::status:::::" + e);
        }

        @Override
        public void tryAgain() {

        }

        @Override
        public int describeContents() {
            Log.v(TAG, "describeContents()....");
            return 0;
        }

        /**
         * Writes nothing to the parcel, and the Parcel constructor reads nothing, so no state
         * travels with the callback.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Log.v(TAG, "writeToParcel(Parcel dest, int flags)....");
        }

        public final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            String TAG = "Callback --- Parcelable.Creator ::: > ";

            public AddMoneyFragment.SampleCallBack createFromParcel(Parcel in) {
                Log.v(TAG, "CallBackActivity createFromParcel(Parcel in)....");
                return new AddMoneyFragment.SampleCallBack(in);
            }

            public AddMoneyFragment.SampleCallBack[] newArray(int size) {
                Log.v(TAG, "Object[] newArray(int size)....");
                return new AddMoneyFragment.SampleCallBack[size];
            }

        };

        @Override
        public void cancelTransaction() {
            Log.v(TAG, "cancelStatus(....::::status:::::");
        }


        }

    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    /**
     * Builds the Paytm order from the fields set by the click handler plus the server checksum,
     * then starts a production transaction on this activity. A completed transaction is sent to
     * the server for verification before the balance is updated.
     */
    public void onStartTransaction(String checksum) {

        PaytmPGService Service = PaytmPGService.getProductionService();
            Map<String, String> paramMap = new HashMap<String,String>();

        paramMap.put("MID" , "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID",orderId);
        paramMap.put("CUST_ID" , custId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", txnAmount);
        paramMap.put("WEBSITE", "APPPROD");
        paramMap.put("EMAIL", PayaApplication.getApp().getCurrentUser().getProfile().getEmail());
        try {
            // If the mobile key is missing, the map is sent without MOBILE_NO. That map would then
            // differ from the fields the checksum was made for.
            paramMap.put("MOBILE_NO", snappyDb.get("USER_MOBILE"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Must match the callback address sent for checksum generation, including the same
        // orderId.
        paramMap.put("CALLBACK_URL","https://securegw.paytm.in//theia//paytmCallback?ORDER_ID="+orderId);
        paramMap.put("CHECKSUMHASH",checksum);
        // The cast holds because paramMap was created as a HashMap.
        PaytmOrder order = new PaytmOrder((HashMap<String, String>) paramMap);

        Service.initialize(order, null);

        Service.startPaymentTransaction(this, true, true,new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {

                Log.e("onTransactionResponse", "Payment Transaction is successful "+inResponse);

                VerifyChecksumPaytm checksumPaytm=new VerifyChecksumPaytm();

                checksumPaytm.setMID(inResponse.getString("MID"));
                checksumPaytm.setCHECKSUMHASH(inResponse.getString("CHECKSUMHASH"));
                checksumPaytm.setORDER_ID(inResponse.getString("ORDERID"));

                AccountServiceHandler.getInstance().verifyCheckSumPaytm(checksumPaytm, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject Object) {
                        Log.v("Paytm:onSuccess",Object.toString());
                        PaytmAddMoneyResponse paytmAddMoneyResponse=new Gson().fromJson(Object,PaytmAddMoneyResponse.class);
                        // Writes through a static field of AccountDetailFragment, so the account
                        // screen shows the new balance without a reload.
                        AccountDetailFragment.editText.setText(paytmAddMoneyResponse.getData().getClosingBalence()+"");
                        aval_bal.setText(paytmAddMoneyResponse.getData().getClosingBalence()+"");
                        PayaApplication.getApp().getCurrentUser().setWallet_bal(Double.parseDouble(paytmAddMoneyResponse.getData().getClosingBalence()+""));
                        try {
                            snappyDb.put("WALLET_BAL", user.getWallet_bal().toString());
                            SmsForBal smsForBal=new SmsForBal();
                            smsForBal.setAddamount(txnAmount);
                            smsForBal.setPmode(paytmAddMoneyResponse.getData().getMethods());
                            smsForBal.setMobile_number(snappyDb.get("USER_MOBILE"));
                            smsForBal.setTxtid(paytmAddMoneyResponse.getData().getRazorpaymentid());
                            smsForBal.setUpdatebalence(paytmAddMoneyResponse.getData().getClosingBalence());

                            // A null listener means the SMS request's result is ignored.
                            AccountServiceHandler.getInstance().BalenceUpdatesms(smsForBal, null);

                            // Reached only when both store operations succeed. A SnappydbException
                            // skips the SMS request and leaves the activity open.
                            finish();

                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        Log.v("Paytm:onSuccess",message);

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
            public void someUIErrorOccurred(String inErrorMessage) {

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.e("onErrorLoadingWebPage", inErrorMessage+"////"+inFailingUrl);

            }

            // Only shows a toast. The activity stays open, so the user can try another gateway.
            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(PaymentCheckoutActivity.this,"Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.e("LOG","Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(PaymentCheckoutActivity.this, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Sends the Razorpay payment id and the amount in subunits to the server for verification. A
     * pay_value of 500 becomes "50000", the same figure passed to Checkout. The reply is handled
     * by moneyDeductForTripADDPAYACASH.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {


        Log.v("PC:onPaymentSuccess", razorpayPaymentID);
        PayId pay = new PayId();
        pay.setPayid(razorpayPaymentID);
        pay.setAmount(String.valueOf(pay_value*100));
        UserServiceHandler.getInstance().verify(pay, moneyDeductForTripADDPAYACASH);
    }

    /**
     * Errors from Razorpay are only logged, and the screen stays as it was.
     */
    @Override
    public void onPaymentError(int code, String response) {
        Log.v("PC:onPaymentError",response);
    }

    /**
     * Handles the server verification of a Razorpay payment. It reads the object at data.data
     * twice: once as the new current User, and once as a RazorPayBilldeskResponse for the closing
     * balance.
     */
    ServerCallbackListener moneyDeductForTripADDPAYACASH = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject messageObj) {
            Log.v("moneyDeductDDPAYACASH", messageObj.toString());
            JsonObject jsonObject = messageObj.get("data").getAsJsonObject().getAsJsonObject("data");
            User user = CommonFunction.getObjectFromJSON(jsonObject.getAsJsonObject(), User.class);
            PayaApplication.getApp().setCurrentUser(user);
            RazorPayBilldeskResponse razorPayBilldeskResponse = new Gson().fromJson(jsonObject, RazorPayBilldeskResponse.class);
            try {
                // The closing balance replaces "WALLET_BAL", the key onCreate reads to show the
                // balance. A failed write is only logged.
                snappyDb.put("WALLET_BAL", String.valueOf(razorPayBilldeskResponse.getClosingBalence()));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            // Finishes even when the store write failed.
            finish();



        }

        @Override
        public void onFailure(String error) {
            // On failure the "ADD_MONEY_FOR_CHECKOUT" flag is cleared, and the activity stays
            // open.
            try {
                Log.v("moneyDeductDDPAYACASH", "failure");
                snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", false);
            } catch (SnappydbException e) {

                e.printStackTrace();
            }
        }
    };

}
