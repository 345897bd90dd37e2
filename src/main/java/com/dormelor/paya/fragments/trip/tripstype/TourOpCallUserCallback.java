/*
 * Receives the user lookup made before a call is placed for a VehicleListForOfferTourOp screen. It
 * fills the shared CallDetail with that user's number, then chains the call-add request whose
 * reply TourOpCallAddCallback handles.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

    class TourOpCallUserCallback implements ServerCallbackListener {

        final VehicleListForOfferTourOp tourOp;
        final CallDetail callDetail;

        TourOpCallUserCallback(VehicleListForOfferTourOp tourOp, CallDetail callDetail){
            this.tourOp = tourOp;
            this.callDetail = callDetail;
        }
        @Override
        public void onSuccess(JsonObject jsonObject) {
            User user = new Gson().fromJson(jsonObject.get("data"), User.class);
            // The mobile number gets a leading 0 before it is stored as the callee. callDetail is
            // the instance the screen passed in, so the screen sees this change too.
            callDetail.CallTo = "0" + user.getMobileNumber();
            callDetail.isCallnbook = "no";


            UserServiceHandler.getInstance().CallAdd(callDetail, new TourOpCallAddCallback(this));
        }

        @Override
        public void onFailure(String s) {
            Log.e("onFailure ", "message " + s);

            CommonFunction.showToast(tourOp.getActivity(), "Something went wrong");
        }
    }
