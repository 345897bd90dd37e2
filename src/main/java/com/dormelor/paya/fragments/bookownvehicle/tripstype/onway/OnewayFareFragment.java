/*
 * Collects the fare for a one-way trip whose request and vehicle arrive as fragment arguments, in
 * one of two modes: a per-km rate multiplied by the trip distance, or a single package amount
 * picked with a seek bar, plus/minus buttons or typing. The click field records the chosen mode,
 * and the Next button validates that mode's amount plus the customer phone and name before sending
 * the trip to TripServiceHandler. A successful add triggers a second call that sends a
 * RequestBackOwn built from the reply, the vehicle's first user and values stored in SnappyDB, and
 * only its success shows a dialog that returns to the dashboard. Text watchers and click listeners
 * share the numeric fields Charge, num and previous_progress, so a change to one widget is usually
 * echoed into the others.
 */
package com.dormelor.paya.fragments.bookownvehicle.tripstype.onway;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.RequestBackOwn;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.text.ParseException;

public class OnewayFareFragment extends BaseFragment {

    public static final String TAG = "OnewayFareFragment";

    private Vehicle vehicle;

    ImageView contact_image;

    private TripRequest oneWayTripRequest;

    @BindView(R.id.tv_title) TextView tvTitle;

    private View fragmentView = null;

    CustomEditText cust_name,cust_ph;

    Unbinder unbinder;

    EditText pre_km_rate;

    EditText km_rate_total;

    /**
     * Per-km rate shared by the plus/minus rate buttons and the rate field's TextWatcher; its
     * starting value of 1.0 is replaced once onCreateView puts the argument rate into that field.
     */
    Double Charge = 1.0;

    ImageView plus_p, minus_p;

    CustomEditText inclusive_view;

    SeekBar seekBar;

    /**
     * Trip distance parsed once in onCreateView from the request's distance text; it stays null if
     * that parse fails.
     */
    Number num;

    /**
     * Booking mode read by the Next button: 1 is per km and 2 is package, the default because the
     * package view is shown first.
     */
    int click = 2;

    /**
     * Current package amount, written by the seek bar, the package text watcher and the plus/minus
     * package buttons, so any of them moves the next step from the latest value.
     */
    Double previous_progress = 0.0;

    /**
     * Last raw progress reported by the seek bar.
     */
    int presentvalue_seek = 0;

    DecimalFormat dF = new DecimalFormat("0.00");

    String cuser_name;

    /**
     * Store read for USER_NAME when the fragment is created and for OWNER_PH and USER_NAME after a
     * trip is added.
     */
    DB snappyDb = PayaApplication.getSnappyDb();



    /**
     * Sends the trip only when the current mode's amount, a phone of at least 10 characters after
     * trimming and a non-blank name are all present, checked in that order so the first failure is
     * the one shown.
     */
    OnClickListener NextButtonOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            /**** Setting the default value to payment_mode *****/

            oneWayTripRequest.setPayment_mode("");

            // Per-km mode needs the computed total in km_rate_total, not just a rate.
            if(click==1) { // Per Km Booking

                if(km_rate_total.getText().length() <=0) {

                    showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);

                }  else if (cust_ph.getText().toString().trim().length() < 10) {

                    showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);

                } else if(cust_name.getText().toString().trim().length()<=0){

                    showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);

                }

                else {
                    // Per-km bookings send both the rate and the computed total, the total
                    // travelling as package_rate.
                    oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());

                    oneWayTripRequest.setPer_km_rate(pre_km_rate.getText().toString());

                    oneWayTripRequest.setPackage_rate(km_rate_total.getText().toString());

                    oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");

                    /**** OTP GENERATION Logic in Other Class *****/

                    oneWayTripRequest.setTripotp(PayaApplication.getRandomOtp());

                    // The stored name and phone are the untrimmed field text, even though the
                    // checks above trimmed them.
                    oneWayTripRequest.setCustomer_name(cust_name.getText().toString());

                    oneWayTripRequest.setCustomer_ph(cust_ph.getText().toString());

                    oneWayTripRequest.setSource("bookMy");

                    // The call returns at once; its result is handled by addTripHandler.
                    TripServiceHandler.getInstance().TripsAddOwn(oneWayTripRequest, addTripHandler);

                }

            }  else if(click ==2){     // Package Booking

                // Package mode checks only the package amount; per_km_rate keeps whatever value
                // the trip arguments carried.
                if(inclusive_view.getText().length() <=0){

                    showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);

                }  else if (cust_ph.getText().toString().trim().length() < 10) {

                    showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);

                } else if(cust_name.getText().toString().trim().length()<=0){

                    showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);

                }
                else {
                    oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());

                    oneWayTripRequest.setPackage_rate(inclusive_view.getText().toString());

                    oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");

                    /**** OTP GENERATION Logic in Other Class *****/

                    oneWayTripRequest.setTripotp(PayaApplication.getRandomOtp());

                    oneWayTripRequest.setCustomer_name(cust_name.getText().toString());

                    oneWayTripRequest.setCustomer_ph(cust_ph.getText().toString());

                    oneWayTripRequest.setSource("bookMy");

                    TripServiceHandler.getInstance().TripsAddOwn(oneWayTripRequest, addTripHandler);

                }

            }
        }
    };

    /**
     * Handles the first server reply by sending a second request built from it, so the success
     * dialog waits for both calls.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            // Expects the reply to hold a data object; its paya_id string becomes the id sent with
            // the second request.
            final String response = CommonFunction.getStringValue(result.get("data").getAsJsonObject(),"paya_id");
            Log.v("book_own_res",result.toString());

            RequestBackOwn requestBackOwn = new RequestBackOwn();
            requestBackOwn.setCustomer_name(cust_name.getText().toString());
            requestBackOwn.setCustomer_ph(cust_ph.getText().toString());
            requestBackOwn.setDate(oneWayTripRequest.getDeparture());
            requestBackOwn.setTime(oneWayTripRequest.getPickup_time());
            // Driver name and number come from the first user in the vehicle's user list, so that
            // list must hold at least one entry.
            requestBackOwn.setDriver_name(vehicle.getGetUserD().get(0).getProfile().getName());
            requestBackOwn.setDriver_no(vehicle.getGetUserD().get(0).getMobileNumber());
            requestBackOwn.setPickup_loc(oneWayTripRequest.getFrom_city());
            requestBackOwn.setDrop_loc(oneWayTripRequest.getTo_city());
            requestBackOwn.setPayaid(response);
            // If either stored value cannot be read, the provider fields stay unset and the
            // request is still sent.
            try {
                requestBackOwn.setTrip_provider_no(snappyDb.get("OWNER_PH"));
                requestBackOwn.setTrip_provider_name(snappyDb.get("USER_NAME"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            requestBackOwn.setVehicle_no(vehicle.getVehicleNumber());
            requestBackOwn.setModel_name(oneWayTripRequest.getVehicle_model());
            requestBackOwn.setTrip_type("ONE_WAY_TRIP");
            TripServiceHandler.getInstance().requestBackown(requestBackOwn, resp_add);
        }

        @Override
        public void onFailure(String result) {
            showMessageBar(result, SnackBarUtility.MessageType.ERROR);
        }

    };

    /**
     * Raises the package amount by 100 up to the seek bar's maximum of 50000; for example 49950
     * becomes 50000 rather than 50050.
     */
    OnClickListener pluspOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if(previous_progress<50000) {
                previous_progress = Math.min(previous_progress + 100.00, 50000.0);

                // Setting the progress fires onProgressChanged, which overwrites previous_progress
                // with the whole-number progress, so a typed 1234.5 raised to 1334.5 ends up shown
                // as 1334.00.
                seekBar.setProgress(previous_progress.intValue());

                inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress)));
            }


        }


    };

    /**
     * Lowers the package amount by 100, never below 0; for example 40 becomes 0.
     */
    OnClickListener minuspOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if(previous_progress>0) {
                previous_progress = Math.max(previous_progress - 100.00, 0.0);

                seekBar.setProgress(previous_progress.intValue());

                inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress)));
            }

        }
    };


    /**
     * Handles the reply to the second request; only here is the booking reported as done.
     */
    ServerCallbackListener resp_add = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("book_own_res",result.toString());

            PromptDialog promptDialog = new PromptDialog(getActivity());
            // The dialog cannot be dismissed by touching outside it, so the user must press Ok to
            // leave the screen.
            promptDialog.setCanceledOnTouchOutside(false);

            promptDialog.setDialogType(3)
                    .setAnimationEnable(true)
                    .setTitleText("Success")
                    .setContentText(R.string.trip_add_success)
                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            // Replaces this screen with a new dashboard fragment once the user
                            // confirms.
                            FragmentFactory.replaceFragment((BaseActivity) getActivity(),new DashBoardFragment());
                        }
                    }).show();
        }

        @Override
        public void onFailure(String result) {
            showMessageBar(result, SnackBarUtility.MessageType.ERROR);
        }

    };

    /**
     * Stores CASH as the payment source and highlights the cash option while greying credit; the
     * credit listener below does the mirror image, and the Next button does not check that either
     * was chosen.
     */
    OnClickListener cashOptionOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            /**** select cash for payment ****/
            oneWayTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CASH.toString());

            TextView cash_text = (TextView)fragmentView.findViewById(R.id.text_cash);
            cash_text.setTextColor(getResources().getColor(R.color.colorPrimary));

            TextView credit_text = (TextView)fragmentView.findViewById(R.id.text_credit);
            credit_text.setTextColor(getResources().getColor(R.color.black));

            fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_cash).setVisibility(View.GONE);

            fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_credit).setVisibility(View.VISIBLE);

            fragmentView.findViewById(R.id.cash_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
            fragmentView.findViewById(R.id.credit_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
        }
    };

    /**
     * Stores CREDIT as the payment source and swaps the highlight, icon and background states set
     * by the cash listener.
     */
    OnClickListener creditOptionOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            /**** select credit for payment ****/
            oneWayTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CREDIT.toString());

            TextView credit_text = (TextView)fragmentView.findViewById(R.id.text_credit);
            credit_text.setTextColor(getResources().getColor(R.color.colorPrimary));

            TextView cash_text = (TextView)fragmentView.findViewById(R.id.text_cash);
            cash_text.setTextColor(getResources().getColor(R.color.black));

            fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_cash).setVisibility(View.VISIBLE);


            fragmentView.findViewById(R.id.cash_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
            fragmentView.findViewById(R.id.credit_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));

            fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_credit).setVisibility(View.GONE);


        }
    };

    /**
     * Raises the per-km rate by 1 and recomputes the total as distance times rate.
     */
    OnClickListener plusxOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            Charge = Charge + 1.00;

            EditText pre_km_rate = (EditText)fragmentView.findViewById(R.id.extra_charge);

            // Setting this text fires the rate field's TextWatcher, which parses the rate and
            // writes a total using the default locale; the lines below then overwrite that total
            // with US formatting.
            pre_km_rate.setText(String.valueOf(Charge));

            // The distance text is stripped of " km" and thousands commas before parsing; for
            // example "1,250 km" with a rate of 3.0 gives 1250 × 3.0 = 3750.00.
            Double total_km_rate = Double.parseDouble((oneWayTripRequest.getDistance_km().replace(" km","")).replace(",","")) * (Double.parseDouble(String.valueOf(Charge)));

            km_rate_total.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_km_rate)));

        }

    };

    /**
     * Lowers the per-km rate by 1 and recomputes the total in the same way as the plus button.
     */
    OnClickListener minusxOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // A rate of 0 or less is left unchanged, so whole-number steps from a positive rate
            // stop at 0.
            if(Charge>0) {

                Charge = Charge - 1.00;

                EditText pre_km_rate = (EditText) fragmentView.findViewById(R.id.extra_charge);

                pre_km_rate.setText(String.valueOf(Charge));

                Double total_km_rate = Double.parseDouble((oneWayTripRequest.getDistance_km().replace(" km", "")).replace(",", "")) * (Double.parseDouble(String.valueOf(Charge)));

                km_rate_total.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total_km_rate)));
            }
        }

    };

    /**
     * Switches to per-km mode, hiding the package views and seek bar and showing the per-km rate
     * views.
     */
    OnClickListener perKmListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            click = 1;

            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.GONE);

            fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.VISIBLE);

            // Copies the current per-km total into the request right away, although the Next
            // button sets it again before sending.
            oneWayTripRequest.setPackage_rate(km_rate_total.getText().toString());

            oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());

            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);

            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.GONE);

            inclusive_view.setVisibility(View.GONE);

            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));

        }
    };

    /**
     * Switches back to package mode, hiding the per-km views and showing the seek bar and package
     * amount field.
     */
    OnClickListener packageListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            click = 2;

            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);

            oneWayTripRequest.setPackage_rate(inclusive_view.getText().toString());

            oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());

            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.GONE);

            fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.GONE);

            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);

            inclusive_view.setVisibility(View.VISIBLE);

            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));

        }
    };

    /**
     * Reads the trip request and vehicle from the arguments; any failure is only printed, leaving
     * those fields null for the later code that reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            try {
                oneWayTripRequest = (TripRequest) bundle.getSerializable("ONE_WAY_TRIP");
                vehicle = (Vehicle) bundle.getSerializable("vehicle");

                cuser_name = snappyDb.get("USER_NAME");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the fare layout, binds the title, wires every listener and seeds the fare fields
     * from the trip request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_oneway_fare, container,false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(R.string.toolbar_label_one_way_trip_detail);
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity)getActivity(),fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity)getActivity(),fragmentView,0);
        // Package mode is shown first, matching the default click value of 2.
        fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
        fragmentView.findViewById(R.id.cash_view).setOnClickListener(cashOptionOnClickListener);
        fragmentView.findViewById(R.id.credit_view).setOnClickListener(creditOptionOnClickListener);
        pre_km_rate = (EditText)fragmentView.findViewById(R.id.extra_charge);
        fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
        fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);


        km_rate_total = (EditText)fragmentView.findViewById(R.id.inclusive_view_per);
        // The per-km total starts as the bare distance number, which is the total at a rate of 1.
        km_rate_total.setText((oneWayTripRequest.getDistance_km().replace(" km","")).replace(",",""));
        fragmentView.findViewById(R.id.per_km_button).setOnClickListener(perKmListener);
        fragmentView.findViewById(R.id.package_button).setOnClickListener(packageListener);
        inclusive_view = (CustomEditText) fragmentView.findViewById(R.id.inclusive_view);
        seekBar = (SeekBar)fragmentView.findViewById(R.id.seek_bar_view);
        seekBar.setProgress(0);
        // The bar starts at 0 and keys step it by 100. The change listener is attached after
        // these calls, so they do not write into inclusive_view.
        seekBar.setKeyProgressIncrement(100);
        seekBar.setMax(50000);
        // Dragging or key presses copy the progress into previous_progress and the package field,
        // keeping the bar, buttons and text in step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.v("progersss",""+progress);

                presentvalue_seek = progress;
                previous_progress = Double.valueOf(progress);
                Log.v("seekbar_value",previous_progress+"eeee"+presentvalue_seek);
                // Writing the package field fires its TextWatcher, which parses this text back
                // into previous_progress.
                inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progress)));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cust_name = (CustomEditText)fragmentView.findViewById(R.id.cust_name);
        cust_ph = (CustomEditText)fragmentView.findViewById(R.id.cust_phone);

        try {
            // Parsed once here; later rate changes multiply against this value, and while it is
            // null the rate watcher's catch leaves the total unchanged.
            num = dF.parse((oneWayTripRequest.getDistance_km().replace(" km","")).replace(",",""));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        contact_image = (ImageView)  fragmentView.findViewById(R.id.contact_picker);

        contact_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Request code 1 is the one onActivityResult checks to read the picked phone
                // contact.
                startActivityForResult(contactPickerIntent, 1);

            }

        });

        // Keeps previous_progress equal to whatever amount is typed into the package field.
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
                    // Empty or non-numeric text keeps the previous value, so the plus/minus
                    // buttons step from the last valid amount.
                    previous_progress = Double.valueOf(inclusive_view.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Log.v("txt_change",""+previous_progress);

            }
        });



        plus_p = (ImageView)fragmentView.findViewById(R.id.plus_p);
        minus_p = (ImageView)fragmentView.findViewById(R.id.minus_p);
        plus_p.setOnClickListener(pluspOnClickListener);
        minus_p.setOnClickListener(minuspOnClickListener);
        // Recomputes the per-km total whenever the rate text changes, whether typed or set by the
        // plus/minus buttons.
        pre_km_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example a rate text of "2.5" with a distance of 400 sets Charge to 2.5 and
                // the total to 1000.00; a non-numeric rate leaves both unchanged.
                try {
                    Charge = Double.parseDouble(pre_km_rate.getText().toString());
                    Double a = (num.doubleValue())*(Charge);
                    km_rate_total.setText(""+new DecimalFormat("0.00").format(a));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });




        // The rate is filled in after its TextWatcher is attached, so Charge and the total
        // follow the rate from the trip arguments.
        pre_km_rate.setText(oneWayTripRequest.getPer_km_rate());

        return fragmentView;
    }

    /**
     * Fills the customer phone from a picked contact; a cancelled pick only logs a warning.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if (reqCode == 1) {

                Uri contactData = data.getData();

                // Assumes a granted query returns a cursor; the row it reads supplies both name
                // and number.
                Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);

                // Only the last row of the result is read; the contact name is read but not placed
                // into the name field.
                if (c.moveToLast()) {

                    String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    String no = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    // Spaces are removed first, so the length checks below count only digits and
                    // the plus sign.
                    no = no.replace(" ","");

                    if(no.startsWith("+")){

                        // A number with a leading plus is cut to its last 10 characters when its
                        // length is 13 or 14 (13 − 3 = 10, 14 − 4 = 10); other lengths with a plus
                        // leave the phone field untouched.
                        if(no.length()==13){

                            String noo = no.substring(3);

                            cust_ph.setText(noo);

                        }

                        else if(no.length()==14){
                            String noo = no.substring(4);
                            cust_ph.setText(noo);
                        }

                    }else{
                        // Numbers without a plus are used whole, whatever their length, and the
                        // Next button then checks the 10-character minimum.
                        cust_ph.setText(no.replace(" ",""));
                        cust_ph.clearFocus();
                    }

                }
                // The cursor is closed whether or not a row was read.
                c.close();
                cust_ph.clearFocus();

            }

        }

        else {

            Log.w("c1", "Warning: activity result not ok");

        }

    }


    /**
     * Returning to this fragment from the back stack needs no extra handling here.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset on pause; onResume reads the rate back from its text.
        Charge = 0.00;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If the rate text is not a number, Charge stays at the 0 set in onPause.
            Charge = Double.parseDouble(pre_km_rate.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the ButterKnife binding made in onCreateView so the view can be recreated later.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
