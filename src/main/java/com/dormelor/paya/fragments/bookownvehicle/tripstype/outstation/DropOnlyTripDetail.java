/*
 * Shows the detail form for an outstation drop trip and books it with a fare, customer details and
 * a payment choice. The trip request and vehicle come from the fragment arguments. A per-km mode
 * multiplies the trip distance by an adjustable rate. A package mode takes a flat amount from a
 * seek bar, a text field and plus/minus buttons, all kept in step through `previous_progress`.
 * `click` records which mode is active, and `Charge` holds the current rate. The Next button
 * validates the form and submits the trip; on success a second request is sent, and its success
 * opens a dialog that leads back to the dashboard.
 */
package com.dormelor.paya.fragments.bookownvehicle.tripstype.outstation;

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
import java.text.ParseException;
import java.util.Locale;

public class DropOnlyTripDetail extends BaseFragment {

    public static final String TAG = "DropOnlyTripDetail";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;
    /**
     * `pre_km_rate` is bound to the same `extra_charge` view that the plus/minus rate buttons
     * write to, so their writes also trigger its TextWatcher. `km_rate_total` shows distance times
     * rate in per-km mode.
     */
    EditText km_rate_total, cust_name, pre_km_rate, cust_ph;
    String cuser_name;
    /**
     * The trip distance parsed once in `onCreateView`. The rate TextWatcher multiplies it by the
     * typed rate; it stays null if parsing fails.
     */
    Number num;
    ImageView contact_image, plus_p, minus_p;
    private TripRequest tripRequest;
    private View fragmentView = null;
    private TripRequest outstationTripRequest;

    private Vehicle vehicle;
    /**
     * The current per-km rate. It is set from the request, stepped by 0.50 with the plus/minus x
     * buttons, re-read on each rate edit, zeroed in `onPause` and restored in `onResume`.
     */
    Double Charge = 0.0;

    /**
     * Active pricing mode: 1 is per-km, 2 is package. It starts at 1 to match the PER_KM booking
     * type set in `onCreateView`. Next uses it to pick which fields to validate and send.
     */
    int click = 1;
    /**
     * The package amount. The seek listener, the plus/minus p buttons and the `inclusive_view`
     * watcher all write it, so each of these controls starts from the latest value.
     */
    Double previous_progress = 0.0;
    int presentvalue_seek = 0;
    CustomEditText inclusive_view;
    /**
     * Formats with two fixed decimals under the device's default locale, e.g. 2500 becomes
     * "2500.00".
     */
    DecimalFormat dF = new DecimalFormat("0.00");

    @Override
    public void onFragmentPopStackBack(Bundle arguments) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Exceptions here are only printed and leave the fields null. `onCreateView` dereferences
        // `outstationTripRequest`, so the fragment must be given a TripRequest under
        // "OUT_STATION_DROP".
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                outstationTripRequest = (TripRequest) bundle.getSerializable("OUT_STATION_DROP");
                tripRequest = (TripRequest) bundle.getSerializable("OUT_STATION_DROP");
                vehicle = ((Vehicle) bundle.getSerializable("vehicle"));
                cuser_name = snappyDb.get("USER_NAME");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * As a field initializer this runs when the fragment is constructed, before `onCreate`, so
     * `snappyDb` is already set when `onCreate` reads the user name from it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.drop_deatils, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.toolbar_label_drop_only_trip_detail));

        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack(((BaseActivity) getActivity()), fragmentView);
        BackStackManager.enableBackButtonnew(((BaseActivity) getActivity()), fragmentView, 0);

        fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
        pre_km_rate = (EditText) fragmentView.findViewById(R.id.extra_charge);


        // The request's per-km rate must parse as a number, or view creation throws.
        Charge = Double.parseDouble(outstationTripRequest.getPer_km_rate());
        ((TextView) fragmentView.findViewById(R.id.extra_charge)).setText(outstationTripRequest.getPer_km_rate());

        fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
        fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);
        km_rate_total = (EditText) fragmentView.findViewById(R.id.inclusive_view_per);


        // The initial per-km total. " km" is stripped from the distance and multiplied by the rate
        // already shown, e.g. "120 km" at 11.5 gives 1380.0.
        Double total = Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", "")) * Double.parseDouble(((TextView) fragmentView.findViewById(R.id.extra_charge)).getText().toString());

        // Rounds to at most four decimals through a US-format string, then prints the double.
        // 1380.0 is shown as "1380.0" here; the rate TextWatcher later shows the same total as
        // "1380.00".
        km_rate_total.setText(String.valueOf(Double.parseDouble(new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US)).format(total))));

        // The default booking type. Next sets it again for whichever mode is chosen.
        outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());

        fragmentView.findViewById(R.id.per_km_button).setOnClickListener(perKmListener);
        fragmentView.findViewById(R.id.package_button).setOnClickListener(packageListener);
        fragmentView.findViewById(R.id.cash_view).setOnClickListener(cashOptionOnClickListener);
        fragmentView.findViewById(R.id.credit_view).setOnClickListener(creditOptionOnClickListener);

        cust_name = (EditText) fragmentView.findViewById(R.id.cust_name);
        cust_ph = (EditText) fragmentView.findViewById(R.id.cust_phone);
        inclusive_view = (CustomEditText) fragmentView.findViewById(R.id.inclusive_view);
        try {
            // Commas are removed as well as " km", so "1,234.5 km" parses to 1234.5. This value is
            // the one the rate TextWatcher uses.
            num = dF.parse(outstationTripRequest.getDistance_km().replace(" km", "").replace(",", ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        contact_image = (ImageView) fragmentView.findViewById(R.id.contact_picker);
        contact_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone-number picker. The result comes back to `onActivityResult` under
                // request code 1.
                Intent iContactPickerFetchContacts = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(iContactPickerFetchContacts, 1);

            }
        });

        // The bar's progress is the package amount itself, from 0 to 50000.
        seekBar = (SeekBar) fragmentView.findViewById(R.id.seek_bar_view);
        seekBar.setProgress(0);
        // The bar starts at 0 and keys step it by 100. No callback fires because the listener
        // is attached later.
        seekBar.setKeyProgressIncrement(100);
        seekBar.setMax(50000);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Log.v("progersss", progress + "");
                // Every progress change, whether from a drag or from `setProgress` in the p
                // buttons, makes the package amount equal to the bar value.
                presentvalue_seek = progress;
                previous_progress = Double.valueOf((double) progress);

                Log.v("seekbar_value", previous_progress + "eeee" + presentvalue_seek);

                // Writing the field also triggers the `inclusive_view` watcher, which parses the
                // same number back into `previous_progress`.
                inclusive_view.setText(String.valueOf(dF.format(progress)));


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Setting the text after the watcher below is attached does not recompute, but the watcher
        // is attached just after. Later edits, typed or from the x buttons, fire it.
        pre_km_rate.setText(outstationTripRequest.getPer_km_rate());
        plus_p = (ImageView) fragmentView.findViewById(R.id.plus_p);
        minus_p = (ImageView) fragmentView.findViewById(R.id.minus_p);
        plus_p.setOnClickListener(pluspOnClickListener);
        minus_p.setOnClickListener(minuspOnClickListener);


        // Recomputes the per-km total from the parsed distance whenever the rate text changes.
        pre_km_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A blank or non-numeric rate throws here and is caught. Both `Charge` and the
                    // total then keep their last values.
                    Charge = Double.parseDouble(pre_km_rate.getText().toString());
                    Double total = (num.doubleValue()) * Charge;

                    // When the x buttons change the rate, this writes the total first, and their
                    // own `setText` then overwrites it in "##.####" form.
                    km_rate_total.setText(dF.format(total));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps `previous_progress` equal to a typed package amount, so the p buttons step from
        // what the user entered, e.g. 250.5 plus 100 gives 350.5.
        inclusive_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = inclusive_view.getText().toString();
                // a cleared field has no amount to parse
                if (amount.length() > 0) {
                    try {
                        // Text that is not a number is ignored and the previous amount is kept.
                        previous_progress = Double.valueOf(amount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                Log.v("txt_change", previous_progress + "");
            }
        });

        return fragmentView;
    }

    /**
     * Handles the contact picker result. It fills the customer phone from the picked row and
     * leaves the name field untouched.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case 1:
                    // Only a RESULT_OK result reaches this point, and the picker returns the
                    // selected row's URI.
                    Uri contactData = data.getData();
                    Cursor c = getActivity().getContentResolver().query(contactData, null, null, null, null);

                    // Reads the last row of the query, which is the picked phone entry.
                    if (c.moveToLast()) {

                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Spaces are removed before any length checks, so formatted numbers are
                        // measured by their characters alone.
                        number = number.replace(" ", "");

                        // With a leading "+", a 13-character number loses its first 3 characters
                        // and a 14-character one loses its first 4. For example "+123456789012"
                        // becomes "3456789012". Other "+" lengths leave the field unchanged.
                        if (number.startsWith("+")) {
                            if (number.length() == 13) {
                                String no = number.substring(3);
                                cust_ph.setText(no);
                            } else {
                                if (number.length() == 14) {
                                    String no = number.substring(4);
                                    cust_ph.setText(no);
                                }
                            }
                        } else {
                            // Numbers without "+" are used as they are, apart from the removed
                            // spaces.
                            cust_ph.setText(number.replace(" ", ""));
                            cust_ph.clearFocus();
                        }

                    }
                    c.close();
                    cust_ph.clearFocus();
                    break;
            }

        } else {
            Log.w("c1", "Warning: activity result not ok");
        }


    }


    /**
     * Raises the package amount by 100, capped at 50000.
     */
    View.OnClickListener pluspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (previous_progress < 50000) {
                previous_progress = Math.min(previous_progress + 100.00, 50000.0);
                // The progress change fires the seek listener, which writes inclusive_view and
                // previous_progress with the same value. The amount stops at the bar's max of
                // 50000.
                seekBar.setProgress(previous_progress.intValue());
                inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress)));
            }
        }
    };


    View.OnClickListener minuspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Lowers the package amount by 100 and stops at 0, e.g. 150 goes to 50 and 50 goes to
            // 0. `setProgress` truncates fractions, while the field keeps them.
            if (previous_progress > 0) {
                previous_progress = Math.max(previous_progress - 100.00, 0.0);
                seekBar.setProgress(previous_progress.intValue());
                // Rewrites the field in US format after the seek listener has written it with the
                // default-locale format, so this text is what remains.
                inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress)));
                Log.v("seekbar_minus_value", "ab" + previous_progress + "cd" + (presentvalue_seek - 10) + "ef" + presentvalue_seek);
            }
        }
    };

    /**
     * Validates and submits the trip. The checks run in the order amount, phone, name, and only
     * the first failure is shown. A valid form starts the chain `TripsAddOwn`, then
     * `addTripHandler`, then `requestBackown`, then `resp_add`.
     */
    View.OnClickListener NextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Clears the payment mode on every tap. The payment source comes only from the
            // cash/credit listeners and is not checked here.
            outstationTripRequest.setPayment_mode("");


            if (click == 1) {
                if (km_rate_total.getText().length() > 0) {

                    // Needs at least 10 characters after trimming. Longer input is accepted as it
                    // is.
                    if (cust_ph.getText().toString().trim().length() < 10) {
                        showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);
                    } else {
                        if (cust_name.getText().toString().trim().length() > 0) {
                            outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
                            // Per-km mode sends the typed rate, and the computed total as the
                            // package rate.
                            outstationTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
                            outstationTripRequest.setPackage_rate(km_rate_total.getText().toString());
                            outstationTripRequest.setTrip_type("OUT_STATION_DROP");
                            outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                            // A fresh OTP is generated on each submit attempt, so a repeated tap
                            // sends a new one.
                            outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                            outstationTripRequest.setCustomer_name(cust_name.getText().toString());
                            outstationTripRequest.setCustomer_ph(cust_ph.getText().toString());
                            outstationTripRequest.setSource("bookMy");

                            TripServiceHandler.getInstance().TripsAddOwn(outstationTripRequest, addTripHandler);
                        } else {
                            showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);
                        }
                    }
                } else {
                    showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                }

            } else if (click == 2) {

                // Package mode validates the flat amount in `inclusive_view` instead of the per-km
                // total.
                if (((EditText) fragmentView.findViewById(R.id.inclusive_view)).getText().length() > 0) {
                    if (cust_ph.getText().toString().trim().length() < 10) {
                        showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);
                    } else {
                        if (cust_name.getText().toString().trim().length() > 0) {
                            outstationTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
                            // The per-km rate is not set in this branch, so the request keeps
                            // whatever rate it already had.
                            outstationTripRequest.setPackage_rate(((TextView) fragmentView.findViewById(R.id.inclusive_view)).getText().toString());
                            outstationTripRequest.setTrip_type("OUT_STATION_DROP");
                            outstationTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                            outstationTripRequest.setTripotp(PayaApplication.getRandomOtp());
                            outstationTripRequest.setCustomer_name(cust_name.getText().toString());
                            outstationTripRequest.setCustomer_ph(cust_ph.getText().toString());
                            outstationTripRequest.setSource("bookMy");
                            TripServiceHandler.getInstance().TripsAddOwn(outstationTripRequest, addTripHandler);
                        } else {
                            showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);
                        }
                    }
                } else {
                    showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                }
            }
        }
    };


    View.OnClickListener cashOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Records cash as the payment source, then highlights the cash option and greys out
            // the credit option.
            outstationTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CASH.toString());

            ((TextView) fragmentView.findViewById(R.id.text_cash)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_credit)).setTextColor(getResources().getColor(R.color.black));

            fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_cash).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_credit).setVisibility(View.VISIBLE);


            fragmentView.findViewById(R.id.cash_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
            fragmentView.findViewById(R.id.credit_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
        }
    };

    View.OnClickListener creditOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Records credit as the payment source and swaps the highlight to the credit option.
            outstationTripRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CREDIT.toString());

            ((TextView) fragmentView.findViewById(R.id.text_credit)).setTextColor(getResources().getColor(R.color.colorPrimary));
            ((TextView) fragmentView.findViewById(R.id.text_cash)).setTextColor(getResources().getColor(R.color.black));

            fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_cash).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.cash_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
            fragmentView.findViewById(R.id.credit_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));

            fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_credit).setVisibility(View.GONE);

        }
    };


    /**
     * Raises the rate by 0.50, e.g. 11.5 to 12.0, and recomputes distance times rate. Unlike the
     * TextWatcher, it parses the distance with only " km" removed.
     */
    View.OnClickListener plusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Charge = Charge + 0.50;
            ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
            Double total = (Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", ""))) * Double.parseDouble(String.valueOf(Charge));

            km_rate_total.setText(String.valueOf(Double.parseDouble(new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US)).format(total))));

        }
    };

    /**
     * Lowers the rate by 0.50, but only while `Charge` is above 0.
     */
    View.OnClickListener minusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (Charge > 0) {
                Charge = Charge - 0.50;
                ((EditText) fragmentView.findViewById(R.id.extra_charge)).setText(String.valueOf(Charge));
                Double total = (Double.parseDouble(outstationTripRequest.getDistance_km().replace(" km", ""))) * Double.parseDouble(String.valueOf(Charge));

                km_rate_total.setText(String.valueOf(Double.parseDouble(new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US)).format(total))));
            }

        }
    };

    /**
     * Switches to per-km mode, showing the rate and total rows and hiding the package bar and
     * amount.
     */
    View.OnClickListener perKmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            click = 1;
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.GONE);

            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
        }
    };

    /**
     * Switches to package mode, showing the seek bar and amount field and hiding the per-km rows.
     */
    View.OnClickListener packageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            click = 2;
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);

            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
        }
    };

    SeekBar seekBar;

    /**
     * Handles the trip-creation response. It reads `paya_id` from the "data" object and sends a
     * second request carrying the customer, driver, route and provider details. A missing "data"
     * object throws here.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            JsonObject data = result.get("data").getAsJsonObject();

            String id = CommonFunction.getStringValue(data, "paya_id");

            Log.v("book_own_res", result.toString());

            RequestBackOwn requestBackOwn = new RequestBackOwn();
            requestBackOwn.setCustomer_name(cust_name.getText().toString());
            requestBackOwn.setCustomer_ph(cust_ph.getText().toString());
            requestBackOwn.setDate(outstationTripRequest.getDeparture());
            requestBackOwn.setTime(outstationTripRequest.getPickup_time());
            // The driver name and number come from the first user attached to the vehicle passed
            // in the arguments.
            requestBackOwn.setDriver_name(vehicle.getGetUserD().get(0).getProfile().getName());
            requestBackOwn.setDriver_no(vehicle.getGetUserD().get(0).getMobileNumber());
            requestBackOwn.setPickup_loc(outstationTripRequest.getFrom_city());
            requestBackOwn.setDrop_loc(outstationTripRequest.getTo_city());
            requestBackOwn.setPayaid(id);
            // Both provider values come from local storage. If the first read throws, the second
            // is skipped and the request is still sent.
            try {
                requestBackOwn.setTrip_provider_no(snappyDb.get("OWNER_PH"));
                requestBackOwn.setTrip_provider_name(snappyDb.get("USER_NAME"));

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            requestBackOwn.setVehicle_no(vehicle.getVehicleNumber());
            requestBackOwn.setModel_name(outstationTripRequest.getVehicle_model());

            requestBackOwn.setTrip_type("OUT_STATION_DROP");


            // `resp_add` receives the second response.
            TripServiceHandler.getInstance().requestBackown(requestBackOwn, resp_add);
        }

        // A failed trip creation only shows the server message. The form stays filled, so the user
        // can tap Next again.
        @Override
        public void onFailure(String msg) {

            showMessageBar(msg, SnackBarUtility.MessageType.ERROR);
        }

    };

    /**
     * Handles the second request's response. On success it shows a confirmation dialog whose Ok
     * button leads to the dashboard.
     */
    ServerCallbackListener resp_add = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            Log.v("book_own_res", result.toString());

            final PromptDialog promptDialog = new PromptDialog(getActivity());

            // The dialog cannot be dismissed by touching outside it, so Ok is the only way on to
            // the dashboard.
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setDialogType(3)
                    .setAnimationEnable(true).setTitleText("Success").setContentText(R.string.trip_add_success)
                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            // Replaces this screen with the dashboard after the user confirms.
                            FragmentFactory.replaceFragment(((BaseActivity) getActivity()), new DashBoardFragment());
                        }
                    }).show();
        }

        @Override
        public void onFailure(String msg) {

            showMessageBar(msg, SnackBarUtility.MessageType.ERROR);
        }

    };

    SeekBar.OnSeekBarChangeListener LocalSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress > 9) {

                if (((TextView) fragmentView.findViewById(R.id.inclusive_view)).getText().toString().length() > 0) {
                    if (Float.parseFloat(((CustomEditText) fragmentView.findViewById(R.id.inclusive_view)).getText().toString()) < 100001) {
                        presentvalue_seek = progress;
                        previous_progress = Double.valueOf((progress - 10) * 100);
                        Log.v("seekbar_value", previous_progress + "eeee" + presentvalue_seek);
                        ((CustomEditText) fragmentView.findViewById(R.id.inclusive_view)).setText(String.valueOf(dF.format((progress - 10) * 100)));
                    }
                } else {

                    presentvalue_seek = progress;
                    previous_progress = Double.valueOf((progress - 10) * 100);
                    Log.v("seekbar_value", previous_progress + "");
                    ((CustomEditText) fragmentView.findViewById(R.id.inclusive_view)).setText(String.valueOf(dF.format((progress - 10) * 100)));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

    };


    /**
     * Zeroes the rate while the fragment is paused. `onResume` restores it from the rate field.
     */
    @Override
    public void onPause() {
        super.onPause();
        Charge = 0.00;
    }

    /**
     * Re-reads the rate from the field, so the x buttons step from the value shown. A non-numeric
     * field leaves `Charge` at the 0.0 set in `onPause`.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Charge = Double.parseDouble(pre_km_rate.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the ButterKnife binding made in `onCreateView`, together with the view teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
