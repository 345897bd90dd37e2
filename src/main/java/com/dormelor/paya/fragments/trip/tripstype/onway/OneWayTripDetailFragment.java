/*
 * Lets the user price a one-way trip offer either per kilometre or as a fixed package, set a
 * commission and choose who pays, then submits it as a TripRequest. onCreate runs first: it reads
 * the wallet balance and user name from the SnappyDB store and the TripRequest passed under
 * "ONE_WAY_TRIP". onCreateView then binds the views, parses the trip distance and wires the
 * buttons, the seek bar and the text watchers. The listeners share mutable fields: click picks the
 * pricing mode, Charge and num give the per-km total, previous_progress holds the package amount
 * and commission_rate_change the parsed commission. Both submit buttons check the commission,
 * require a wallet balance above 20.00 and check the chosen mode's rates. They then fill in the
 * request and send it through TripServiceHandler, and addTripHandler opens RippleEffectWait or
 * shows the server's error.
 */
package com.dormelor.paya.fragments.trip.tripstype.onway;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.adapter.vehicle.VehicleListShows;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptLowBalDialog;
import com.snappydb.DB;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/**
 * The listeners read fields set in onCreate and onCreateView, so they only work once both have run
 * and the views have been looked up.
 */
public class OneWayTripDetailFragment extends BaseFragment {

    // Constants
    public static final String TAG = "OneWayTripDetailFragment";
    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Validates and submits the offer with source "all". The checks run in a fixed order, and the
     * first failure shows one message and stops: empty commission, a lone ".", a stored balance
     * not above 20.00, then the rates of the mode chosen by click.
     */
    View.OnClickListener NextButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                oneWayTripRequest.setSource("all");
                if (commission_rate.getText().length() >  0)
		{
			if(commission_rate.getText().toString().equals("."))
			{
					showMessageBar("Please add correct commission amount", SnackBarUtility.MessageType.ERROR);
					
			}else{
				// Set before each check, so the balance test and the dialog text both use 20.00.
				min_amt_for_booking = 20.00;
				// The balance is read again from the store on every click. Example: 15.00 passes
				// this test but fails the next, and 20.00 also fails because the test is strictly
				// greater; both show the low-balance dialog.
				if(Double.parseDouble(snappyDb.get("WALLET_BAL"))> 0)
				{
					if(Double.parseDouble(snappyDb.get("WALLET_BAL"))>min_amt_for_booking)
					{
                         // click is 1 after the per-km button and 2, the default, after the
                         // package button. Any other value submits nothing.
                         if(click==1)
			     {
                                if (km_rate_total.getText().length() > 0) {
                                  
						// A lone "." would make Double.parseDouble throw further down, so it gets
						// its own message here.
						if (km_rate_total.getText().toString().equals(".")) {
							showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
						} else if(pre_km_rate.getText().toString().equals(".")){ 
							showMessageBar(getString(R.string.enter_correct_per_km), SnackBarUtility.MessageType.ERROR);
						} else if(commission_rate_change > Double.parseDouble(km_rate_total.getText().toString())){
							showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
						} else {
							oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
							oneWayTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
							oneWayTripRequest.setPackage_rate(km_rate_total.getText().toString());
							// DecimalFormat.parse reads a leading number and ignores trailing
							// text. If it throws, the error is only logged and the request is
							// still sent.
							try{
								NumberFormat nf = new DecimalFormat("0.00");
								Number num = nf.parse(commission_rate.getText().toString());
								oneWayTripRequest.setCommission(num.doubleValue());
							}catch (Exception e){
								e.printStackTrace();
							}
							
							oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");
							// Each submission that passes validation sets a new OTP from
							// PayaApplication and fixes the vehicle type to COMPANY before
							// sending; the reply goes to addTripHandler.
							oneWayTripRequest.setTripotp(PayaApplication.getRandomOtp());
							oneWayTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
							TripServiceHandler.getInstance().TripsRequest(oneWayTripRequest, addTripHandler);
						}
					}else {
						showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
					}
                         } else if(click==2) {
                                // Package mode needs only inclusive_view, whose amount comes from
                                // the seek bar, the plus_p/minus_p buttons or typing.
                                if (inclusive_view.getText().length() > 0) {
                                   
						if (inclusive_view.getText().toString().equals(".")) {
							showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
						}else if(commission_rate_change > Double.parseDouble(inclusive_view.getText().toString())){
							showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
						} else {
							oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
							oneWayTripRequest.setPackage_rate(inclusive_view.getText().toString());
							 try{
								NumberFormat nf = new DecimalFormat("0.00");
								Number num = nf.parse(commission_rate.getText().toString());
								oneWayTripRequest.setCommission(num.doubleValue());
							}catch (Exception e){
								e.printStackTrace();
							}
							oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");
							oneWayTripRequest.setTripotp(PayaApplication.getRandomOtp());
							oneWayTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
							TripServiceHandler.getInstance().TripsRequest(oneWayTripRequest, addTripHandler);
						}
					}else {
						showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
					}
                         }
                                
					}else {
						// The dialog shows curr_bal as read in onCreate, which can differ from the
						// balance just checked. "Add fund" dismisses it and swaps in
						// AccountFragment; "Cancel" only dismisses.
						new PromptLowBalDialog(getActivity())
							.setDialogType(3)
							.setAnimationEnable(true)
							.setTitleText(getString(R.string.warning))
							.setContentText(cuser_name + ", you have "+ new DecimalFormat("0.00").format(curr_bal) +" in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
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
							}).show();
					}
				} else {
					// A stored balance of zero or below gets the same dialog.
					new PromptLowBalDialog(getActivity())
							.setDialogType(3)
							.setAnimationEnable(true)
							.setTitleText(getString(R.string.warning))
							.setContentText(cuser_name + ", you have "+ new DecimalFormat("0.00").format(curr_bal) +" in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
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
							}).show();
				}
			}
		} else {
			showMessageBar("Please add commission amount", SnackBarUtility.MessageType.ERROR);
                 }
            } catch (Exception e) {
                // Any exception in the chain, such as a non-numeric stored balance or package
                // amount, is only logged, so the click shows nothing.
                e.printStackTrace();
            }
        }

    };
    /**
     * Same validation and submission as NextButtonOnClickListener, except that it sets source
     * "group". It also compares the commission by parsing commission_rate directly rather than
     * reading commission_rate_change.
     */
    View.OnClickListener groupButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                oneWayTripRequest.setSource("group");
                if (commission_rate.getText().length() >  0)
		{
			if(commission_rate.getText().toString().equals("."))
			{
					showMessageBar("Please add correct commission amount", SnackBarUtility.MessageType.ERROR);
					
			}else{
				min_amt_for_booking = 20.00;
				if(Double.parseDouble(snappyDb.get("WALLET_BAL"))> 0)
				{
					if(Double.parseDouble(snappyDb.get("WALLET_BAL"))>min_amt_for_booking)
					{
                         if(click==1)
			     {
                                if (km_rate_total.getText().length() > 0) {
                                   
						if (km_rate_total.getText().toString().equals(".")) {
							showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
						} else if(pre_km_rate.getText().toString().equals(".")){
							showMessageBar(getString(R.string.enter_correct_per_km), SnackBarUtility.MessageType.ERROR);
						} else if((Double.parseDouble(commission_rate.getText().toString())>Double.parseDouble(km_rate_total.getText().toString()))) {
							showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
						} else {
							oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
							oneWayTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
							oneWayTripRequest.setPackage_rate(km_rate_total.getText().toString());
							try{
								NumberFormat nf = new DecimalFormat("0.00");
								Number num = nf.parse(commission_rate.getText().toString());
								oneWayTripRequest.setCommission(num.doubleValue());
							}catch (Exception e){
								e.printStackTrace();
							}
							oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");
							oneWayTripRequest.setTripotp(PayaApplication.getRandomOtp());
							oneWayTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
							TripServiceHandler.getInstance().TripsRequest(oneWayTripRequest, addTripHandler);
						}
					}else {
						showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
					}
                         } else if(click==2) {
                             if (inclusive_view.getText().length() > 0) {
                               
					if (inclusive_view.getText().toString().equals(".")) {
						showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
					} else if((Double.parseDouble(commission_rate.getText().toString())>Double.parseDouble(inclusive_view.getText().toString()))) {
						showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
					} else {
						oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
						oneWayTripRequest.setPackage_rate(inclusive_view.getText().toString());
						 try{
							NumberFormat nf = new DecimalFormat("0.00");
							Number num = nf.parse(commission_rate.getText().toString());
							oneWayTripRequest.setCommission(num.doubleValue());
						}catch (Exception e){
							e.printStackTrace();
						}
						oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");
						oneWayTripRequest.setTripotp(PayaApplication.getRandomOtp());
						oneWayTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
						TripServiceHandler.getInstance().TripsRequest(oneWayTripRequest, addTripHandler);
					}
				}else {
					showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
				}
                         }
                                
					}else {
						// Low-balance dialog, with the same buttons as in the "all" flow.
						new PromptLowBalDialog(getActivity())
							.setDialogType(3)
							.setAnimationEnable(true)
							.setTitleText(getString(R.string.warning))
							.setContentText(cuser_name + ", you have "+ new DecimalFormat("0.00").format(curr_bal) +" in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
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
							}).show();
					}
				} else {
					new PromptLowBalDialog(getActivity())
							.setDialogType(3)
							.setAnimationEnable(true)
							.setTitleText(getString(R.string.warning))
							.setContentText(cuser_name + ", you have "+ new DecimalFormat("0.00").format(curr_bal) +" in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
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
							}).show();
				}
			}
		} else {
			showMessageBar("Please add commission amount", SnackBarUtility.MessageType.ERROR);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Used only to parse the distance text in onCreateView.
     */
    DecimalFormat dF = new DecimalFormat("0.00");
    /**
     * Receives the result of TripsRequest from every submit path.
     */
    ServerCallbackListener addTripHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            Bundle bundle = new Bundle();
            // tripRequest, read from the same argument as oneWayTripRequest in onCreate, is passed
            // on under "data". The server response itself is not read.
            bundle.putSerializable("data", tripRequest);
            RippleEffectWait rippleEffectWait_fragment = new RippleEffectWait();
            rippleEffectWait_fragment.setArguments(bundle);

            FragmentFactory.replaceFragment((BaseActivity) getActivity(), rippleEffectWait_fragment);

        }

        @Override
        public void onFailure(String message) {

            // The server's message is shown as it is. oneWayTripRequest keeps the fields already
            // set, so a second press sends them again.
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };
    /**
     * The request that every listener edits. It is read from the arguments in onCreate and stays
     * null if none were passed.
     */
    private TripRequest oneWayTripRequest;
    LinearLayoutManager linearLayoutManager;
    List<Vehicle> vehicleDataLists;
    VehicleListShows vehicleListAdapter;
     RecyclerView vehicle_list;
    Unbinder unbinder;
    private View fragmentView = null;
    /**
     * Trip distance parsed in onCreateView. The per-km total is num times Charge.
     */
    Number num;
    /**
     * Wallet balance read once in onCreate and set to 0.00 when the stored value is zero or below.
     * It is used only in the low-balance dialog text.
     */
    Double curr_bal;
    String cuser_name;
    /**
     * Per-km rate multiplier. The pre_km_rate watcher sets it from the typed rate, plus_x and
     * minus_x step it by 1, onPause zeroes it and onResume reloads it.
     */
    Double Charge = 1.0;
    /**
     * Commission counter stepped by 50 with the plus and minus buttons. It starts at the distance
     * value in onCreateView, and typing into commission_rate does not change it.
     */
    Double commission = 0.0;
    ImageView plus_p, minus_p;
    /**
     * Pricing mode: 1 per-km, 2 package. It starts at 2, matching the package view shown in
     * onCreateView.
     */
    int	click=2;
    CustomEditText km_rate_total;
    CustomEditText commission_rate,inclusive_view;
    EditText pre_km_rate;
    /**
     * Package amount, kept in step with the seek bar and inclusive_view. plus_p and minus_p move
     * it by 100 within 0 to 50000.
     */
    Double previous_progress=0.0;
    int presentvalue_seek = 0;
    /**
     * Commission as last read from commission_rate by its watcher; 0.00 when the text is empty or
     * a lone ".".
     */
    Double commission_rate_change =0.0;
    SeekBar seekBar;
    /**
     * Minimum balance for an offer, set to 20.00 before each check.
     */
    Double min_amt_for_booking;
    /**
     * Shared store from PayaApplication; WALLET_BAL and USER_NAME are read from it as strings.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    private TripRequest tripRequest;

    View.OnClickListener  customerpaymentOptionOnClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View view) {
	// Marks the customer as payer and highlights the customer option with primary-colour text, a
	// pink icon and a bordered box, while the operator option turns grey.
	oneWayTripRequest.setPayment_mode(PayaConstants.PAYMENT_SOURCE.CUSTOMER.toString());
	((TextView) fragmentView.findViewById(R.id.text_customer)).setTextColor(getResources().getColor(R.color.colorPrimary));
	((TextView) fragmentView.findViewById(R.id.text_operator)).setTextColor(getResources().getColor(R.color.black));
	fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.VISIBLE);

	fragmentView.findViewById(R.id.ic_customer).setVisibility(View.GONE);
	fragmentView.findViewById(R.id.operator_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
	fragmentView.findViewById(R.id.customer_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
	fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.GONE);
	fragmentView.findViewById(R.id.ic_operator).setVisibility(View.VISIBLE);

	}
    };

    View.OnClickListener  operatorpaymentOptionOnClickListener = new View.OnClickListener() {
	@Override
	public void onClick(View view) {
         // The operator choice stores the user name read in onCreate as the payment mode, not a
         // PAYMENT_SOURCE constant, and swaps the highlight to the operator option.
         oneWayTripRequest.setPayment_mode(cuser_name);
		((TextView) fragmentView.findViewById(R.id.text_operator)).setTextColor(getResources().getColor(R.color.colorPrimary));
		((TextView) fragmentView.findViewById(R.id.text_customer)).setTextColor(getResources().getColor(R.color.black));
		fragmentView.findViewById(R.id.ic_customer_pink).setVisibility(View.GONE);
		fragmentView.findViewById(R.id.operator_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
		fragmentView.findViewById(R.id.ic_customer).setVisibility(View.VISIBLE);
		fragmentView.findViewById(R.id.customer_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
		fragmentView.findViewById(R.id.ic_operator_pink).setVisibility(View.VISIBLE);

		fragmentView.findViewById(R.id.ic_operator).setVisibility(View.GONE);

	}
		};
	    View.OnClickListener  plusOnClickListener = new View.OnClickListener()
			{
		@Override
        public void onClick(View v) {


			// Adds 50 and shows two decimals. Example: 120.00 → 170.00. The text change fires the
			// commission_rate watcher, so commission_rate_change follows.
			if(commission >= 0)
			{
				commission=commission+50.00;
				commission_rate.setText(""+new DecimalFormat("0.00").format(commission));
			}
			}
			};
	View.OnClickListener  minusOnClickListener = new View.OnClickListener()
			{
		@Override
        public void onClick(View v) {

			// Subtracts 50 but never goes below zero. Example: 170.00 → 120.00, while 30.00 →
			// 0.00.
			if(commission >= 50.00)
			{
				commission=commission-50.00;
				commission_rate.setText(""+new DecimalFormat("0.00").format(commission));
			} else {
				commission=0.00;
				commission_rate.setText(""+new DecimalFormat("0.00").format(commission));
				
			}
			}
			};
	View.OnClickListener  plusxOnClickListener = new View.OnClickListener()
			{
		@Override
        public void onClick(View v) {

			// Raises the rate by one and recomputes the total as distance times rate. Example: 120
			// km at 2.0 → 3.0 gives 360.00, and String.valueOf shows the rate as "3.0".
			Charge=Charge+1.00;
			Log.v("db1",""+Charge+num.doubleValue());
			EditText text = (EditText) fragmentView.findViewById(R.id.extra_charge);
			// extra_charge is the same view as pre_km_rate, so this setText fires its watcher,
			// which computes the same total before the lines below set it again.
			text.setText(String.valueOf(Charge));
			Double cost = num.doubleValue()*Charge;
			km_rate_total.setText(""+new DecimalFormat("0.00").format(cost));
			}
			};
	View.OnClickListener  minusxOnClickListener = new View.OnClickListener()
			{
		@Override
        public void onClick(View v) {
		try{

			// Lowers the rate only while it is above zero. Example: 120 km at 3.0 → 2.0 gives
			// 240.00, and a rate already at 0.0 stays there.
			if(Charge>0)
			{
				Charge=Charge-1.00;
				Log.v("db1",""+Charge+num.doubleValue());
				EditText text = (EditText) fragmentView.findViewById(R.id.extra_charge);
				text.setText(String.valueOf(Charge));				
				Double cost = num.doubleValue()*Charge;
				km_rate_total.setText(""+new DecimalFormat("0.00").format(cost));
			}
		}catch (Exception e) {

            e.printStackTrace();

        }

			}
			};
	/**
	 * Raises the package amount by 100, up to 50000, and sets the commission to a tenth of it.
	 * Example: 1500 → 1600 gives a commission of 160.00. setProgress also fires the seek bar
	 * listener, which writes the same fields unformatted. The lines after it overwrite them with
	 * two decimals.
	 */
	View.OnClickListener  pluspOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
         try{
         		if(previous_progress<50000)
				{
					previous_progress=Math.min(previous_progress+100.00, 50000.0);
					seekBar.setProgress(previous_progress.intValue());
					// Locale.US keeps "." as the decimal separator, so the inclusive_view
					// watcher's Double.valueOf can read this text back into previous_progress.
					inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress)));
					// Replaced at once: the next line's setText fires the commission_rate watcher,
					// which stores the shown commission, e.g. 160.0 for 1600.
					commission_rate_change=previous_progress;
					commission_rate.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(commission_rate_change/10.00)));
				}
         }catch (Exception e) {

            e.printStackTrace();

           }

		}
	};
	/**
	 * Works like pluspOnClickListener in reverse: lowers the package amount by 100, down to 0, and
	 * sets the commission to a tenth of it. Example: 1600 → 1500 gives 150.00, and 50 → 0 gives
	 * 0.00.
	 */
	View.OnClickListener  minuspOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {

         try{
         	if(previous_progress>0)
			{
				previous_progress=Math.max(previous_progress-100.00, 0.0);
				seekBar.setProgress(previous_progress.intValue());
				inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(previous_progress)));
				commission_rate_change=previous_progress;
				commission_rate.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(commission_rate_change/10.00)));
			}
		}catch (Exception e) {

            e.printStackTrace();

        }

		}
	};
	    View.OnClickListener  perKmListener = new View.OnClickListener()
			{
		@Override
        public void onClick(View v) {
                    // Switches to per-km pricing: click becomes 1, the per-km views show and the
                    // package views and seek bar hide.
                    click = 1;
                    try {
			fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.VISIBLE);
			// Only a non-empty total is stored here. The submit buttons set package_rate again
			// from the same field.
			if (km_rate_total.getText().toString().trim().length() > 0) {
				oneWayTripRequest.setPackage_rate(km_rate_total.getText().toString());
				
			}
			
			// The commission text goes back to the plus/minus counter value, not the package-based
			// one. Example: counter 120.00 with a package commission of 160.0 → the field shows
			// 120.00.
			commission_rate.setText(""+new DecimalFormat("0.00").format(commission));
			oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
			fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.GONE);
			inclusive_view.setVisibility(View.GONE);
			fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
			fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
                    } catch (Exception e) {

                        e.printStackTrace();

                    }
			}
			};
	    View.OnClickListener  packageListener = new View.OnClickListener()
			{
		@Override
        public void onClick(View v) {

                    // Switches back to package pricing with click 2, showing the seek bar and
                    // inclusive_view and hiding the per-km views.
                    click = 2;

		try{
			fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
			if (inclusive_view.getText().toString().trim().length() > 0) {
				oneWayTripRequest.setPackage_rate(inclusive_view.getText().toString());
				
			}
			previous_progress.doubleValue();
			// A tenth of the package amount, unformatted. Example: 1600.0 → "160.0", after which
			// the commission_rate watcher updates commission_rate_change.
			commission_rate.setText(""+previous_progress/10.00);


			oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
			fragmentView.findViewById(R.id.per_km_view).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);
			inclusive_view.setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.package_button).setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
			fragmentView.findViewById(R.id.per_km_button).setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));
		}catch (Exception e) {

            e.printStackTrace();

        }
			}
			};

	/**
	 * Runs the same checks and submission as NextButtonOnClickListener, but leaves source as
	 * already set. In package mode it also rejects a zero amount.
	 */
	public void addingTrip() {
		try{

			if (commission_rate.getText().length() >  0)
			{
				if(commission_rate.getText().toString().equals("."))
				{
						showMessageBar("Please add correct commission amount", SnackBarUtility.MessageType.ERROR);
						
				}else{
					min_amt_for_booking = 20.00;
					if(Double.parseDouble(snappyDb.get("WALLET_BAL"))> 0)
					{
						if(Double.parseDouble(snappyDb.get("WALLET_BAL"))>min_amt_for_booking)
						{
							 if(click==1)
							 {
									if (km_rate_total.getText().length() > 0) {
							    
										if (km_rate_total.getText().toString().equals(".")) {
											showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
										} else if(pre_km_rate.getText().toString().equals(".")){ 
											showMessageBar(getString(R.string.enter_correct_per_km), SnackBarUtility.MessageType.ERROR);
										} else if(commission_rate_change > Double.parseDouble(km_rate_total.getText().toString())){
											showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
										} else {
											oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
											oneWayTripRequest.setPer_km_rate(pre_km_rate.getText().toString());
											oneWayTripRequest.setPackage_rate(km_rate_total.getText().toString());
											try{
												NumberFormat nf = new DecimalFormat("0.00");
												Number num = nf.parse(commission_rate.getText().toString());
												oneWayTripRequest.setCommission(num.doubleValue());
											}catch (Exception e){
												e.printStackTrace();
											}
											
											oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");
											oneWayTripRequest.setTripotp(PayaApplication.getRandomOtp());
											oneWayTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
											TripServiceHandler.getInstance().TripsRequest(oneWayTripRequest, addTripHandler);
										}
									}else {
										showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
									}
							 } else if(click==2) {
									if (inclusive_view.getText().length() > 0) {
									// Example: inclusive_view "0.00" parses to 0 and shows the
									// add-package message.
									if(Double.parseDouble(inclusive_view.getText().toString())==0)
										{
										showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
										} else if (inclusive_view.getText().toString().equals(".")) {
										showMessageBar(getString(R.string.enter_correct_pck_rate), SnackBarUtility.MessageType.ERROR);
										} else if(commission_rate_change > Double.parseDouble(inclusive_view.getText().toString())){
											showMessageBar(getString(R.string.commision_amt_cannot_be_more), SnackBarUtility.MessageType.ERROR);
										} else {
											oneWayTripRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
											oneWayTripRequest.setPackage_rate(inclusive_view.getText().toString());
											 try{
												NumberFormat nf = new DecimalFormat("0.00");
												Number num = nf.parse(commission_rate.getText().toString());
												oneWayTripRequest.setCommission(num.doubleValue());
											}catch (Exception e){
												e.printStackTrace();
											}
											oneWayTripRequest.setTrip_type("ONE_WAY_TRIP");
											oneWayTripRequest.setTripotp(PayaApplication.getRandomOtp());
											oneWayTripRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
											TripServiceHandler.getInstance().TripsRequest(oneWayTripRequest, addTripHandler);
										}
									}else {
										showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
									}
							 }



						}else {
							// Low-balance dialog with the same buttons as the click listeners.
							new PromptLowBalDialog(getActivity())
								.setDialogType(3)
								.setAnimationEnable(true)
								.setTitleText(getString(R.string.warning))
								.setContentText(cuser_name + ", you have "+ new DecimalFormat("0.00").format(curr_bal) +" in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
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
								}).show();
						}
					} else {
						new PromptLowBalDialog(getActivity())
								.setDialogType(3)
								.setAnimationEnable(true)
								.setTitleText(getString(R.string.warning))
								.setContentText(cuser_name + ", you have "+ new DecimalFormat("0.00").format(curr_bal) +" in your account and minimum " + new DecimalFormat("0.00").format(min_amt_for_booking) + " balance is required to offer this booking, please add fund in your account.")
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
								}).show();
					}
				}
			} else {
				showMessageBar("Please add commission amount", SnackBarUtility.MessageType.ERROR);
			}
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
    /**
     * Only with arguments present: reads the stored balance into curr_bal, the trip request into
     * both oneWayTripRequest and tripRequest, and the user name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) 
		{
			// An exception here is only logged and skips the later reads. For example, a
			// non-numeric stored balance leaves both requests and cuser_name null.
			try{
		    
			if(Double.parseDouble(snappyDb.get("WALLET_BAL"))>0)
			{
				curr_bal = Double.parseDouble(snappyDb.get("WALLET_BAL"));
			} else {
				curr_bal = 0.00;
			}	
			oneWayTripRequest = (TripRequest) bundle.getSerializable("ONE_WAY_TRIP");
			tripRequest = (TripRequest) bundle.getSerializable("ONE_WAY_TRIP");
			cuser_name = snappyDb.get("USER_NAME");
            } catch (Exception e) {

            e.printStackTrace();
 
            }
        }
    }

    /**
     * Resets the rate counter on pause. onResume reads the rate back from its field, so plus_x
     * steps from the shown rate; the commission counter keeps its value.
     */
    @Override
    public void onPause() {
        super.onPause();
		Charge =0.00;	
    }

    @Override
    public void onResume() {
        // If the rate text is not a number, for example when it is empty, Charge keeps its
        // previous value, which is 0.00 after onPause.
        super.onResume();
		try {
			Charge = Double.parseDouble(pre_km_rate.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
	// Releases the ButterKnife bindings made in onCreateView.
	unbinder.unbind();
    }

    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up before the listeners and watchers that use them are attached, and
        // pre_km_rate is filled last, once num and km_rate_total are set.
        fragmentView = inflater.inflate(R.layout.one_way_trip_detail_new_layout, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);

        /*
		 * Setting the Title for the toolbar.
		 */
        tvTitle.setText(getString(R.string.toolbar_label_one_way_trip_detail));
        /*
		 * Enable Back Buttons.
		 */
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
        // Both submit buttons share the pricing state; only the source written to the request
        // differs.
        fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
		
        fragmentView.findViewById(R.id.offer_group).setOnClickListener(groupButtonOnClickListener);
	fragmentView.findViewById(R.id.customer_view).setOnClickListener(customerpaymentOptionOnClickListener);
        fragmentView.findViewById(R.id.operator_view).setOnClickListener(operatorpaymentOptionOnClickListener);

	commission_rate = (CustomEditText) fragmentView.findViewById(R.id.commission_show);
	pre_km_rate = (EditText) fragmentView.findViewById(R.id.extra_charge);
	plus_p = (ImageView) fragmentView.findViewById(R.id.plus_p);
	minus_p = (ImageView) fragmentView.findViewById(R.id.minus_p);
    fragmentView.findViewById(R.id.plus).setOnClickListener(plusOnClickListener);
	fragmentView.findViewById(R.id.minus).setOnClickListener(minusOnClickListener);
	fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
	fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);
	plus_p.setOnClickListener(pluspOnClickListener);
	minus_p.setOnClickListener(minuspOnClickListener);

	try{
			// The distance text is cleaned before parsing, e.g. "1,234.5 km" → "1234.5" → 1234.5.
			String nums=oneWayTripRequest.getDistance_km().replace(" km","").replace(",", "");
					
			try{
				// On a parse failure num stays unset, the next line throws into the outer catch
				// and the rest of the wiring is skipped.
				num = dF.parse(nums);
			}catch (ParseException e)
			{
				e.printStackTrace();
			}
			// The commission counter and the per-km total both start at the distance value, which
			// matches a rate of 1.0 per km.
			commission =num.doubleValue();
				commission_rate.setText(""+new DecimalFormat("0.00").format(commission));
					commission_rate.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {       
					}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
				@Override
				public void afterTextChanged(Editable s) {
					   // Keeps commission_rate_change equal to the typed commission. Empty text or
					   // a lone "." counts as 0.00.
					   if(commission_rate.getText().toString().trim().length() > 0 ){ 
						if(commission_rate.getText().toString().equals(".")){
							commission_rate_change = 0.00;
						} else {
						   commission_rate_change = Double.valueOf(commission_rate.getText().toString());
					    }
						} else {
						
							commission_rate_change = 0.00;
						
						}
				}
				});
          ((TextView) fragmentView.findViewById(R.id.text_operator)).setText(cuser_name);
		  km_rate_total = (CustomEditText) fragmentView.findViewById(R.id.inclusive_view_per);
          // The starting total matches Charge's initial 1.0: distance × 1.
          km_rate_total.setText(""+new DecimalFormat("0.00").format(num.doubleValue()));
		  fragmentView.findViewById(R.id.per_km_button).setOnClickListener(perKmListener);
		  fragmentView.findViewById(R.id.package_button).setOnClickListener(packageListener);
		  inclusive_view = (CustomEditText) fragmentView.findViewById(R.id.inclusive_view);
		  // Package range is 0 to 50000. Key presses step by 100, while drags can land on any
		  // whole value.
		  seekBar = (SeekBar)fragmentView.findViewById(R.id.seek_bar_view);
		  seekBar.setProgress(0);
          seekBar.setKeyProgressIncrement(100);
		  seekBar.setMax(50000);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                    // Runs for user drags and for setProgress calls from plus_p and minus_p.
                    presentvalue_seek = progressValue;
					previous_progress = (double)progressValue;
					// This setText fires the inclusive_view watcher, which sets previous_progress
					// to the same value again.
					inclusive_view.setText(String.valueOf(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(progressValue)));
					double cost = previous_progress;
					// Unformatted tenth of the amount. Example: 2500 gives "250.0", and the
					// commission_rate watcher then stores 250.0.
					commission_rate.setText("" + (cost / 10.00));
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {					
                }
            }); 

			fragmentView.findViewById(R.id.customer_operator_view).setVisibility(View.VISIBLE);

		    pre_km_rate.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
				    try{
					// Recomputes the per-km total whenever the rate text changes. Example: 120 km
					// at rate 2.5 gives 300.00. Empty or non-numeric text is logged and leaves
					// Charge and the total unchanged.
					Charge=Double.parseDouble(pre_km_rate.getText().toString());
					Double cost = num.doubleValue()*Charge;
					km_rate_total.setText(""+new DecimalFormat("0.00").format(cost));
					}catch (Exception e) {

					e.printStackTrace();

					}
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                	
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                	
                }
            });

			inclusive_view.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
				try{
					// Typed package amounts feed previous_progress, so plus_p and minus_p step
					// from them. The seek bar and the commission do not move. Empty text or "."
					// gives 0.00.
					if(inclusive_view.getText().toString().trim().length() > 0 ){
						if(inclusive_view.getText().toString().equals(".")){
							previous_progress = 0.00;
						}else {
							previous_progress = Double.valueOf(inclusive_view.getText().toString());
						}
					} else {
						previous_progress = 0.00;
					}
				}catch (Exception e) {

					e.printStackTrace();

				}
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                        	
                }
								 
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                       	
                }
				
            });
					
			} catch (Exception e) {

            // A failure anywhere above, such as a null distance, is only logged and leaves the
            // later views without their listeners.
            e.printStackTrace();

			}
				
				
		// The rate is filled in after its TextWatcher is attached, so Charge and the total
		// follow the rate from the trip arguments.
		pre_km_rate.setText(oneWayTripRequest.getPer_km_rate());
		return fragmentView;
    }
}
