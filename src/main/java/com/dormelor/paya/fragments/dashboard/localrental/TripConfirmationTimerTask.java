/*
 * A periodic timer job that sends a point-to-point trip request once a confirmation flag in
 * SnappyDB is set. Each tick first checks that the fragment has an activity, is the visible
 * fragment and is in the foreground, then moves its work to the UI thread. When SENDINGTRIPCONFORM
 * is true, it stops the fragment's payment timer, clears the flag, stamps the rounded estimated
 * bill on the request and submits it. On success it releases the vehicle hold and opens
 * BookingRequestActivity with the new trip id.
 */
package com.dormelor.paya.fragments.dashboard.localrental;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.models.VehicleBlocking;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.snappydb.SnappydbException;

import java.util.TimerTask;

class TripConfirmationTimerTask  extends TimerTask {
    /**
     * The fragment whose database, timer, request and trip fields this task reads and updates.
     */
    final LocalRentalOfferTripForCustomer fragment;



    /**
     * v is the estimated total bill, which is later rounded into amount_paid.
     */
    TripConfirmationTimerTask(LocalRentalOfferTripForCustomer local_trip_fragment, double v) {
        fragment= local_trip_fragment;
        finalTotal_bill_est = v;

    }
    final double finalTotal_bill_est;
    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // This runs on the Timer's thread, so the fragment's state is checked here and all the
        // work below is posted to the UI thread.
        if (activity != null && FragmentFactory.getVisibleFragment((BaseActivity) activity) instanceof LocalRentalOfferTripForCustomer && fragment.isForeground) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The existence check comes first, so a missing key is treated as not
                        // confirmed.
                        if (fragment.snappyDb.exists("SENDINGTRIPCONFORM")&&fragment. snappyDb.getBoolean("SENDINGTRIPCONFORM")) {
                            // Stopping the timer and clearing the flag before the request keeps
                            // later ticks from sending the same trip again.
                            fragment.timer_for_pay.cancel();
                            try {
                                fragment.snappyDb.put("SENDINGTRIPCONFORM", false);
                                // The bill is rounded to a whole amount but stored as a double, so
                                // 187.6 becomes 188.0.
                                fragment.localRentalRequest.setAmount_paid((double) Math.round(finalTotal_bill_est));
                                TripServiceHandler.getInstance().TripsRequest(fragment.localRentalRequest, new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject jResult) {
                                        VehicleBlocking vb = new VehicleBlocking();
                                        vb.isHlod = "NO";
                                        vb.vId = fragment.vehicle.get_id();
                                        // Sends the vehicle id with "NO" to Forblockedvehicle
                                        // without a callback, so its outcome is not awaited.
                                        VehicleServiceHandler.getInstance().Forblockedvehicle(vb.vId, vb.isHlod, null);
                                        // Expects data.paya_id in the reply. That id and the
                                        // fragment's trip fields are passed to the next screen.
                                        String payaId = jResult.get("data").getAsJsonObject().get("paya_id").getAsString();
                                        Log.v("ptop-Response", payaId);
                                        // The activity is checked again because the reply arrives
                                        // after the tick, and the fragment may have been detached
                                        // in the meantime.
                                        if (fragment.getActivity() == null) {
                                            return;
                                        }
                                        Intent tob = new Intent(fragment.getActivity(), BookingRequestActivity.class);
                                        tob.putExtra("payaId", payaId);
                                        // Only this path sets "from" to p2p; the two booking
                                        // callbacks leave it out.
                                        tob.putExtra("from", "p2p");
                                        tob.putExtra("vehicle_id", fragment.vehicle.get_id());
                                        tob.putExtra("model_data", fragment.getVehicleCoutAccordRadius);
                                        tob.putExtra("duration_from_drop", fragment.duration_from_drop);
                                        tob.putExtra("distance_from_drop", fragment.distance_from_drop);
                                        tob.putExtra("discount_amt", fragment.discount_amt);
                                        tob.putExtra("amount_paid", fragment.add_money);
                                        fragment.startActivity(tob);
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        Log.v("ptop-Failure", message);
                                    }
                                });

                            } catch (Exception e) {
                                // An exception while storing the flag or sending the request is
                                // only printed. The timer has already been cancelled by then, so
                                // no retry follows.
                                e.printStackTrace();
                            }

                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
