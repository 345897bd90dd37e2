/*
 * Handles the reply to a user lookup for the tour operator's vehicle offer screen. On success it
 * stores the returned user on the shared VehicleListForOfferTourOp, swaps the pay section for the
 * update section and fills in the current rate. On failure it only logs. fragmentView must be
 * non-null when onSuccess runs.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utilities.ui.CustomEditText;

import java.text.DecimalFormat;

    class TourOpUserLookupCallback implements ServerCallbackListener {
        final VehicleListForOfferTourOp tourOp;



        TourOpUserLookupCallback(VehicleListForOfferTourOp tourOp) {
            this.tourOp = tourOp;
        }

        @Override
        public void onSuccess(JsonObject jsonObject) {
            // When the reply has no "data" member, Gson returns null here, so selected_user
            // becomes null.
            tourOp.selected_user = new Gson().fromJson(jsonObject.get("data"), User.class);

            tourOp.fragmentView.findViewById(R.id.pay_layout).setVisibility(View.GONE);
            // The rate is then shown with the pattern 0.00, so 12.5 becomes 12.50 and 3.456
            // becomes 3.46.
            tourOp.fragmentView.findViewById(R.id.update_your_layout).setVisibility(View.VISIBLE);
            ((CustomEditText) tourOp.fragmentView.findViewById(R.id.your_rate_edtx)).setText("" + new DecimalFormat("0.00").format(tourOp.your_rate));
        }

        @Override
        public void onFailure(String s) {
            Log.e("onFailure ", "message " + s);
        }
    }
