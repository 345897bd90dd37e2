/*
 * Collects the pricing for a local rental trip offer and sends it to the trip service. onCreate
 * reads the request from the fragment arguments, and the wallet balance and user name from
 * SnappyDB. onCreateView then wires the widgets to click listeners and text watchers. Through
 * these, the plus and minus buttons, the seek bar and typed edits all write into the same package,
 * per-km and commission fields. The click field picks package or per-km pricing, and the two
 * submit listeners branch on it to choose which inputs to check and copy into the request. A
 * successful reply moves on to RippleEffectWait, while a low wallet balance opens a prompt that
 * can lead to AccountFragment.
 */
package com.dormelor.paya.fragments.trip.tripstype.rental;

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
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LocalRentalTripDetailFragment extends BaseFragment {

    public static final String TAG = "LocalRentalTripDetailFragment";

    private View fragmentView = null;
    private TripRequest localRentalRequest;

    /**
     * Per-km multiplier: km_rate_total is always recomputed as the request's per-hour value times
     * this. It starts at 0, moves by 1 through plus_x and minus_x, and is reparsed whenever
     * pre_km_rate text changes.
     */
    Double Charge = 0.0;
    /**
     * Value the commission plus and minus buttons step from, starting at 200 and moving in steps
     * of 50. The seek bar and typed edits change only the text and commission_rate_change, not
     * this field, so the next tap counts from the last stepped value.
     */
    Double commission = 200.0;
    /**
     * Pricing mode read by both submit listeners: 1 is per-km, set by perKmListener, and 2 is
     * package, set by packageListener. It starts at 2, matching the package view that onCreateView
     * shows at start.
     */
    int click = 2;
    /**
     * Package amount as a number. The seek bar, the plus_p and minus_p buttons and the
     * inclusive_view watcher all write it. Only the two buttons clamp it to 0..50000.
     */
    Double previous_progress = 0.0;
    /**
     * Raw seek bar progress, kept only for the log lines.
     */
    int presentvalue_seek = 0;

    /**
     * Numeric copy of the commission text, which NextButtonOnClickListener compares against the
     * package amount. The commission_rate watcher rewrites it on every text change and uses 0 for
     * empty text or a lone ".".
     */
    Double commission_rate_change = 200.0;

    private TripRequest tripRequest;

    /**
     * Read-only source of the strings stored under WALLET_BAL and USER_NAME; each use parses or
     * shows them directly.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Left null until a submit tap sets it to 20, and it is also used in the low-balance prompt
     * text.
     */
    Double min_amt_for_booking;
    /**
     * Balance shown in the low-balance prompt, taken once in onCreate rather than at submit time,
     * with zero or negative balances stored as 0.
     */
    Double curr_bal;
    String cuser_name;
    EditText commission_rate;
    /**
     * Package amount field; the submit listeners also look up the same id again as k and j, so all
     * three refer to one view's text.
     */
    CustomEditText inclusive_view;
    EditText pre_km_rate;
    EditText km_rate_total;
    SeekBar seekBar;
    ImageView plus_p;
    ImageView minus_p;

    View.OnClickListener plusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {

// Example: commission 200 becomes 250 and the field shows "250.00". Setting the text also fires
// the commission watcher, which stores the same 250 in commission_rate_change.
if(commission>=0){

    commission=commission + 50.0;
    commission_rate.setText("" + new DecimalFormat("0.00").format(commission));
    commission_rate_change = Double.valueOf(commission_rate.getText().toString());
}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View.OnClickListener minusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Steps down by 50 but never below zero: 120 becomes 70, while 30 falls to the
                // else branch and becomes 0.00.
                if(commission>=50){
                    commission=commission - 50.0;
                    commission_rate.setText("" + new DecimalFormat("0.00").format(commission));
                    commission_rate_change = Double.valueOf(commission_rate.getText().toString());
                }else{
                    commission=0.0;
                    commission_rate.setText("" + new DecimalFormat("0.00").format(commission));
                    commission_rate_change = Double.valueOf(commission_rate.getText().toString());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Raises the package amount by 100, up to the seek bar's 50000.
     */
    View.OnClickListener pluspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (previous_progress<50000)
                {
                previous_progress = Math.min(previous_progress+ 100.0, 50000.0);
                // When the value changes, setProgress calls onProgressChanged, which rewrites
                // inclusive_view and sets the commission to a tenth of the amount. The setText
                // that follows writes the same text again, so the order of these two lines does
                // not change the result.
                seekBar.setProgress(previous_progress.intValue());
                inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress)));
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View.OnClickListener minuspOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // At 0 the tap does nothing. Otherwise it steps down by 100, clamping at zero, so
                // 60 becomes 0. The setText fires the inclusive_view watcher, and setProgress then
                // triggers the seek bar listener, which also resets the commission to a tenth.
                if (previous_progress>0)
                {
                    previous_progress = Math.max(previous_progress-100.0, 0.0);
                    inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress)));
                    seekBar.setProgress(previous_progress.intValue());
                    Log.v("seekbar_minus_value", "ab" + previous_progress + "cd" + (presentvalue_seek - 10) +"ef"+ presentvalue_seek);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View.OnClickListener perKmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Switches to per-km pricing by showing the per-km count and total fields and hiding
            // the seek bar and package amount. The button backgrounds mark which mode is active,
            // and both submit listeners branch on the click value set here.
            click = 1;
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
        }
    };
    View.OnClickListener packageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Returns to package pricing, the same visibility and button state the screen starts
            // with.
            click = 2;
            fragmentView.findViewById(R.id.per_km_view).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
            fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
        }
    };
    View.OnClickListener plusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Example: with a per-hour value of "12", three taps take Charge from 0 to 3,
                // pre_km_rate shows "3.0" and the total shows "36.00". The setText on pre_km_rate
                // also fires its watcher, which reparses "3.0" and writes the same total.
                Charge=Charge+1;
                pre_km_rate.setText(""+String.valueOf(Charge));
                // If the per-hour string is null or not numeric, parsing throws here after
                // pre_km_rate was already updated, so the count changes but the total keeps its
                // old text.
                Double rate = Double.parseDouble(localRentalRequest.getPer_hour()) * Charge;
                km_rate_total.setText(""+ String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(rate)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    View.OnClickListener minusxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Keeps Charge from going below zero; at 0 the tap is ignored.
            if (Charge > 0) {
                try {
                    Charge=Charge-1;
                    pre_km_rate.setText(""+String.valueOf(Charge));
                    Double rate = Double.parseDouble(localRentalRequest.getPer_hour()) * Charge;
                    km_rate_total.setText(""+ String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(rate)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    View.OnClickListener NextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sets the source to "all" before any check, so it stays set even when validation
            // stops the submit. offer2group sets "group" instead.
            localRentalRequest.setSource("all");
            try {
                // Checks run in this order: commission present and not a lone ".", then a positive
                // wallet balance, then a balance above 20, then the mode-specific package checks.
                // Any failure shows a message or prompt, and nothing is sent.
                if (commission_rate.getText().length() > 0) {

                    if (commission_rate.getText().toString().equals(".")) {

                        showMessageBar("Please add correct commission amount", SnackBarUtility.MessageType.ERROR);

                    } else {
                        min_amt_for_booking = 20.0;
                        // The balance is reread from SnappyDB on every tap. A balance of 15 passes
                        // this check but fails the next one and gets the prompt. Exactly 20 also
                        // fails because the comparison is strict. Zero or negative balances get
                        // the same prompt from the outer else.
                        if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > 0) {
                            if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > min_amt_for_booking) {
                                // Per-km mode needs a total that is neither empty nor ".", a count
                                // that is not ".", and a commission no larger than the total. For
                                // example, commission 250 against total 200 shows the error, while
                                // equal values pass.
                                if (click == 1) {
                                    if (km_rate_total.getText().length() > 0) {
                                        if (km_rate_total.getText().toString().equals(".")) {
                                            showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
                                        } else if (pre_km_rate.getText().toString().equals(".")) {
                                            showMessageBar(getString(R.string.enter_correct_per_km), SnackBarUtility.MessageType.ERROR);
                                        } else if (commission_rate_change > Double.parseDouble(km_rate_total.getText().toString())) {
                                            showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                                        } else {
                                            // Copies the per-km booking into the request: the rate
                                            // strings exactly as shown, the commission parsed from
                                            // its text, the fixed trip and vehicle types, and a
                                            // fresh OTP. It then sends the request, and
                                            // addTripHandler handles the reply.
                                            localRentalRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
                                            localRentalRequest.setPer_km_rate(pre_km_rate.getText().toString());
                                            localRentalRequest.setPackage_rate(km_rate_total.getText().toString());
                                            //Commission
                                            localRentalRequest.setCommission(Double.valueOf(commission_rate.getText().toString()));
                                            localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                                            localRentalRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                            localRentalRequest.setTripotp(PayaApplication.getRandomOtp());
                                            TripServiceHandler.getInstance().TripsRequest(localRentalRequest, addTripHandler);
                                        }
                                    } else {
                                        showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                                    }
                                } else if (click == 2) {
                                    // Looks up the same view as inclusive_view, so the emptiness
                                    // check on k and the parse of inclusive_view read the same
                                    // text.
                                    EditText k = fragmentView.findViewById(R.id.inclusive_view);
                                    if (k.getText().length() > 0) {
                                        if (inclusive_view.getText().toString().equals(".")) {
                                            showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
                                        } else if (commission_rate_change > Double.parseDouble(inclusive_view.getText().toString())) {
                                            Log.v("SSS", "!" + Double.parseDouble(inclusive_view.getText().toString()));
                                            showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                                        } else {
                                            // A package booking sends only the package amount; the
                                            // per-km rate is not set on this path.
                                            localRentalRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
                                            TextView j = fragmentView.findViewById(R.id.inclusive_view);
                                            localRentalRequest.setPackage_rate(j.getText().toString());
                                            //Commission
                                            localRentalRequest.setCommission(Double.valueOf(commission_rate.getText().toString()));
                                            localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                                            localRentalRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                            localRentalRequest.setTripotp(PayaApplication.getRandomOtp());
                                            TripServiceHandler.getInstance().TripsRequest(localRentalRequest, addTripHandler);
                                        }
                                    } else {
                                        showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                                    }
                                }
                            } else {
                                // Low-balance prompt built with dialog type 3 and animation. Its
                                // text uses curr_bal captured in onCreate and the 20 minimum.
                                // "Cancel" only dismisses, while "Add fund" dismisses and replaces
                                // this screen with AccountFragment.
                                new PromptLowBalDialog(getActivity())
                                        .setDialogType(3)
                                        .setAnimationEnable(true)
                                        .setTitleText(getString(R.string.warning))
                                        .setContentText(cuser_name + ", you have " + new DecimalFormat("0.00").format(curr_bal) + " in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
                                        .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                            @Override
                                            public void onClick(PromptLowBalDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeListener("Add fund", new PromptLowBalDialog.OnNegativeListener() {
                                    @Override
                                    public void onClick(PromptLowBalDialog dialog) {
                                        dialog.dismiss();
                                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
                                    }
                                })
                                        .show();
                            }
                        } else {
                            // Same prompt as above, for a stored balance of zero or less.
                            new PromptLowBalDialog(getActivity())
                                    .setDialogType(3)
                                    .setAnimationEnable(true)
                                    .setTitleText(getString(R.string.warning))
                                    .setContentText(cuser_name + ", you have " + new DecimalFormat("0.00").format(curr_bal) + " in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
                                    .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptLowBalDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).setNegativeListener("Add fund", new PromptLowBalDialog.OnNegativeListener() {
                                @Override
                                public void onClick(PromptLowBalDialog dialog) {
                                    dialog.dismiss();
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
                                }
                            })
                                    .show();
                        }
                    }
                } else {
                    // Empty commission text stops the submit before the balance is read.
                    showMessageBar("Please add commission amount", SnackBarUtility.MessageType.ERROR);
                }
            } catch (Exception e) {
                // Any parse failure caught here, such as a WALLET_BAL value that is not a number,
                // is only printed, and the user sees no message.
                e.printStackTrace();
            }
        }
    };
    /**
     * Same flow as NextButtonOnClickListener but with source "group". Here the commission is
     * compared by parsing its text directly rather than through commission_rate_change, and the
     * package fields are not checked for a lone ".".
     */
    View.OnClickListener offer2group = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                localRentalRequest.setSource("group");
                if (commission_rate.getText().length() > 0) {
                    if (commission_rate.getText().toString().equals(".")) {
                        showMessageBar("Please add correct commission amount", SnackBarUtility.MessageType.ERROR);
                    } else {
                        min_amt_for_booking = 20.0;
                        if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > 0) {
                            if (Double.parseDouble(snappyDb.get("WALLET_BAL")) > min_amt_for_booking) {
                                if (click == 1) {
                                    if (km_rate_total.getText().length() > 0) {
                                        // Example: commission "250.00" against a per-km total of
                                        // "200.00" shows the error; any value up to the total
                                        // proceeds.
                                        if (Double.parseDouble(commission_rate.getText().toString()) > Double.parseDouble(km_rate_total.getText().toString())) {
                                            showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                                        } else {
                                            localRentalRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
                                            localRentalRequest.setPer_km_rate(pre_km_rate.getText().toString());
                                            localRentalRequest.setPackage_rate(km_rate_total.getText().toString());
                                            //Commission
                                            localRentalRequest.setCommission(Double.valueOf(commission_rate.getText().toString()));
                                            localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                                            localRentalRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                            localRentalRequest.setTripotp(PayaApplication.getRandomOtp());
                                            TripServiceHandler.getInstance().TripsRequest(localRentalRequest, addTripHandler);
                                        }
                                    } else {
                                        showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                                    }
                                } else if (click == 2) {
                                    EditText k = fragmentView.findViewById(R.id.inclusive_view);
                                    if (k.getText().length() > 0) {
                                        // Compares the parsed commission with the typed or
                                        // seek-bar package amount; "150.00" against "1500.00"
                                        // passes.
                                        if (Double.parseDouble(commission_rate.getText().toString()) > Double.parseDouble(inclusive_view.getText().toString())) {
                                            showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
                                        } else {
                                            localRentalRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
                                            TextView j = fragmentView.findViewById(R.id.inclusive_view);
                                            localRentalRequest.setPackage_rate(j.getText().toString());
                                            //Commission
                                            localRentalRequest.setCommission(Double.valueOf(commission_rate.getText().toString()));
                                            localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                                            localRentalRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
                                            localRentalRequest.setTripotp(PayaApplication.getRandomOtp());
                                            TripServiceHandler.getInstance().TripsRequest(localRentalRequest, addTripHandler);
                                        }
                                    } else {
                                        showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
                                    }
                                }
                            } else {
                                new PromptLowBalDialog(getActivity())
                                        .setDialogType(3)
                                        .setAnimationEnable(true)
                                        .setTitleText(getString(R.string.warning))
                                        .setContentText(cuser_name + ", you have " + new DecimalFormat("0.00").format(curr_bal) + " in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
                                        .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                            @Override
                                            public void onClick(PromptLowBalDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }).setNegativeListener("Add fund", new PromptLowBalDialog.OnNegativeListener() {
                                    @Override
                                    public void onClick(PromptLowBalDialog dialog) {
                                        dialog.dismiss();
                                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
                                    }
                                })
                                        .show();
                            }
                        } else {
                            new PromptLowBalDialog(getActivity())
                                    .setDialogType(3)
                                    .setAnimationEnable(true)
                                    .setTitleText(getString(R.string.warning))
                                    .setContentText(cuser_name + ", you have " + new DecimalFormat("0.00").format(curr_bal) + " in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
                                    .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptLowBalDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).setNegativeListener("Add fund", new PromptLowBalDialog.OnNegativeListener() {
                                @Override
                                public void onClick(PromptLowBalDialog dialog) {
                                    dialog.dismiss();
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new AccountFragment());
                                }
                            })
                                    .show();
                        }
                    }
                } else {
                    showMessageBar("Please add commission amount", SnackBarUtility.MessageType.ERROR);
                }
            } catch (Exception e) {
                // Parse failures from either amount end here and are only printed.
                e.printStackTrace();
            }
        }
    };

    /**
     * Reply handler shared by both submit paths.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject res) {
            Log.v("base",res.toString());
            Bundle bundle = new Bundle();
            // Passes tripRequest, which onCreate read from the same argument key as
            // localRentalRequest, to the waiting screen under the key "data".
            bundle.putSerializable("data", tripRequest);
            RippleEffectWait  rippleEffectWait = new RippleEffectWait();
            rippleEffectWait.setArguments(bundle);
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), rippleEffectWait);
        }
        @Override
        public void onFailure(String errorString) {
            // Shows the server's error text; the screen stays so the user can retry.
            showMessageBar(errorString, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Selects the customer as payer by storing the CUSTOMER constant as the payment mode. It
     * highlights the customer text, icon and border and greys out the operator option. The payment
     * mode is set only when one of the two options is tapped.
     */
    View.OnClickListener customerpaymentOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            localRentalRequest.setPayment_mode(PayaConstants.PAYMENT_SOURCE.CUSTOMER.toString());
            TextView c = fragmentView.findViewById(R.id.text_customer);
            c.setTextColor(getResources().getColor(R.color.colorPrimary));
            TextView d = fragmentView.findViewById(R.id.text_operator);
            d.setTextColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_customer).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.operator_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
            fragmentView.findViewById(R.id.customer_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
            fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_operator).setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener operatorpaymentOptionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The operator option stores the user name read from USER_NAME as the payment mode,
            // not a constant. onCreateView shows the same name on text_operator.
            localRentalRequest.setPayment_mode(cuser_name);
            TextView c = fragmentView.findViewById(R.id.text_operator);
            c.setTextColor(getResources().getColor(R.color.colorPrimary));
            TextView d = fragmentView.findViewById(R.id.text_customer);
            d.setTextColor(getResources().getColor(R.color.black));
            fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.ic_customer).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.ic_operator).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.operator_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
            fragmentView.findViewById(R.id.customer_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
        }
    };

    View.OnClickListener perHourListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sets the booking type to PER_HOUR; both submit paths later overwrite the booking
            // type with PER_KM or PACKAGE.
            localRentalRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_HOUR.toString());
        }
    };

    /**
     * Does nothing, so returning to this fragment through the back stack restores no state.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field set below stays null, and onCreateView still reads
        // localRentalRequest.
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            try {
                // The stored balance string is parsed twice; a zero or negative balance is kept as
                // 0 for the prompt text.
                if(Double.parseDouble(snappyDb.get("WALLET_BAL"))>0) {
                    curr_bal = Double.parseDouble(snappyDb.get("WALLET_BAL"));
                }else{
                    curr_bal=0.0;
                }
                // Both request fields come from the same argument key; localRentalRequest is the
                // one the listeners fill in and send.
                localRentalRequest = (TripRequest) bundle.getSerializable(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                tripRequest = (TripRequest) bundle.getSerializable(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
                cuser_name=snappyDb.get("USER_NAME");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener fields were created when the fragment was constructed, but they reference
        // view fields that are only assigned below. They therefore work only after this method has
        // bound those views.
        fragmentView = inflater.inflate(R.layout.local_rental_trip_detail, container, false);

        BackStackManager.send_to=0;
        BackStackManager.enableBottomBack((BaseActivity)getActivity(),fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity)getActivity(), fragmentView,0);
        TextView toolbartxt = fragmentView.findViewById(R.id.tv_title);
        toolbartxt.setText(getString(R.string.toolbar_label_local_rental_trip_detail));
        // Shows the package amount view at start, matching click = 2.
        fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
        fragmentView.findViewById(R.id.offer_group).setOnClickListener(offer2group);
        fragmentView.findViewById(R.id.customer_view).setOnClickListener(customerpaymentOptionOnClickListener);
        fragmentView.findViewById(R.id.operator_view).setOnClickListener(operatorpaymentOptionOnClickListener);
        // Must be bound before the first setText and before any stepper or seek bar listener runs,
        // since they all write to this field.
        commission_rate = (EditText) fragmentView.findViewById(R.id.commission_show);
        try{
        // Shows "200.00" at start. The watcher is added afterward, so this text does not fire it;
        // commission_rate_change already holds 200 from its initializer.
        commission_rate.setText(""+new DecimalFormat("0.00").format(commission));
        commission_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps commission_rate_change in step with every change to the text, whether
                // typed, stepped or set by the seek bar. Empty text and a lone "." count as 0.
                if (commission_rate.getText().toString().trim().length() > 0) {
                    if (commission_rate.getText().toString().equals(".")) {
                        commission_rate_change = 0.0;
                    } else {
                        commission_rate_change = Double.valueOf(commission_rate.getText().toString());
                    }
                } else {
                    commission_rate_change = 0.0;
                }
            }
        });

        // Per-km count and package amount fields, which the listeners wired below read and write.
        pre_km_rate = (EditText) fragmentView.findViewById(R.id.extra_charge);
        inclusive_view = fragmentView.findViewById(R.id.inclusive_view);


        // Commission steppers, moving in 50s from the commission field.
        fragmentView.findViewById(R.id.plus).setOnClickListener(plusOnClickListener);
        fragmentView.findViewById(R.id.minus).setOnClickListener(minusOnClickListener);



        // Per-km count steppers, moving Charge by 1 and recomputing the total.
        fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
        fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);

        TextView name = (TextView)fragmentView.findViewById(R.id.text_operator);
        // Shows the user name on the operator payment option, the same value the operator listener
        // stores as the payment mode.
        name.setText(cuser_name);

        km_rate_total = fragmentView.findViewById(R.id.inclusive_view_per);
        // At start the total shows the raw per-hour string, unformatted, until Charge changes
        // through the steppers or typing.
        km_rate_total.setText(localRentalRequest.getPer_hour());
        fragmentView.findViewById(R.id.per_km_button).setOnClickListener(perKmListener);
        fragmentView.findViewById(R.id.package_button).setOnClickListener(packageListener);


        // Package range is 0 to 50000. The keyboard step of 100 matches the plus_p and minus_p
        // steps, and progress starts at 0.
        seekBar = (SeekBar) fragmentView.findViewById(R.id.seek_bar_view);
        seekBar.setProgress(0);
            seekBar.setKeyProgressIncrement(100);
            seekBar.setMax(50000);



            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
                    Log.v("progersss",""+progressValue);
                    presentvalue_seek = progressValue;
                    // Round-trips the progress through a "0.00" pattern with US symbols, so the
                    // decimal separator is always "." and Double.valueOf can parse it; progress
                    // 1234 gives "1234.00" and then 1234.0.
                    previous_progress = Double.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progressValue));
                    Log.v("seekbar_value", "" + previous_progress + "eeee" + presentvalue_seek);

                    // Example: progress 1500 sets inclusive_view to "1500.00" and the commission
                    // to "150.00". Both setText calls fire their watchers, which set
                    // previous_progress to 1500 and commission_rate_change to 150.
                    inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progressValue)));

                    // Commission follows the package amount at a tenth of it
                    commission_rate.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress / 10)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });



            // Makes the customer and operator payment choice visible.
            fragmentView.findViewById(R.id.customer_operator_view).setVisibility(View.VISIBLE);


        plus_p = fragmentView.findViewById(R.id.plus_p);
        minus_p = fragmentView.findViewById(R.id.minus_p);
        // Package steppers, which move previous_progress by 100 within 0..50000 and push it to the
        // seek bar.
        plus_p.setOnClickListener(pluspOnClickListener);
        minus_p.setOnClickListener(minuspOnClickListener);

        pre_km_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Recomputes the total from typed counts: "4" with a per-hour value of "10"
                    // shows "40.00". Empty text or a lone "." throws while parsing and is caught,
                    // leaving both Charge and the total unchanged.
                    Charge=Double.parseDouble(pre_km_rate.getText().toString());
                    Double rate = Double.parseDouble(localRentalRequest.getPer_hour()) * Charge;
                    km_rate_total.setText(""+String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(rate)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

            inclusive_view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Typed package amounts feed previous_progress, so the steppers continue
                        // from them; typing "725" and tapping plus_p gives 825 and moves the seek
                        // bar to 825. Typing does not move the seek bar or change the commission;
                        // only seek bar moves set it to a tenth.
                        if (inclusive_view.getText().toString().trim().length() > 0) {
                            if (inclusive_view.getText().toString().equals(".")) {
                                previous_progress = 0.0;
                            } else {
                                previous_progress = Double.valueOf(inclusive_view.getText().toString());
                            }
                        } else {
                            previous_progress = 0.0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch(Exception e)
        {
            // A failure during setup is only printed; listeners after the failing step stay
            // unattached, but the view is still returned.
            e.printStackTrace();
        }
        return fragmentView;
    }
}
