/*
 * Shows a waiting screen after a trip booking is sent. It counts down 30 seconds while polling the
 * server once a second to see whether a driver has accepted. onCreate reads the trip request and
 * vehicles from the arguments. onCreateView fills the screen, holds a partial wake lock, and
 * starts a CountDownTimer and a java.util.Timer, which share the PAYA_ID key in the SnappyDB
 * store. Acceptance opens the offer screen. Timeout, or a reply with no acceptance, turns the same
 * view into a no-response state whose OK button returns to the vehicle list. Both timers are
 * cancelled on each outcome and in onDestroy, which also clears PAYA_ID and releases the wake
 * lock.
 */
package com.dormelor.paya.fragments.trip;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.tripstype.OfferTripNewModelFragment;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOffer;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GettingConfFromDriverFragment extends BaseFragment {

    View fragmentView = null;
    /**
     * Taken in onCreateView and released in onDestroy; a partial wake lock keeps the CPU running,
     * so the countdown and polling go on with the screen off.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Set from the arguments in onCreate and passed on to whichever screen follows.
     */
    TripRequest tripRequest;
    Vehicle vehicle;
    List<Vehicle> vehicleDataLists;
    CountDownTimer countDownTimer;
    /**
     * Becomes true only when the countdown runs out, not when a reply ends the wait.
     */
    boolean istimerfinish = false;
    /**
     * Wait length in seconds; 30 gives 30 * 1000 = 30000 ms for the countdown.
     */
    int maxProgressValue = 30;
    private long totalTimeCountInMilliseconds = maxProgressValue * 1 * 1000;
    /**
     * Runs the poll task on its own background thread; once cancelled, a java.util.Timer rejects
     * new tasks, so polling cannot be restarted on this instance.
     */
    Timer pollTimer = new Timer();
    /**
     * Shared key-value store; PAYA_ID holds the booking id being polled and USER_NAME the greeting
     * name.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onFragmentPopStackBack(Bundle bundleData) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.searching_vehicle, container, false);
        ((TextView) fragmentView.findViewById(R.id.tv_title)).setText(getString(R.string.booking_in_progress));
        // Raised for the whole wait and lowered again in ok() and onDestroy.
        PayaApplication.isActivityAlreadyOpen = true;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // The CPU stays awake from here until onDestroy releases this lock.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My: app");
        wakeLock.acquire();
        try {
            // A new wait starts with no booking id: one stored since the last waiting screen (an
            // earlier trip's answer) is not this trip's.
            snappyDb.put("PAYA_ID", "");
            ((TextView) fragmentView.findViewById(R.id.name)).setText(getString(R.string.hi) + snappyDb.get("USER_NAME") + " !!");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // The avatar is loaded only when the profile has an image; otherwise the layout's default
        // stays.
        if (PayaApplication.getApp().getCurrentUser().getProfile().getImage() != null) {
            Glide.with(getActivity())
                    .load(PayaConstants.FULL_IMAGE_URL + PayaApplication.getApp().getCurrentUser().getProfile().getImage().getImageUrl())
                    .into(((CircleImageView) fragmentView.findViewById(R.id.user_image)));
        }
        // Local rentals show the package name and other trips show the origin-to-destination
        // route; the no-response state repeats this choice for its own fields.
        if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
            ((TextView) fragmentView.findViewById(R.id.location)).setText(tripRequest.getPackage_name());
        } else {
            ((TextView) fragmentView.findViewById(R.id.location)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());
        }

        ((TextView) fragmentView.findViewById(R.id.time)).setText(getString(R.string.when1) + tripRequest.getDeparture() + "  " + tripRequest.getPickup_time());
        // Resets the length to 30000 ms before the timer is built.
        totalTimeCountInMilliseconds = maxProgressValue * 1000;
        // Ticks every 1000 ms. For example, 12400 ms left gives 12400 / 1000 = 12, and % 60 leaves
        // values under 60 unchanged, so the bar counts down from about 30.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {
            @Override
            public void onTick(long mills) {
                ((ProgressBar) fragmentView.findViewById(R.id.countdown)).setProgress(Long.valueOf(mills / 1000 % 60).intValue());
            }

            @Override
            public void onFinish() {
                // Reached only if neither timer was cancelled first, that is, after a full 30
                // seconds with no reply ending the wait; stopping the poll timer keeps a late tick
                // from overriding this state.
                if (countDownTimer != null)
                    countDownTimer.cancel();
                if (pollTimer != null)
                    pollTimer.cancel();
                istimerfinish = true;
                try {
                    // Emptying the booking id also makes any poll tick still queued skip its
                    // request.
                    snappyDb.put("PAYA_ID", "");
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                ((TextView) fragmentView.findViewById(R.id.information)).setText(getString(R.string.driver_is_not_responding1));
                // Swaps the countdown for the OK row and the user's picture for the no-response
                // image.
                fragmentView.findViewById(R.id.countdown_lay).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.ok_layout).setVisibility(View.VISIBLE);
                fragmentView.findViewById(R.id.user_image).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.no_resp_image).setVisibility(View.VISIBLE);
                ((ImageView) fragmentView.findViewById(R.id.no_resp_image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_seatbelt));
                if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                    ((TextView) fragmentView.findViewById(R.id.locationn)).setText(tripRequest.getPackage_name());
                } else {
                    ((TextView) fragmentView.findViewById(R.id.locationn)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());
                }
                ((TextView) fragmentView.findViewById(R.id.timee)).setText(getString(R.string.when1) + tripRequest.getDeparture() + "  " + tripRequest.getPickup_time());
                // The OK button is wired only here and in the refusal branch, so it has no handler
                // during the wait.
                fragmentView.findViewById(R.id.ok_btn).setOnClickListener(view -> ok());
            }
        };
        countDownTimer.start();
        // Polls the server every second while a booking id is stored, to see whether a driver accepted
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // run() executes on the Timer's thread. It does nothing when the fragment is
                // detached, and otherwise moves to the UI thread because it reads views and the
                // callback updates them.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        try {
                            // The lookup runs only while the stored booking id is longer than two
                            // characters. Clearing PAYA_ID on start, timeout, refusal or destroy
                            // makes this check fail, so later ticks send no request.
                            if (snappyDb.get("PAYA_ID").length() > 2) {
                                TripServiceHandler.getInstance().getTripByPayaId(snappyDb.get("PAYA_ID"), new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject response) {
                                        // The reply's "data" object is mapped to a TripDetail.
                                        TripDetail tripDetail = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(), TripDetail.class);
                                        // Only the first trip in the list is checked; a non-empty
                                        // accepted_by list counts as a driver's acceptance.
                                        if (tripDetail.getTriplist().get(0).getAccepted_by().size() > 0) {

                                            // Both timers stop before navigating, so neither a
                                            // later poll nor the timeout can change this screen
                                            // underneath the offer screen.
                                            if (pollTimer != null)
                                                pollTimer.cancel();
                                            if (countDownTimer != null)
                                                countDownTimer.cancel();
                                            OfferTripNewModelFragment fragment = new OfferTripNewModelFragment();
                                            Bundle args = new Bundle();
                                            args.putSerializable("tripData", tripRequest);
                                            args.putSerializable("vehicleData", vehicle);
                                            // The whole TripDetail goes under the tripDetailList
                                            // key, next to the original request and the chosen
                                            // vehicle.
                                            args.putSerializable("tripDetailList", tripDetail);
                                            fragment.setArguments(args);
                                            FragmentFactory.addFragmentNew((BaseActivity) getActivity(), fragment);
                                        } else {
                                            // Any successful reply without an acceptance ends the
                                            // wait at once, with the same no-response state as a
                                            // timeout.
                                            try {
                                                snappyDb.put("PAYA_ID", "");
                                            } catch (SnappydbException e) {
                                                e.printStackTrace();
                                            }
                                            if (pollTimer != null)
                                                pollTimer.cancel();
                                            if (countDownTimer != null)
                                                countDownTimer.cancel();
                                            ((TextView) fragmentView.findViewById(R.id.information)).setText(getString(R.string.driver_is_not_responding1));
                                            fragmentView.findViewById(R.id.countdown_lay).setVisibility(View.GONE);
                                            fragmentView.findViewById(R.id.ok_layout).setVisibility(View.VISIBLE);
                                            fragmentView.findViewById(R.id.user_image).setVisibility(View.GONE);
                                            fragmentView.findViewById(R.id.no_resp_image).setVisibility(View.VISIBLE);
                                            ((ImageView) fragmentView.findViewById(R.id.no_resp_image)).setImageDrawable(getResources().getDrawable(R.drawable.ic_seatbelt));
                                            if (tripRequest.getTrip_type().equals("LOCAL_RENTAL")) {
                                                ((TextView) fragmentView.findViewById(R.id.locationn)).setText(tripRequest.getPackage_name());
                                            } else {
                                                ((TextView) fragmentView.findViewById(R.id.locationn)).setText(tripRequest.getFrom_city() + getString(R.string.to1) + tripRequest.getTo_city());
                                            }
                                            ((TextView) fragmentView.findViewById(R.id.timee)).setText(getString(R.string.when1) + tripRequest.getDeparture() + "  " + tripRequest.getPickup_time());
                                            fragmentView.findViewById(R.id.ok_btn).setOnClickListener(view -> ok());
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        // A failed request is only logged and the timers keep
                                        // running, so the next tick retries until a reply arrives
                                        // or the 30 seconds end.
                                        Log.e("onFailure ", "message " + message);
                                    }
                                });
                            }
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }


                    });
                }
            }
        };
        // A delay of 0 runs the first poll immediately, then once every 1000 ms.
        pollTimer.schedule(timerTask, 0, 1000);


        return fragmentView;
    }

    /**
     * OK of the no-response state returns to the vehicle list with the original trip request and
     * vehicle list, tagged as coming from this screen.
     */
    protected void ok() {
        // Lowered before leaving, as onDestroy also does.
        PayaApplication.isActivityAlreadyOpen = false;
        Bundle args = new Bundle();
        args.putSerializable("ALL_TYPE_TRIP", tripRequest);
        // The cast requires the list read in onCreate to be Serializable at runtime; otherwise it
        // throws ClassCastException.
        args.putSerializable("vehicleData", (Serializable) vehicleDataLists);
        // The from tag tells the vehicle list that the user came back from this waiting screen.
        args.putString("from", "gettingConformFromDriver");
        VehicleListForOffer fragment = new VehicleListForOffer();
        fragment.setArguments(args);
        FragmentFactory.addFragment((BaseActivity) getActivity(), fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView dereferences tripRequest, so the arguments must carry a TripRequest under
        // the data key; without arguments the fields stay null.
        Bundle args = getArguments();
        if (args != null) {
            tripRequest = (TripRequest) args.getSerializable("data");
            vehicle = (Vehicle) args.getSerializable("vehicleData");
            // Unchecked cast; it is kept only to be handed back to the vehicle list in ok().
            vehicleDataLists = (List<Vehicle>) args.getSerializable("vehiclesList");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having created the lock; releasing a lock that is no longer held
        // makes PowerManager throw.
        wakeLock.release();
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Cancelling here stops ticks and timeouts that would otherwise touch a destroyed
        // fragment's views.
        if (pollTimer != null)
            pollTimer.cancel();
        try {
            // The booking id is cleared on destroy, as on start, so a later waiting screen does
            // not poll a stale booking.
            snappyDb.put("PAYA_ID", "");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Lowered even when the user leaves without pressing OK.
        PayaApplication.isActivityAlreadyOpen = false;
    }
}
