/*
 * Server reply handler that closes the popup activity whether the request succeeds or fails.
 * Before finishing, it clears the two static PayaApplication flags for an open activity and a
 * pause from a notification.
 */
package com.dormelor.paya.activities;

import com.google.gson.JsonObject;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.services.web.common.ServerCallbackListener;

class FinishCallback implements ServerCallbackListener {
    final AllPopupsActivity activity;

    FinishCallback(AllPopupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject response) {
        PayaApplication.isActivityAlreadyOpen = false;
        PayaApplication.activityPauseFromNotification = false;
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        // Failure takes the same path as success, and the message is ignored.
        PayaApplication.isActivityAlreadyOpen = false;
        PayaApplication.activityPauseFromNotification = false;
        activity.finish();
    }
}
