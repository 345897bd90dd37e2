/*
 * Collects the pricing, customer and payment choices for a local rental trip and submits it
 * through two chained server calls. The trip request and vehicle come in through the fragment
 * arguments, and every click handler writes into that one shared request. The click field picks
 * the branch that the Next handler validates and fills: 1 for per-km pricing, 2 for a package
 * amount. Per-km totals are the per-hour rate times the multiplier in Charge. The package amount
 * is kept in step by the seek bar, the plus/minus buttons and the inclusive_view text, all through
 * previous_progress. A successful TripsAddOwn call leads to addTripHandler, which sends
 * requestBackown; when that succeeds, resp_add shows a dialog and then opens the dashboard.
 */
package com.dormelor.paya.fragments.bookownvehicle.tripstype.rental;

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

public class LocalTripDetail extends BaseFragment {

	/**
	 * Request code used when starting the contact picker, and matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE = 1;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	/**
	 * Marks the shared request as a per-hour booking; the Next handler sets the booking type again
	 * in both of its branches.
	 */
	View.OnClickListener perHourListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			localRentalRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_HOUR.toString());

		}
	};
	/**
	 * Raises the package amount by 100 and caps it at 50000, the seek bar maximum. For example,
	 * 49950 becomes min(50050, 50000) = 50000 and is shown as "50000.00". At 50000 or above, a tap
	 * does nothing.
	 */
	View.OnClickListener pluspOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (previous_progress < 50000) {
				previous_progress = Math.min(previous_progress + 100, 50000.0);
				seekBar.setProgress(previous_progress.intValue());
				DecimalFormat df = new DecimalFormat("0.00");
				inclusive_view.setText(String.valueOf(df.format(previous_progress)));
			}


		}
	};
	/**
	 * Lowers the package amount by 100, with a floor of 0. For example, 50 becomes max(0, -50) =
	 * 0. At 0, a tap does nothing.
	 */
	View.OnClickListener minuspOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (previous_progress > 0.0) {
				previous_progress = Math.max(0.0, previous_progress - 100);
				seekBar.setProgress(previous_progress.intValue());
				DecimalFormat df = new DecimalFormat("0.00");
				inclusive_view.setText(String.valueOf(df.format(previous_progress)));
			}
		}
	};
	/**
	 * Callback for the second call, requestBackown. On success it shows a success dialog whose OK
	 * button replaces this fragment with the dashboard. On failure it shows the server message in
	 * an error bar.
	 */
	ServerCallbackListener resp_add = new ServerCallbackListener() {
		@Override
		public void onSuccess(JsonObject respJsonObject) {
			Log.v("book_own_res", respJsonObject.toString());
			PromptDialog promptDialog = new PromptDialog(getActivity());
			// The dialog cannot be closed by touching outside it, so OK is the only way out, and
			// OK leads to the dashboard.
			promptDialog.setCanceledOnTouchOutside(false);
			promptDialog.setDialogType(3)
					.setAnimationEnable(true)
					.setTitleText("Success")
					.setContentText(R.string.trip_add_success)
					.setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
						@Override
						public void onClick(PromptDialog dialog) {
							dialog.dismiss();
							FragmentFactory.replaceFragment((BaseActivity) getActivity(),
									new DashBoardFragment());
						}
					}).show();

		}

		@Override
		public void onFailure(String message) {
			showMessageBar(message, SnackBarUtility.MessageType.ERROR);
		}
	};
	/**
	 * Trip request from the "LOCAL_RENTAL_TRIP" argument. onCreateView reads getPer_hour from it,
	 * so it must be present before the view is built.
	 */
	private TripRequest localRentalRequest;
	/**
	 * Used only by addTripHandler, which reads the first entry of getGetUserD, so that list must
	 * not be empty when a submission succeeds.
	 */
	private Vehicle vehicle;
	private View fragmentView = null;
	/**
	 * Multiplier applied to the per-hour rate in per-km mode. It follows the multiplier field, is
	 * reset to 0.0 in onPause and read back from the field in onResume.
	 */
	Double Charge = 1.0;
	/**
	 * Pricing mode: 1 is per-km and 2 is package. It defaults to 2, matching onCreateView, which
	 * shows the package amount. The Next handler does nothing for any other value.
	 */
	int click = 2;
	/**
	 * Current package amount. The seek bar, the plus/minus buttons and the inclusive_view watcher
	 * all write it, and plus/minus step from it.
	 */
	Double previous_progress = 0.0;
	int presentvalue_seek = 0;
	SeekBar seekBar;
	/**
	 * US symbols make '.' the decimal separator whatever the device locale is, so a per-hour
	 * string such as "12.5" parses to 12.5.
	 */
	DecimalFormat dF=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
	/**
	 * Per-hour rate parsed in onCreateView. If parsing fails it stays null; the multiplier watcher
	 * then throws inside its try, the exception is caught, and the total is not updated.
	 */
	Number num;
	/**
	 * Multiplier field. Its TextWatcher copies its value into Charge and recomputes km_rate_total.
	 */
	EditText pre_km_rate;
	ImageView contact_image;
	Unbinder unbinder;
	/**
	 * Per-km total. In per-km mode the Next handler sends its text as package_rate.
	 */
	EditText km_rate_total;
	CustomEditText inclusive_view;
	ImageView plus_p;
	ImageView minus_p;
	String cuser_name;

	CustomEditText cust_name;
	CustomEditText cust_ph;

	public static final String TAG = "LocalTripDetail";

	/**
	 * Application-wide key-value store. It is read for "USER_NAME" in onCreate and for "phone_key"
	 * and "name_key" after the trip is added.
	 */
	DB snappyDb = PayaApplication.getSnappyDb();

	/**
	 * Switches to per-km mode: shows the per-km views, hides the seek bar and the package amount,
	 * and highlights the per-km button.
	 */
	View.OnClickListener perKmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			click = 1;
			fragmentView.findViewById(R.id.per_km_view).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.per_km_button)
					.setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
			fragmentView.findViewById(R.id.package_button)
					.setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));

		}
	};
	/**
	 * Switches to package mode, the reverse of perKmListener.
	 */
	View.OnClickListener packageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			click = 2;
			fragmentView.findViewById(R.id.per_km_view).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.all_inclusive_view_per).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.seek_bar_view).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.package_button)
					.setBackground(getResources().getDrawable(R.drawable.package_new__draw_pink));
			fragmentView.findViewById(R.id.per_km_button)
					.setBackground(getResources().getDrawable(R.drawable.package_perkm_btn));

		}
	};
	/**
	 * Adds 1 to Charge and writes it into the multiplier field, which fires that field's watcher,
	 * then recomputes the total from the per-hour string. Example: with per_hour "12.5" and Charge
	 * 2.0, Charge becomes 3.0 and 12.5 × 3.0 = 37.5. The watcher first writes "37.50", and this
	 * handler then overwrites it with "37.5".
	 */
	View.OnClickListener plusxOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Charge = Charge + 1;
			pre_km_rate.setText(String.valueOf(Charge));
			Double per_charge =  Double.parseDouble(localRentalRequest.getPer_hour()) * Double.parseDouble(String.valueOf(Charge));
			// "##.####" keeps at most four fraction digits and drops trailing zeros. The round
			// trip through parseDouble and String.valueOf always leaves one decimal, so 40 becomes
			// "40" and then "40.0".
			DecimalFormat dF=new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
			String price=dF.format(per_charge);
			km_rate_total.setText(String.valueOf(Double.parseDouble(price)));
		}
	};
	/**
	 * Steps the multiplier down by 1 only while Charge is above zero. From 1.0 a tap gives 0.0 and
	 * a total of 0.0, and later taps do nothing.
	 */
	View.OnClickListener minusxOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Charge > 0) {
				Charge = Charge - 1;
				pre_km_rate.setText(String.valueOf(Charge));
				Double per_charge = Double.parseDouble(localRentalRequest.getPer_hour())* Double.parseDouble(String.valueOf(Charge));
				DecimalFormat dF=new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
				String price=dF.format(per_charge);
				km_rate_total.setText(String.valueOf(Double.parseDouble(price)));

			}
		}
	};
	/**
	 * Clears the payment mode, then checks the current mode in a fixed order: amount, then phone,
	 * then name. The first check that fails shows its error and stops. If all pass, it fills the
	 * request and starts TripsAddOwn with addTripHandler.
	 */
	View.OnClickListener NextButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			localRentalRequest.setPayment_mode("");
			if (click == 1){
				if (km_rate_total.getText().length() <= 0) {
					showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
				} else if (cust_ph.getText().toString().trim().length() < 10) {
					showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);

				}else if (cust_name.getText().toString().trim().length() <= 0) {
					showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);
				}else {
					localRentalRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PER_KM.toString());
					// In per-km mode the multiplier text goes out as per_km_rate, and the computed
					// total goes out as package_rate.
					localRentalRequest.setPer_km_rate(pre_km_rate.getText().toString());
					localRentalRequest.setPackage_rate(km_rate_total.getText().toString());
					localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
					localRentalRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
					// Each submission that passes the checks gets a new OTP from PayaApplication.
					localRentalRequest.setTripotp(PayaApplication.getRandomOtp());
					localRentalRequest.setCustomer_name(cust_name.getText().toString());
					localRentalRequest.setCustomer_ph(cust_ph.getText().toString());
					localRentalRequest.setSource("bookMy");
					TripServiceHandler.getInstance().TripsAddOwn(localRentalRequest, addTripHandler);

				}
			}else if (click == 2){
				// Reads the same inclusive_view that the field holds, looking it up by id.
				if (((EditText)fragmentView.findViewById(R.id.inclusive_view)).getText().length() <= 0) {
					showMessageBar(getString(R.string.add_pack_amt), SnackBarUtility.MessageType.ERROR);
				} else if (cust_ph.getText().toString().trim().length() < 10) {
					showMessageBar(getString(R.string.enter_customer_num), SnackBarUtility.MessageType.ERROR);

				}else if (cust_name.getText().toString().trim().length() <= 0) {
					showMessageBar(getString(R.string.enter_cus_name), SnackBarUtility.MessageType.ERROR);
				}else {
					localRentalRequest.setBooking_type(PayaConstants.BOOKING_TYPE.PACKAGE.toString());
					localRentalRequest.setPackage_rate(((TextView)fragmentView.findViewById(R.id.inclusive_view)).getText().toString());
					localRentalRequest.setTrip_type(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString());
					localRentalRequest.setVehicle_type(PayaConstants.SELECTED_VEHICLE_TYPE.COMPANY.toString());
					localRentalRequest.setTripotp(PayaApplication.getRandomOtp());
					localRentalRequest.setCustomer_name(cust_name.getText().toString());
					localRentalRequest.setCustomer_ph(cust_ph.getText().toString());
					localRentalRequest.setSource("bookMy");

					TripServiceHandler.getInstance().TripsAddOwn(localRentalRequest, addTripHandler);

				}

			}
		}
	};
	/**
	 * Callback for TripsAddOwn. On success it reads "paya_id" from the response's "data" object,
	 * which must be present. It then builds the follow-up record from the customer fields, the
	 * trip request, the first user on the vehicle and the stored provider details, and sends it
	 * with requestBackown to resp_add.
	 */
	ServerCallbackListener addTripHandler = new ServerCallbackListener() {

		@Override
		public void onSuccess(JsonObject respJsonObject) {
			JsonObject jsonObject = respJsonObject.get("data").getAsJsonObject();
			String payaID = CommonFunction.getStringValue(jsonObject, "paya_id");
			Log.v("book_own_res", respJsonObject.toString());
			RequestBackOwn ownbookmy=new RequestBackOwn();
			ownbookmy.setCustomer_name(cust_name.getText().toString());
			ownbookmy.setCustomer_ph(cust_ph.getText().toString());
			ownbookmy.setDate(localRentalRequest.getDeparture());
			ownbookmy.setTime(localRentalRequest.getPickup_time());
			ownbookmy.setDriver_name(vehicle.getGetUserD().get(0).getProfile().getName());
			ownbookmy.setDriver_no(vehicle.getGetUserD().get(0).getMobileNumber());
			ownbookmy.setPickup_loc(localRentalRequest.getFrom_city());
			// Carries the booking type set by the Next handler, either PER_KM or PACKAGE.
			ownbookmy.setT_package(localRentalRequest.getBooking_type());
			ownbookmy.setPayaid(payaID);
			// If reading "phone_key" throws, the name read is skipped. Either way the exception is
			// printed and the follow-up request is still sent.
			try {
				ownbookmy.setTrip_provider_no(snappyDb.get("phone_key"));
				ownbookmy.setTrip_provider_name(snappyDb.get("name_key"));
			} catch (SnappydbException e) {
				e.printStackTrace();
			}

			ownbookmy.setVehicle_no(vehicle.getVehicleNumber());
			ownbookmy.setModel_name(localRentalRequest.getVehicle_model());
			ownbookmy.setTrip_type("LOCAL_RENTAL");


			TripServiceHandler.getInstance().requestBackown(ownbookmy, resp_add);
		}

		@Override
		public void onFailure(String message) {
			showMessageBar(message, SnackBarUtility.MessageType.ERROR);
		}
	};

	/**
	 * Reads the request, the vehicle and the stored user name in that order, inside one try. A
	 * failure is printed and leaves any later fields unset; for example, a bad cast on the request
	 * means the vehicle is never read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			try {
				localRentalRequest = (TripRequest) bundle.getSerializable("LOCAL_RENTAL_TRIP");
				vehicle = (Vehicle) bundle.getSerializable("vehicle");

				cuser_name = snappyDb.get("USER_NAME");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		fragmentView = inflater.inflate(R.layout.local_own_details, container, false);
		BackStackManager.send_to = 0;
		BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
		BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
		// Binding must happen before tvTitle is used; the Unbinder is released in onDestroyView.
		unbinder = ButterKnife.bind(this, fragmentView);
		tvTitle.setText(getString(R.string.toolbar_label_local_rental_trip_detail));
		fragmentView.findViewById(R.id.all_inclusive_view).setVisibility(View.VISIBLE);
		fragmentView.findViewById(R.id.next_button).setOnClickListener(NextButtonOnClickListener);
		pre_km_rate = fragmentView.findViewById(R.id.extra_charge);
		fragmentView.findViewById(R.id.minus_x).setOnClickListener(minusxOnClickListener);
		fragmentView.findViewById(R.id.plus_x).setOnClickListener(plusxOnClickListener);
		km_rate_total = fragmentView.findViewById(R.id.inclusive_view_per);
		// Starts the per-km total at the per-hour rate, which matches a multiplier of 1 until the
		// per_km_rate text set below replaces it.
		km_rate_total.setText(localRentalRequest.getPer_hour());
		fragmentView.findViewById(R.id.per_km_button).setOnClickListener(perKmListener);
		fragmentView.findViewById(R.id.package_button).setOnClickListener(packageListener);
		fragmentView.findViewById(R.id.cash_view).setOnClickListener(cashOptionOnClickListener);
		fragmentView.findViewById(R.id.credit_view).setOnClickListener(creditOptionOnClickListener);

		cust_name = fragmentView.findViewById(R.id.cust_name);
		cust_ph = fragmentView.findViewById(R.id.cust_phone);
		inclusive_view = fragmentView.findViewById(R.id.inclusive_view);
		try {
			// num must be parsed before the multiplier field is filled below, because that fill
			// makes the watcher use num.
			num=dF.parse(localRentalRequest.getPer_hour());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		contact_image = fragmentView.findViewById(R.id.contact_picker);

		contact_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the phone contacts picker; the chosen row is read in onActivityResult.
				Intent getNum = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(getNum, REQUEST_CODE);
			}
		});

		// The range is 0 to 50000, and keyboard steps are 100, the same as the plus/minus buttons.
		seekBar = fragmentView.findViewById(R.id.seek_bar_view);
		seekBar.setProgress(0); // Main Progress
		seekBar.setKeyProgressIncrement(100);
		seekBar.setMax(50000); // Maximum Progress
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.v("progersss", "" + progress);

				presentvalue_seek = progress;
				// Both user drags and setProgress calls from plus/minus land here. For example,
				// progress 1500 sets previous_progress to 1500.0 and the text to "1500.00".
				previous_progress = Double.valueOf(progress);
				Log.v("seekbar_value", previous_progress + "eeee" + presentvalue_seek);
				DecimalFormat df = new DecimalFormat("0.00");
				inclusive_view.setText(String.valueOf(df.format(progress)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		plus_p = fragmentView.findViewById(R.id.plus_p);
		minus_p = fragmentView.findViewById(R.id.minus_p);
		plus_p.setOnClickListener(pluspOnClickListener);
		minus_p.setOnClickListener(minuspOnClickListener);


		// Every edit of the multiplier sets Charge and makes the total num × Charge, shown with
		// two decimals; with num 12.5 and text "2" the total is "25.00". Empty or unparsable text
		// throws inside the try, so Charge and the total keep their earlier values.
		pre_km_rate.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				try {
					Charge = Double.parseDouble(pre_km_rate.getText().toString());
					Double per_charge=num.doubleValue()*Charge;
					DecimalFormat dF=new DecimalFormat("0.00");
					km_rate_total.setText("" +dF.format(per_charge));

				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Filled after its TextWatcher is added, so Charge and the total follow the multiplier
		// from the trip arguments.
		pre_km_rate.setText(localRentalRequest.getPer_km_rate());

		// Typed package amounts update previous_progress, so plus/minus step from the typed value.
		// Text that does not parse leaves the previous value in place.
		inclusive_view.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				try {
					previous_progress = Double.valueOf(inclusive_view.getText().toString());
				} catch (NumberFormatException exception) {
					exception.printStackTrace();
				}
				Log.v("txt_change", "" + previous_progress);

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		return fragmentView;
	}

	/**
	 * Handles only a successful contact pick. It reads the last row of the returned cursor and
	 * removes spaces from the number. A number starting with "+" keeps its text after the first 3
	 * characters when it is 13 long, and after the first 4 when it is 14 long; any other "+"
	 * length leaves the phone field unchanged. Numbers without "+" are used as they are.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE:
					Uri result = data.getData();
					Cursor c = getActivity().getContentResolver().query(result, null, null, null, null);
					if (c.moveToLast()) {
						c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
						if (phoneNumber.startsWith("+")) {
							if (phoneNumber.length() == 13) {
								String step1 = phoneNumber.substring(3);
								cust_ph.setText(step1);
							} else if (phoneNumber.length() == 14) {
								String step1 = phoneNumber.substring(4);
								cust_ph.setText(step1);

							}

						} else {
							cust_ph.setText(phoneNumber.replace(" ", ""));
                            cust_ph.clearFocus();
						}

					}
					// The cursor is closed whether or not it had a row.
					c.close();
                    cust_ph.clearFocus();
			}
		} else {
			// gracefully handle failure
			Log.w("c1", "Warning: activity result not ok");
		}
	}



	/**
	 * Chooses cash as the payment source on the shared request and swaps the highlight from the
	 * credit option to the cash option.
	 */
	View.OnClickListener cashOptionOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			localRentalRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CASH.toString());
			((TextView)fragmentView.findViewById(R.id.text_cash)).setTextColor(getResources().getColor(R.color.colorPrimary));
			((TextView)fragmentView.findViewById(R.id.text_credit)).setTextColor(getResources().getColor(R.color.black));
			fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.ic_cash).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.cash_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
			fragmentView.findViewById(R.id.credit_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
			fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.ic_credit).setVisibility(View.VISIBLE);

		}
	};

	/**
	 * Chooses credit as the payment source and swaps the highlight from cash to credit, the
	 * reverse of the cash listener.
	 */
	View.OnClickListener creditOptionOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			localRentalRequest.setPayment_source(PayaConstants.PAYMENT_SOURCE.CREDIT.toString());
			((TextView)fragmentView.findViewById(R.id.text_credit)).setTextColor(getResources().getColor(R.color.colorPrimary));
			((TextView)fragmentView.findViewById(R.id.text_cash)).setTextColor(getResources().getColor(R.color.black));
			fragmentView.findViewById(R.id.ic_cash_pink).setVisibility(View.GONE);
			fragmentView.findViewById(R.id.ic_cash).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.cash_view).setBackground(getResources().getDrawable(R.drawable.op_view_back_gray));
			fragmentView.findViewById(R.id.credit_view).setBackground(getResources().getDrawable(R.drawable.border_rectangle));
			fragmentView.findViewById(R.id.ic_credit_pink).setVisibility(View.VISIBLE);
			fragmentView.findViewById(R.id.ic_credit).setVisibility(View.GONE);
		}
	};

	/**
	 * Nothing is restored when this fragment comes back from the back stack.
	 */
	@Override
	public void onFragmentPopStackBack(Bundle bundle) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Reset on pause; onResume reads the multiplier back from its field.
		Charge=0.0;
	}

	/**
	 * Reads Charge back from the multiplier field. If that text does not parse, Charge keeps the
	 * 0.0 set in onPause, and the next plus tap gives 1.0.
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
	 * Releases the ButterKnife bindings made in onCreateView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

}
