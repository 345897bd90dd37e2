/*
 * Shows the driver on the TripDetailMyOpCumDriver screen from the server's driver lookup reply.
 * The parsed driver stays local to this reply. Its title-cased name and, when present, its photo
 * go into views found by id in the fragment's root view. The call button dials the driver's number
 * directly.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;

class TripDetailMyOpCumDriverCallback implements ServerCallbackListener {

    final TripDetailMyOpCumDriver fragment;

    TripDetailMyOpCumDriverCallback(TripDetailMyOpCumDriver tripDetailMyOpCumDriver) {
        fragment = tripDetailMyOpCumDriver;
    }

    @Override
    public void onSuccess(JsonObject object) {

        try {
            Gson g = new Gson();
            User driver = g.fromJson(object.get("data"), User.class);
            ((TextView) fragment.fragmentview.findViewById(R.id.driver_name)).setText(CommonFunction.tittlecase(driver.getProfile().getName()));
            if (driver.getProfile().getImage() != null) {
                Glide.with(fragment.getActivity()).load(PayaConstants.FULL_IMAGE_URL + driver.getProfile().getImage().getImageUrl()).dontAnimate().into((CircleImageView) fragment.fragmentview.findViewById(R.id.img_driver));
            }
            // For Calling Driver //
            fragment.fragmentview.findViewById(R.id.call).setOnClickListener(view -> {
                CustomIntent.intentCall(fragment.getContext(), driver.getMobileNumber());
            });
            // End Calling //
        } catch (Exception e) {
            // A failure such as a missing profile is printed, and views set before it stay as they
            // are.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message) {
        Log.e("onFailure ", "message " + message);
    }

}
