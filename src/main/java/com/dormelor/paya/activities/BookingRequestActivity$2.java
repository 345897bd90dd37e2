package com.dormelor.paya.activities;

import android.util.Log;

import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;

import java.util.TimerTask;

/**
 * This is a repeating timer task. It either looks up the trip for the stored PAYA_ID or, when none
 * is stored, retries the vehicle search once sec_actual reaches 60.
 */
class BookingRequestActivity$2 extends TimerTask {
    final BookingRequestActivity activity;

    BookingRequestActivity$2(BookingRequestActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        // TimerTask.run executes on the timer's thread. All work is posted to the UI thread, so
        // activity fields and views are only touched there.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // The counter advances on every run, even when the activity is not in the
                // foreground.
                BookingRequestActivity$2.this.activity.sec_actual++;
                Log.v("isForeground", BookingRequestActivity$2.this.activity.isForeground + "::" + BookingRequestActivity$2.this.activity.sec_actual);
                // The 60 check needs an exact match. A count that passes 60 while in the
                // background never triggers the retry until sec_actual is reset.
                if (BookingRequestActivity$2.this.activity.isForeground) {
                    try {
                        Log.d("PAYA_ID Exist ", BookingRequestActivity$2.this.activity.snappyDb.exists("PAYA_ID") + " ee  " + BookingRequestActivity$2.this.activity.snappyDb.get("PAYA_ID"));
                        // A stored PAYA_ID longer than 2 characters is looked up on every run. A
                        // missing or shorter id waits for the retry.
                        if (!BookingRequestActivity$2.this.activity.snappyDb.exists("PAYA_ID") || BookingRequestActivity$2.this.activity.snappyDb.get("PAYA_ID").length() <= 2) {
                            if (BookingRequestActivity$2.this.activity.sec_actual == 60) {
                                if (BookingRequestActivity$2.this.activity.auto_booking_paya_search_popup) {
                                    // Only the dialog path checks the trip list and type for null.
                                    // The branches below assume a first trip with a non-null type
                                    // and source, and a null there ends in the catch.
                                    if (!(BookingRequestActivity$2.this.activity.tripDetailList.getTriplist() == null || BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().size() <= 0 || ((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getTrip_type() == null)) {
                                        BookingRequestActivity$2.this.activity.DialogCustompayaSearch(((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getTrip_type());
                                    } else {
                                        Log.e("Exception ", "BookingRequestActivity Null Pointer Line number 742 triplist size 0 ");
                                    }
                                } else if (((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getTrip_type().equals("LOCAL_RENTAL")) {
                                    if (((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getSource().equals("point_to_point")) {
                                        BookingRequestActivity$2.this.activity.getVehicleCoutAccordRadius.setModel(((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getVehicle_model());
                                        UserServiceHandler.getInstance().RequstfindinradiuspointAgain(BookingRequestActivity$2.this.activity.getVehicleCoutAccordRadius, new BookingRequestActivity$2$2(BookingRequestActivity$2.this));
                                    } else {
                                        BookingRequestActivity$2.this.activity.getVehicleCount.setModel_name(((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getVehicle_model());
                                        TripServiceHandler.getInstance().GetlocalrentalvehicledetailsAgain(BookingRequestActivity$2.this.activity.getVehicleCount, new BookingRequestActivity$2$3(BookingRequestActivity$2.this));
                                    }
                                } else if (((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getTrip_type().equals("ONE_WAY_TRIP")) {
                                    BookingRequestActivity$2.this.activity.getVehicleCount.setModel_name(((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getVehicle_model());
                                    TripServiceHandler.getInstance().GetonewayvehicledetailsAuto(BookingRequestActivity$2.this.activity.getVehicleCount, new BookingRequestActivity$2$4(BookingRequestActivity$2.this));
                                } else if (((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getTrip_type().equals("OUT_STATION_ROUND") || ((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getTrip_type().equals("OUT_STATION_MULTI")) {
                                    BookingRequestActivity$2.this.activity.getVehicleCount.setModel_name(((getTripDetail) BookingRequestActivity$2.this.activity.tripDetailList.getTriplist().get(0)).getVehicle_model());
                                    TripServiceHandler.getInstance().GetlocalrentalvehicledetailsAgain(BookingRequestActivity$2.this.activity.getVehicleCount, new BookingRequestActivity$2$5(BookingRequestActivity$2.this));
                                }
                            }
                            // Returning here skips the PAYA_ID lookup below.
                            return;
                        }
                        // The reply is handled by BookingRequestActivity$2$1.
                        TripServiceHandler.getInstance().getTripByPayaId(BookingRequestActivity$2.this.activity.snappyDb.get("PAYA_ID"), new BookingRequestActivity$2$1(BookingRequestActivity$2.this));
                    } catch (Exception e) {
                        // Exceptions, including those from snappyDb, are only printed, and the
                        // next run tries again.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
