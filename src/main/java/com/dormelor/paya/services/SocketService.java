/*
 * Keeps a Socket.IO connection to PayaApplication.socket_URL open for the owner id stored under
 * OWNER_ID. It turns each booking event into an activity launch, a call on
 * BaseActivity.allNotificationListenter, a SnappyDB write, or a system notification. A Timer calls
 * start() every 30 seconds, which runs doSocketWork on a new thread; that method either
 * reconnects, after stop() clears listeners and pending callbacks, or sends login again. Socket
 * listeners post SocketRunnable objects to a main-looper Handler, and only booking payloads go on
 * to onReceiveBookingEvent1 and onReceiveBooking, which switches on the message field. The
 * notification builders share the contentView, small_contentView, notifManager and mChannel
 * fields, so each Custom* helper builds fresh RemoteViews before its generate* method fills them.
 */
package com.dormelor.paya.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.AvailVehicleActivity;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.CabRequestedActivity;
import com.dormelor.paya.activities.CabRequestedActivityLocalRental;
import com.dormelor.paya.activities.CabRequestedActivityOutStationMultiCity;
import com.dormelor.paya.activities.CabRequestedActivityOutStationRound;
import com.dormelor.paya.activities.DriverFiveMinuteNotifyActivity;
import com.dormelor.paya.activities.DriverOnTimeTripStartNotifyActivity;
import com.dormelor.paya.activities.DriverThirtyMinuteNotifyActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.MainActivity;
import com.dormelor.paya.activities.NotificationSendToTripProviderAfterCompletion;
import com.dormelor.paya.activities.OffersnPromoActivity;
import com.dormelor.paya.fragments.taxi_mandi.premium.ExpairySubscription;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.RemoveShowAvlNotif;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.ShowOnewayVehclAvlfromWeb;
import com.dormelor.paya.models.SocketNotificationModel;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.notification.OfferData;
import com.dormelor.paya.services.notification.PayaFirebaseMessagingService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SocketService extends Service {
    /**
     * Worker thread created by start() on each timer tick; start() interrupts the previous one and
     * drops its reference before making the next.
     */
    private Thread mThread;
    /**
     * Single socket for the service's lifetime, created lazily by getSocket() and reused across
     * reconnects; it stays null while user_id is null or empty.
     */
    public Socket mSocket;
    public Context context;
    /**
     * Read from SnappyDB only in onCreate, so an OWNER_ID saved later is not seen until the
     * service is created again; getSocket does nothing while this is null or empty.
     */
    private String user_id;
    /**
     * Taken from the application when the service instance is built; it holds OWNER_ID,
     * TRIP_ID_RUNNING, PAYAID_ASSIGN, PAYA_ID and the saved offer list.
     */
    DB snappyDb = PayaApplication.getApp().getSnappydb();
    private static final String TAG = "SocketService";
    /**
     * Server event name on which booking payloads arrive; doSocketWork registers eventBooking for
     * it, and stop() removes it.
     */
    private static String EVENT_BOOKING = "event_booking";
    /**
     * Bound to the main looper, so every SocketRunnable, and with it all booking handling,
     * activity launches and AsyncTask.execute calls, runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tags stored in SocketRunnable; SocketRunnable.run acts only on EVENT_BOOKING_T, and the
     * other values reach just the log line.
     */
    private int EVENT_CONNECT = 0;
    private int EVENT_CONNECTING = 1;
    private int EVENT_DISCONNECT = 2;
    private int EVENT_CONNECT_ERROR = 3;
    private int EVENT_CONNECT_TIMEOUT = 4;
    private int EVENT_BOOKING_T = 5;
    /**
     * One runnable instance per event type. Connection events always post the same instance, so
     * stop() can remove pending posts with handler.removeCallbacks. Booking events post a new
     * runnable each time, tagged with runEVENT_BOOKING as the token.
     */
    SocketRunnable runEventConnect = new SocketRunnable();
    SocketRunnable runEVENT_CONNECTING = new SocketRunnable();
    SocketRunnable runEVENT_DISCONNECT = new SocketRunnable();
    SocketRunnable runEVENT_CONNECT_ERROR = new SocketRunnable();
    SocketRunnable runEVENT_CONNECT_TIMEOUT = new SocketRunnable();
    SocketRunnable runEVENT_BOOKING = new SocketRunnable();
    /**
     * Created in startTimer and cancelled in onDestroy; the service keeps a single timer.
     */
    Timer timer;
    TimerTask timerTask;
    private static final String CHANNEL_NAME = "PAYA";
    private static final String CHANNEL_DESC = "PAYA Messaging";
    /**
     * Lazily created channel "0", shared by every notification path on Android O and later, so the
     * first path that creates it fixes its settings.
     */
    private NotificationChannel mChannel;
    private NotificationManager notifManager;
    /**
     * Large and small custom layouts of the notification currently being built; each Custom*
     * helper or addNotification replaces both before the matching generate method or AsyncTask
     * fills them in.
     */
    RemoteViews contentView;
    RemoteViews small_contentView;
    /**
     * Model of the last payload passed to onReceiveBooking; later cases read its getters after the
     * switch has picked them.
     */
    SocketNotificationModel socketNotificationModel;
    /**
     * Default-locale "dd-MMM-yyyy" format used by SaveOffers to date each stored offer.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Message type of the last payload; setCabRequestVehiclesData and setVehiclesData read it to
     * choose their text, so it must be set by onReceiveBooking before they run.
     */
    String message;
    /**
     * Plan name from the last expiryofsubs payload, set by subscriptionExpiryNotification and read
     * by generateRideLaterResponse for the "plan" extra.
     */
    private String subs_type;
    /*----------------Socket Event Listeners----------------------*/
    Emitter.Listener eventConnect = args -> {
        // Connection listeners reuse one runnable each, so a second event before the first post
        // runs overwrites its text and the runnable runs once per post with the newest values.
        runEventConnect.setRun("connect", EVENT_CONNECT);
        handler.post(runEventConnect);
    };

    Emitter.Listener eventConnecting = args -> {
        runEVENT_CONNECTING.setRun("connecting", EVENT_CONNECTING);
        handler.post(runEVENT_CONNECTING);
    };
    Emitter.Listener eventDisconnect = args -> {
        runEVENT_DISCONNECT.setRun("disconnect", EVENT_DISCONNECT);
        handler.post(runEVENT_DISCONNECT);
    };
    Emitter.Listener eventConnectError = args -> {
        runEVENT_CONNECT_ERROR.setRun("connect_error", EVENT_CONNECT_ERROR);
        handler.post(runEVENT_CONNECT_ERROR);
    };
    Emitter.Listener eventConnectTimeout = args -> {
        runEVENT_CONNECT_TIMEOUT.setRun("connect_timeout", EVENT_CONNECT_TIMEOUT);
        handler.post(runEVENT_CONNECT_TIMEOUT);
    };
    /**
     * A new runnable per payload keeps back-to-back bookings from overwriting each other's
     * response before the handler runs them.
     */
    Emitter.Listener eventBooking = args -> {
        SocketRunnable runBooking = new SocketRunnable();
        // The first argument is the raw payload; toString gives the JSON text that
        // onReceiveBookingEvent1 parses again.
        runBooking.setRun(args[0].toString(), EVENT_BOOKING_T);
        // Posting at the current uptime runs the runnable as soon as the main queue allows, and
        // the runEVENT_BOOKING token lets stop() remove every pending booking in one call.
        handler.postAtTime(runBooking, runEVENT_BOOKING, SystemClock.uptimeMillis());
    };
    /*----------------Socket Event Listeners----------------------*/

    public SocketService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept so later launches and notifications do not depend on
        // this service's own context.
        context = getApplicationContext();
        try {
            // Without a stored OWNER_ID, user_id stays null and no socket is created in this
            // instance.
            if (snappyDb.exists("OWNER_ID")) {
                user_id = snappyDb.get("OWNER_ID");
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Creates the socket and sends login when user_id is present; otherwise mSocket stays null
        // and later timer ticks keep calling getSocket.
        mSocket = getSocket();
        // The timer starts before the first connect attempt below, so its first tick about one
        // second later can overlap this call.
        startTimer();
        // First connect attempt runs synchronously on the main thread during creation; later
        // attempts run on mThread.
        doSocketWork();
        Log.d(TAG, "create " + user_id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only by starting it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "startcommand");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reopens the socket.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "destroy");
        super.onDestroy();
        // The timer is cancelled before stop() so no tick can start a new connect attempt while
        // the socket is being torn down.
        timer.cancel();
        stop();
    }

    /* Start socket work every 30 seconds */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();
        //schedule the timer, after the first 1000ms the TimerTask will run every 30000ms
        timerTask = new TimerTask() {
            @Override
            public void run() {
                start();
            }
        };
        // First run after 1000 ms, then every 30000 ms, so attempts fall at about 1 s, 31 s, 61 s
        // and so on after creation.
        timer.schedule(timerTask, 1000, 30000);
    }

    private void start() {
        // Only one worker reference is kept; interrupting the old thread does not wait for it, so
        // two doSocketWork calls can still overlap briefly.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        // Each tick gets a new thread because Timer runs all tasks on one thread and a blocking
        // socket call there would delay later ticks.
        mThread = new Thread(() -> {
            doSocketWork();
        });
        mThread.start();
    }

    /**
     * Do socket work to establish connection and do the work
     */
    private void doSocketWork() {
        // getSocket assigns mSocket itself, so the return value is not needed here; the connect
        // happens on a later tick once mSocket exists.
        if (mSocket == null) {
            getSocket();
        } else if (mSocket != null) {
            // A socket that exists but is not connected is reset and reconnected; a connected one
            // only sends login again.
            if (!mSocket.connected()) {
                Log.d(TAG, "Trying to Connect Socket");
                // stop() removes the earlier eventBooking registration first, so the on() call
                // below never stacks duplicate listeners that would handle each booking twice.
                stop();
                mSocket.on(EVENT_BOOKING, eventBooking);
                mSocket.connect();
            } else {
                // Login is sent with the socket id on every 30-second tick while connected.
                mSocket.emit("login", user_id, mSocket.id());
                Log.d(TAG, "Socket Already Connected " + mSocket.id() + "  " + user_id);
            }
        }
    }

    private void onReceiveBookingEvent1(String response) {
        Log.v("jsonObject", response);
        // Any failure here, including malformed JSON, a missing "data" key, a null message or a
        // SnappyDB error, is logged and the payload is dropped.
        try {
            // When PayaApplication.isActivityAlreadyOpen is set, only the Insurance, Fitness,
            // tripinsert and tripremovefrom messages are handled; all other message types are
            // ignored in that state.
            if (PayaApplication.isActivityAlreadyOpen) {
                Log.v(TAG, "Activity is already opened :::: " + response);
                JSONObject objJson = new JSONObject(response);
                // The payload wraps the model under "data"; its text is passed on so Gson can map
                // it to SocketNotificationModel.
                String data = objJson.get("data").toString();
                SocketNotificationModel notificationModel = new Gson().fromJson(data, SocketNotificationModel.class);
                if (notificationModel.getMessage().equals("Insurance")) {
                    getFinessnInsuranceNotification(notificationModel.getInsuranceExpiry(), "Insurance");
                } else if (notificationModel.getMessage().equals("Fitness")) {
                    getFinessnInsuranceNotification(notificationModel.getFitnessExpiry(), "Fitness");
                } else if (notificationModel.getMessage().equals("tripinsert")) {
                    // The running trip id and assigned paya id are stored together; tripremovefrom
                    // and tripend clear both to empty strings.
                    snappyDb.put("TRIP_ID_RUNNING", notificationModel.getTripid());
                    snappyDb.put("PAYAID_ASSIGN", notificationModel.getPayaId());
                } else if (notificationModel.getMessage().equals("tripremovefrom")) {
                    snappyDb.put("TRIP_ID_RUNNING", "");
                    snappyDb.put("PAYAID_ASSIGN", "");
                }
            } else {
                // Otherwise the full dispatch in onReceiveBooking handles the payload.
                JSONObject objJson = new JSONObject(response);
                String data = objJson.get("data").toString();
                onReceiveBooking(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stop socket connection and removing listeners
     */
    private void stop() {
        // getSocket() serves as the null check; when user_id is set it also sends login just
        // before the disconnect below.
        if (getSocket() != null) {
            mSocket.disconnect();
            mSocket.off("connect", eventConnect);
            mSocket.off("connecting", eventConnecting);
            mSocket.off("disconnect", eventDisconnect);
            mSocket.off("connect_error", eventConnectError);
            mSocket.off("connect_timeout", eventConnectTimeout);
            // Removing eventBooking here is what lets doSocketWork register it again without
            // duplicates.
            mSocket.off(EVENT_BOOKING, eventBooking);
            //Remove callbacks
            handler.removeCallbacks(runEventConnect);
            handler.removeCallbacks(runEVENT_CONNECTING);
            handler.removeCallbacks(runEVENT_DISCONNECT);
            handler.removeCallbacks(runEVENT_CONNECT_ERROR);
            handler.removeCallbacks(runEVENT_CONNECT_TIMEOUT);
            // Connection runnables are removed by instance; booking runnables are each a new
            // object, so they are removed by the shared token given to postAtTime.
            handler.removeCallbacksAndMessages(runEVENT_BOOKING);
        }
    }

    //create the socket if needed and send the login event
    public Socket getSocket() {
        // With no owner id there is nothing to log in as, so the socket is neither created nor
        // used and null is returned.
        if (user_id != null && !user_id.equalsIgnoreCase("")) {
            if (mSocket == null) {
                try {
                    // IO.socket only builds the client; the connection is opened later by
                    // mSocket.connect() in doSocketWork.
                    mSocket = IO.socket(PayaApplication.socket_URL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mSocket != null) {
                // Login is sent on every call, including calls from stop() and from the timer path
                // when mSocket was null.
                mSocket.emit("login", user_id);
                Log.d(TAG, "socketid " + mSocket.id());
            }
        }
        // Returns the existing socket even when user_id has become empty, and null if creation
        // failed.
        return mSocket;
    }


    /* socket response from server */
    private void onReceiveBooking(String data) {
        // The model and its message field are stored on the service because
        // setCabRequestVehiclesData and setVehiclesData read message after this method hands them
        // off.
        socketNotificationModel = new Gson().fromJson(data, SocketNotificationModel.class);
        Log.d(TAG, "onReceive " + socketNotificationModel.getMessage() + " " + data);
        String payaId = socketNotificationModel.getPayaid();
        // One timestamp per payload is passed to the listener or PayaApplication fields; messages
        // that use it share the same value.
        Long _timeStamp = PayaFirebaseMessagingService.uniqueCurrentTimeMS();

        message = socketNotificationModel.getMessage();
        // A message with no matching case is ignored; a null message throws from the switch, and
        // onReceiveBookingEvent1 catches it.
        switch (message) {
            // The trip-create cases fetch the full trip by paya id, and the chosen listener
            // decides whether it is recent enough to show.
            case "tripcreate":
                TripServiceHandler.getInstance().getTripByPayaId(socketNotificationModel.getPayaid(), getTripDetailListenerOneway);
                break;
            case "tripcreatelocal":
                TripServiceHandler.getInstance().getTripByPayaId(payaId, getTripDetailListenerlocal);
                break;
            case "tripcreateoutround":
                TripServiceHandler.getInstance().getTripByPayaId(payaId, getTripDetailListener_round);
                break;
            case "tripcreateoutmulti":
                TripServiceHandler.getInstance().getTripByPayaId(payaId, getTripDetailListener_multi);
                break;
            // All four response messages share LocalRentalResponse, which only stores the trip's
            // paya id under PAYA_ID.
            case "OnewayResponse":
                TripServiceHandler.getInstance().getTripByPayaId(payaId, LocalRentalResponse);
                break;
            case "LocalRentalResponse":
                TripServiceHandler.getInstance().getTripByPayaId(payaId, LocalRentalResponse);
                break;
            case "MultiCityResponse":
                TripServiceHandler.getInstance().getTripByPayaId(payaId, LocalRentalResponse);
                break;
            case "RoundTripResponse":
                TripServiceHandler.getInstance().getTripByPayaId(payaId, LocalRentalResponse);
                break;
            case "tripcancle":
                // When PayaApplication.isbg is true, the cancel details are left in
                // PayaApplication fields and MainActivity is started to read them; otherwise the
                // open screen is told directly.
                if (PayaApplication.isbg) {
                    PayaApplication.isCancel = true;
                    PayaApplication.cancel_id = _timeStamp;
                    PayaApplication.CancelTripPayaid = payaId;
                    Intent intentStartApplicationFromNotification = new Intent(getApplicationContext(), MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task to
                    // start the activity in.
                    intentStartApplicationFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentStartApplicationFromNotification);
                } else {
                    BaseActivity.allNotificationListenter.messageReceivedNew(payaId, "tripcancle", _timeStamp);
                }
                break;

            // Fetches the trip first because the listener needs its paya id from the server
            // response.
            case "tripnstartd":
                TripServiceHandler.getInstance().getTripByPayaId(payaId, tripnstartd);
                break;

            case "showAvailableVehc"://Available vehicle at particular time to overall drivers
                // notidata arrives as a generic object; writing it back to JSON and reading it
                // again gives a typed ShowOnewayVehclAvl.
                String jsonString = new Gson().toJson(socketNotificationModel.getNotidata());
                Log.d("dddd", "1" + jsonString);
                Gson gson = new Gson();
                ShowOnewayVehclAvl avl = gson.fromJson(jsonString, ShowOnewayVehclAvl.class);
                showAvalVehc(avl);
                break;
            case "showAvailableVehcfromWeb"://Available vehicle at particular time to overall drivers
                String jsonString_new = new Gson().toJson(socketNotificationModel.getNotidata());
                Log.d("dddd", "1" + jsonString_new);
                Gson gson_new = new Gson();
                ShowOnewayVehclAvlfromWeb avl_new = gson_new.fromJson(jsonString_new, ShowOnewayVehclAvlfromWeb.class);
                showAvalVehcfromWeb(avl_new);
                break;
            // The expiry payload is parsed on its own because its entries are filtered by owner in
            // onReceiveExpiryData.
            case "expiryofshowavlvehc":
                onReceiveExpiryData(data);
                break;
            case "showVehcNotificationToOwner":
                // The notification is built first, then AvailVehicleActivity is started regardless
                // of PayaApplication.isbg.
                setCabRequestVehiclesData(socketNotificationModel.getVehicleData());
                showPayaNotificationActivity(socketNotificationModel.getVehicleData());
                break;

            case "tripcompleteonwernotifaction":
                // Handled in a helper that also stores the paya id under PAYAID_ASSIGN.
                onReceivetripcompleteonwernotifaction(payaId);
                break;

            //SP
            case "Insurance":
                // The same handling as in onReceiveBookingEvent1, with the expiry value passed as
                // the notification text.
                getFinessnInsuranceNotification(socketNotificationModel.getInsuranceExpiry(), "Insurance");
                break;
            case "Fitness":
                getFinessnInsuranceNotification(socketNotificationModel.getFitnessExpiry(), "Fitness");
                break;

            // Same storage as the isActivityAlreadyOpen path in onReceiveBookingEvent1.
            case "tripinsert":
                try {
                    snappyDb.put("TRIP_ID_RUNNING", socketNotificationModel.getTripid());
                    snappyDb.put("PAYAID_ASSIGN", socketNotificationModel.getPayaId());

                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                break;
            case "tripremovefrom":
                try {
                    snappyDb.put("TRIP_ID_RUNNING", "");
                    snappyDb.put("PAYAID_ASSIGN", "");

                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                break;
            //driver
            case "drivernthirty":
                // The thirty-minute reminder needs the trip status, so it goes through a fetch;
                // the five-minute and same-time reminders below use the payaid at once.
                TripServiceHandler.getInstance().getTripByPayaId(payaId, driverThirty);
                break;
            case "drivernfive":
                if (PayaApplication.isbg) {
                    Intent resultIntent = new Intent();
                    resultIntent.setClass(getApplicationContext(), DriverFiveMinuteNotifyActivity.class);
                    resultIntent.putExtra("Message", payaId);
                    // The started activity reads the paya id from the "Message" extra.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(resultIntent);

                } else {
                    BaseActivity.allNotificationListenter.messageReceived("drivernfive", payaId, _timeStamp, "");
                }

                break;
            case "drivernsame":
                try {
                    if (PayaApplication.isbg) {
                        Intent resultIntent = new Intent();
                        resultIntent.setClass(getApplicationContext(), DriverOnTimeTripStartNotifyActivity.class);
                        resultIntent.putExtra("Message", payaId);
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(resultIntent);

                    } else {
                        BaseActivity.allNotificationListenter.messageReceived("drivernsame", payaId, _timeStamp, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The raw data string is passed on because the subscription payload has its own nested
            // model.
            case "expiryofsubs":
                subscriptionExpiryNotification(data);
                break;
            case "tripend":
                try {
                    // The running trip keys are cleared before anything is shown, so the stored
                    // trip is gone even if the launch below fails.
                    snappyDb.put("TRIP_ID_RUNNING", "");
                    snappyDb.put("PAYAID_ASSIGN", "");

                    if (PayaApplication.isbg) {
                        Intent resultIntent = new Intent();
                        resultIntent.setClass(getApplicationContext(), NotificationSendToTripProviderAfterCompletion.class);
                        resultIntent.putExtra("Message", payaId);
                        resultIntent.putExtra("userType", socketNotificationModel.getUserType());
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(resultIntent);

                    } else {
                        BaseActivity.allNotificationListenter.messageReceived("tripend", payaId, _timeStamp, socketNotificationModel.getUserType());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "call_notification":
                // A call notification has no text or vehicle data; generateRideLaterResponse falls
                // to its last branch and sets fixed text.
                String notiid = "call_notification";
                String id = "";
                String cname = "";
                ShowOnewayVehclAvl avlfirt = null;
                CustomTaxiMandiNotification(notiid, id, cname, avlfirt);
                break;
            case "PAYA_OFFER":
                // The offer is shown after its image is downloaded off the main thread.
                addNotification(socketNotificationModel.getTitle(), socketNotificationModel.getContent(), socketNotificationModel.getImageurl());
                break;
            case "AC_DEACTIVE":
                // isIsdriver "1" means the text is labelled driver; any other value, including
                // "0", labels it vehicle.
                boolean is_driver_unverified = socketNotificationModel.isIsdriver().equals("1");
                if (PayaApplication.isbg) {
                    PayaApplication.isVehc0rDriverUnVerifidorVeri = true;
                    if (is_driver_unverified) {
                        // Stored as three "//"-separated parts, e.g. "driver//" plus the name or
                        // number, then "//" plus the status, for MainActivity to split.
                        PayaApplication.vehcorDriverVeriunVerifData = "driver" + "//" + socketNotificationModel.getDvNameOrNumber() + "//" + socketNotificationModel.getCstatus();
                    } else {
                        PayaApplication.vehcorDriverVeriunVerifData = "vehicle" + "//" + socketNotificationModel.getDvNameOrNumber() + "//" + socketNotificationModel.getCstatus();
                    }
                    Intent intentStartApplicationFromNotification = new Intent(getApplicationContext(), MainActivity.class);
                    intentStartApplicationFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentStartApplicationFromNotification);
                } else {
                    if (is_driver_unverified) {
                        String s = socketNotificationModel.getDvNameOrNumber() + "//" + socketNotificationModel.getCstatus();
                        // The open screen gets only name and status; the type is passed as the
                        // event name, and the timestamp is 0.
                        BaseActivity.allNotificationListenter.messageReceivedNew(s, "driverVerifiorUn", 0L);
                    } else {
                        String s = socketNotificationModel.getDvNameOrNumber() + "//" + socketNotificationModel.getCstatus();
                        BaseActivity.allNotificationListenter.messageReceivedNew(s, "vehicleVerifiorUn", 0L);
                    }
                }
                break;
            case "on":
                // The "on" and "off" cases differ only in the status string stored or passed on.
                if (PayaApplication.isbg) {
                    PayaApplication.isVehicleStatusChange = true;
                    PayaApplication.VehicleStatus = "on";
                    PayaApplication.VehicleStatusChangeNUM = socketNotificationModel.getVno();
                    Intent intentStartApplicationFromNotification = new Intent(getApplicationContext(), MainActivity.class);
                    intentStartApplicationFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentStartApplicationFromNotification);
                } else {
                    BaseActivity.allNotificationListenter.messageReceivedNew(socketNotificationModel.getVno(), "on", _timeStamp);
                }
                break;
            case "off":
                if (PayaApplication.isbg) {
                    PayaApplication.isVehicleStatusChange = true;
                    PayaApplication.VehicleStatus = "off";
                    PayaApplication.VehicleStatusChangeNUM = socketNotificationModel.getVno();
                    Intent intentStartApplicationFromNotification = new Intent(getApplicationContext(), MainActivity.class);
                    intentStartApplicationFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentStartApplicationFromNotification);
                } else {
                    BaseActivity.allNotificationListenter.messageReceivedNew(socketNotificationModel.getVno(), "off", _timeStamp);
                }
                break;
        }
    }

    /**
     * Opens the available-vehicle screen for the owner, with notification_to_all set and fromWeb
     * "no" so the screen reads data as a ShowOnewayVehclAvl.
     */
    private void showPayaNotificationActivity(ShowOnewayVehclAvl showOnewayVehclAvl) {
        Intent resultIntent = new Intent();
        Bundle bundle_detail = new Bundle();
        bundle_detail.putSerializable("data", showOnewayVehclAvl);
        bundle_detail.putBoolean("notification_to_all", true);
        bundle_detail.putSerializable("fromWeb", "no");
        resultIntent.setClass(getApplicationContext(), AvailVehicleActivity.class);
        resultIntent.putExtras(bundle_detail);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(resultIntent);
    }

    /* Expiry data from subscription model */
    private void subscriptionExpiryNotification(String data) {
        // The whole payload is parsed; the plan name sits two notidata levels down.
        ExpairySubscription expairySubscription = new Gson().fromJson(data, ExpairySubscription.class);
        subs_type = expairySubscription.getNotidata().getNotidata().getSubs_type();
        // For plan "Gold" the text reads "Your Taxi Mandi Subscription Pack Gold is about to
        // expire within 3 days.\nPlease renew it."
        String contentView = "Your Taxi Mandi" + " " + "Subscription" + " " + "Pack" + " " + subs_type + " " + "is about to expire within 3 days.\nPlease renew it.";
        Log.d(TAG, subs_type + " " + contentView);
        CustomTaxiMandiNotification("expiryofsubs", contentView, "", null);
    }

    private void onReceivetripcompleteonwernotifaction(String payaid) {
        try {
            // The completed trip's paya id is stored before any screen is shown, so MainActivity
            // or the listener can read it.
            PayaApplication.getApp().getSnappydb().put("PAYAID_ASSIGN", payaid);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        Long _timeStamp = PayaFirebaseMessagingService.uniqueCurrentTimeMS();
        if (PayaApplication.isbg) {
            PayaApplication.isComplete = true;
            PayaApplication.accept_id = _timeStamp;
            PayaApplication.paya_trip_id = payaid;
            Intent intentStartApplicationFromNotification = new Intent(getApplicationContext(), MainActivity.class);
            intentStartApplicationFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentStartApplicationFromNotification);
        } else {
            BaseActivity.allNotificationListenter.messageReceivedNew(payaid, "tripcompleteonwernotifaction", _timeStamp);
        }
    }

    /* Map service response of trip detail */
    ServerCallbackListener getTripDetailListenerOneway = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            TripDetail tripDetail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            // stadardTime is the value DateTimeDiff.getStandardTimeinSec returns for the first
            // trip's updated_at; only the first trip in the list is checked.
            long stadardTime = DateTimeDiff.getStandardTimeinSec(tripDetail.getTriplist().get(0).getUpdated_at());
            // Scheduled trips are always forwarded; others only when stadardTime is 60 or less,
            // e.g. 45 is shown and 75 is dropped.
            if (tripDetail.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                try {
                    onewayTripDetail(tripDetail, stadardTime, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (stadardTime <= 60) {
                    try {
                        onewayTripDetail(tripDetail, stadardTime, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("Socketonfailure", "" + error);
        }
    };
    ServerCallbackListener getTripDetailListenerlocal = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            TripDetail tripDetail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            // point_to_point trips are checked first with a 30 limit and never reach the Scheduled
            // test, so a Scheduled point_to_point trip at 40 is dropped.
            if (tripDetail.getTriplist().get(0).getSource().equals("point_to_point")) {
                long stadardTime = DateTimeDiff.getStandardTimeinSec(tripDetail.getTriplist().get(0).getUpdated_at());
                if (stadardTime <= 30) {
                    try {
                        localRentalTripDetail(tripDetail, stadardTime, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
           else if (tripDetail.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                long stadardTime = DateTimeDiff.getStandardTimeinSec(tripDetail.getTriplist().get(0).getUpdated_at());
                localRentalTripDetail(tripDetail, stadardTime, object);
            } else {
                long stadardTime = DateTimeDiff.getStandardTimeinSec(tripDetail.getTriplist().get(0).getUpdated_at());
                if (stadardTime <= 60) {
                    try {
                        localRentalTripDetail(tripDetail, stadardTime, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure", "" + error);
        }
    };
    ServerCallbackListener LocalRentalResponse = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            TripDetail userId = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            try {
                // Stores only the paya id of the first trip under PAYA_ID; nothing is shown.
                snappyDb.put("PAYA_ID", userId.getTriplist().get(0).getPaya_id());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "" + error);
        }
    };
    /**
     * Same rules as the one-way listener, routed to the round-trip screen.
     */
    ServerCallbackListener getTripDetailListener_round = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            TripDetail tripDetail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            long stadardTime = DateTimeDiff.getStandardTimeinSec(tripDetail.getTriplist().get(0).getUpdated_at());
            if (tripDetail.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                roundTripDetail(tripDetail, stadardTime, object);
            } else {
                if (stadardTime <= 60) {
                    try {
                        roundTripDetail(tripDetail, stadardTime, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "" + error);
        }
    };
    /**
     * Same rules as the one-way listener, routed to the multi-city screen.
     */
    ServerCallbackListener getTripDetailListener_multi = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            TripDetail tripDetail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            long stadardTime = DateTimeDiff.getStandardTimeinSec(tripDetail.getTriplist().get(0).getUpdated_at());
            if (tripDetail.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                multiCityTripDetail(tripDetail, stadardTime, object);
            } else {
                if (stadardTime <= 60) {
                    try {
                        multiCityTripDetail(tripDetail, stadardTime, object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "" + error);
        }
    };
    ServerCallbackListener driverThirty = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            TripDetail tripDetail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            Long _timeStamp = PayaFirebaseMessagingService.uniqueCurrentTimeMS();
            // A trip that was cancelled after the reminder was queued gets no thirty-minute alert.
            if (!tripDetail.getTriplist().get(0).getTrip_status().equals("Cancelled")) {
                try {
                    if (PayaApplication.isbg) {
                        Intent resultIntent = new Intent();
                        resultIntent.setClass(getApplicationContext(), DriverThirtyMinuteNotifyActivity.class);
                        resultIntent.putExtra("Message", tripDetail.getTriplist().get(0).getPaya_id());
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(resultIntent);
                    } else {
                        BaseActivity.allNotificationListenter.messageReceived("drivernthirty", tripDetail.getTriplist().get(0).getPaya_id(), _timeStamp, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "" + error);
        }
    };
    ServerCallbackListener tripnstartd = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            Long _timeStamp = PayaFirebaseMessagingService.uniqueCurrentTimeMS();
            TripDetail tripDetail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            // When PayaApplication.isbg is true, the delay details are stored for MainActivity and
            // Dashboard is cleared; otherwise the open screen gets a "15MinDelay" event.
            if (PayaApplication.isbg) {
                PayaApplication.isDelayStart = true;
                PayaApplication.Dashboard = false;
                PayaApplication.fift_min_delay = _timeStamp;
                PayaApplication.DelayStartTripPayaid = tripDetail.getTriplist().get(0).getPaya_id();

                Intent intentStartApplicationFromNotification = new Intent(getApplicationContext(), MainActivity.class);
                intentStartApplicationFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentStartApplicationFromNotification);
            } else {
                BaseActivity.allNotificationListenter.messageReceivedNew(tripDetail.getTriplist().get(0).getPaya_id(), "15MinDelay", _timeStamp);
            }
        }

        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "" + error);
        }
    };

    /**
     * Builds a request code from day, hour, minute and second, e.g. day 25 at 14:03:09 gives
     * 25140309, which always fits in an int. Two calls within the same second return the same
     * code.
     */
    public int createID() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddHHmmss", Locale.US);
        String now = simpleDateFormat.format(new Date());
        return Integer.parseInt(now);
    }

    /**
     * Expects contentView and small_contentView built by CustomTaxiMandiNotification just before;
     * it fills them, picks the tap target and extras by notiid, and posts the notification on
     * channel "0".
     */
    private void generateRideLaterResponse(String notiid, String Message, String cname, ShowOnewayVehclAvl avl) {
        // This flag is set before the notification is posted.
        PayaApplication.isSingleNotification = true;
        contentView.setTextViewText(R.id.tv_req_cab, Message);
        small_contentView.setTextViewText(R.id.tv_req_cab, Message);
        // The manager is fetched once and kept on the service for all notification paths.
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String title = "Paya";
        // When PayaApplication.isbg is true, tapping reuses MainActivity through CLEAR_TOP and
        // SINGLE_TOP; otherwise a HomeActivity intent replaces it.
        Intent intent = new Intent(this, MainActivity.class);
        if (PayaApplication.isbg) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("background", true);
        } else {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("background", false);
        }
        intent.putExtra("type", notiid);
        // Subscription expiry gets its own title and sends type "nearexpairy" with the plan stored
        // by subscriptionExpiryNotification.
        if (notiid.equals("expiryofsubs")) {
            title = "Dear Paya Member";
            intent.putExtra("type", "nearexpairy");
            intent.putExtra("plan", subs_type);
        } else if (notiid.equals("showAvailableVehc")) {
            // avl must be non-null for this branch and for expiryofshowavlvehc, which is why
            // callers pass the vehicle model.
            intent.putExtra("FROM_", avl.getFrom_City());
            intent.putExtra("TO_", avl.getTo_City());
        } else if (notiid.equals("showVehcNotificationToOwner")) {
            // the owner notification keeps the text and extras as they are
        } else if (notiid.equals("expiryofshowavlvehc")) {
            intent.putExtra("FROM_", avl.getFrom_City());
            intent.putExtra("TO_", avl.getTo_City());
        } else {
            // Any other notiid, such as call_notification, discards Message and shows the fixed
            // call text.
            contentView.setTextViewText(R.id.tv_req_cab, "You just receive a call from user");
            small_contentView.setTextViewText(R.id.tv_req_cab, "You just receive a call from user");
        }
        contentView.setTextViewText(R.id.tvTitle, "" + title);
        small_contentView.setTextViewText(R.id.tvTitle, "" + title);
        // createID gives each notification its own request code, so FLAG_UPDATE_CURRENT only
        // merges PendingIntents created in the same second.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channel id "0" matches the channel created below; before Android O the id is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");

        builder.setContentTitle(title)
                .setSmallIcon(R.mipmap.paya_app_icon).setContentText("Alert")
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setCustomContentView(small_contentView).setCustomBigContentView(contentView);

        // On Android O and later, sound and vibration come from the channel; before O, the builder
        // sets color and sound itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // The channel is created at most once per service instance. Android keeps the
            // importance of an existing channel id, so whichever code path first creates channel
            // "0" sets its importance; creating it again can only lower it.
            if (mChannel == null) {
                mChannel = new NotificationChannel("0", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(CHANNEL_DESC);
                mChannel.enableVibration(true);
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                notifManager.createNotificationChannel(mChannel);
            }
            // DEFAULT_ALL applies default sound, vibration and lights; the large icon is set only
            // on this path.
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon));
        } else {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary)).setSound(alarmSound);

        }
        // Only the shared-vehicle and expiry notifications get action buttons; Call dials cname,
        // and Pass or Yes reuse the tap intent.
        if (notiid.equals("showAvailableVehc")) {
            builder.addAction(R.drawable.ic_call, "Call", getLaunchIntent(1, getBaseContext(), cname));
            builder.addAction(android.R.drawable.ic_menu_send, "Pass", pendingIntent);
        } else if (notiid.equals("expiryofshowavlvehc")) {
            builder.addAction(android.R.drawable.ic_menu_send, "Yes", pendingIntent);
        }
        // The millisecond clock is cut to an int, so ids can be negative; different ids keep each
        // notification from replacing the last.
        int notificationId = (int) System.currentTimeMillis();
        notifManager.notify(notificationId, builder.build());
    }


    /**
     * Builds the Call action from a tel: URI of cname. notificationId is only stored as an extra,
     * and the shown callers pass 1.
     */
    public PendingIntent getLaunchIntent(int notificationId, Context context, String cname) {
        // ACTION_CALL dials directly rather than opening the dialer, which needs the phone-call
        // permission at runtime.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + cname));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("notificationId", notificationId);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous Call PendingIntent, so only
        // the newest notification's Call button holds a live intent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * When PayaApplication.isbg is true, CabRequestedActivity is opened with the trip under
     * "Message" and stadardTime under "sec"; otherwise the raw response goes to the listener.
     */
    void onewayTripDetail(TripDetail tripDetail, long stadardTime, JsonObject object) {
        if (PayaApplication.isbg) {
            Intent resultIntent = new Intent();
            Bundle bundle_detail = new Bundle();
            bundle_detail.putSerializable("Message", tripDetail);
            bundle_detail.putLong("sec", stadardTime);
            resultIntent.setClass(getApplicationContext(), CabRequestedActivity.class);
            resultIntent.putExtras(bundle_detail);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(resultIntent);
        } else {
            BaseActivity.allNotificationListenter.messageReceived(object, stadardTime);
        }
    }

    /**
     * Same as onewayTripDetail, opening the round-trip request screen.
     */
    void roundTripDetail(TripDetail tripDetail, long stadardTime, JsonObject object) {
        if (PayaApplication.isbg) {
            Intent resultIntent = new Intent();
            Bundle bundle_detail = new Bundle();
            bundle_detail.putSerializable("Message", tripDetail);
            bundle_detail.putLong("sec", stadardTime);
            resultIntent.setClass(getApplicationContext(), CabRequestedActivityOutStationRound.class);
            resultIntent.putExtras(bundle_detail);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(resultIntent);
        } else {
            BaseActivity.allNotificationListenter.messageReceived(object, stadardTime);
        }
    }

    /**
     * Same as onewayTripDetail, opening the local-rental request screen.
     */
    void localRentalTripDetail(TripDetail tripDetail, long stadardTime, JsonObject object) {
        if (PayaApplication.isbg) {
            Intent resultIntent = new Intent();
            Bundle bundle_detail = new Bundle();
            bundle_detail.putSerializable("Message", tripDetail);
            bundle_detail.putLong("sec", stadardTime);
            resultIntent.setClass(getApplicationContext(), CabRequestedActivityLocalRental.class);
            resultIntent.putExtras(bundle_detail);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(resultIntent);
        } else {
            BaseActivity.allNotificationListenter.messageReceived(object, stadardTime);
        }
    }

    /**
     * Same as onewayTripDetail, opening the multi-city request screen.
     */
    void multiCityTripDetail(TripDetail tripDetail, long stadardTime, JsonObject object) {
        if (PayaApplication.isbg) {
            Intent resultIntent = new Intent();
            Bundle bundle_detail = new Bundle();
            bundle_detail.putSerializable("Message", tripDetail);
            bundle_detail.putLong("sec", stadardTime);
            resultIntent.setClass(getApplicationContext(), CabRequestedActivityOutStationMultiCity.class);
            resultIntent.putExtras(bundle_detail);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(resultIntent);
        } else {
            BaseActivity.allNotificationListenter.messageReceived(object, stadardTime);
        }
    }

    private void showAvalVehc(ShowOnewayVehclAvl avl) {
        // The tray notification is posted first; the screen or listener below still gets the data
        // if the user ignores it.
        setCabRequestVehiclesData(avl);
        if (PayaApplication.isbg) {
            Intent resultIntent = new Intent();
            Bundle bundle_detail = new Bundle();
            bundle_detail.putSerializable("data", avl);
            bundle_detail.putSerializable("fromWeb", "no");
            resultIntent.setClass(getApplicationContext(), AvailVehicleActivity.class);
            resultIntent.putExtras(bundle_detail);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(resultIntent);
        } else {
            BaseActivity.allNotificationListenter.messageReceivedThree(avl);
        }
    }

    private void showAvalVehcfromWeb(ShowOnewayVehclAvlfromWeb avl) {
        // The web variant has a single vehicle model, so it uses setVehiclesData and fromWeb
        // "yes".
        setVehiclesData(avl);
        if (PayaApplication.isbg) {
            Intent resultIntent = new Intent();
            Bundle bundle_detail = new Bundle();
            bundle_detail.putSerializable("data", avl);
            bundle_detail.putSerializable("fromWeb", "yes");
            resultIntent.setClass(getApplicationContext(), AvailVehicleActivity.class);
            resultIntent.putExtras(bundle_detail);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(resultIntent);
        } else {
            BaseActivity.allNotificationListenter.messageReceivedfour(avl);
        }
    }

    /* Build the notification text for the available vehicles and show it */
    public void setCabRequestVehiclesData(ShowOnewayVehclAvl avl) {
        // Operator name and phone come from the first model; an empty model list throws here and
        // the payload is dropped by onReceiveBookingEvent1's catch.
        String operatorName = avl.getStandardRatesWIthModels().get(0).getOperator_name();
        String route = avl.getFrom_City() + " -> " + avl.getTo_City() + "\n\n";
        String vehicles = "";
        String mobileNumber = avl.getStandardRatesWIthModels().get(0).getMobile_number();
        for (StandardRatesWIthModel model : avl.getStandardRatesWIthModels()) {
            String dateTime = Convertor.changeDateFormat(Convertor.DATETIMEFORMAT, Convertor.DATETIMEFORMAT1,
                    model.getAvl_date() + " " + model.getAvl_time());
            // Each model adds lines like "Sedan  <date time>\nRs. 2500.0\n"; the rate is printed
            // as stored, and the date is converted between the two Convertor formats.
            vehicles = vehicles + model.getModel() + "  " + dateTime + "\nRs. " + model.getS_rates() + "\n";
        }
        String notificationText;
        // The wording depends on the message field set by onReceiveBooking, not on a parameter, so
        // the caller must run after that field is set.
        if (message.equals("showVehcNotificationToOwner")) {
            String greeting = "Hi " + operatorName + "\n\n";
            String body = "There is ride for " + route + "If your vehicle is available, contact " + avl.getRequest_user_name()
                    + " " + avl.getRequest_user_number() + "\nThank You - Paya Team";
            notificationText = greeting + body;
            // For the owner message the Call button dials the requesting user rather than the
            // operator.
            mobileNumber = avl.getRequest_user_number();
        } else if (message.equals("expiryofshowavlvehc")) {
            // E.g. operator "Ravi", route "CityA -> CityB" gives "Dear Ravi\n\nIs your cab
            // detail\n" plus vehicle lines plus "still available for\nCityA -> CityB\n\nPress Yes
            // to show details".
            String greeting = "Dear " + operatorName + "\n\n";
            String body = "Is your cab detail\n" + vehicles;
            notificationText = greeting + body + "still available for\n" + route + "Press Yes to show details";
        } else {
            String greeting = operatorName + " required cab \n\n";
            notificationText = greeting + route + vehicles;
        }
        // message doubles as notiid, choosing the extras and buttons in generateRideLaterResponse.
        CustomTaxiMandiNotification(message, notificationText, mobileNumber, avl);
    }

    /* Build the notification text for a vehicle posted from the web and show it */
    public void setVehiclesData(ShowOnewayVehclAvlfromWeb avl) {
        // Mirrors setCabRequestVehiclesData for a payload holding one model instead of a list.
        String operatorName = avl.getStandardRatesWIthModels().getOperator_name();
        String route = avl.getFrom_City() + " -> " + avl.getTo_City() + "\n\n";
        String mobileNumber = avl.getStandardRatesWIthModels().getMobile_number();
        String dateTime = Convertor.changeDateFormat(Convertor.DATETIMEFORMAT, Convertor.DATETIMEFORMAT1,
                avl.getStandardRatesWIthModels().getAvl_date() + " " + avl.getStandardRatesWIthModels().getAvl_time());
        String vehicle = avl.getStandardRatesWIthModels().getModel() + "  " + dateTime + "\nRs. "
                + avl.getStandardRatesWIthModels().getS_rates() + "\n";
        String notificationText;
        if (message.equals("showVehcNotificationToOwner")) {
            String greeting = "Hi " + operatorName + "\n\n";
            String body = "There is ride for " + route + "If your vehicle is available, contact " + avl.getRequest_user_name()
                    + " " + avl.getRequest_user_number() + "\nThank You - Paya Team";
            notificationText = greeting + body;
            mobileNumber = avl.getRequest_user_number();
        } else if (message.equals("expiryofshowavlvehc")) {
            String greeting = "Dear " + operatorName + "\n\n";
            String body = "Is your cab detail\n" + vehicle;
            notificationText = greeting + body + "still available for\n" + route + "Press Yes to show details";
        } else {
            String greeting = operatorName + " required cab \n\n";
            notificationText = greeting + route + vehicle;
        }
        // The web path always adds Call and Pass buttons, whatever the message.
        CustomNotificationforWeb(message, notificationText, mobileNumber, avl);
    }

    /* Collect the expiring vehicle entries of the current owner */
    private void onReceiveExpiryData(String data) {
        // Entries for every owner arrive in one payload; only those matching this device's
        // OWNER_ID are kept.
        RemoveShowAvlNotif removeShowAvlNotif = new Gson().fromJson(data, RemoveShowAvlNotif.class);
        String ownerId;
        try {
            // If OWNER_ID cannot be read, ownerId is null, no entry matches, and the empty list
            // makes setCabRequestVehiclesData throw.
            ownerId = snappyDb.get("OWNER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
            ownerId = null;
        }
        ShowOnewayVehclAvl avl = new ShowOnewayVehclAvl();
        List<StandardRatesWIthModel> models = new ArrayList<>();
        for (RemoveShowAvlNotif.Notidatum notidatum : removeShowAvlNotif.getNotidata().getNotidata()) {
            // Comparing from the entry side means a null ownerId simply matches nothing.
            if (notidatum.getUserId().equals(ownerId)) {
                String fromCity = notidatum.getFromCity();
                String toCity = notidatum.getToCity();
                // Each match overwrites the route, so with several matches the notification shows
                // the last entry's cities.
                avl.setFrom_City(fromCity);
                avl.setTo_City(toCity);
                StandardRatesWIthModel model = new StandardRatesWIthModel();
                model.setAvl_time(notidatum.getStandardRatesWIthModels().getAvlTime());
                model.setAvl_date(notidatum.getStandardRatesWIthModels().getAvlDate());
                model.setAvl_id(notidatum.getStandardRatesWIthModels().getAvlId());
                model.setCount(notidatum.getStandardRatesWIthModels().getCount());
                model.setModel(notidatum.getStandardRatesWIthModels().getModel());
                // The payload rate is a boxed number turned into a double here.
                model.setS_rates(notidatum.getStandardRatesWIthModels().getSRates().doubleValue());
                model.setDate_time(notidatum.getStandardRatesWIthModels().getDateTime());
                model.setDate_time_after(notidatum.getStandardRatesWIthModels().getDateTimeAfter());
                model.setOperator_name(notidatum.getStandardRatesWIthModels().getOperatorName());
                model.setMobile_number(notidatum.getStandardRatesWIthModels().getMobileNumber());
                models.add(model);
            }
        }
        avl.setStandardRatesWIthModels(models);
        // message is "expiryofshowavlvehc" at this point, so the expiry wording and Yes button are
        // used.
        setCabRequestVehiclesData(avl);
    }

    /**
     * Inner, non-static AsyncTask so onPostExecute can use the service's views, manager and
     * SnappyDB; the lint warning about that reference is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        /**
         * These shadow the service's message field; inside this task, message is the offer text.
         */
        private String title, message, imageUrl;

        /**
         * Values are captured at creation; doInBackground ignores its varargs and uses imageUrl.
         */
        public generatePictureStyleNotification(String title, String message, String imageUrl) {
            super();
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            // Runs off the main thread; a bad URL or any I/O error is logged and null is returned.
            InputStream in;
            try {

                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    in = connection.getInputStream();
                    try {
                        // decodeStream returns null for data it cannot decode, which is handled
                        // the same as a failed download.
                        Bitmap myBitmap = BitmapFactory.decodeStream(in);
                        return myBitmap;
                    } finally {
                        // The stream is closed and the connection dropped after the decode,
                        // whether or not it succeeds.
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onPostExecute(Bitmap result) {
            try {
                // A failed download leaves result null; the offer is then saved and shown without
                // a banner image.
                Log.v("onPostExecute", "" + (result != null ? result.getWidth() : "null"));
                // Fills the service's contentView fields as they are when this runs, so
                // addNotification must build them before execute.
                contentView.setTextViewText(R.id.title, title);
                contentView.setTextViewText(R.id.text, message);
                contentView.setImageViewBitmap(R.id.image_banner, result);
                small_contentView.setTextViewText(R.id.title, title);
                small_contentView.setTextViewText(R.id.text, message);
                // The offer is saved before the notification is posted, so it is kept even if
                // posting fails.
                SaveOffers(title, message, imageUrl);
                new NotificationCompat.BigPictureStyle().bigPicture(result).build();
                if (notifManager == null) {
                    notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                }
                // The id doubles as the notification_id extra so the offer screen can refer to
                // this notification.
                int notificationId = (int) System.currentTimeMillis();
                int i = createID();
                // On Android O and later, the builder gets channel "0" and title text is blank;
                // older versions use the title "Paya Offers".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PendingIntent deletePendingIntent = null;
                    if (PayaApplication.isbg) {
                        Intent viewIntent_ = new Intent(getApplicationContext(), MainActivity.class);
                        viewIntent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    if (mChannel == null) {
                        mChannel = new NotificationChannel("0", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                        mChannel.setDescription(CHANNEL_DESC);
                        mChannel.enableVibration(true);
                        mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                        notifManager.createNotificationChannel(mChannel);
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "0");
                    // When PayaApplication.isbg is true, tapping opens MainActivity with
                    // offersnPromotions set; otherwise it opens OffersnPromoActivity directly.
                    if (PayaApplication.isbg) {
                        PayaApplication.offersnPromotions = true;
                        Intent viewIntent_ = new Intent(getApplicationContext(), MainActivity.class);
                        viewIntent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        deletePendingIntent = PendingIntent.getActivity(getApplicationContext(), i, viewIntent_, PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        Intent viewIntent = new Intent(getApplicationContext(), OffersnPromoActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("notification_id", notificationId);
                        viewIntent.putExtras(b);
                        deletePendingIntent = PendingIntent.getActivity(getApplicationContext(), i, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    builder.setContentIntent(deletePendingIntent);
                    builder.setSmallIcon(R.mipmap.app_icon)
                            .setContentTitle("")
                            .setAutoCancel(true)
                            .setContentTitle("")
                            .setCustomContentView(small_contentView)
                            .setCustomBigContentView(contentView);

                    Notification notification = builder.build();
                    // Flags and defaults are ORed into the built Notification, adding auto-cancel,
                    // sound and vibration on top of the builder's settings.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notifManager.notify(notificationId, notification);
                } else {
                    // Before Android O, the builder has no channel argument; the tap targets match
                    // the O path.
                    if (PayaApplication.isbg) {
                        PayaApplication.offersnPromotions = true;
                        Intent viewIntent_ = new Intent(getApplicationContext(), MainActivity.class);
                        viewIntent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent deletePendingIntent_ = PendingIntent.getActivity(getApplicationContext(), i, viewIntent_, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())

                                .setSmallIcon(R.mipmap.app_icon)
                                .setContentTitle("Paya Offers")
                                .setAutoCancel(true)
                                .setCustomContentView(small_contentView)
                                .setCustomBigContentView(contentView);
                        builder.setContentIntent(deletePendingIntent_);
                        Notification notification = builder.build();
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notification);
                    } else {
                        Intent viewIntent = new Intent(getApplicationContext(), OffersnPromoActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("notification_id", notificationId);
                        viewIntent.putExtras(b);
                        PendingIntent deletePendingIntent = PendingIntent.getActivity(getApplicationContext(), i, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())

                                .setSmallIcon(R.mipmap.app_icon)
                                .setContentTitle("Paya Offers")
                                .setAutoCancel(true)
                                .setCustomContentView(small_contentView)
                                .setCustomBigContentView(contentView);
                        builder.setContentIntent(deletePendingIntent);
                        Notification notification = builder.build();
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notification);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends one offer to the list stored under "offerData", creating the list on first use;
         * a SnappyDB error is logged and the offer is not stored.
         */
        void SaveOffers(String title, String message, String url) {
            Calendar calendar = Calendar.getInstance();
            ArrayList<OfferData> arrayList = new ArrayList<>();
            OfferData offerData = new OfferData();
            // The date is today's, formatted with the service's "dd-MMM-yyyy" pattern.
            offerData.setDate(simpleDateFormat.format(calendar.getTime()));
            offerData.setContent(message);
            offerData.setTitle(title);
            offerData.setUrl(url);
            try {
                // Loads the stored list when present; otherwise the new empty list is used.
                if (snappyDb.exists("offerData")) {
                    arrayList = snappyDb.getObject("offerData", ArrayList.class);
                }
                arrayList.add(offerData);
                // The whole list is written back, replacing the previous value.
                snappyDb.put("offerData", arrayList);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the offer layouts and starts the image download; the notification itself is posted
     * from onPostExecute.
     */
    private void addNotification(String title, String contentView, String image_url) {

        // Parameter contentView shadows the field, so this.contentView is needed to set the field
        // rather than the offer text.
        this.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_push);
        this.contentView.setImageViewResource(R.id.image_icon, R.mipmap.app_icon);
        small_contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_push_small);
        small_contentView.setImageViewResource(R.id.image_icon, R.mipmap.app_icon);
        generatePictureStyleNotification generate = new generatePictureStyleNotification(title, contentView, image_url);
        // execute must be called on the main thread; this path is reached only from the
        // main-looper handler.
        generate.execute();

    }

    /**
     * Builds fresh taxi-mandi layouts for each notification and passes s as the Call number;
     * this.contentView is the field, while contentView is the text.
     */
    private void CustomTaxiMandiNotification(String notiid, String contentView, String s, ShowOnewayVehclAvl avl) {

        this.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_taxi_mandi_traynoti);
        this.contentView.setImageViewResource(R.id.image_icon, R.mipmap.app_icon);
        small_contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_taxi_mandinoti_small);
        small_contentView.setImageViewResource(R.id.image_icon, R.mipmap.app_icon);
        // Must follow the view setup above, since generateRideLaterResponse writes into those
        // fields.
        generateRideLaterResponse(notiid, contentView, s, avl);

    }

    /**
     * Same layout setup as CustomTaxiMandiNotification, for the web vehicle model.
     */
    private void CustomNotificationforWeb(String notiid, String contentView, String s, ShowOnewayVehclAvlfromWeb avl) {

        this.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_taxi_mandi_traynoti);
        this.contentView.setImageViewResource(R.id.image_icon, R.mipmap.app_icon);
        small_contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_taxi_mandinoti_small);
        small_contentView.setImageViewResource(R.id.image_icon, R.mipmap.app_icon);
        generateDataforWeb(notiid, contentView, s, avl);

    }

    /**
     * Web counterpart of generateRideLaterResponse with a fixed title "Paya" and no notiid
     * branches.
     */
    private void generateDataforWeb(String notiid, String Message, String cname, ShowOnewayVehclAvlfromWeb avl) {
        PayaApplication.isSingleNotification = true;
        contentView.setTextViewText(R.id.tv_req_cab, Message);
        small_contentView.setTextViewText(R.id.tv_req_cab, Message);
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Tap target follows the same PayaApplication.isbg rule as generateRideLaterResponse.
        Intent intent = new Intent(this, MainActivity.class);
        if (PayaApplication.isbg) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("background", true);
        } else {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("background", false);
        }
        intent.putExtra("type", notiid);
        // avl must be non-null; the route extras are added for every web notification.
        intent.putExtra("FROM_", avl.getFrom_City());
        intent.putExtra("TO_", avl.getTo_City());
        contentView.setTextViewText(R.id.tvTitle, "Paya");
        small_contentView.setTextViewText(R.id.tvTitle, "Paya");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");

        builder.setContentTitle("Paya")
                .setSmallIcon(R.mipmap.paya_app_icon).setContentText("Alert")
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setCustomContentView(small_contentView).setCustomBigContentView(contentView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            if (mChannel == null) {
                mChannel = new NotificationChannel("0", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(CHANNEL_DESC);
                mChannel.enableVibration(true);
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                notifManager.createNotificationChannel(mChannel);
            }
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon));
        } else {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary)).setSound(alarmSound);
        }
        // Call dials cname; Pass reuses the tap intent.
        builder.addAction(R.drawable.ic_call, "Call", getLaunchIntent(1, getBaseContext(), cname));
        builder.addAction(android.R.drawable.ic_menu_send, "Pass", pendingIntent);
        // Same truncated millisecond id as generateRideLaterResponse, so each web notification is
        // posted separately.
        int notificationId = (int) System.currentTimeMillis();
        notifManager.notify(notificationId, builder.build());
    }

    /**
     * Carries one event's text and tag from a socket listener to the main-looper handler.
     */
    private class SocketRunnable implements Runnable {
        /**
         * Empty and -1 until setRun is called.
         */
        String response = "";
        int tag = -1;

        /**
         * Each runnable stores a single response. run() reads whatever setRun stored last, not the
         * value present when post was called. Booking events therefore post a new runnable for
         * each payload.
         */
        void setRun(String response, int tag) {
            this.response = response;
            this.tag = tag;
        }

        @Override
        public void run() {
            // Every event is logged; the tag is the event code, not its name.
            Log.e(TAG, "Tag " + tag + " " + response);
            // only booking events carry data to handle
            if (tag == EVENT_BOOKING_T) {
                // Runs the booking payload on the main thread, where the rest of the dispatch
                // expects to be.
                onReceiveBookingEvent1(response);
            }
        }
    }

    /**
     * Posts a big-text expiry alert; expiry is placed in the text as given, and insRC names the
     * document, such as Insurance or Fitness.
     */
    private void getFinessnInsuranceNotification(String expiry, String insRC) {

        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }


        // The notification id comes from the clock and the request code from createID, so each
        // alert gets its own entry and PendingIntent.
        int notificationId = (int) System.currentTimeMillis();

        int i = createID();

        // On Android O and later, tapping always opens MainActivity; before O, the target depends
        // on PayaApplication.isbg, and isNotify is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // CLEAR_TOP with SINGLE_TOP reuses an open MainActivity instead of stacking a new one.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            if (mChannel == null) {
                mChannel = new NotificationChannel("0", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(CHANNEL_DESC);

                mChannel.enableVibration(true);
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                notifManager.createNotificationChannel(mChannel);
            }


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");

            PendingIntent deletePendingIntent = PendingIntent.getActivity(this, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // With insRC "Insurance" and expiry "5", the text is "Your one of vehicle's Insurance
            // is about to expire within 5days please renew it."
            String fairPlayLishtal = "Your one of vehicle's " + insRC + " is about to expire within "+expiry+"days please renew it.";

            builder.setContentTitle("Paya Notification")
                    .setSmallIcon(R.mipmap.paya_app_icon).setContentText("Alert")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle("Dear Paya Member")
                            .bigText("" + fairPlayLishtal))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(deletePendingIntent);
            Notification notification = builder.build();
            notifManager.notify(notificationId, notification);

        } else {

            // Both branches build the same text; they differ only in the activity opened.
            String fairPlayLishtal = "";
            Intent intent;
            // NEW_TASK is set only on the MainActivity intent.
            if (PayaApplication.isbg) {
                PayaApplication.isNotify = true;
                fairPlayLishtal = "Your one of vehicle's " + insRC + " is about to expire within "+expiry+"days please renew it.";
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else {
                PayaApplication.isNotify = true;
                fairPlayLishtal = "Your one of vehicle's " + insRC + " is about to expire within "+expiry+"days please renew it.";
                intent = new Intent(this, HomeActivity.class);

            }


            // PendingIntent.getActivity starts its activity in a new task, so the HomeActivity
            // intent needs no flag here.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, i /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.bigText(fairPlayLishtal);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The builder takes no channel, which is used only on this path before Android O.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)

                    .setContentTitle("Paya Notification")
                    .setContentText("Alert")
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(defaultSoundUri)
                    .setSmallIcon(R.mipmap.paya_app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigStyle);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // A fresh NotificationManager is fetched here instead of the notifManager field.
            notificationManager.notify(notificationId, notificationBuilder.build());
        }


    }

}
