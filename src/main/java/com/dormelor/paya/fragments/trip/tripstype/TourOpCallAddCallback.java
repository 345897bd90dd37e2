/*
 * Handles the server's reply to the call-add request that TourOpCallUserCallback sends. On success
 * it logs the reply and opens the dialer with a fixed number through the owning screen's context.
 * On failure it logs and shows a generic toast on that screen's activity.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.util.Log;

import com.google.gson.JsonObject;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;

    class TourOpCallAddCallback implements ServerCallbackListener {
        final TourOpCallUserCallback parent;

        TourOpCallAddCallback(TourOpCallUserCallback parent) {
            this.parent = parent;
        }

        @Override
        public void onSuccess(JsonObject jsonObject) {
            Log.v("ExotelCallconnect", jsonObject.toString());
            CustomIntent.intentCall(parent.tourOp.getContext(), "08000000000");
        }

        @Override
        public void onFailure(String s) {
            Log.v("ExotelCallc:Fal", s);

            CommonFunction.showToast(parent.tourOp.getActivity(), "Something went wrong");
        }
    }
