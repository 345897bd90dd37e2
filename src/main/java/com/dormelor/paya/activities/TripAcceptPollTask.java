/*
 * A repeating timer task that checks, on the UI thread, whether a driver has taken the pending
 * request. While a PAYA_ID longer than two characters is stored, each foreground tick looks that
 * trip up and lets TripAcceptCallback act on the reply. Without one, it only counts, and on the
 * sixtieth tick it starts a fresh vehicle search for the trip type through the Poll callbacks. The
 * tick count sec_actual and the flags it reads live on the activity, which TripAcceptCallback also
 * changes.
 */
package com.dormelor.paya.activities;

import android.util.Log;

import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;

import java.util.TimerTask;

class TripAcceptPollTask extends TimerTask {
    final BookingRequestActivity activity;

    TripAcceptPollTask(BookingRequestActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        // run only queues this work; it executes on the UI thread because it reads activity
        // fields, and its callbacks change views.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // The count rises on every tick, even while isForeground is false, so background
                // ticks also count toward 60.
                TripAcceptPollTask.this.activity.sec_actual++;
                Log.v("isForeground", TripAcceptPollTask.this.activity.isForeground + "::" + TripAcceptPollTask.this.activity.sec_actual);
                if (TripAcceptPollTask.this.activity.isForeground) {
                    try {
                        Log.d("PAYA_ID Exist ", TripAcceptPollTask.this.activity.snappyDb.exists("PAYA_ID") + " ee  " + (TripAcceptPollTask.this.activity.snappyDb.exists("PAYA_ID") ? TripAcceptPollTask.this.activity.snappyDb.get("PAYA_ID") : null));
                        // A missing key, or a value of at most two characters such as the empty
                        // string TripAcceptCallback stores, counts as no pending request.
                        if (!TripAcceptPollTask.this.activity.snappyDb.exists("PAYA_ID") || TripAcceptPollTask.this.activity.snappyDb.get("PAYA_ID").length() <= 2) {
                            // Only the tick where the count equals exactly 60 acts; later ticks
                            // pass by until TripAcceptCallback resets the count to 0.
                            if (TripAcceptPollTask.this.activity.sec_actual == 60) {
                                if (TripAcceptPollTask.this.activity.auto_booking_paya_search_popup) {
                                    // The dialog opens only when the first trip and its type are
                                    // present; otherwise the case is only logged.
                                    if (!(TripAcceptPollTask.this.activity.tripDetailList.getTriplist() == null || TripAcceptPollTask.this.activity.tripDetailList.getTriplist().size() <= 0 || TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getTrip_type() == null)) {
                                        TripAcceptPollTask.this.activity.DialogCustompayaSearch(TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getTrip_type());
                                    } else {
                                        Log.e("Exception ", "BookingRequestActivity Null Pointer Line number 742 triplist size 0 ");
                                    }
                                } else if (TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                                    if (TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getSource().equals("point_to_point")) {
                                        TripAcceptPollTask.this.activity.getVehicleCoutAccordRadius.setModel(TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                                        UserServiceHandler.getInstance().RequstfindinradiuspointAgain(TripAcceptPollTask.this.activity.getVehicleCoutAccordRadius, new PollNearbyVehicleCallback(TripAcceptPollTask.this));
                                    } else {
                                        TripAcceptPollTask.this.activity.getVehicleCount.setModel_name(TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                                        TripServiceHandler.getInstance().GetlocalrentalvehicledetailsAgain(TripAcceptPollTask.this.activity.getVehicleCount, new PollLocalTripVehicleCallback(TripAcceptPollTask.this));
                                    }
                                } else if (TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")) {
                                    TripAcceptPollTask.this.activity.getVehicleCount.setModel_name(TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                                    TripServiceHandler.getInstance().GetonewayvehicledetailsAuto(TripAcceptPollTask.this.activity.getVehicleCount, new PollOnewayVehicleCallback(TripAcceptPollTask.this));
                                } else if (TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND") || TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_MULTI")) {
                                    TripAcceptPollTask.this.activity.getVehicleCount.setModel_name(TripAcceptPollTask.this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                                    TripServiceHandler.getInstance().GetlocalrentalvehicledetailsAgain(TripAcceptPollTask.this.activity.getVehicleCount, new PollOutstationVehicleCallback(TripAcceptPollTask.this));
                                }
                            }
                            // Returning here skips the trip lookup, which needs a stored PAYA_ID.
                            return;
                        }
                        // The reply is handled by TripAcceptCallback.
                        TripServiceHandler.getInstance().getTripByPayaId(TripAcceptPollTask.this.activity.snappyDb.get("PAYA_ID"), new TripAcceptCallback(TripAcceptPollTask.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
