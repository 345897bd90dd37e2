/*
 * Fills in the driver card of the customer trip screen from the server's driver lookup reply and
 * wires its call button. The parsed driver is stored on the fragment and shown by title-cased name
 * and, when present, photo. Once phone permission is granted, a tap on call registers a call
 * through the user service. The call is between the customer's stored mobile and the driver's, and
 * its reply goes to TripDetailCustomerTripCallAddCallback.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.SnappydbException;

class TripDetailCustomerTripDriverCallback implements ServerCallbackListener {
    final TripDetailCustomerTrip trip;

    TripDetailCustomerTripDriverCallback(TripDetailCustomerTrip tripDetailCustomerTrip) {
        trip = tripDetailCustomerTrip;
    }

    @Override
    public void onSuccess(JsonObject object) {

        // Any failure while parsing or filling views, such as a missing profile, is caught and
        // printed. Whatever was set before it stays in place.
        try {
            Gson g = new Gson();
            trip.driver = g.fromJson(object.get("data"), User.class);
            trip.driver_name.setText(CommonFunction.tittlecase(trip.driver.getProfile().getName()));

            if (trip.driver.getProfile().getImage() != null) {
                Glide.with(trip.getActivity()).load(PayaConstants.FULL_IMAGE_URL + trip.driver.getProfile().getImage().getImageUrl()).dontAnimate().into(trip.img_driver);
            }
            trip.call.setOnClickListener(view -> {
                if (Permissioncheck.permissionCallPhone(trip.getActivity())) {
                    CallDetail callDetail = new CallDetail();
                    try {
                        // Both numbers get a leading 0, so a stored 12345 is sent as 012345. If
                        // the local store read fails, the from number stays unset and the request
                        // still goes out.
                        String PrepareCallFrom = "0" + trip.snappyDb.get("USER_MOBILE");
                        callDetail.CallFrom1 = PrepareCallFrom;
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    String PrepareCallTo = "0" + trip.driver.getMobileNumber();
                    callDetail.CallTo = PrepareCallTo;
                    callDetail.isCallnbook = "no";
                    UserServiceHandler.getInstance().CallAdd(callDetail, new TripDetailCustomerTripCallAddCallback(TripDetailCustomerTripDriverCallback.this));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message) {
    }

}
