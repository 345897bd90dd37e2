/*
 * Background IntentService that runs in the foreground while it registers the device's Firebase
 * token with the server and makes sure SocketService is running. onCreate builds a low-priority
 * notification and promotes the service to the foreground before any intent is handled; on API 26
 * and above it first creates a notification channel. Each handled intent reads the current token
 * and sends it through UserServiceHandler with a listener that only logs the outcome. It then
 * starts SocketService if Permission.isMyServiceRunning reports that it is not running.
 */
package com.dormelor.paya.services.notification;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.dormelor.paya.services.SocketService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.Permission;

public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays empty below API 26, where NotificationCompat ignores the channel id; on 26 and
        // above it must name a channel that already exists.
        String NOTIFICATION_CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = createChannel();
            NOTIFICATION_CHANNEL_ID = channelId;
        }
        Notification notification =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                        .setContentTitle("snap map fake location")
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .build();

        // The notification id passed to startForeground must be non-zero, and 2 meets that.
        startForeground(2, notification);
    }


    @TargetApi(26)
    @NonNull
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String name = "snap map fake location ";
        String id   = "snap map channel";
        int importance =  NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        // If no NotificationManager is available, no channel is created and the service stops
        // itself, yet the id is still returned to onCreate.
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }
        return id;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String instanceid = FirebaseInstanceId.getInstance().getToken();
        // Skips registration when the token is not yet available (null) or is empty.
        if (instanceid != null && instanceid.length() > 0) {
            UserServiceHandler.getInstance().sendNotificationToken(instanceid, serverCallbackListener);
        }
        if(Permission.isMyServiceRunning(com.dormelor.paya.services.SocketService.class, getApplicationContext())){
            Log.v("isMyServiceRunning","trueeeee");
        }else{
            Log.v("isMyServiceRunning","hiiiiii");
            getApplicationContext().
                    startService(new Intent(getApplicationContext(), SocketService.class));
        }
    }
    ServerCallbackListener serverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            Log.v("onSuccess", jsonObject.toString());
        }

        @Override
        public void onFailure(String message) {
            Log.v("onFailure", "" + message);
        }
    };
}
