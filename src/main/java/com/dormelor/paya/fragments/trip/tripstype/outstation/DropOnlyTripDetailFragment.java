/*
 * Collects the pricing for a one-way outstation drop trip and submits it as a trip offer. onCreate
 * reads the trip from the fragment arguments, and the wallet balance and user name from the
 * SnappyDB store. onCreateView fills the per-km rate, the distance-based total and the commission,
 * then wires every button and text watcher. The fields Charge, commission, commission_rate_change,
 * previous_progress and click hold the current values, and the watchers and buttons keep them in
 * step with the text boxes. On submit, click picks the per-km or the package path, the inputs and
 * the wallet minimum are checked, and the filled request goes to TripServiceHandler, whose success
 * callback opens RippleEffectWait.
 */
package com.dormelor.paya.fragments.trip.tripstype.outstation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.account.AccountFragment;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.RippleEffectWait;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptLowBalDialog;
import com.snappydb.DB;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Fields hold both the bound views and the numbers the anonymous listeners share, so each listener
 * sees the values the others last wrote.
 */
public class DropOnlyTripDetailFragment extends BaseFragment {
    public static final String TAG = "DropOnlyTripDetailFragment";

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private View fragmentView = null;
    /**
     * Package amount box. It is assigned in onCreateView after the seek bar listener is attached,
     * and its watcher keeps previous_progress equal to its text.
     */
    CustomEditText inclusive_view;
    /**
     * Set to 20.00 only inside the submit handler, after the commission checks pass, so it is null
     * until a submit reaches that point.
     */
    Double min_amt_for_booking;
    /**
     * The request the form edits and submits; the submit and payment option listeners write into
     * it.
     */
    private TripRequest outstationTripRequest;
    /**
     * Read from the same argument key as outstationTripRequest and handed to RippleEffectWait
     * after a successful submit.
     */
    private TripRequest tripRequest;
    /**
     * Balance read once in onCreate; it is used only in the low-balance dialog text.
     */
    Double curr_bal;
    String cuser_name;
    /**
     * Current per-km rate, kept in step with the rate box by its watcher and by the rate
     * plus/minus buttons.
     */
    Double Charge=0.0;
    /**
     * Base value the commission plus/minus buttons step from, in units of 50. Typing in the box
     * and moving the seek bar do not change it.
     */
    Double commission=0.0;

    /**
     * Numeric value of the commission box, compared against the total on submit. An empty box and
     * a lone "." both count as 0.00.
     */
    Double commission_rate_change=0.0;
    ImageView plus_p;
    ImageView minus_p;
    /**
     * Pricing mode: 1 for per km, 2 for package. It starts at 1 to match the PER_KM booking type
     * set in onCreateView.
     */
    int click=1;
    /**
     * Two-decimal formatter, used both for display and for parsing the distance text.
     */
    DecimalFormat dF=new DecimalFormat("0.00");
    /**
     * Package amount in the seek bar's units (0 to 50000). It is shared by the seek bar, its
     * plus/minus buttons and the package box watcher.
     */
    Double previous_progress= 0.0;
   /**
    * Last seek bar progress, only written to the log.
    */
   int presentvalue_seek=0;
    SeekBar seekBar;
    /**
     * Trip distance parsed from text such as "1,250 km", which gives 1250. It stays null if
     * parsing fails.
     */
    Number km_num;
    /**
     * km_rate_total shows the per-km total, commission_rate the commission, and pre_km_rate the
     * per-km rate (the extra_charge view).
     */
    EditText km_rate_total,commission_rate,pre_km_rate;
    Unbinder unbinder;
    /**
     * Store handle taken when the fragment object is built. The code reads WALLET_BAL as text from
     * it and parses it, and also reads USER_NAME.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            try {
                // A missing OUT_STATION_DROP argument leaves both requests null, so onCreateView
                // stops at its first use of the request.
                outstationTripRequest = (TripRequest)bundle.getSerializable("OUT_STATION_DROP");
                tripRequest= (TripRequest)bundle.getSerializable("OUT_STATION_DROP");
                // The balance is parsed twice from the same key, and zero or negative values
                // become 0.00. A failed parse leaves the user name null.
                if( Double.parseDouble(snappyDb.get("WALLET_BAL")) >0)
                { curr_bal=Double.parseDouble(snappyDb.get("WALLET_BAL"));}else {
                    curr_bal=0.00;
                }
                cuser_name=snappyDb.get("USER_NAME");
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        fragmentView = inflater.inflate(R.layout.drop_only_fragment, container, false);
        // Binds tvTitle; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.toolbar_label_drop_only_trip_detail));
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        // The next button and the offer group share one handler, which tells them apart by view
        // id.
        fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
        fragmentView.findViewById(R.id.offer_group).setOnClickListener(NextButtonOnClickListener);
        fragmentView.findViewById(R.id.customer_view).setOnClickListener(customerpaymentOptionOnClickListener);
        fragmentView.findViewById(R.id.operator_view).setOnClickListener(operatorpaymentOptionOnClickListener);
        commission_rate=(EditText)fragmentView.findViewById(R.id.commission_show);
        // Any exception in the setup below, such as a null request or a non-numeric rate, is
        // caught here. It leaves the rest of the wiring undone, and the inflated view is still
        // returned.
        try {

            pre_km_rate=(EditText)fragmentView.findViewById(R.id.extra_charge);
            {
                // The per-km rate arrives as text; "12" becomes 12.0, and a non-numeric value
                // throws and ends setup here.
                Charge= Double.parseDouble(outstationTripRequest.getPer_km_rate());
                ((TextView) fragmentView.findViewById(R.id.extra_charge)).setText(outstationTripRequest.getPer_km_rate());
                fragmentView.findViewById(R.id.plus).setOnClickListener(plusOnClickListener);
                fragmentView.findViewById(R.id.minus).setOnClickListener(minusOnClickListener);
                fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
                fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);
                km_rate_total=(EditText)fragmentView.findViewById(R.id.inclusive_view_per);
            }
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setText(cuser_name);
            try {
                // Strips the unit and the thousands separators first, so "1,250 km" becomes "1250"
                // and parses to 1250. A ParseException is only logged and leaves km_num null, so
                // the next line throws into the outer catch.
                km_num=dF.parse(outstationTripRequest.getDistance_km().replace(" km", "").replace(",",""));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The first total reads the rate back from the field just set: 250 km at rate 12 gives
            // 3000.00.
            Double total_km_rate=km_num.doubleValue()*Double.parseDouble(((TextView)fragmentView.findViewById(R.id.extra_charge)).getText().toString());
            km_rate_total.setText(""+dF.format(total_km_rate));
            // Default booking type before any mode button is pressed; submit sets it again for the
            // chosen mode.
            outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
            {
                // The commission field starts with the trip distance in km, not a money amount, so
                // "120 km" shows 120.00. The watcher below is attached only after this setText, so
                // commission_rate_change is set to the same value here.
                commission_rate.setText(""+dF.format(km_num.doubleValue()));
                commission=km_num.doubleValue();
                commission_rate_change=commission;
                commission_rate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text and a lone "." both count as 0.00, so typing a leading
                        // decimal point does not reach Double.valueOf.
                        if (commission_rate.getText().toString().trim().length() > 0) {
                            if (commission_rate.getText().toString().equals(".")) {
                                commission_rate_change = 0.00;
                            } else {commission_rate_change = Double.valueOf(commission_rate.getText().toString());
                            }
                        } else {
                            commission_rate_change = 0.00;
                        }

                    }
                });
            }
            fragmentView.findViewById(R.id.per_km_button).setOnClickListener(perKmListener);
            fragmentView.findViewById(R.id.package_button).setOnClickListener(packageListener);
            seekBar = (SeekBar)fragmentView.findViewById(R.id.seek_bar_view);
            // Progress is reset before the listener is attached, so this call cannot reach
            // onProgressChanged while inclusive_view is still unassigned.
            seekBar.setProgress(0);
            // Keys move the bar by 100, the same step as the package plus/minus buttons.
            seekBar.setKeyProgressIncrement(100);
            // The maximum of 50000 is also the cap the package plus button applies.
            seekBar.setMax(50000);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.v("progersss",""+progress);
                    presentvalue_seek=progress;
                    previous_progress=(double) progress;
                    inclusive_view.setText(String.valueOf(dF.format(progress)));
                    double dd=previous_progress;
                    commission_rate.setText(String.valueOf(dF.format(dd/10)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            {
                // Shows the customer/operator payment row from the start.
                fragmentView.findViewById(R.id.customer_operator_view).setVisibility(View.VISIBLE);
                plus_p = (ImageView) fragmentView.findViewById(R.id.plus_p);
                minus_p = (ImageView) fragmentView.findViewById(R.id.minus_p);
                plus_p.setOnClickListener(pluspOnClickListener);
                minus_p.setOnClickListener(minuspOnClickListener);
                // Assigned only after the seek bar listener exists; that listener reads this field
                // when it runs later.
                inclusive_view = (CustomEditText)fragmentView.findViewById(R.id.inclusive_view);}
            // The rate box is the same view as extra_charge, so hand edits and the rate buttons
            // both pass through here to refresh Charge and the total.
            pre_km_rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text that is not a number, including an empty box, throws and is logged,
                    // leaving Charge and the total as they were.
                    try {
                        Charge = Double.parseDouble(pre_km_rate.getText().toString());
                        Double total_km_rate = km_num.doubleValue() * Charge;
                        km_rate_total.setText("" + dF.format(total_km_rate));

                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            });
            inclusive_view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (inclusive_view.getText().toString().trim().length() > 0) {
                            if (inclusive_view.getText().toString().equals(".")) {
                                previous_progress = 0.00;
                            } else {previous_progress = Double.valueOf(inclusive_view.getText().toString());
                            }
                        } else {
                            previous_progress = 0.00;
                        }
                    } catch (Exception exc) {exc.printStackTrace();}
                }
            });
        }catch (Exception exc) {
            exc.printStackTrace();
        }
        return fragmentView;
    }

    @Override
    public void onFragmentPopStackBack(Bundle args) {
    }

    /**
     * Validates the form and submits it. Checks run in order: commission text, then wallet
     * balance, then the fields of the current mode, so only the first failing check shows a
     * message. The balance is read fresh from the store here, while the dialog text uses curr_bal
     * from onCreate. Any exception, such as a non-numeric field, is logged and no message is
     * shown.
     */
    View.OnClickListener NextButtonOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Log.v("cv",""+v.getId());
                // The plain next button offers the trip to "all"; the group view offers it to
                // "group".
                if(R.id.next_button == v.getId())
                {Log.v("cv",""+v.getId()+"next_button");outstationTripRequest.setSource("all");
                }else {
                    Log.v("cv",""+v.getId()+"group");
                    outstationTripRequest.setSource("group");}

                        if( commission_rate.getText().length() <= 0){
                            showMessageBar("Please add commission amount", SnackBarUtility.MessageType.ERROR);
                        }
                        else if( commission_rate.getText().toString().equals(".")){
                            showMessageBar("Please add correct commission amount", SnackBarUtility.MessageType.ERROR);
                        }
                        else {
                            min_amt_for_booking=20.00;
                            // Only a balance strictly above 20.00 passes: 20.00 gets the dialog,
                            // 20.01 goes on. A zero or negative balance gets the same dialog from
                            // the outer else.
                            if( Double.parseDouble(snappyDb.get("WALLET_BAL")) >0) {
                                if(Double.parseDouble(snappyDb.get("WALLET_BAL")) > min_amt_for_booking) {
                                    if (click == 1) {
                                        if (km_rate_total.getText().length() <= 0) {
                                            showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                                        } else if (km_rate_total.getText().toString().equals(".")) {
                                            showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
                                        }else if (pre_km_rate.getText().toString().equals(".")) {
                                            showMessageBar(getString(R.string.enter_correct_per_km), SnackBarUtility.MessageType.ERROR);
                                        }
                                        else {
                                            // Commission may equal the total but not exceed it: a
                                            // total of 3000.00 with commission 3000.00 passes, and
                                            // 3000.01 is refused.
                                            if (commission_rate_change > Double.parseDouble(km_rate_total.getText().toString())) {

                                                showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);

                                            } else {

                                                outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
                                                try {
                                                    // Commission is parsed again from its text. On a
                                                    // parse failure the request keeps whatever
                                                    // commission it already had and is still sent.
                                                    Number number = (new DecimalFormat("0.00")).parse((commission_rate.getText().toString()));
                                                    outstationTripRequest.setCommission(number.doubleValue());
                                                } catch (Exception exc) {
                                                    exc.printStackTrace();
                                                }
                                                outstationTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
                                                outstationTripRequest.setPackage_rate(km_rate_total.getText().toString());
                                                outstationTripRequest.setTrip_type("OUT_STATION_DROP");
                                                outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                                // Each submit draws a new OTP for the trip.
                                                outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                                                // The result comes back through addTripHandler.
                                                TripServiceHandler.getInstance().TripsRequest(outstationTripRequest, addTripHandler);
                                            }

                                        }
                                    } else if (click == 2) {
                                        // Package mode sends the package amount as the package
                                        // rate and leaves the per-km rate on the request as it
                                        // arrived.
                                        if (((EditText) fragmentView.findViewById(R.id.inclusive_view)).getText().length() <= 0) {
                                            showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                                        } else if (inclusive_view.getText().toString().equals(".")) {
                                            showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
                                        } else {
                                            // Commission is compared with the package amount: a
                                            // 5000 package with 500 commission passes.
                                            if (commission_rate_change > Double.parseDouble(inclusive_view.getText().toString())) {

                                                showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                                            } else {

                                                outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
                                                outstationTripRequest.setPackage_rate(((TextView) fragmentView.findViewById(R.id.inclusive_view)).getText().toString());
                                                try {
                                                    Number number = (new DecimalFormat("0.00")).parse((commission_rate.getText().toString()));
                                                    outstationTripRequest.setCommission(number.doubleValue());
                                                } catch (Exception exc) {
                                                    exc.printStackTrace();
                                                }
                                                outstationTripRequest.setTrip_type("OUT_STATION_DROP");
                                                outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                                outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                                                TripServiceHandler.getInstance().TripsRequest(outstationTripRequest, addTripHandler);
                                            }
                                        }
                                    }
                                }else {
                                    // Cancel only closes the dialog; Add fund closes it and
                                    // replaces this screen with AccountFragment.
                                    PromptLowBalDialog pDialog = new PromptLowBalDialog(getActivity());
                                    pDialog.setDialogType(3)
                                            .setAnimationEnable(true)
                                            .setTitleText(getString(R.string.warning))
                                            .setContentText(cuser_name+", you have"+" "+new DecimalFormat("0.00").format(curr_bal)+" "+"in your account and minimum "+new DecimalFormat("0.00").format(min_amt_for_booking)+" "+"balance is required to offer this booking, please add fund in your account.")
                                            .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                                @Override
                                                public void onClick(PromptLowBalDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeListener("Add fund",new PromptLowBalDialog.OnNegativeListener() {
                                        @Override
                                        public void onClick(PromptLowBalDialog dialog) {
                                            dialog.dismiss();
                                            FragmentFactory.replaceFragment((BaseActivity) DropOnlyTripDetailFragment.this.getActivity(), new AccountFragment());

                                        }
                                    }) .show();
                                }}else {
                                // The same dialog is shown for a zero or negative balance.
                                PromptLowBalDialog pDialog = new PromptLowBalDialog(getActivity());
                                pDialog.setDialogType(3)
                                        .setAnimationEnable(true)
                                        .setTitleText(getString(R.string.warning))
                                        .setContentText(cuser_name+", you have"+" "+new DecimalFormat("0.00").format(curr_bal)+" "+"in your account and minimum "+new DecimalFormat("0.00").format(min_amt_for_booking)+" "+"balance is required to offer this booking, please add fund in your account.")
                                        .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                            @Override
                                            public void onClick(PromptLowBalDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeListener("Add fund",new PromptLowBalDialog.OnNegativeListener() {
                                    @Override
                                    public void onClick(PromptLowBalDialog dialog) {
                                        dialog.dismiss();
                                        FragmentFactory.replaceFragment((BaseActivity) DropOnlyTripDetailFragment.this.getActivity(), new AccountFragment());

                                    }
                                }) .show();
                            }}

            }catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    };

    /**
     * On success, tripRequest (the object read in onCreate) is passed to RippleEffectWait under
     * "data". The response body is not read.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data",tripRequest);
            RippleEffectWait rippleEffectWait = new RippleEffectWait();
            rippleEffectWait.setArguments(bundle);
            FragmentFactory.replaceFragment((BaseActivity) DropOnlyTripDetailFragment.this.getActivity(), rippleEffectWait);
        }

        @Override
        public void onFailure(String errorMessage) {
            // The server's error text is shown as it arrives.
            showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
        }

    };
    /**
     * Marks the customer as payer on the request and moves the icon and label highlight to the
     * customer side.
     */
    View.OnClickListener customerpaymentOptionOnClickListener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            outstationTripRequest.setPayment_mode(PayaConstants.PAYMENT_SOURCE.CUSTOMER.toString());
            ((TextView) fragmentView.findViewById(R.id.text_customer)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setTextColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_customer).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_operator).setVisibility(View.VISIBLE);

        }
    } ;
    View.OnClickListener operatorpaymentOptionOnClickListener=new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Operator payment stores the user name as the payment mode, not a PAYMENT_SOURCE
            // constant.
            outstationTripRequest.setPayment_mode(cuser_name);
            ((TextView) fragmentView.findViewById(R.id.text_operator)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_customer)).setTextColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_customer).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_operator).setVisibility(View.GONE);
        }
    } ;
    /**
     * Adds 50 to commission, so 120 becomes 170.00. The setText fires the commission watcher, and
     * the next line reads the same value back. It only steps while commission is not negative,
     * which the minus button keeps true.
     */
    View.OnClickListener plusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (commission >= 0) {
                    commission = commission + 50;

                    ((EditText) fragmentView.findViewById(R.id.commission_show)).setText(""+dF.format(commission));

                    commission_rate_change = Double.valueOf(commission_rate.getText().toString());
                }
            } catch (Exception exc) {exc.printStackTrace();}
        }
    };
    View.OnClickListener minusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Subtracts 50 with a floor of zero: 80 becomes 30.00, and 30 becomes 0.00.
            try {if (commission>= 50) {
                commission = commission - 50;
                commission_rate.setText(""+dF.format(commission));
                commission_rate_change = Double.valueOf(commission_rate.getText().toString());
            } else {
                commission = 0.00;commission_rate.setText(""+dF.format(commission));
                commission_rate_change = Double.valueOf(commission_rate.getText().toString());}}catch (Exception exc) {exc.printStackTrace();}}
    };
    View.OnClickListener plusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Raises the rate by 0.50, so 12.0 becomes 12.5, shown through String.valueOf
                // without two-decimal formatting. Setting the rate box also fires its watcher,
                // which parses the same value and sets the same total.
                Charge = Charge+0.50;
                ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                Double total_km_rate=km_num.doubleValue()* Charge;
               km_rate_total.setText(""+dF.format(total_km_rate));
            } catch (Exception exc) {exc.printStackTrace();}

        }
    };
    View.OnClickListener minusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Only lowers the rate while it is above zero; steps of 0.50 from a multiple of
                // 0.50 stop at 0.0.
                if( Charge>0.00) {
                    Charge= Charge - 0.50;
                    ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                    Double total_km_rate=km_num.doubleValue()* Charge;
                    km_rate_total.setText(""+dF.format(total_km_rate));
                    }
            } catch (Exception exc) {exc.printStackTrace();}
        }
    };
    View.OnClickListener pluspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                                // Adds 100 up to 50000, so 49950 gives 50000. Setting the progress
                                // runs onProgressChanged, which also sets the package box and one
                                // tenth as commission before the next line sets the box again.
                                if (previous_progress < 50000) {
                                previous_progress = Math.min(previous_progress + 100, 50000.0);
                                seekBar.setProgress(previous_progress.intValue());
                                inclusive_view.setText(String.valueOf(dF.format(previous_progress)));

                    }
            } catch (Exception exc) {exc.printStackTrace();}

        }
    };
    View.OnClickListener minuspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                                // Subtracts 100 down to 0, so 50 gives 0. Updating the bar also
                                // resets the commission to one tenth of the new amount.
                                if( previous_progress >0.00) {
                                previous_progress = Math.max(previous_progress - 100, 0.0);
                                inclusive_view.setText(String.valueOf(dF.format(previous_progress)));
                                seekBar.setProgress(previous_progress.intValue());
                                Log.v("seekbar_minus_value","ab"+previous_progress+"cd"+(presentvalue_seek-10)+"ef"+presentvalue_seek);
                    }
            } catch (Exception exc) {exc.printStackTrace();}
        }
    };
    @Override
    public void onPause() {
        super.onPause();
        // The rate is reset here while the fields keep their shown text; onResume reads it back
        // from its field. The commission steps keep their value.
        Charge=0.00;
    }
    /**
     * Only a NumberFormatException is caught. An empty rate box therefore leaves Charge at the
     * 0.00 set in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Charge = Double.parseDouble(pre_km_rate.getText().toString());
        } catch (NumberFormatException exc) {
            exc.printStackTrace();
        }
    }
    /**
     * Releases the ButterKnife bindings made in onCreateView. The views found through findViewById
     * stay referenced by their fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Per-km mode: shows the rate and the total, and hides the seek bar and the package box.
     * Switching modes keeps both sets of values.
     */
    View.OnClickListener perKmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {click=1;
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);
            (fragmentView.findViewById(R.id.all_inclusive_view_per)).setVisibility(View.VISIBLE);
            (fragmentView.findViewById(R.id.seek_bar_view)).setVisibility(View.GONE);
            (fragmentView.findViewById(R.id.all_inclusive_view)).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));

        }
    };
    /**
     * Package mode: shows the seek bar and the package box. The background color set first on each
     * button is replaced by the drawable set right after.
     */
    View.OnClickListener packageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {click=2;
            (fragmentView.findViewById(R.id.per_km_view)).setVisibility(View.GONE);
            (fragmentView.findViewById(R.id.all_inclusive_view_per)).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
            (fragmentView.findViewById(R.id.package_button)).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            fragmentView.findViewById(R.id.per_km_button).setBackgroundColor(getResources().getColor(R.color.app_grey));
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));

        }
    };
    /**
     * Sets cash as the payment source, highlights the cash option, and replaces the cash/credit
     * chooser with the customer/operator row.
     */
    View.OnClickListener cashOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            outstationTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CASH.toString());
            (fragmentView.findViewById(R.id.ic_cash_pink)).setVisibility(View.VISIBLE);
            (fragmentView.findViewById(R.id.ic_cash)).setVisibility(View.GONE);
            (fragmentView.findViewById(R.id.text_cash)).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            (fragmentView.findViewById(R.id.ic_credit_pink)).setVisibility(View.GONE);
            (fragmentView.findViewById(R.id.ic_credit)).setVisibility(View.VISIBLE);
            (fragmentView.findViewById(R.id.text_credit)).setBackgroundColor(getResources().getColor(R.color.black));
            (fragmentView.findViewById(R.id.cash_credit_view)).setVisibility(View.GONE);
            (fragmentView.findViewById(R.id.customer_operator_view)).setVisibility(View.VISIBLE);
        }
    };
    /**
     * Credit version of the cash option, with the same swap from the chooser to the payment row.
     */
    View.OnClickListener creditOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            outstationTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CREDIT.toString());
            (fragmentView.findViewById(R.id.ic_credit_pink)).setVisibility(View.VISIBLE);
            (fragmentView.findViewById(R.id.ic_credit)).setVisibility(View.GONE);
            (fragmentView.findViewById(R.id.text_credit)).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            (fragmentView.findViewById(R.id.ic_cash_pink)).setVisibility(View.GONE);
            (fragmentView.findViewById(R.id.ic_cash)).setVisibility(View.VISIBLE);
            (fragmentView.findViewById(R.id.text_cash)).setBackgroundColor(getResources().getColor(R.color.black));
            (fragmentView.findViewById(R.id.cash_credit_view)).setVisibility(View.GONE);
            (fragmentView.findViewById(R.id.customer_operator_view)).setVisibility(View.VISIBLE);
        }
    };

}
