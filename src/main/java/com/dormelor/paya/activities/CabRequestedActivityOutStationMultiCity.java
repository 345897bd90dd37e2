/*
 * Shows an incoming multi-city trip offer over the lock screen. It plays an alert at full music
 * volume and counts down 30 seconds for a Scheduled trip or 60 seconds otherwise, while the driver
 * accepts or rejects. onCreate reads the TripDetail extra and picks one of two layouts by the
 * length of the first trip's source, and each layout has its own timer and button wiring. Answers
 * go through TripServiceHandler, and the shared acceptORreject callback passes each result to
 * setAcceptORrejectpoint. That method opens navigation on acceptance or closes through
 * cancelRequest. The field request carries the accept flag from the click to that callback, and
 * removeSound stops the player, ringtone and timer before the screen closes.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.TripAcceptRejectmodel;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.Request;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.FloatingFaceBubbleService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.DateTimeDiff;
import com.dormelor.paya.utils.Permission;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class CabRequestedActivityOutStationMultiCity extends AppCompatActivity {
	/**
	 * Flipped on every tick in the last ten seconds, so the countdown text alternates between
	 * visible and invisible about once per second.
	 */
	private  boolean blink;
	private CountDownTimer countDownTimer;
	private TextView textViewShowTime;
	Button accept;
	Button reject;
	TextView name,travel_date,return_date,return_time,from_view,duration_day,km,pickup_time;
	TextView provider_rating_bar, from_view_city,to_view_city,to_all,  booking_amt, pay_by, commission;
	public Ringtone ringtoneSound;
	RadioButton radio1;
	
	TextView vehicle_model;
	String owner_id,username;
	/**
	 * Set to true by both timers' onFinish, and by nothing else in this class.
	 */
	boolean istimerfinish = false;
	/**
	 * Seconds for the countdown. onCreate overwrites it with 30 or 60 before either timer starts,
	 * and the multi-city layout also uses it as the progress bar's maximum.
	 */
	int maxProgressValue = 60;

	/**
	 * Countdown for the vehicle layout: it drives both the countdown text and the progress bar,
	 * and on expiry it answers the offer itself instead of only closing.
	 */
	private void startTimerNew() {
		Log.v("StartTimer","StartTimer");
		try {
			// Forces the music stream to its maximum so the alert is heard even if the driver
			// turned media volume down.
			AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			// MediaPlayer.create returns null when it cannot prepare the resource, so a failure
			// here surfaces as an exception on start and lands in the ringtone fallback below.
			mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
			mp.start();
		} catch (Exception e) {
			ringtoneSound = RingtoneManager.getRingtone(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			if (ringtoneSound != null)
				ringtoneSound.play();
			Log.v("CabReq:MPError",""+e.getMessage());
			e.printStackTrace();
		}
		countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				// Whole seconds left. For example, 9500 ms gives 9, which is below the 10-second
				// blink threshold, and the text shows "09".
				long seconds = leftTimeInMilliseconds / 1000;

				if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {

					if (blink)
					{
						findViewById(R.id.countdown).setVisibility(View.VISIBLE);
						// if blink is true, textview will be visible
					} else {
						findViewById(R.id.countdown).setVisibility(View.INVISIBLE);
					}

					blink = !blink; // toggle blink
				}
				((TextView)findViewById(R.id.countdown)).setText(String.format("%02d",seconds % 60));
				((ProgressBar)findViewById(R.id.simpleProgressBar)).setProgress(Long.valueOf(seconds % 60).intValue());
			}

			@Override
			public void onFinish() {


				istimerfinish = true;
				findViewById(R.id.countdown).setVisibility(View.VISIBLE);
				PayaApplication.activityPauseFromNotification = false;
				PayaApplication.isActivityAlreadyOpen = false;
				removeSound();
				// The trip status comes from the intent extra, or from a refreshed copy if
				// resuloftripstatus has already replaced tripDetailList.
				if(tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled"))
				{
					// A Scheduled offer that times out only sends a "trip_response" notification
					// to the trip owner; no accept or reject record is posted.
					UserServiceHandler.getInstance().NotificationSendQueryBased(tripDetailList.getTriplist().get(0).getOwner_id() , "trip_response", acceptORreject);
				}
				else
				{
					// A non-scheduled offer that times out is reported as a rejection, built the
					// same way as the reject button's request. acceptORreject then routes to
					// setAcceptORrejectpoint.
					request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
					request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
					request.setSelf_id(owner_id);
					request.setIsaccept(false);
					request.setD_ownerid(owner_id);
					request.setTtype("MultiCityResponse");
					TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
				}
			}
		}.start();
	}


	/**
	 * Countdown for the short-source layout. It updates only textViewShowTime, and on expiry
	 * either just tears down when the activity was paused from a notification, or leaves through
	 * cancelRequest without sending any answer.
	 */
	private void startTimer() {
		try {

			AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			mp = MediaPlayer.create(getApplicationContext(), R.raw.sleep);
			mp.start();

		} catch (Exception e) {
			ringtoneSound = RingtoneManager.getRingtone(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			if (ringtoneSound != null)
				ringtoneSound.play();
			e.printStackTrace();

		}
		countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				long seconds = leftTimeInMilliseconds / 1000;

				if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {

					if (blink) {
						textViewShowTime.setVisibility(View.VISIBLE);
						// if blink is true, textview will be visible
					} else {
						textViewShowTime.setVisibility(View.INVISIBLE);
					}

					blink = !blink; // toggle blink
				}

				textViewShowTime.setText(String.format("%02d", seconds % 60));
			}

			@Override
			public void onFinish() {


				istimerfinish = true;
				textViewShowTime.setVisibility(View.VISIBLE);
				if (PayaApplication.activityPauseFromNotification) {
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					PayaApplication.activityPauseFromNotification = false;
					PayaApplication.isActivityAlreadyOpen = false;
					removeSound();
				} else {
					cancelRequest();
				}
			}
		}.start();
	}

	/**
	 * Releases the player and nulls it, so a repeat call skips it. The ringtone is stopped but
	 * kept, and the timer is cancelled, so no later onTick or onFinish runs after teardown.
	 */
	public void removeSound() {
		if (mp != null) {
			mp.reset();
			mp.release();
			mp = null;
		}
		if (ringtoneSound != null) {
			ringtoneSound.stop();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Closes this screen after cancelRequest or the timeout has already started the next activity.
	 */
	public void cancelCabReq() {
		onBackPressed();
		finish();
	}

	Long id;
	String pick_up_location;
	/**
	 * Blink starts once fewer than 10 000 ms remain.
	 */
	private long timeBlinkInMilliseconds = 10 * 1000;

	/**
	 * Field initializers run in textual order, so maxProgressValue is already 60 here and this
	 * starts as 60 000 ms until onCreate recomputes it.
	 */
	private long totalTimeCountInMilliseconds = (maxProgressValue * 1) * 1000;

	List<String> destination = new ArrayList<>();

	String payaID = null;
	TripDetail tripDetailList = new TripDetail();
	TripAcceptRejectmodel request = new TripAcceptRejectmodel();
	/**
	 * Seconds value passed in the intent. setAcceptORrejectpoint acts on an acceptance only when
	 * it is below 3600.
	 */
	long sec = 0l;

	/**
	 * Taken from the application when the activity object is constructed, before onCreate runs.
	 */
	DB snappyDb = PayaApplication.getSnappyDb();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the offer wake the device and appear above the keyguard without the
		// driver unlocking.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		// Marks the offer screen as showing. Every exit path below resets this to false.
		PayaApplication.isActivityAlreadyOpen = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		try {
			// If either key is missing, the exception is only logged and the ids stay null. Later
			// requests then send null as the self and owner ids.
			username = snappyDb.get("USER_NAME");
			owner_id = snappyDb.get("OWNER_ID");
		} catch (SnappydbException e) {
			e.printStackTrace();
		}


		Bundle extras = getIntent().getExtras();
		// Every later step reads element 0 of the trip list, so the extra must hold at least one
		// trip.
		tripDetailList = (TripDetail) extras.getSerializable("Message");
		sec = extras.getLong("sec");
		if((tripDetailList.getTriplist()).get(0).getTrip_status().equals("Scheduled"))
			maxProgressValue = 30;
		else
			maxProgressValue = 60;

		// A longer source carries a vehicle id and gets the vehicle layout
		if(tripDetailList.getTriplist().get(0).getSource().length()<=5) {
			// Short-source layout: views are bound first, then the countdown starts, then the trip
			// details are filled in from the extra.
			setContentView(R.layout.trip_offer_new);

			textViewShowTime = (TextView) findViewById(R.id.tvTimeCount);
			// Recomputed here because maxProgressValue changed after the field initializer ran.
			// For example, a Scheduled trip gives 30 000 ms.
			totalTimeCountInMilliseconds =   (maxProgressValue ) * 1000;
			textViewShowTime.setText((maxProgressValue)+":00");
			from_view =(TextView) findViewById(R.id.from_view);
			booking_amt =(TextView) findViewById(R.id.booking_amt);
			radio1 =(RadioButton) findViewById(R.id.radio1);
			radio1.setText(getString(R.string.multi_city_booking));
			provider_rating_bar =(TextView) findViewById(R.id.provider_rating_bar);
			from_view_city =(TextView) findViewById(R.id.from_view_city);
			to_view_city =(TextView) findViewById(R.id.to_view_city);
			to_all =(TextView) findViewById(R.id.to_all);
			km =(TextView) findViewById(R.id.km);
			duration_day =(TextView) findViewById(R.id.duration_day);
			travel_date =(TextView) findViewById(R.id.travel_date);
			pickup_time =(TextView) findViewById(R.id.pickup_time);
			return_time =(TextView) findViewById(R.id.return_time);
			return_date =(TextView) findViewById(R.id.return_date);
			commission =(TextView) findViewById(R.id.commission);
			pay_by =(TextView) findViewById(R.id.pay_by);
			vehicle_model =(TextView) findViewById(R.id.vehicle_model);
			vehicle_image = (ImageView) findViewById(R.id.vehicle_image);
			accept =  (Button) findViewById(R.id.accept);
			reject =  (Button) findViewById(R.id.reject);

			startTimer();

			try {

				id = extras.getLong("notif_id");
				Provider provider=new Provider();
				provider.id = tripDetailList.getTriplist().get(0).getOwner_id();

				// The rating arrives asynchronously in getProvider. Until then provider_rating_bar
				// keeps its layout text.
				TripServiceHandler.getInstance().GetProviderById(provider,getProvider);

				payaID=tripDetailList.getTriplist().get(0).getPaya_id();
				destination=tripDetailList.getTriplist().get(0).getDestinationList();
				int SIZE = destination.size();

				from_view_city.setText(tripDetailList.getTriplist().get(0).getFrom_city());

				// With destinations [A, B, C], this line shows "A + " and the loop below fills
				// to_all with "B  +  C". With one destination, to_all stays empty.
				if(destination.size() > 1){
					to_view_city.setText(destination.get(0)+" + ");
				}else{
					to_view_city.setText(destination.get(0));
				}

				from_view.setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());

				StringBuilder destin = new StringBuilder();
				for (int i = 1; i < destination.size(); i++) {

					destin.append(destination.get(i));

					if(i != destination.size()-1)
						destin.append("  +  ");

				}


				to_all.setText(destin.toString());

				commission.setText(tripDetailList.getTriplist().get(0).getCommission()+"");

				pick_up_location=tripDetailList.getTriplist().get(0).getFrom_city();

				travel_date.setText(tripDetailList.getTriplist().get(0).getDeparture());
				pickup_time.setText(tripDetailList.getTriplist().get(0).getPickup_time());
				// The day count is compared as the text "1" to choose the singular label. Any
				// other value, including "01", takes the plural.
				if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1"))
					duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff()+getString(R.string.day));
				else
					duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff()+getString(R.string.days));
				booking_amt.setText(tripDetailList.getTriplist().get(0).getPer_km_rate());

				return_date.setText(tripDetailList.getTriplist().get(0).getReturn_date());
				return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
				pay_by.setText(tripDetailList.getTriplist().get(0).getPayment_mode());
				km.setText(tripDetailList.getTriplist().get(0).getDistance_km());

				trip_id = tripDetailList.getTriplist().get(0).get_id();
				vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
				// Replaces the plain distance set a few lines above with the same value after the
				// estimated-km label.
				km.setText(getString(R.string.estimated_km)+tripDetailList.getTriplist().get(0).getDistance_km());

				// The vehicle image is looked up by the trip's model name in the local database
				// and loaded from the model image URL.
				TypeEntity type = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());


				Glide.with(this).load(PayaConstants.PINK_MODEL_URL + type.getPink_image()).
						dontAnimate().into(vehicle_image);

				// Listeners are attached last, so an exception earlier in this block leaves both
				// buttons without handlers.
				accept.setOnClickListener(acceptClickListener);
				reject.setOnClickListener(rejectClickListener);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			setContentView(R.layout.trip_offer_one_multi_city);
			// Multi-city layout: the progress bar starts full at maxProgressValue and falls to 0
			// through startTimerNew's ticks.
			totalTimeCountInMilliseconds =   (maxProgressValue ) * 1000;
			((ProgressBar) findViewById(R.id.simpleProgressBar)).setMax(maxProgressValue);
			((ProgressBar) findViewById(R.id.simpleProgressBar)).setProgress(maxProgressValue);
			((TextView) findViewById(R.id.countdown)).setText((maxProgressValue)+":00");

			startTimerNew();



			((TextView) findViewById(R.id.name)).setText(getString(R.string.multi_trip));
			((TextView) findViewById(R.id.from)).setText(tripDetailList.getTriplist().get(0).getFrom_city());
			((TextView) findViewById(R.id.to)).setText(tripDetailList.getTriplist().get(0).getTo_city());
			((TextView) findViewById(R.id.travel_date)).setText(tripDetailList.getTriplist().get(0).getDeparture());
			((TextView) findViewById(R.id.travel_time)).setText(tripDetailList.getTriplist().get(0).getPickup_time());

			((TextView) findViewById(R.id.return_date)).setText(tripDetailList.getTriplist().get(0).getReturn_date());
			((TextView) findViewById(R.id.return_time)).setText(tripDetailList.getTriplist().get(0).getReturn_time());

			Vehiclesid vehicleid = new Vehiclesid();
			if(tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled"))
			{
				try {
					// For a Scheduled trip, the vehicle comes from the id stored locally under
					// "Vehicle_Aligned", and only when that value is longer than one character.
					// Otherwise no vehicle details are fetched.
					if(snappyDb.exists("Vehicle_Aligned") && snappyDb.get("Vehicle_Aligned").length()> 1)
					{
						vehicleid.Vehicles_id = snappyDb.get("Vehicle_Aligned");
						vehicle_details(vehicleid);
					}
				} catch (SnappydbException e) {
					e.printStackTrace();
				}
			}

			else {
				// For other trips, the long source string itself is sent as the vehicle id.
				vehicleid.Vehicles_id = tripDetailList.getTriplist().get(0).getSource();
				vehicle_details(vehicleid);
			}

			TextView picuphtml = ((TextView) findViewById(R.id.picup_loc));
			picuphtml.setText(getString(R.string.pick_up_loc) + tripDetailList.getTriplist().get(0).getPickup_location().getAddress());

			// Reject handler. A Scheduled trip is first refetched so resuloftripstatus can check
			// that it is still Scheduled before answering.
			findViewById(R.id.reject).setOnClickListener(v -> {
				isAccept = false;
				PayaApplication.isActivityAlreadyOpen = false;

				if(tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled"))
				{
					TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(),resuloftripstatus);
				}
				else {
					// Only a trip whose updated_at yields 60 or less gets an answer. Any larger
					// value sends nothing and closes the screen through hidebtnworking.
					long updatetime = DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at());
					if (updatetime <= 60) {
						// Both buttons are disabled before the request goes out so a second tap
						// cannot send a second answer.
						findViewById(R.id.accept).setEnabled(false);
						findViewById(R.id.reject).setEnabled(false);

						request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
						request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
						request.setSelf_id(owner_id);
						request.setIsaccept(false);
						request.setD_ownerid(owner_id);
						request.setTtype("MultiCityResponse");
						TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
					} else {
						hidebtnworking();
					}
				}

			});

			// Accept handler. It mirrors the reject handler but also cancels the countdown first,
			// so onFinish cannot send a timeout rejection after an acceptance.
			findViewById(R.id.accept).setOnClickListener(v -> {
				isAccept = true;
				PayaApplication.isActivityAlreadyOpen = false;

				if(tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled"))
				{
					TripServiceHandler.getInstance().getTripByPayaId(tripDetailList.getTriplist().get(0).getPaya_id(),resuloftripstatus);
				}
				else {
				long updatetime = DateTimeDiff.getStandardTimeinSec(tripDetailList.getTriplist().get(0).getUpdated_at());
				if (updatetime <= 60) {
					countDownTimer.cancel();
					findViewById(R.id.accept).setEnabled(false);
					findViewById(R.id.reject).setEnabled(false);

					request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
					request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
					request.setSelf_id(owner_id);
					request.setIsaccept(true);
					request.setD_ownerid(owner_id);
					request.setTtype("MultiCityResponse");
					TripServiceHandler.getInstance().AcceptedornotLocalRental(request, acceptORreject);
				} else {
					hidebtnworking();
				}
				}
			});
		}


	}
	/**
	 * Handles the refetched trip after a button press on a Scheduled offer. It replaces
	 * tripDetailList with the server copy, so later reads see the fresh status.
	 */
	ServerCallbackListener resuloftripstatus = new ServerCallbackListener() {
		@Override
		public void onSuccess(JsonObject data) {
			tripDetailList = CommonFunction.getObjectFromJSON(data.get("data").getAsJsonObject(), TripDetail.class);
			if(tripDetailList.getTriplist().get(0).getTrip_status().equals("Scheduled"))
			{
				// The shared request field must hold the answer, because setAcceptORrejectpoint
				// reads it after scheduled sends its own separate request object.
				request.setIsaccept(isAccept);
				if(isAccept)
					scheduled(true);
				else
					scheduled(false);

			}
			else
			{
				// The trip is no longer Scheduled, so no answer is posted and the outcome is
				// decided from the flag already in request.
				setAcceptORrejectpoint();
			}
		}

		@Override
		public void onFailure(String errorMessage) {

		}
	};

	public void vehicle_details(Vehiclesid vehicleid) {
		VehicleServiceHandler.getInstance().getVehiclebyID(vehicleid,new ServerCallbackListener() {
			@Override
			public void onSuccess(JsonObject data) {
				// Only the first vehicle in the returned data array is used. The image loads only
				// when the vehicle has an image id.
				Vehicle vehicle = CommonFunction.getObjectFromJSON(data.get("data").getAsJsonArray().get(0).getAsJsonObject(), Vehicle.class);
				if(vehicle.getImage().getImageId() != null){
					Glide.with(getApplicationContext()).load(PayaConstants.FULL_IMAGE_URL+vehicle.getImage().getImageUrl()).
							dontAnimate().into((CircleImageView) CabRequestedActivityOutStationMultiCity.this.findViewById(R.id.vehicle_image));
				}

				((TextView) findViewById(R.id.model_name)).setText(vehicle.getVehicleModel());


			}

			@Override
			public void onFailure(String errorMessage) {

			}
		});
	}

	/**
	 * Posts a ride-later answer for a Scheduled trip. Each branch builds a fresh request that
	 * shadows the field, adds the locally aligned vehicle when one is stored, and names this
	 * driver as both driver and vehicle owner.
	 */
	public void scheduled(boolean isaccept_rejected)
	{
		if (isaccept_rejected) {
			TripAcceptRejectmodel request = new TripAcceptRejectmodel();

			findViewById(R.id.accept).setEnabled(false);
			findViewById(R.id.reject).setEnabled(false);
			request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
			request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
			request.setSelf_id(owner_id);
			request.setIsaccept(true);
			request.setD_ownerid(owner_id);
				request.setTtype("MultiCityResponse");
			try {
				if(snappyDb.exists("Vehicle_Aligned") && snappyDb.get("Vehicle_Aligned").length()> 1) {
					request.setVehicle_id(snappyDb.get("Vehicle_Aligned"));
					request.setVehicle_model(snappyDb.get("Vehicle_Aligned_Model"));
				}
				request.setDriver_id(owner_id);
				request.setVehc_owner_id(owner_id);
			    // If a database read throws, the driver, owner and source setters after it are
			    // skipped, and the request is still sent without them.
			    request.setSource("Scheduled");
			} catch (SnappydbException e) {
				e.printStackTrace();
			}


			TripServiceHandler.getInstance().RideLaterTripAcceptedorRejected(request,acceptORreject);
		}
		else
		{
			findViewById(R.id.accept).setEnabled(false);
			findViewById(R.id.reject).setEnabled(false);
			TripAcceptRejectmodel request = new TripAcceptRejectmodel();
			request.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
			request.setOwner_id(tripDetailList.getTriplist().get(0).getOwner_id());
			request.setSelf_id(owner_id);
			request.setIsaccept(false);
			request.setD_ownerid(owner_id);

				request.setTtype("MultiCityResponse");

			try {
				if(snappyDb.exists("Vehicle_Aligned") && snappyDb.get("Vehicle_Aligned").length()> 1){
					request.setVehicle_id(snappyDb.get("Vehicle_Aligned"));
					request.setVehicle_model(snappyDb.get("Vehicle_Aligned_Model"));
				}
				request.setDriver_id(owner_id);
				request.setVehc_owner_id(owner_id);
				request.setSource("Scheduled");

			} catch (SnappydbException e) {
				e.printStackTrace();
			}

			TripServiceHandler.getInstance().RideLaterTripAcceptedorRejected(request,acceptORreject);

		}
	}


	/**
	 * Decides what happens after the server replies. An accepted offer with sec below 3600 opens
	 * Google Maps navigation to the trip's pickup coordinates; anything else, for example sec
	 * 4000, goes to cancelRequest.
	 */
	public void setAcceptORrejectpoint()
	{
		if (sec < 3600) {
			if (request.getIsaccept()) {
				try {
					PayaApplication.isActivityAlreadyOpen = false;
					removeSound();
					// In the background case, Maps is started for result 100 so onActivityResult
					// can react when it returns cancelled, and the bubble service gets status
					// "bg".
					if (PayaApplication.isbg) {
						LatLng mLocPayaPoint = new LatLng(
								Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()),
								Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
						String uri = "google.navigation:q=" + mLocPayaPoint.latitude
								+ "," + mLocPayaPoint.longitude;
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(uri));
						intent.setPackage("com.google.android.apps.maps");
						startActivityForResult(intent, 100);
						Intent newintent = new Intent(this,
								FloatingFaceBubbleService.class);
						newintent.putExtra("status", "bg");
						startService(newintent);
					} else {
						// In the foreground case, the screen finishes first and Maps is started
						// plainly, and the bubble service starts without the status extra.
						finish();
						LatLng mLocPayaPoint = new LatLng(
								Double.parseDouble(tripDetailList.getTriplist().get(0).getPlatitude()),
								Double.parseDouble(tripDetailList.getTriplist().get(0).getPlongitude()));
						String uri = "google.navigation:q=" + mLocPayaPoint.latitude
								+ "," + mLocPayaPoint.longitude;
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(uri));
						intent.setPackage("com.google.android.apps.maps");
						startActivity(intent);
						Intent newintent = new Intent(this,
								FloatingFaceBubbleService.class);
						startService(newintent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cancelRequest();
			}
		} else {
			cancelRequest();
		}
	}

	/**
	 * Holds which button was pressed while a Scheduled trip is refetched. resuloftripstatus reads
	 * it once the refetch returns.
	 */
	boolean isAccept = false;


	/**
	 * Common exit for rejections, failures and timeouts. It clears the shared flags, stops the
	 * sound, opens MainActivity when the app is flagged as background or HomeActivity otherwise,
	 * and then closes this screen.
	 */
	public void cancelRequest() {
		try {
			PayaApplication.activityPauseFromNotification = false;
			PayaApplication.isActivityAlreadyOpen = false;
			removeSound();
			if (PayaApplication.isbg) {
				startActivity(new Intent(CabRequestedActivityOutStationMultiCity.this,MainActivity.class));
				cancelCabReq();
			}  else {
				startActivity(new Intent(CabRequestedActivityOutStationMultiCity.this,HomeActivity.class));
				cancelCabReq();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();	
	}


	@Override
	protected void onDestroy() {
		removeSound();
		super.onDestroy();
	}

	private MediaPlayer mp;
	ImageView vehicle_image;
	String intent;
	String trip_id;

	/**
	 * Used only by the short-source layout. Both listeners send the answer through
	 * createRequestObject.
	 */
	View.OnClickListener acceptClickListener = view -> {
		createRequestObject(true);
	};
	View.OnClickListener rejectClickListener = view -> {
		createRequestObject(false);
	};
	/**
	 * Shows the trip owner's rating rounded to one decimal, for example 4.26 as "4.3/5". A rating
	 * of 0 or less hides the view instead.
	 */
	ServerCallbackListener getProvider = new ServerCallbackListener() {
		@Override
		public void onSuccess(JsonObject data) {
			try {
				User user = new Gson().fromJson(data.get("data"), User.class);

				if (user.getProvider_rating() > 0) {
					provider_rating_bar.setText(getString(R.string.rating)+Permission.round(user.getProvider_rating(),1)+"/5");
				} else {
					provider_rating_bar.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(String errorMessage) {

		}
	};

	/**
	 * Shared by every answer request. Success hands control to setAcceptORrejectpoint, and failure
	 * closes the screen through cancelRequest.
	 */
	ServerCallbackListener acceptORreject = new ServerCallbackListener() {
		@Override
		public void onSuccess(JsonObject data) {
			setAcceptORrejectpoint();
		}

		@Override
		public void onFailure(String errorMessage) {
			cancelRequest();

		}
	};

	/**
	 * Short-source answer path. It sends the trip's _id rather than its paya id, and records the
	 * choice in the request field so setAcceptORrejectpoint can read it after the reply.
	 */
	private void createRequestObject(boolean isAccept) {

		PayaApplication.isActivityAlreadyOpen = false;
		accept.setEnabled(false);
		reject.setEnabled(false);
		Request request = new Request();
		request.setPayaid(trip_id);
		request.setOwnerid(owner_id);
		request.setAccOrrej(isAccept);
		// Stops the countdown so its onFinish cannot close the screen while the answer is in
		// flight.
		countDownTimer.cancel();
		this.request.setIsaccept(isAccept);
		TripServiceHandler.getInstance().accrptedornot(request, acceptORreject);

	}
	/**
	 * Closes the offer without sending an answer. The multi-city buttons use it when the trip's
	 * updated_at check fails.
	 */
	public void hidebtnworking() {
		removeSound();
		PayaApplication.activityPauseFromNotification = false;
		PayaApplication.isActivityAlreadyOpen = false;
		if(PayaApplication.isbg) {
			startActivity(new Intent(CabRequestedActivityOutStationMultiCity.this,MainActivity.class));
			onBackPressed();
			finish();
		}else {
			startActivity(new Intent(CabRequestedActivityOutStationMultiCity.this,HomeActivity.class));
			onBackPressed();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 is the navigation launch made from setAcceptORrejectpoint while in the
		// background. If that activity returns cancelled, the driver is sent to MainActivity and
		// this screen closes.
		if(requestCode == 100){
			if(resultCode == RESULT_CANCELED){
				startActivity(new Intent(CabRequestedActivityOutStationMultiCity.this,MainActivity.class));
				onBackPressed();
				finish();
			}
		}

	}
}
