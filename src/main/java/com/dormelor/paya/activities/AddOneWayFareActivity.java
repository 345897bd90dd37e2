/*
 * Edits one city-to-city rate of a vehicle and sends the updated vehicle to the server. onCreate
 * takes the Vehicle and the selected CarRateCityWise from the intent extras, fills the form from
 * that rate, and attaches a watcher that splits the typed fare into GST and net total. The OK
 * button checks the fields in order, copies them into the shared carRateCityWise, swaps it into
 * the vehicle's city rate list by matching from and to cities, and calls addVehicle. On success it
 * opens the next screen and finishes.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.CarRateCityWise;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddOneWayFareActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Rate being edited; replaced by the extra when one is passed, and written back into
     * carRateCityWises on save.
     */
    CarRateCityWise carRateCityWise = new CarRateCityWise();
    /**
     * City rate list of the vehicle; it stays this empty list when no extras are passed, so the
     * save loop then finds nothing to replace.
     */
    List<CarRateCityWise> carRateCityWises = new ArrayList<>();
    /**
     * Distance shown in the kms field when above zero; 0 means the rate's upto value is shown
     * instead.
     */
    Integer km = 0;
    /**
     * Vehicle that is sent to addVehicle carrying the updated city rate list.
     */
    Vehicle vehicleList = new Vehicle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fare_layout);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.add_oneway_rate));

        // getExtras returns null when the intent has no extras; the default objects above are then
        // used as they are.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vehicleList = (Vehicle) bundle.getSerializable("data_avl");

            carRateCityWise = (CarRateCityWise) bundle.getSerializable("carRateCityWises");
            carRateCityWises = vehicleList.getCities_rate();
            // getInt gives 0 for a missing key, so only a positive passed distance is used, padded
            // by 15: 120 becomes 135.
            if (bundle.getInt("km") > 0) {
                km = bundle.getInt("km");
                km = km + 15;
            }

        }
        ((CustomEditText) findViewById(R.id.fare)).setText("" + carRateCityWise.getRate());
        // A padded distance from the extras takes the place of the stored upto value.
        if (km > 0) {
            ((CustomEditText) findViewById(R.id.kms)).setText("" + km);
        } else {
            ((CustomEditText) findViewById(R.id.kms)).setText(carRateCityWise.getUpto());
        }
        ((CustomEditText) findViewById(R.id.extra_km)).setText("" + carRateCityWise.getExtra_km());

        ((TextView) findViewById(R.id.gst)).setText("" + carRateCityWise.getGst());
        ((TextView) findViewById(R.id.total_fare)).setText("" + carRateCityWise.getTotal_fare());

        ((CustomEditText) findViewById(R.id.fare)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String str_amount = ((CustomEditText) findViewById(R.id.fare)).getText().toString();
                // A fare such as "." throws NumberFormatException, and the catch resets GST and
                // total to 0.00.
                try {
                    // Empty, zero or negative input leaves the GST and total fields as they were.
                    if (str_amount.length() > 0 && Double.valueOf(str_amount) > 0) {
                        // The entered fare includes 5% GST; split it into tax and net amount
                        double gstAmont = (Double.valueOf(str_amount) * 5) / 105;
                        // Both values are formatted with US symbols so the decimal separator is a
                        // dot, which the Double.parseDouble calls on save can read back.
                        double Totalamount = Double.valueOf(str_amount) - gstAmont;
                        ((TextView) findViewById(R.id.gst)).setText("" + new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(gstAmont));
                        ((TextView) findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Totalamount));
                    }
                } catch (Exception e) {
                    ((TextView) findViewById(R.id.gst)).setText("" + new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(0.0));
                    ((TextView) findViewById(R.id.total_fare)).setText("" + new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(0.0));
                }
            }
        });

        findViewById(R.id.buttonOk).setOnClickListener(v -> {
            carRateCityWise.setFrom_city(carRateCityWise.getFrom_city());
            carRateCityWise.setTo_city(carRateCityWise.getTo_city());
            // Fields are checked in screen order; only the first empty one is reported, and the
            // keyboard is hidden.
            if (((CustomEditText) findViewById(R.id.fare)).getText().toString().trim().length() <= 0) {
                showMessageBar(getString(R.string.add_valid_vehicle_rate), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(this);
            } else if (((CustomEditText) findViewById(R.id.kms)).getText().toString().trim().length() <= 0) {
                showMessageBar(getString(R.string.add_valid_vehicle_km), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(this);
            } else if (((CustomEditText) findViewById(R.id.extra_km)).getText().toString().trim().length() <= 0) {
                showMessageBar(getString(R.string.add_valid_extra_km), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(this);
            } else if (((TextView) findViewById(R.id.gst)).getText().toString().trim().length() <= 0) {
                showMessageBar(getString(R.string.add_valid_gst_rate), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(this);
            } else if (((TextView) findViewById(R.id.total_fare)).getText().toString().trim().length() <= 0) {
                showMessageBar(getString(R.string.add_valid_total), SnackBarUtility.MessageType.ERROR);
                CommonFunction.hideKeyboard(this);
            } else
            if (Double.parseDouble(((CustomEditText) findViewById(R.id.fare)).getText().toString()) > 0) {
                carRateCityWise.setRate(Double.parseDouble(((CustomEditText) findViewById(R.id.fare)).getText().toString()));
                carRateCityWise.setUpto(((CustomEditText) findViewById(R.id.kms)).getText().toString());
                carRateCityWise.setExtra_km(Double.parseDouble(((CustomEditText) findViewById(R.id.extra_km)).getText().toString()));
                carRateCityWise.setGst(Double.parseDouble(((TextView) findViewById(R.id.gst)).getText().toString()));
                carRateCityWise.setTotal_fare(Double.parseDouble(((TextView) findViewById(R.id.total_fare)).getText().toString()));

                // Replaces only the first entry with the same from and to city; if none matches,
                // the list is sent without the edited rate.
                for (int i = 0; i < carRateCityWises.size(); i++) {
                    if (carRateCityWises.get(i).getFrom_city().equals(carRateCityWise.getFrom_city())
                            && carRateCityWises.get(i).getTo_city().equals(carRateCityWise.getTo_city())) {

                        carRateCityWises.set(i, carRateCityWise);

                        break;
                    }
                }
                // Attaches the edited list to the vehicle before the whole vehicle is sent through
                // addVehicle.
                vehicleList.setCities_rate(carRateCityWises);
                VehicleServiceHandler.getInstance().addVehicle(vehicleList, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {

                        // The next screen depends on the application-wide isbg flag: MainActivity
                        // when true, otherwise HomeActivity; finish then removes this form from
                        // the back stack.
                        Intent intent = PayaApplication.isbg ?
                                new Intent(AddOneWayFareActivity.this, MainActivity.class)
                                : new Intent(AddOneWayFareActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failure is only logged; the form stays open and the user sees no
                        // message.
                        Log.e("onFailure", "" + error);
                    }
                });

            } else {
                showMessageBar(getString(R.string.add_valid_vehicle_rate), SnackBarUtility.MessageType.ERROR);
            }
        });

    }

    /**
     * Shows a long snackbar on the window's root view; INFO and every other type both get
     * colorPrimary as background.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messagetype) {
        Snackbar snackBar = Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG);
        View v = snackBar.getView();

        if (messagetype == SnackBarUtility.MessageType.INFO)
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        else
            v.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

        snackBar.show();
    }
}
