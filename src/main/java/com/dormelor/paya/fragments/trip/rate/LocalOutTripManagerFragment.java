/*
 * Shows and edits a vehicle's fares: an hourly local rate, a per-km outstation rate with a minimum
 * distance per day, and driver day and night allowances. Values start from the field defaults and
 * are replaced in onCreate by those of a Vehicle passed in the arguments; onCreateView then writes
 * them into the inflated layout. Plus and minus buttons and text watchers all read and write the
 * same fields, and each rate is split into a GST part and a net part shown in labels. Saving
 * checks the inputs, copies the fields into fare models on the vehicle, and sends it through
 * VehicleServiceHandler.
 */
package com.dormelor.paya.fragments.trip.rate;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.GetBookingFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.LocalFareModel;
import com.dormelor.paya.models.models.OutstationModel;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Provides local and outstation rate manager
 */

public class LocalOutTripManagerFragment extends BaseFragment {

    public static final String TAG = LocalOutTripManagerFragment.class.getSimpleName();
    /**
     * Root of the inflated layout, kept so that every listener can look up its child views after
     * onCreateView returns.
     */
    private View fragmentview;
    /**
     * Read from the "type" argument; onCreateView compares it with "getbooking" to choose what
     * BackStackManager.sendTo is given.
     */
    private String type;

    /**
     * Default rates and allowances, used whenever the arguments carry no matching fare model;
     * onCreate always replaces the two allowances if arguments exist.
     */
    Double per_hr = 150.0, per_km = 6.0, driver_night_allown = 150.0, driver_day_allown = 150.0;
    /**
     * Minimum kilometres per day for outstation trips, stepped by 25 with the plus_d and minus_d
     * buttons.
     */
    Integer min_Km = 250;
    /**
     * Locale.US keeps the decimal separator as '.', so text made by this format can be parsed back
     * with Double.valueOf, as the click handlers and the save handler do.
     */
    DecimalFormat dF = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Vehicle being edited; onCreate replaces it with the "data_avl" argument and the save handler
     * writes the new fares into it before sending it.
     */
    private Vehicle vehicleList = new Vehicle();
    /**
     * Tax and net-rate figures for each trip kind, split from the default rates above as an edit
     * splits them, until a fare model or an edit supplies a rate.
     */
    double gst_out = (per_km * 5) / 105, total_fare_out = per_km - gst_out, gst_local = (per_hr * 5) / 105, total_fare_local = per_hr - gst_local;

    /**
     * Key-value store taken from the application; onCreateView writes a flag into it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Factory method that returns a new instance of this fragment
     *
     * @param bundle arguments set on the fragment
     * @return Fragment
     */
    public static BaseFragment getInstance(Bundle bundle) {
        // A null bundle sets no arguments, so onCreate skips every override and the field defaults
        // stay in place.
        LocalOutTripManagerFragment fragment = new LocalOutTripManagerFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every override below depends on arguments being present; without them, all fields keep
        // their initial values.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type");

            if (vehicleList != null) {
                vehicleList = (Vehicle) arguments.getSerializable("data_avl");
            }

            // The stored GST and net rate are copied as they are rather than recomputed from
            // per_hr, so the labels show what the model held.
            if (vehicleList.getLocalFareModel() != null) {
                per_hr = vehicleList.getLocalFareModel().getPer_hr();
                gst_local = vehicleList.getLocalFareModel().getGst();
                total_fare_local = vehicleList.getLocalFareModel().getYour_rate();
            }
            // Outstation values come only from the outstation model, so a vehicle that has a local
            // model but no outstation model keeps the outstation defaults.
            if (vehicleList.getOutstationModel() != null) {
                min_Km = vehicleList.getOutstationModel().getMin_km_per();
                per_km = vehicleList.getOutstationModel().getOut_per_km();
                gst_out = vehicleList.getOutstationModel().getGst();
                total_fare_out = vehicleList.getOutstationModel().getYour_rate();
            }
            // The allowances are read from the vehicle itself, outside both model checks, so they
            // are replaced whenever arguments exist.
            driver_night_allown = vehicleList.getDnight_allown();
            driver_day_allown = vehicleList.getD_day_allown();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view itself at the end of this
        // method.
        fragmentview = inflater.inflate(R.layout.local_outstation_trip_mange, container, false);
        ((TextView) fragmentview.findViewById(R.id.tv_title)).setText(getString(R.string.fare_manager));

        // The two branches differ only in the number passed to BackStackManager.sendTo, chosen by
        // whether the screen was opened with type "getbooking".
        if (type.equals("getbooking")) {
            BackStackManager.sendTo((BaseActivity) getActivity(), fragmentview, 11);
        } else {
            BackStackManager.sendTo((BaseActivity) getActivity(), fragmentview, 27);
        }

        try {
            // Written each time the view is created; a store failure is only printed and the
            // screen still loads.
            snappyDb.putBoolean("switch_Key", true);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).setText("" + per_hr);
        ((CustomEditText) fragmentview.findViewById(R.id.min_km_per_day)).setText("" + min_Km);
        ((CustomEditText) fragmentview.findViewById(R.id.per_km)).setText("" + per_km);
        ((CustomEditText) fragmentview.findViewById(R.id.night_allown)).setText("" + driver_night_allown);
        ((CustomEditText) fragmentview.findViewById(R.id.day_allown)).setText("" + driver_day_allown);
        ((TextView) fragmentview.findViewById(R.id.gst_rate)).setText("" + dF.format(gst_local));
        ((TextView) fragmentview.findViewById(R.id.your_rate)).setText("" + dF.format(total_fare_local));
        ((TextView) fragmentview.findViewById(R.id.gst_rate_out)).setText("" + dF.format(gst_out));
        ((TextView) fragmentview.findViewById(R.id.your_rate_out)).setText("" + dF.format(total_fare_out));

        // local trip amount
        fragmentview.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the hourly rate by 5, writes it back formatted, then splits the new text
                // into GST and net. Example: 150 becomes 155, GST 155*5/105 = 7.38, net 147.62.
                if (per_hr >= 0) {
                    per_hr = per_hr + 5.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).setText("" + dF.format(per_hr));
                    String editTextPerHour = ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).getText().toString();
                    if (editTextPerHour.length() > 0 && Double.valueOf(editTextPerHour) > 0) {
                        gst_local = (Double.valueOf(editTextPerHour) * 5) / 105;
                        total_fare_local = Double.valueOf(editTextPerHour) - gst_local;
                        ((TextView) fragmentview.findViewById(R.id.gst_rate)).setText("" + dF.format(gst_local));
                        ((TextView) fragmentview.findViewById(R.id.your_rate)).setText("" + dF.format(total_fare_local));
                    }
                }
            }
        });
        fragmentview.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step only runs when at least 5 is left, so the rate never goes below zero.
                // Example: 150 becomes 145, GST 6.90, net 138.10.
                if (per_hr >= 5) {
                    per_hr = per_hr - 5.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).setText("" + dF.format(per_hr));
                    String editTextPerHour = ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).getText().toString();
                    if (editTextPerHour.length() > 0 && Double.valueOf(editTextPerHour) > 0) {
                        gst_local = (Double.valueOf(editTextPerHour) * 5) / 105;
                        total_fare_local = Double.valueOf(editTextPerHour) - gst_local;
                        ((TextView) fragmentview.findViewById(R.id.gst_rate)).setText("" + dF.format(gst_local));
                        ((TextView) fragmentview.findViewById(R.id.your_rate)).setText("" + dF.format(total_fare_local));
                    }
                } else {
                    // Below 5 the rate is not changed; the field is rewritten in two-decimal form
                    // and the labels are recomputed from the text read before that rewrite.
                    String editTextPerHour = ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).getText().toString();
                    if (editTextPerHour.length() > 0 && Double.valueOf(editTextPerHour) > 0) {
                        ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).setText("" + dF.format(per_hr));
                        gst_local = (Double.valueOf(editTextPerHour) * 5) / 105;
                        total_fare_local = Double.valueOf(editTextPerHour) - gst_local;
                        ((TextView) fragmentview.findViewById(R.id.gst_rate)).setText("" + dF.format(gst_local));
                        ((TextView) fragmentview.findViewById(R.id.your_rate)).setText("" + dF.format(total_fare_local));
                    }
                }
            }

        });

        ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on typed input and also when the buttons above set the text, keeping per_hr
                // and both local labels matched to the field.
                String editTextPerHour = ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).getText().toString().trim();
                if (editTextPerHour.length() > 0) {
                    // A lone "." is excluded before parsing because Double.valueOf cannot parse
                    // it; such text and non-positive values set per_hr to 0 and leave the labels
                    // unchanged.
                    if (!editTextPerHour.equals(".") && Double.valueOf(editTextPerHour) > 0) {
                        per_hr = Double.valueOf(editTextPerHour);
                        gst_local = (Double.valueOf(editTextPerHour) * 5) / 105;
                        total_fare_local = Double.valueOf(editTextPerHour) - gst_local;
                        ((TextView) fragmentview.findViewById(R.id.gst_rate)).setText("" + dF.format(gst_local));
                        ((TextView) fragmentview.findViewById(R.id.your_rate)).setText("" + dF.format(total_fare_local));

                    } else {
                        per_hr = 0.0;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        fragmentview.findViewById(R.id.plus_d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 25 while the value is at most 300, so the highest value the button reaches
                // is 325 (300 plus 25); after that it only shows a toast. Example: 250, 275, 300,
                // 325, then toast.
                if (min_Km >= 0) {
                    if (min_Km <= 300) {
                        min_Km = min_Km + 25;
                        ((CustomEditText) fragmentview.findViewById(R.id.min_km_per_day)).setText("" + min_Km);
                    } else {
                        min_Km = min_Km + 0;
                        CommonFunction.showToast(getContext(), getString(R.string.km_note_more_then_300));
                    }
                }
            }
        });
        fragmentview.findViewById(R.id.minus_d).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts 25 while at least 25 is left; a smaller value is set to 0, so the
                // field never shows a negative count.
                if (min_Km >= 25) {
                    min_Km = min_Km - 25;
                    ((CustomEditText) fragmentview.findViewById(R.id.min_km_per_day)).setText("" + min_Km);
                } else {
                    min_Km= 0;
                    ((CustomEditText) fragmentview.findViewById(R.id.min_km_per_day)).setText("" + min_Km);
                }
            }
        });

        ((CustomEditText) fragmentview.findViewById(R.id.min_km_per_day)).addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any text that Integer.parseInt rejects, such as an empty field or "12.5", makes
                // min_Km 0.
                try {
                    String editTextMinKmPerDay = ((CustomEditText) fragmentview.findViewById(R.id.min_km_per_day)).getText().toString();
                    min_Km = Integer.parseInt(editTextMinKmPerDay);
                } catch (Exception e) {
                    min_Km = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        //outstation trip amount
        fragmentview.findViewById(R.id.plus_k).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the per-km rate by 0.25 and recomputes the outstation split from the
                // field. Example: 6.00 becomes 6.25, GST 6.25*5/105 = 0.30, net 5.95.
                if (per_km >= 0) {
                    per_km = per_km + 0.25;
                    ((CustomEditText) fragmentview.findViewById(R.id.per_km)).setText("" + dF.format(per_km));
                    String editTextPerKm = ((CustomEditText) fragmentview.findViewById(R.id.per_km)).getText().toString();
                    if (editTextPerKm.length() > 0 && per_km > 0) {
                        gst_out = (per_km * 5) / 105;
                        total_fare_out = per_km - gst_out;
                        ((TextView) fragmentview.findViewById(R.id.gst_rate_out)).setText("" + dF.format(gst_out));
                        ((TextView) fragmentview.findViewById(R.id.your_rate_out)).setText("" + dF.format(total_fare_out));
                    }
                }
            }
        });

        fragmentview.findViewById(R.id.minus_k).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts 0.25 while at least 0.25 is left, so per_km never goes negative.
                if (per_km >= .25) {
                    per_km = per_km - 0.25;
                    ((CustomEditText) fragmentview.findViewById(R.id.per_km)).setText("" + dF.format(per_km));
                    String editTextPerKm = ((CustomEditText) fragmentview.findViewById(R.id.per_km)).getText().toString();
                    if (editTextPerKm.length() > 0 && per_km > 0) {
                        gst_out = (per_km * 5) / 105;
                        total_fare_out = per_km - gst_out;
                        ((TextView) fragmentview.findViewById(R.id.gst_rate_out)).setText("" + dF.format(gst_out));
                        ((TextView) fragmentview.findViewById(R.id.your_rate_out)).setText("" + dF.format(total_fare_out));
                    }
                } else {
                    // Below 0.25 the rate is set to 0 and the field shows "0.00"; because the rate
                    // is now 0, the check below fails and the labels keep their last values.
                    per_km = 0.0;
                    ((CustomEditText) fragmentview.findViewById(R.id.per_km)).setText("" + dF.format(per_km));
                    ((CustomEditText) fragmentview.findViewById(R.id.per_km)).getText().toString();
                    if (per_km > 0 && per_km > 0) {
                        gst_out = (per_km * 5) / 105;
                        total_fare_out = per_km - gst_out;
                        ((TextView) fragmentview.findViewById(R.id.gst_rate_out)).setText("" + dF.format(gst_out));
                        ((TextView) fragmentview.findViewById(R.id.your_rate_out)).setText("" + dF.format(total_fare_out));
                    }
                }
            }
        });

        ((CustomEditText) fragmentview.findViewById(R.id.per_km)).addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The parse sits inside try, so text Double.valueOf cannot read, such as ".",
                // resets per_km to 0 and shows 0.00 in both labels.
                String editTextPerKm = ((CustomEditText) fragmentview.findViewById(R.id.per_km)).getText().toString();
                try {

                    // Empty text changes nothing, so clearing the field keeps the last per_km and
                    // labels until new text arrives.
                    if (editTextPerKm.length() > 0) {
                        // Zero or negative input sets per_km to 0 without touching the labels.
                        if (Double.valueOf(editTextPerKm) > 0) {
                            per_km = Double.valueOf(editTextPerKm);
                            gst_out = (Double.valueOf(editTextPerKm) * 5) / 105;
                            total_fare_out = Double.valueOf(editTextPerKm) - gst_out;
                            ((TextView) fragmentview.findViewById(R.id.gst_rate_out)).setText("" + dF.format(gst_out));
                            ((TextView) fragmentview.findViewById(R.id.your_rate_out)).setText("" + dF.format(total_fare_out));
                        } else {
                            per_km = 0.0;
                        }
                    }
                } catch (Exception e) {
                    per_km = 0.0;
                    gst_out = (per_km * 5) / 105;
                    total_fare_out = per_km - gst_out;
                    ((TextView) fragmentview.findViewById(R.id.gst_rate_out)).setText("" + dF.format(gst_out));
                    ((TextView) fragmentview.findViewById(R.id.your_rate_out)).setText("" + dF.format(total_fare_out));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // adds driver night allownce
        fragmentview.findViewById(R.id.plus_na).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click adds 25; the else branch only covers a negative value, which it
                // resets to 0.
                if (driver_night_allown >= 0) {
                    driver_night_allown = driver_night_allown + 25.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.night_allown)).setText("" + dF.format(driver_night_allown));

                } else {

                    driver_night_allown = 0.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.night_allown)).setText("" + driver_night_allown);
                }
            }
        });
        fragmentview.findViewById(R.id.minus_na).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts 25 while at least 25 is left; a smaller value is set to 0 and written
                // without the two-decimal format, as "0.0".
                if (driver_night_allown >= 25) {
                    driver_night_allown = driver_night_allown - 25.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.night_allown)).setText("" + dF.format(driver_night_allown));
                } else {
                    driver_night_allown = 0.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.night_allown)).setText("" + driver_night_allown);
                }
            }
        });

        ((CustomEditText) fragmentview.findViewById(R.id.night_allown)).addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any positive number becomes the allowance; zero, negative or unparsable text
                // sets it to 0, and an empty field leaves it unchanged.
                String editText = ((CustomEditText) fragmentview.findViewById(R.id.night_allown)).getText().toString();
                try {
                    if (editText.length() > 0) {
                        if (Double.valueOf(editText) > 0) {
                            driver_night_allown = Double.valueOf(editText);
                        } else {
                            driver_night_allown = 0.0;
                        }
                    }
                } catch (Exception e) {
                    driver_night_allown = 0.0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // adds driver day allownce
        fragmentview.findViewById(R.id.plus_day_allown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same stepping as the night allowance: 25 up on each click, with a reset to 0
                // only for a negative value.
                if (driver_day_allown >= 0) {
                    driver_day_allown = driver_day_allown + 25.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.day_allown)).setText("" + dF.format(driver_day_allown));

                } else {

                    driver_day_allown = 0.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.day_allown)).setText("" + driver_day_allown);
                }
            }
        });
        fragmentview.findViewById(R.id.minus_day_allown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts 25 while at least 25 is left; otherwise the allowance is set to 0 and
                // shown as "0.0".
                if (driver_day_allown >= 25) {
                    driver_day_allown = driver_day_allown - 25.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.day_allown)).setText("" + dF.format(driver_day_allown));
                } else {
                    driver_day_allown = 0.00;
                    ((CustomEditText) fragmentview.findViewById(R.id.day_allown)).setText("" + driver_day_allown);
                }
            }
        });

        ((CustomEditText) fragmentview.findViewById(R.id.day_allown)).addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Positive text sets the day allowance; zero, negative or unparsable text sets it
                // to 0; empty text leaves it unchanged.
                String editText = ((CustomEditText) fragmentview.findViewById(R.id.day_allown)).getText().toString();
                try {
                    if (editText.length() > 0) {
                        if (Double.valueOf(editText) > 0) {
                            driver_day_allown = Double.valueOf(editText);
                        } else {
                            driver_day_allown = 0.0;
                        }
                    }
                } catch (Exception e) {
                    driver_day_allown = 0.0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // toggles the check box image

        final Drawable sDraw = getResources().getDrawable(R.drawable.check_box_pink_fill);
        // The image state is the only record of the check, held in the view; no field or saved
        // model reads it.
        fragmentview.findViewById(R.id.check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView img = ((ImageView) fragmentview.findViewById(R.id.check_img));
                // Drawables are compared through their ConstantState, which decodes to the filled
                // resource only when that image is currently shown, so each click flips between
                // the two images.
                if (img.getDrawable().getConstantState().equals(sDraw.getConstantState())) {
                    ((ImageView) fragmentview.findViewById(R.id.check_img)).setImageDrawable(getResources().getDrawable(R.drawable.check_box_pink));
                } else {
                    ((ImageView) fragmentview.findViewById(R.id.check_img)).setImageDrawable(getResources().getDrawable(R.drawable.check_box_pink_fill));
                }
            }
        });


        // validates the input and sends the changes to the server
        fragmentview.findViewById(R.id.save_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every step runs inside one try, so a failed parse or lookup is only printed and
                // no message is shown.
                try

                {
                    // The keyboard is hidden first, so the message bar raised by a failed check is
                    // not covered.
                    CommonFunction.hideKeyboard(getActivity());
                    String editTextPerHour = ((CustomEditText) fragmentview.findViewById(R.id.per_hour)).getText().toString().trim();
                    String editTextPerKm = ((CustomEditText) fragmentview.findViewById(R.id.per_km)).getText().toString().trim();
                    String editTextMinKmPerDay = ((CustomEditText) fragmentview.findViewById(R.id.min_km_per_day)).getText().toString().trim();
                    TextView editNightAllown = (TextView) fragmentview.findViewById(R.id.night_allown);
                    TextView editDayAllown = (TextView) fragmentview.findViewById(R.id.day_allown);
                    // Checks run in order and stop at the first failure: hourly rate, per-km rate,
                    // minimum km, then the two allowances. The rates must be non-empty and
                    // non-zero; the allowances only need to be non-empty.
                    if (editTextPerHour.length() == 0 || Float.parseFloat(editTextPerHour) == 0.0f) {
                        showMessageBar(getString(R.string.add_valid_per_hour_rate), SnackBarUtility.MessageType.ERROR);
                    } else if (editTextPerKm.length() == 0 || Float.parseFloat(editTextPerKm) == 0.0f) {
                        showMessageBar(getString(R.string.add_valid_per_km_rate), SnackBarUtility.MessageType.ERROR);
                    } else if (editTextMinKmPerDay.length() == 0 || Integer.parseInt(editTextMinKmPerDay) == 0) {
                        showMessageBar(getString(R.string.add_valid_min_km_perday), SnackBarUtility.MessageType.ERROR);
                    } else if (editNightAllown.getText().toString().trim().length() <= 0) {
                        showMessageBar(getString(R.string.add_valid_night_allow), SnackBarUtility.MessageType.ERROR);
                    } else if (editDayAllown.getText().toString().trim().length() <= 0) {
                        showMessageBar(getString(R.string.add_valid_day_allo), SnackBarUtility.MessageType.ERROR);
                    } else {
                        // Rates are sent from the fields rather than the text boxes, so they hold
                        // what the watchers and buttons last stored.
                        OutstationModel outstationModel = new OutstationModel();
                        // Formatting to two decimals and parsing back rounds the rate, e.g. 6.254
                        // becomes "6.25" and then 6.25; GST and net rate below are sent unrounded.
                        outstationModel.setOut_per_km(Double.valueOf(dF.format(per_km)));
                        outstationModel.setMin_km_per(min_Km);
                        outstationModel.setGst(gst_out);
                        outstationModel.setYour_rate(total_fare_out);
                        // The local model is built the same way: the hourly rate is rounded to two
                        // decimals while its GST and net values keep full precision.
                        LocalFareModel fareModel = new LocalFareModel();
                        fareModel.setPer_hr(Double.valueOf(dF.format(per_hr)));
                        fareModel.setGst(gst_local);
                        fareModel.setYour_rate(total_fare_local);
                        // The allowances are rounded the same way and stored on the vehicle itself
                        // rather than on either fare model.
                        vehicleList.setD_day_allown(Double.valueOf(dF.format(driver_day_allown)));
                        vehicleList.setDnight_allown(Double.valueOf(dF.format(driver_night_allown)));
                        vehicleList.setOutstationModel(outstationModel);
                        vehicleList.setLocalFareModel(fareModel);

                        // The whole vehicle, with both new models attached, is sent in one
                        // addVehicle call; the result arrives through the callback.
                        VehicleServiceHandler.getInstance().addVehicle(vehicleList, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject message) {
                                // On success the screen is replaced by a new GetBookingFragment,
                                // whatever type this screen was opened with.
                                FragmentFactory.replaceFragment((BaseActivity) LocalOutTripManagerFragment.this.getActivity(), new GetBookingFragment());
                            }

                            @Override
                            public void onFailure(String message) {
                                // A failure is only logged; the screen stays open with its values,
                                // so saving can be tried again.
                                Log.e("onFailure ", "message " + message);
                            }
                        });
                    }
                } catch (
                        Exception e)

                {
                    e.printStackTrace();
                }
            }
        });

        // Every listener above is attached before the view is returned, so the screen is fully
        // wired when shown.
        return fragmentview;
    }

    /**
     * Left empty, so data passed back from the back stack is ignored.
     */
    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }
}
