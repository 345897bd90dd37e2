/*
 * Receives Firebase data messages and acts on each one according to its message value. Depending
 * on that value it updates the SnappyDB store, posts a system notification, fetches the named trip
 * through TripServiceHandler and reacts in a ServerCallbackListener, or passes the event to
 * BaseActivity.allNotificationListenter. onMessageReceived first checks
 * PayaApplication.isActivityAlreadyOpen to choose between notificationOnActivityOpen and its own
 * dispatch. Most handlers then check PayaApplication.isbg to choose between two paths: starting an
 * activity in a new task, often MainActivity after setting static PayaApplication fields, or
 * calling the listener. The data and message fields are overwritten by every incoming message and
 * are read later by setCabRequestVehiclesData. The offer path hands its RemoteViews to the banner
 * download task through fields.
 */
package com.dormelor.paya.services.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.AllPopupsActivity;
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
import com.dormelor.paya.activities.NotificationAfterTripCompBookMy;
import com.dormelor.paya.activities.NotificationRest;
import com.dormelor.paya.activities.NotificationSendToFriendForShare;
import com.dormelor.paya.activities.NotificationSendToTourOp;
import com.dormelor.paya.activities.NotificationSendToTourOpLocal;
import com.dormelor.paya.activities.NotificationSendToTourOpMultiOut;
import com.dormelor.paya.activities.NotificationSendToTourOpRoundOut;
import com.dormelor.paya.activities.NotificationSendToTripProviderAfterCompletion;
import com.dormelor.paya.activities.NotificationforOfferResult;
import com.dormelor.paya.activities.OffersnPromoActivity;
import com.dormelor.paya.activities.ResultActivity;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Share;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.notification.ExpairyShowAvl;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.DateTimeDiff;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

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
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Service to Listen Notification
 */

public class PayaFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Expanded layout of an offer notification. addNotification creates it and
     * generatePictureStyleNotification.onPostExecute fills and posts it after the download, so the
     * task uses whatever layout the field holds when it finishes.
     */
    RemoteViews contentView;
    /**
     * Collapsed counterpart of contentView, created by addNotification and given the same title
     * and text in onPostExecute but no banner.
     */
    RemoteViews small_contentView;
    /**
     * Payload of the most recent message. setCabRequestVehiclesData reads its message key instead
     * of taking the type as a parameter, so it must run after onMessageReceived has stored the
     * payload it belongs to.
     */
    Map<String, String> data;

    /**
     * Description and name shown for channel "0" in the system notification settings on Android O
     * and later.
     */
    private static final String CHANNEL_DESC = "PAYA Messaging";
    private static final String CHANNEL_NAME = "PAYA";
    /**
     * Last id handed out by uniqueCurrentTimeMS. Being static, it keeps ids increasing across
     * every instance of this service in the process, not just within one.
     */
    private static final AtomicLong LAST_TIME_MS = new AtomicLong();

    /**
     * Formats the saved date of each offer in SaveOffers as day, abbreviated month and four-digit
     * year. With no Locale argument, the month abbreviation follows the device's default locale
     * when the field is created.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Null until the first notification is posted. The notifying methods fetch it from
     * getSystemService when they find it null.
     */
    private NotificationManager notifManager;
    /**
     * Holds channel "0" once this instance has registered it. Whichever notifying method runs
     * first on Android O or later decides the settings used for that registration.
     */
    private NotificationChannel mChannel;
    /**
     * The message value of the current payload. Both dispatchers compare it with equals, so a
     * payload without a message key throws NullPointerException at the first comparison.
     */
    String message;

    /**
     * Key-value store taken from the application when this service object is constructed. The
     * running-trip markers, PAYA_ID, OWNER_ID and the saved offer list are all read or written
     * through it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Entry point for every incoming push. The payload is copied into the data and message fields
     * before either dispatcher runs, because notificationOnActivityOpen and
     * setCabRequestVehiclesData read those fields rather than the parameter.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        if (remoteMessage.getData() != null) {
            Log.v("RemoteMessage", PayaApplication.isActivityAlreadyOpen + "@@@@@@" + remoteMessage.getData());
            // A payload carrying a personal key clears the static isActivityAlreadyOpen flag. This
            // message and every later one then take the full dispatch until some other code sets
            // the flag again.
            if (remoteMessage.getData().containsKey("personal")){
                PayaApplication.isActivityAlreadyOpen = false;
            }
            data = remoteMessage.getData();
            message = remoteMessage.getData().get("message");

            // While isActivityAlreadyOpen is set, notificationOnActivityOpen handles the message
            // with its reduced set of actions. Otherwise the dispatch below runs: the first chain
            // handles the messages it names, and every message, the share and swap messages among
            // them, then goes on to the handlers in the block after it.
            if (PayaApplication.isActivityAlreadyOpen)
                notificationOnActivityOpen(remoteMessage);
            else {
                Intent nextIntent = null;

                if (message.equals("tripendbook")) {
                    long notif_nstart_id = uniqueCurrentTimeMS();
                } else if (message.equals("drivernthirty")) {
                } else if (message.equals("drivernfive")) {
                } else if (message.equals("drivernsame")) {
                } else if (message.equals("tripcompleteonwernotifaction")) {
                    long notif_nstart_id = uniqueCurrentTimeMS();
                    Log.v("cdcdcdscdscdcddssssscds", remoteMessage.getData().get("payaid"));
                } else if (message.equals("tripcancle")) {
                    long notif_nstart_id = uniqueCurrentTimeMS();
                } else if (message.equals("AC_DEACTIVE")) {
                    // The isdriver key must be present, or equals on its null value throws and the
                    // rest of the dispatch is skipped. A value of "1" marks a driver and any other
                    // value a vehicle.
                    boolean isDriver = remoteMessage.getData().get("isdriver").equals("1");
                    String statusText = "";
                    if (isDriver) {
                        statusText = remoteMessage.getData().get("dvNameOrNumber") + "//" + remoteMessage.getData().get("cstatus"); // for driver driverName//cstatus
                    } else {
                        statusText = remoteMessage.getData().get("dvNameOrNumber") + "//" + remoteMessage.getData().get("cstatus"); // for vehicle vehicleNo//cstatus
                    }
                } else if (message.equals("Insurance")) {
                    try {
                        // Insurance reminder: the InsuranceExpiry value goes into the text built
                        // by sendNotification2. An exception is only logged, so the block below
                        // still runs for this message.
                        String InsuranceExpiry = remoteMessage.getData().get("InsuranceExpiry");
                        String type = "Insurance";
                        sendNotification2(InsuranceExpiry, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.equals("Fitness")) {
                    try {
                        // Same as the insurance branch, with FitnessExpiry as the value and
                        // Fitness as the document type in the text.
                        String FitnessExpiry = remoteMessage.getData().get("FitnessExpiry");
                        String type = "Fitness";
                        sendNotification2(FitnessExpiry, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                {

                    // One Intent shared by the branches that start an activity directly. Each sets
                    // its class, extras and FLAG_ACTIVITY_NEW_TASK, which is required when an
                    // activity is started from a non-activity context such as this service.
                    nextIntent = new Intent();

                    if (message.equals("tripcreate")) {
                        // New trip request: the trip is fetched by its payaid, and
                        // getTripDetailListener decides from its status and age whether to show
                        // it.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), getTripDetailListener);
                    } else if (message.equals("PAYA_OFFER")) {
                        // Offer push: title, content and imageurl go to addNotification, which
                        // prepares the layouts and starts the banner download that ends in the
                        // posted notification.
                        addNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("content"), remoteMessage.getData().get("imageurl"));
                    } else if (message.equals("tripremovefrom")) {
                        try {
                            // Clears the running-trip markers by writing empty strings rather than
                            // deleting the keys, so the keys still exist afterwards with empty
                            // values.
                            snappyDb.put("TRIP_ID_RUNNING", "");
                            snappyDb.put("PAYAID_ASSIGN", "");

                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    } else if (message.equals("tripinsert")) {
                        try {
                            // This payload names its keys Tripid and PayaId, unlike the payaid key
                            // the trip messages use; a missing key stores null through put.
                            snappyDb.put("TRIP_ID_RUNNING", remoteMessage.getData().get("Tripid"));
                            snappyDb.put("PAYAID_ASSIGN", remoteMessage.getData().get("PayaId"));
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    } else if (message.equals("tripnstartd")) {
                        // Delayed-start alert: once the trip is fetched, tripnstartd either sets
                        // the delay fields and opens MainActivity or informs the open screen.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), tripnstartd);
                    } else if (message.equals("LowBalance")) {
                        // Low-balance alert, resolved through the LowBalance listener after the
                        // trip fetch so it can report the trip's paya id.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), LowBalance);
                    } else if (message.equals("on")) {
                        // Vehicle switched on: the id from uniqueCurrentTimeMS is only used by the
                        // foreground call below.
                        long notif_nstart_id = uniqueCurrentTimeMS();

                        // In the background, the vehicle number from vno and the new status are
                        // written to static PayaApplication fields before MainActivity starts. In
                        // the foreground, the open screen receives them directly along with a
                        // fresh id.
                        if (PayaApplication.isbg) {
                            PayaApplication.isVehicleStatusChange = true;
                            PayaApplication.VehicleStatus = "on";
                            PayaApplication.VehicleStatusChangeNUM = remoteMessage.getData().get("vno");
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            BaseActivity.allNotificationListenter.messageReceivedNew(remoteMessage.getData().get("vno"), "on", notif_nstart_id);
                        }
                    } else if (message.equals("off")) {
                        // Mirror of the on branch with status off. The vno key carries the vehicle
                        // number in both branches.
                        long notif_nstart_id = uniqueCurrentTimeMS();

                        if (PayaApplication.isbg) {
                            PayaApplication.isVehicleStatusChange = true;
                            PayaApplication.VehicleStatus = "off";
                            PayaApplication.VehicleStatusChangeNUM = remoteMessage.getData().get("vno");
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            BaseActivity.allNotificationListenter.messageReceivedNew(remoteMessage.getData().get("vno"), "off", notif_nstart_id);
                        }
                    } else if (message.equals("drivernthirty")) {

                        // The thirty-minute reminder needs the trip status, so it goes through
                        // driverThirty, which drops trips whose status is Cancelled.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), driverThirty);

                    } else if (message.equals("drivernfive")) {

                        try {

                            // Unlike the thirty-minute reminder, the five-minute and same-time
                            // reminders act on the payaid without fetching the trip or checking
                            // its status.
                            long notif_nstart_id = uniqueCurrentTimeMS();
                            if (PayaApplication.isbg) {
                                nextIntent.setClass(getApplicationContext(), DriverFiveMinuteNotifyActivity.class);
                                nextIntent.putExtra("Message", remoteMessage.getData().get("payaid"));
                                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(nextIntent);
                            } else {
                                BaseActivity.allNotificationListenter.messageReceived("drivernfive", remoteMessage.getData().get("payaid"), notif_nstart_id, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (message.equals("drivernsame")) {

                        try {


                            // Same pattern as drivernfive, opening
                            // DriverOnTimeTripStartNotifyActivity instead. The payaid travels
                            // under the Message extra in both.
                            long notif_nstart_id = uniqueCurrentTimeMS();

                            if (PayaApplication.isbg) {
                                nextIntent.setClass(getApplicationContext(), DriverOnTimeTripStartNotifyActivity.class);
                                nextIntent.putExtra("Message", remoteMessage.getData().get("payaid"));
                                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(nextIntent);
                            } else {
                                BaseActivity.allNotificationListenter.messageReceived("drivernsame", remoteMessage.getData().get("payaid"), notif_nstart_id, "");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (message.equals("anstripcreate")) {

                        try {
                            // Answer to a trip offer: offerTripAccrej stores the trip's PAYA_ID
                            // and, for short source values, opens or informs the tour-operator
                            // screen.
                            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), offerTripAccrej);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (message.equals("tripcreatelocal")) {
                        // Local trip request, gated by getTripDetailListener_local, which uses a
                        // 30-second window for point_to_point trips and 60 seconds otherwise.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), getTripDetailListener_local);
                    } else if (message.equals("anstripcreatelocal")) {
                        try {
                            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), offerTripAccrejLocal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.equals("LocalRentalResponse")) {
                        try {
                            // Response to a local rental request: LocalRentalResponse only writes
                            // the trip's paya id to PAYA_ID, with no screen or notification.
                            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), LocalRentalResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.equals("OnewayResponse")) {
                        try {
                            // The one-way, multi-city and round-trip responses all use the same
                            // LocalRentalResponse listener, so each of these four types only
                            // stores the trip's PAYA_ID.
                            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), LocalRentalResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.equals("MultiCityResponse")) {
                        try {
                            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), LocalRentalResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.equals("RoundTripResponse")) {
                        try {
                            Log.d("RoundTripResponse ", remoteMessage.getData().get("payaid") + "");
                            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), LocalRentalResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.equals("tripcreateoutdrop")) {

                    } else if (message.equals("anstripcreateoutdrop")) {
                    } else if (message.equals("tripcreateoutround")) {
                        // Outstation round-trip request, gated like tripcreate but shown in
                        // CabRequestedActivityOutStationRound.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), getTripDetailListener_round);
                    } else if (message.equals("anstripcreateoutround")) {
                        // Answer to an outstation round-trip offer, handled by
                        // offerTripAccrejRound with the same short-source rule as anstripcreate.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), offerTripAccrejRound);
                    } else if (message.equals("tripcreateoutmulti")) {
                        // Outstation multi-city request, gated like tripcreate but shown in
                        // CabRequestedActivityOutStationMultiCity.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), getTripDetailListener_multi);
                    } else if (message.equals("anstripcreateoutmulti")) {
                        // Answer to a multi-city offer, handled by offerTripAccrejMulti.
                        TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), offerTripAccrejMulti);
                    } else if (message.equals("tripend")) {

                        try {

                            long notif_nstart_id = uniqueCurrentTimeMS();

                            // The running-trip markers are cleared before the branch, so both the
                            // background and foreground paths leave no running trip stored. If
                            // clearing throws, the catch below also skips the screen.
                            snappyDb.put("TRIP_ID_RUNNING", "");
                            snappyDb.put("PAYAID_ASSIGN", "");


                            if (PayaApplication.isbg) {
                                nextIntent.setClass(getApplicationContext(), NotificationSendToTripProviderAfterCompletion.class);
                                nextIntent.putExtra("Message", remoteMessage.getData().get("payaid"));
                                // userType is passed on to the completion screen here and to the
                                // listener below, so that screen receives the same value either
                                // way.
                                nextIntent.putExtra("userType", remoteMessage.getData().get("userType"));

                                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(nextIntent);
                            } else {
                                BaseActivity.allNotificationListenter.messageReceived("tripend", remoteMessage.getData().get("payaid"), notif_nstart_id, remoteMessage.getData().get("userType"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (message.equals("tripendbook")) {

                        long notif_nstart_id = uniqueCurrentTimeMS();

                        try {

                            // The booker's trip-completion screen receives only the payaid. Unlike
                            // tripend, this branch leaves the running-trip markers untouched.
                            if (PayaApplication.isbg) {
                                nextIntent.setClass(getApplicationContext(), NotificationAfterTripCompBookMy.class);
                                nextIntent.putExtra("Message", remoteMessage.getData().get("payaid"));
                                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(nextIntent);
                            } else {

                                BaseActivity.allNotificationListenter.messageReceived("tripendbook", remoteMessage.getData().get("payaid"), notif_nstart_id, "");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (message.equals("tripcompleteonwernotifaction")) {
                        long notif_nstart_id = uniqueCurrentTimeMS();

                        if (PayaApplication.isbg) {

                            // The background path sets isComplete, accept_id and paya_trip_id,
                            // then starts MainActivity. acceptShareTrip below writes isComplete
                            // and paya_trip_id as well, so whichever message arrives last decides
                            // what those fields hold.
                            PayaApplication.isComplete = true;
                            PayaApplication.accept_id = notif_nstart_id;
                            PayaApplication.paya_trip_id = remoteMessage.getData().get("payaid");
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } else {
                            BaseActivity.allNotificationListenter.messageReceivedNew(remoteMessage.getData().get("payaid"), message, notif_nstart_id);
                        }
                    } else if (message.equals("tripcancle")) {

                        long notif_nstart_id = uniqueCurrentTimeMS();
                        if (PayaApplication.isbg) {

                            // Cancellation: isCancel, cancel_id and CancelTripPayaid are set
                            // before MainActivity starts. The foreground path sends the payaid
                            // with the message name as its type.
                            PayaApplication.isCancel = true;
                            PayaApplication.cancel_id = notif_nstart_id;
                            PayaApplication.CancelTripPayaid = remoteMessage.getData().get("payaid");
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } else {
                            BaseActivity.allNotificationListenter.messageReceivedNew(remoteMessage.getData().get("payaid"), message, notif_nstart_id);
                        }

                    } else if (message.equals("sharecancle")) {
                        long notif_nstart_id = uniqueCurrentTimeMS();

                        if (PayaApplication.isbg) {
                            // sharecancle and shareaccept set the same isShareAcceptCancel flag
                            // and differ only in ShareAcceptorReject, reject or accept. The friend
                            // cancellation below has its own flag and the value rejectfriend.
                            PayaApplication.isShareAcceptCancel = true;
                            PayaApplication.ShareAcceptorReject = "reject";
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // The foreground call passes the outcome, the message, the payaid, the
                            // id, and the message name again as its last argument.
                            BaseActivity.allNotificationListenter.messageReceivedOne("reject", message, remoteMessage.getData().get("payaid"), notif_nstart_id, "sharecancle");
                        }
                    } else if (message.equals("sharecanclefriend")) {
                        long notif_nstart_id = uniqueCurrentTimeMS();

                        if (PayaApplication.isbg) {
                            PayaApplication.isShareAcceptCancelFriend = true;
                            // Separate flag for a cancellation made by the friend, so the friend's
                            // cancellation and the owner's share events set different flags.
                            PayaApplication.ShareAcceptorReject = "rejectfriend";
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            BaseActivity.allNotificationListenter.messageReceivedOne("rejectfriend", message, remoteMessage.getData().get("payaid"), notif_nstart_id, "sharecanclefriend");
                        }
                    } else if (message.equals("shareaccept")) {
                        long notif_nstart_id = uniqueCurrentTimeMS();

                        if (PayaApplication.isbg) {
                            PayaApplication.isShareAcceptCancel = true;
                            PayaApplication.ShareAcceptorReject = "accept";
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Accepted share: the same fields as sharecancle, with accept as the
                            // outcome.
                            BaseActivity.allNotificationListenter.messageReceivedOne("accept", message, remoteMessage.getData().get("payaid"), notif_nstart_id, "shareaccept");
                        }
                    } else if (message.equals("acceptShareTrip")) {
                        long notif_nstart_id = uniqueCurrentTimeMS();

                        if (PayaApplication.isbg) {
                            PayaApplication.isComplete = true;
                            // For this message the trip reference is read from swapresult rather
                            // than payaid, both for the background fields and for the foreground
                            // call.
                            PayaApplication.paya_trip_id = remoteMessage.getData().get("swapresult");
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            BaseActivity.allNotificationListenter.messageReceivedNew(remoteMessage.getData().get("swapresult"), message, notif_nstart_id);
                        }

                    } else if (message.equals("swapwithother")) {

                        long isNotify_swap_activity = uniqueCurrentTimeMS();

                        try {
                            if (PayaApplication.isbg) {
                                // Only the background path parses swapresult as JSON into a Share
                                // and passes it in the Bundle with the notification id. The
                                // foreground path passes the raw JSON string. A parse failure is
                                // caught below and nothing is opened.
                                Gson gson = new Gson();

                                Share share = gson.fromJson(remoteMessage.getData().get("swapresult"), Share.class);

                                nextIntent.setClass(getApplicationContext(), NotificationSendToFriendForShare.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", share);
                                bundle.putLong("notif_id", isNotify_swap_activity);
                                nextIntent.putExtras(bundle);
                                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(nextIntent);
                            } else {
                                BaseActivity.allNotificationListenter.messageReceivedTwo("NotificationSendToFriendForShare", remoteMessage.getData().get("swapresult"), isNotify_swap_activity);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (message.equals("AC_DEACTIVE")) {

                        Log.v("AAAAAXA", remoteMessage.getData().get("isdriver"));
                        boolean isDriver = remoteMessage.getData().get("isdriver").equals("1");

                        String statusText = "";
                        if (PayaApplication.isbg) {
                            // Background: the flag plus a combined string describe the change. For
                            // example, isdriver "1" yields driver//<dvNameOrNumber>//<cstatus>,
                            // and any other value yields vehicle//<dvNameOrNumber>//<cstatus>.
                            PayaApplication.isVehc0rDriverUnVerifidorVeri = true;
                            if (isDriver) {
                                PayaApplication.vehcorDriverVeriunVerifData = "driver//" + remoteMessage.getData().get("dvNameOrNumber") + "//" + remoteMessage.getData().get("cstatus"); // for driver driverName//cstatus
                            } else {
                                PayaApplication.vehcorDriverVeriunVerifData = "vehicle//" + remoteMessage.getData().get("dvNameOrNumber") + "//" + remoteMessage.getData().get("cstatus"); // for vehicle vehicleNo//cstatus
                            }
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // Foreground: the string has no driver or vehicle prefix. The type
                            // argument, driverVerifiorUn or vehicleVerifiorUn, carries that
                            // distinction, and 0 is passed as the id instead of a
                            // uniqueCurrentTimeMS value.
                            if (isDriver) {
                                statusText = remoteMessage.getData().get("dvNameOrNumber") + "//" + remoteMessage.getData().get("cstatus"); // for driver driverName//cstatus
                                BaseActivity.allNotificationListenter.messageReceivedNew(statusText, "driverVerifiorUn", 0L);
                            } else {
                                statusText = remoteMessage.getData().get("dvNameOrNumber") + "//" + remoteMessage.getData().get("cstatus"); // for vehicle vehicleNo//cstatus
                                BaseActivity.allNotificationListenter.messageReceivedNew(statusText, "vehicleVerifiorUn", 0L);
                            }
                        }

                    } else if (message.equals("ridelaterNotAccpetNoti")) {
                        // ridelaterNotAccpetNoti and call_notification post through
                        // generateRideLaterResponse with an empty phone and a null vehicle. The
                        // vehicle is only read there for showAvailableVehc and
                        // expiryofshowavlvehc.
                        generateRideLaterResponse("ridelaterNotAccpetNoti", "Driver is not responding. Our team is working to provide you vehicle. You will get details shortly", "", null);

                    } else if (message.equals("call_notification")) {
                        generateRideLaterResponse("call_notification", "", "", null);
                    } else if (message.equals("showAvailableVehc")) {
                        // The notidata JSON is parsed into a vehicle listing. showAvalVehc both
                        // posts a notification for it and opens or updates the availability
                        // screen.
                        ShowOnewayVehclAvl vehicleAvl = new Gson().fromJson(remoteMessage.getData().get("notidata"), ShowOnewayVehclAvl.class);
                        showAvalVehc(vehicleAvl);

                    } else if (message.equals("expiryofshowavlvehc")) {
                        // Expiry data is filtered to the entries of the stored owner before a
                        // reminder is built from them.
                        onReceiveExpiryData(remoteMessage.getData().get("notidata"));
                    } else if (message.equals("showVehcNotificationToOwner")) {
                        // This type reads its JSON from vehicleData rather than notidata, through
                        // the data field set at the top of this method.
                        ShowOnewayVehclAvl avl = new Gson().fromJson(data.get("vehicleData"), ShowOnewayVehclAvl.class);
                        setCabRequestVehiclesData(avl);
                    }
                }
            }
        }

    }




    /**
     * Handles a message while isActivityAlreadyOpen is set. The storage updates and the offer,
     * availability, expiry and call notifications match the full dispatch, and trip requests and
     * offer answers are fetched with the BG listeners. Types without a branch here, such as
     * drivernthirty, tripcancle, AC_DEACTIVE or the share and swap messages, fall through with no
     * action.
     */
    private void notificationOnActivityOpen(RemoteMessage remoteMessage) {

        if (message.equals("tripremovefrom")) {
            try {
                snappyDb.put("TRIP_ID_RUNNING", "");
                snappyDb.put("PAYAID_ASSIGN", "");

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        } else if (message.equals("PAYA_OFFER")) {
            addNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("content"), remoteMessage.getData().get("imageurl"));
        } else if (message.equals("tripinsert")) {
            try {
                snappyDb.put("TRIP_ID_RUNNING", remoteMessage.getData().get("Tripid"));
                snappyDb.put("PAYAID_ASSIGN", remoteMessage.getData().get("PayaId"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        } else if (message.equals("tripnstartd")) {
            long notif_nstart_id = uniqueCurrentTimeMS();

        } else if (message.equals("LowBalance")) {
            long notif_nstart_id = uniqueCurrentTimeMS();

        } else if (message.equals("on")) {

        } else if (message.equals("off")) {
        } else if (message.equals("tripcreate")) {
            // Trip request while the activity is open: fetched with getTripDetailListenerBG
            // instead of the gated getTripDetailListener.
            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), getTripDetailListenerBG);
        } else if (message.equals("anstripcreate")) {

            try {
                // Offer answer while the activity is open: offerTripAccrejBG clears
                // TRIP_ID_RUNNING rather than storing PAYA_ID.
                TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), offerTripAccrejBG);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (message.equals("tripcreatelocal")) {
            // Local trip request while open, fetched with getTripDetailListener_localBG.
            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), getTripDetailListener_localBG);
        } else if (message.equals("anstripcreatelocal")) {
            try {
                TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), offerTripAccrejLocalBG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.equals("tripcreateoutdrop")) {

        } else if (message.equals("anstripcreateoutdrop")) {
        } else if (message.equals("tripcreateoutround")) {
            // Round-trip request and its offer answer below use the round BG listeners; the answer
            // listener also clears TRIP_ID_RUNNING.
            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), getTripDetailListener_roundBG);
        } else if (message.equals("anstripcreateoutround")) {
            try {
                TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), offerTripAccrejRoundBG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.equals("tripcreateoutmulti")) {
            // Multi-city request and its offer answer below use getTripDetailListener_multiBG and
            // offerTripAccrejOutBG.
            TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), getTripDetailListener_multiBG);
        } else if (message.equals("anstripcreateoutmulti")) {
            try {
                TripServiceHandler.getInstance().getTripByPayaId(remoteMessage.getData().get("payaid"), offerTripAccrejOutBG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.equals("tripend")) {
            try {
                // In this mode tripend only clears the running-trip markers; the completion screen
                // opened by the full dispatch is not started.
                snappyDb.put("TRIP_ID_RUNNING", "");
                snappyDb.put("PAYAID_ASSIGN", "");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        } else if (message.equals("ridelaterNotAccpetNoti")) {
            generateRideLaterResponse("ridelaterNotAccpetNoti", "Driver is not responding. Our team is working to provide you vehicle. You will get details shortly", "", null);

        } else if (message.equals("showAvailableVehc")) {
            // Same parsing and handling as in the full dispatch. The vehicle screen is still
            // started when isbg is set.
            ShowOnewayVehclAvl vehicleAvl = new Gson().fromJson(remoteMessage.getData().get("notidata"), ShowOnewayVehclAvl.class);
            showAvalVehc(vehicleAvl);
        } else if (message.equals("call_notification")) {
            generateRideLaterResponse("call_notification", "", "", null);
        } else if (message.equals("expiryofshowavlvehc")) {
            // Expiry reminder handled exactly as in the full dispatch.
            onReceiveExpiryData(remoteMessage.getData().get("notidata"));
        } else if (message.equals("showVehcNotificationToOwner")) {

            // As in the full dispatch, this type's JSON comes from the vehicleData key of the
            // stored payload.
            ShowOnewayVehclAvl avl = new Gson().fromJson(data.get("vehicleData"), ShowOnewayVehclAvl.class);
            setCabRequestVehiclesData(avl);

        }

    }



    // Returns a strictly increasing timestamp that can be used as a unique id.
    public static long uniqueCurrentTimeMS() {
        // Starts from the wall clock. Ids stay unique even when the clock repeats a value or moves
        // backwards, because the counter only ever increases.
        long now = System.currentTimeMillis();
        while (true) {
            long lastTime = LAST_TIME_MS.get();
            // If the clock has not moved past the last id, the next id is last plus one. For
            // example, last 1000 and now 1000 or 995 both give 1001, so under bursts ids can run
            // ahead of the clock.
            if (lastTime >= now)
                now = lastTime + 1;
            // compareAndSet stores the id only if no other thread changed LAST_TIME_MS since the
            // read. On failure the loop rereads and recomputes, so concurrent callers never
            // receive the same id.
            if (LAST_TIME_MS.compareAndSet(lastTime, now))
                return now;
        }
    }


    /**
     * Downloads the offer banner off the main thread, then saves the offer and posts the custom
     * notification on the main thread. It is an inner class because onPostExecute uses the
     * enclosing service's RemoteViews fields, notification manager, channel and store.
     */
    @SuppressLint("StaticFieldLeak")
    public  class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        /**
         * Offer texts and banner address fixed at construction; doInBackground reads imageUrl from
         * here, not from its params.
         */
        private String tittle, content, imageUrl;

        public generatePictureStyleNotification(String tittle, String content, String imageUrl) {
            this.tittle = tittle;
            this.content = content;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Returns null for a malformed address or any I/O failure, and decodeStream also
            // yields null for data it cannot decode. Every failure therefore reaches onPostExecute
            // as a null bitmap.
            try {
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                    connection.disconnect();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @TargetApi(16)
        @Override
        public void onPostExecute(Bitmap bitmap) {
            try {
                // When the download failed, bitmap is null and the offer is saved and shown
                // without a banner image.
                Log.v("onPostExecute", (bitmap != null ? bitmap.getWidth() + "" : "null"));
                // The title and text go into both layouts; only the expanded layout receives the
                // banner.
                contentView.setTextViewText(R.id.title, tittle);
                contentView.setTextViewText(R.id.text, content);
                contentView.setImageViewBitmap(R.id.image_banner, bitmap);
                small_contentView.setTextViewText(R.id.title, tittle);
                small_contentView.setTextViewText(R.id.text, content);
                // The offer is saved before the notification is built, so the stored list keeps
                // the entry even when building or posting throws and the catch below swallows it.
                SaveOffers(tittle,content,imageUrl);
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                s.build();

                if (notifManager == null) {
                    notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                }
                // Keeps only the low 32 bits of the clock, so the id can be negative. Two offers
                // posted in the same millisecond share an id, and notify with an id already shown
                // updates that notification.
                int notificationId = (int) System.currentTimeMillis();
                // createID supplies the PendingIntent request code. With FLAG_UPDATE_CURRENT, a
                // second offer in the same second with an equal intent reuses the earlier
                // PendingIntent and replaces its extras.
                int requestId = createID();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = null;
                    if (PayaApplication.isbg) {
                        intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();

                    if (mChannel == null) {
                        // Channel "0" is shared by every notification this service posts. Each
                        // path creates it with its own settings: default importance here and in
                        // sendNotification2 and generateRideLaterResponse. Once the system holds a
                        // channel with this id, creating it again cannot change its sound. It can
                        // only lower its importance, and only while the user has not changed the
                        // channel's settings. So the first registration on a device decides how
                        // loud these notifications are. The mChannel check only avoids repeating
                        // the call within one service instance.
                        mChannel = new NotificationChannel("0"
                                , CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                        mChannel.setDescription(CHANNEL_DESC);
                        mChannel.enableVibration(true);
                        mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                        notifManager.createNotificationChannel(mChannel);
                    }

                    // Builder bound to channel "0", which the branch above has registered for this
                    // instance.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "0");

                    PendingIntent pendingIntent = null;

                    // Background taps open MainActivity, and offersnPromotions is set when the
                    // notification is posted, not when it is tapped. Foreground taps open
                    // OffersnPromoActivity with the notification id in its extras.
                    if (PayaApplication.isbg) {
                        PayaApplication.offersnPromotions = true;
                        intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    } else {
                        intent = new Intent(getApplicationContext(), OffersnPromoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("notification_id", notificationId);
                        intent.putExtras(bundle);
                        pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT); // offer page push notification
                    }

                    builder.setContentIntent(pendingIntent);
                    // The content comes from the custom layouts, so the title is left empty; the
                    // collapsed view is shown normally and the expanded one with the banner when
                    // the user expands it.
                    builder.setSmallIcon(R.mipmap.app_icon).setContentTitle("").setAutoCancel(true).setContentTitle("").setCustomContentView(small_contentView).setCustomBigContentView(contentView);
                    Notification notif = builder.build();
                    // These flags are set on the built Notification. On Android O and later the
                    // channel's own settings decide sound and vibration.
                    notif.flags |= Notification.FLAG_AUTO_CANCEL;
                    notif.defaults |= Notification.DEFAULT_SOUND;
                    notif.defaults |= Notification.DEFAULT_VIBRATE;

                    notifManager.notify(notificationId, notif);
                } else {
                    // Before Android O there is no channel. The intent choice is the same as
                    // above, and the builder sets the title Paya Offers itself.
                    Intent intent = null;
                    PendingIntent pendingIntent = null;

                    if (PayaApplication.isbg) {
                        PayaApplication.offersnPromotions = true;
                        intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                .setSmallIcon(R.mipmap.app_icon)
                                .setContentTitle("Paya Offers")
                                .setAutoCancel(true)
                                .setCustomContentView(small_contentView)
                                .setCustomBigContentView(contentView);
                        builder.setContentIntent(pendingIntent);
                        Notification notif = builder.build();
                        notif.flags |= Notification.FLAG_AUTO_CANCEL;
                        notif.defaults |= Notification.DEFAULT_SOUND;
                        notif.defaults |= Notification.DEFAULT_VIBRATE;
                        // Obtains the manager again from getSystemService rather than through
                        // notifManager. Both refer to the same system notification service.
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notif);
                    } else {
                        intent = new Intent(getApplicationContext(), OffersnPromoActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putInt("notification_id", notificationId);
                        intent.putExtras(bundle);

                        pendingIntent = PendingIntent.getActivity(getApplicationContext(), requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT); // offer page push notification
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                                .setSmallIcon(R.mipmap.app_icon)
                                .setContentTitle("Paya Offers")
                                .setAutoCancel(true)
                                .setCustomContentView(small_contentView)
                                .setCustomBigContentView(contentView);

                        builder.setContentIntent(pendingIntent);
                        Notification notif = builder.build();
                        notif.flags |= Notification.FLAG_AUTO_CANCEL;
                        notif.defaults |= Notification.DEFAULT_SOUND;
                        notif.defaults |= Notification.DEFAULT_VIBRATE;
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notif);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Appends one offer to the stored offerData list. It loads the list when the key exists
         * and starts an empty one otherwise, adds an entry with the title, text, image address and
         * today's date, then writes the whole list back. A store failure is logged and the offer
         * is not saved.
         */
        void SaveOffers(String tittle, String content, String imageUrl) {
            Calendar calander = Calendar.getInstance();
            ArrayList<OfferData> offerData =new ArrayList<>();

            OfferData offerdata=new OfferData();
            offerdata.setDate(simpleDateFormat.format(calander.getTime()));
            offerdata.setContent(content);
            offerdata.setTitle(tittle);
            offerdata.setUrl(imageUrl);

            try {
                if (snappyDb.exists("offerData")) {
                    offerData = snappyDb.getObject("offerData", ArrayList.class);
                }
                offerData.add(offerdata);
                snappyDb.put("offerData", offerData);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Cancels the notification whose id arrives in the notification_id extra. An intent without
     * that extra cancels id 1.
     */
    public static class CancelNotification extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("CancleNoti", "cdcldscs");
            int notificationId = intent.getIntExtra("notification_id", 1);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
        }
    }




    /**
     * Posts the vehicle document expiry reminder. For example, type Insurance and expirty 7 give
     * "Your one of vehicle's Insurance is about to expire within 7days please renew it.", with no
     * space before days because none is concatenated.
     */
    private void sendNotification2(String expirty, String type) {
        Intent intent = null;

        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // Clock-based notification id truncated to an int, and a request code from createID that
        // changes once per second.
        int notificationId = (int) System.currentTimeMillis();
        int requestId = createID();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(this, MainActivity.class);
            // On Android O and later, a tap opens MainActivity with CLEAR_TOP and SINGLE_TOP
            // whatever isbg holds.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            if (mChannel == null) {
                mChannel = new NotificationChannel("0"
                        , CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(CHANNEL_DESC);
                mChannel.enableVibration(true);
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                notifManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");

            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Same text as the pre-O branch, shown in a BigTextStyle titled Dear Paya Member under
            // the short text Alert.
            builder.setContentTitle("Paya Notification").setSmallIcon(R.mipmap.paya_app_icon)
                    .setContentText("Alert")
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("Dear Paya Member").bigText("Your one of vehicle's " + type + " is about to expire within " + expirty + "days please renew it."))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent);

            Notification notification = builder.build();

            notifManager.notify(notificationId, notification);
        } else {

            if (PayaApplication.isbg) {
                // isNotify is set on both branches before the target is chosen. MainActivity is
                // opened in the background and HomeActivity in the foreground.
                PayaApplication.isNotify = true;
                intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                PayaApplication.isNotify = true;
                intent = new Intent(this, HomeActivity.class);
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            String rate = "Your one of vehicle's " + type + " is about to expire within " + expirty + "days please renew it.";
            bigTextStyle.bigText(rate);
            // Pre-O devices get the default notification sound and the primary colour set directly
            // on the builder, since there is no channel.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle("Paya Notification")
                    .setContentText("Alert")
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(soundUri)
                    .setSmallIcon(R.mipmap.paya_app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigTextStyle);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, builder.build());
        }
    }






    /**
     * Maps notiType to a target activity and extras, then posts a notification with the text "You
     * have new " plus the type. Both API branches carry their own copy of the mapping, so a new
     * type must be added to both.
     */
    private void sendNotificationWhenAlreadyOpen(String payaid, String notiType, String notistaus) {

        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // android.resource address of the sound named car in this package's raw resources; it is
        // used as the channel sound and the builder sound on Android O and later.
        Uri mySound = Uri.parse("android.resource://" + getPackageName() + "/raw/car");
        int notificationId = (int) System.currentTimeMillis();
        int requestId;
        Intent intent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On this branch the request code is taken once and shared by the content tap and the
            // View action.
            requestId = createID();

            // Offer types open ResultActivity or NotificationforOfferResult, completion and swap
            // types open NotificationRest with a type extra, and the rest open AllPopupsActivity
            // with pop_type equal to notiType. NEW_TASK with CLEAR_TASK clears the existing task
            // before the target starts.
            if (notiType.equals("Trip Offer")) {
                intent = new Intent(this, ResultActivity.class);
                intent.putExtra("payaId", payaid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("Offer Accepted")) {
                intent = new Intent(this, NotificationforOfferResult.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "Offer Accepted");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("Offer Rejected")) {
                intent = new Intent(this, NotificationforOfferResult.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "Offer Rejected");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("Account-Low Balance")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "Account-Low Balance");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("My Trip Confirmation")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "My Trip Confirmation");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("Cancellation")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "Cancellation");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("Trip Reminder")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "Trip Reminder");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("drivernthirty")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "drivernthirty");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("drivernfive")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "drivernfive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("drivernsame")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "drivernsame");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("acceptShareTrip")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "acceptShareTrip");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("sharecancle")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "sharecancle");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("sharecanclefriend")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "sharecanclefriend");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("shareaccept")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "shareaccept");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("OnDuty")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "OnDuty");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("OffDuty")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "OffDuty");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("driverVeriorUnveri")) {
                // The verification types put the id under vehcorDriver instead of payaId, so the
                // popup must read that key for them.
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("vehcorDriver", payaid);
                intent.putExtra("pop_type", "driverVeriorUnveri");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("vehicleVeriorUnveri")) {
                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("vehcorDriver", payaid);
                intent.putExtra("pop_type", "vehicleVeriorUnveri");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("Trip Completion")) {
                intent = new Intent(this, NotificationRest.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "Trip Completion");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("Trip Completion book my")) {
                intent = new Intent(this, NotificationRest.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "Trip Completion book my");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("swapwithother")) {
                intent = new Intent(this, NotificationRest.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "swapwithother");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("swapwithotherprovider")) {
                intent = new Intent(this, NotificationRest.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "swapwithotherprovider");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // High importance and the car sound take effect only when this method is the first to
            // create channel "0" in this instance; otherwise the existing channel is used as it
            // is.
            if (mChannel == null) {
                mChannel = new NotificationChannel("0"
                        , CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(CHANNEL_DESC);
                mChannel.enableVibration(true);
                mChannel.setSound(mySound, audioAttributes);
                notifManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");
            // A notiType outside the list leaves intent null when it reaches this call.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The View action and tapping the notification use the same PendingIntent, so both
            // open the same screen.
            builder.setContentTitle("Paya Notification").setSmallIcon(R.mipmap.paya_app_icon)
                    .setContentText("You have new " + notiType)
                    .setPriority(4)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSound(mySound, AudioManager.STREAM_NOTIFICATION)
                    .addAction(R.drawable.ic_call, "View", pendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent);

            Notification notification = builder.build();

            notifManager.notify(notificationId, notification);

        } else {

            // Pre-O copy of the same mapping, in a different order but covering the same types.
            if (notiType.equals("Trip Offer")) {

                intent = new Intent(this, ResultActivity.class);
                intent.putExtra("payaId", payaid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("Offer Accepted")) {

                intent = new Intent(this, NotificationforOfferResult.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "Offer Accepted");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("Offer Rejected")) {

                intent = new Intent(this, NotificationforOfferResult.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "Offer Rejected");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("Account-Low Balance")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "Account-Low Balance");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("My Trip Confirmation")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "My Trip Confirmation");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("Trip Reminder")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "Trip Reminder");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("Cancellation")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "Cancellation");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("acceptShareTrip")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "acceptShareTrip");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("sharecancle")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "sharecancle");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("drivernthirty")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "drivernthirty");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("drivernfive")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "drivernfive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("drivernsame")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "drivernsame");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("driverVeriorUnveri")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("vehcorDriver", payaid);
                intent.putExtra("pop_type", "driverVeriorUnveri");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("vehicleVeriorUnveri")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("vehcorDriver", payaid);
                intent.putExtra("pop_type", "vehicleVeriorUnveri");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("sharecanclefriend")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "sharecanclefriend");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("shareaccept")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "shareaccept");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("OnDuty")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "OnDuty");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("OffDuty")) {

                intent = new Intent(this, AllPopupsActivity.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("pop_type", "OffDuty");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            } else if (notiType.equals("Trip Completion")) {
                intent = new Intent(this, NotificationRest.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "Trip Completion");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("Trip Completion book my")) {
                intent = new Intent(this, NotificationRest.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "Trip Completion book my");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("swapwithother")) {
                intent = new Intent(this, NotificationRest.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "swapwithother");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (notiType.equals("swapwithotherprovider")) {
                intent = new Intent(this, NotificationRest.class);
                intent.putExtra("payaId", payaid);
                intent.putExtra("type", "swapwithotherprovider");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            // An unknown notiType leaves intent null and this call throws NullPointerException.
            // Only this branch adds NOTIFICATION_ID to the target's extras.
            intent.putExtra("NOTIFICATION_ID", notificationId);
            // This branch calls createID again for the request code instead of reusing a stored
            // one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, createID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("Paya Notification");
            mBuilder.setSmallIcon(R.mipmap.paya_app_icon);
            mBuilder.setContentText("You have new " + notiType);
            mBuilder.setAutoCancel(true);
            mBuilder.addAction(R.drawable.ic_call, "View", pendingIntent);
            mBuilder.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary));
            mBuilder.setSound(soundUri);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            // High priority is how pre-O versions rank the notification, since there is no channel
            // importance there.
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            mBuilder.setSmallIcon(R.mipmap.paya_app_icon);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon));
            mBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
            mBuilder.setContentIntent(pendingIntent);

            NotificationManager mNotifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            mNotifyMgr.notify(notificationId, mBuilder.build());
        }
    }


    /**
     * Creates both layouts with the app icon, then starts the banner download. The fields must be
     * set before execute, because onPostExecute reads them rather than receiving them as
     * arguments.
     */
    private void addNotification(String tittle, String content, String imageUrl) {
        contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_push);
        contentView.setImageViewResource(R.id.image_icon, R.mipmap.app_icon);

        small_contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_push_small);
        small_contentView.setImageViewResource(R.id.image_icon, R.mipmap.app_icon);
        // Runs with no params; the task takes its texts and image address from the constructor.
        new PayaFirebaseMessagingService.generatePictureStyleNotification(tittle, content, imageUrl).execute();
    }

    /**
     * Posts the notification for ride-later, call and vehicle-availability messages. type selects
     * the title, intent extras and action buttons, phone feeds the Call action, and avl must be
     * non-null for showAvailableVehc and expiryofshowavlvehc.
     */
    private void generateRideLaterResponse(String type, String message, String phone, ShowOnewayVehclAvl avl) {


        // The static isSingleNotification flag is set for every type before the notification is
        // built.
        PayaApplication.isSingleNotification = true;

        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.setBigContentTitle("Dear Paya Member");
        bigTextStyle.bigText(message);

        // Background: MainActivity with CLEAR_TOP and SINGLE_TOP, and background=true. Foreground:
        // the intent is replaced by a HomeActivity intent without those flags and with
        // background=false. The type extra is added to whichever intent results.
        Intent intent = new Intent(this, MainActivity.class);
        if (PayaApplication.isbg) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("background", true);
        } else {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("background", false);
        }
        intent.putExtra("type", type);

        // The owner and availability types change only the big title. Every other type,
        // call_notification among them, gets the fixed call text as its big text, replacing the
        // message argument set above.
        if (type.equals("showVehcNotificationToOwner")) {
            bigTextStyle.setBigContentTitle("Paya");
        } else if (type.equals("showAvailableVehc") || type.equals("expiryofshowavlvehc")) {
            bigTextStyle.setBigContentTitle("Paya");
            // The FROM_ and TO_ extras come from the listing, so avl must be non-null for these
            // two types.
            intent.putExtra("FROM_", avl.getFrom_City());
            intent.putExtra("TO_", avl.getTo_City());
        } else {
            bigTextStyle.bigText("You just receive a call from user");
        }

        // Request code from createID. With FLAG_UPDATE_CURRENT, a second notification in the same
        // second with an equal intent updates the earlier PendingIntent's extras.
        int requestId = createID();
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id is set for every API level; on versions before O it has no effect.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "0");

        builder.setContentTitle("Paya").setSmallIcon(R.mipmap.paya_app_icon)
                .setContentText("Alert")
                .setAutoCancel(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)

                .setContentIntent(pendingIntent)
                .setStyle(bigTextStyle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            if (mChannel == null) {
                mChannel = new NotificationChannel("0"
                        , CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(CHANNEL_DESC);
                mChannel.enableVibration(true);
                mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                notifManager.createNotificationChannel(mChannel);
            }

            // On Android O and later, the defaults and large icon are set here, while sound and
            // importance come from channel "0".
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.paya_app_icon));

        } else {
            // Before O there is no channel, so the default notification sound and the primary
            // colour are set on the builder.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            builder.setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(soundUri);

        }

        if (type.equals("showAvailableVehc")) {
            // Call dials the phone through getLaunchIntent. Pass, and Yes below, reuse the content
            // PendingIntent, so they open the same screen as tapping the notification.
            builder.addAction(R.drawable.ic_call, "Call", getLaunchIntent(1, getBaseContext(), phone));
            builder.addAction(android.R.drawable.ic_menu_send, "Pass", pendingIntent);
        } else if (type.equals("expiryofshowavlvehc")) {
            builder.addAction(android.R.drawable.ic_menu_send, "Yes", pendingIntent);
        }

        // Clock-based id truncated to an int; a notify with an id already shown updates that
        // notification.
        int notificationId = (int) System.currentTimeMillis();
        notifManager.notify(notificationId, builder.build());
    }

    /**
     * The notification is posted through setCabRequestVehiclesData first, and then the listing is
     * either opened in AvailVehicleActivity, serialized under data, or passed to the open screen.
     */
    private void showAvalVehc(ShowOnewayVehclAvl avl) {
        setCabRequestVehiclesData(avl);
        if (PayaApplication.isbg) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", avl);
            intent.setClass(getApplicationContext(), AvailVehicleActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        } else {
            BaseActivity.allNotificationListenter.messageReceivedThree(avl);
        }

    }

    /**
     * Removes every notification this app currently shows; the null check covers a missing system
     * service.
     */
    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Resolves the trip of a low-balance alert. It requires a data object with at least one trip,
     * because get(0) throws on an empty list.
     */
    ServerCallbackListener LowBalance = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            // Background: isLowBalance, low_bal_id and low_balance_alert are set before
            // MainActivity starts. Foreground: the paya id goes to the screen with the type
            // LowBalance.
            if (PayaApplication.isbg) {
                PayaApplication.isLowBalance = true;
                PayaApplication.low_bal_id = notif_nstart_id;
                PayaApplication.low_balance_alert = resultType.getTriplist().get(0).getPaya_id();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                BaseActivity.allNotificationListenter.messageReceivedNew(resultType.getTriplist().get(0).getPaya_id(), "LowBalance", notif_nstart_id);
            }
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Builds a PendingIntent that places a call to phone. The notificationId argument only travels
     * as an extra.
     */
    public PendingIntent getLaunchIntent(int notificationId, Context context, String phone) {
        Intent actionIntent = new Intent(Intent.ACTION_CALL);
        actionIntent.setData(Uri.parse("tel:" + phone));
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        actionIntent.putExtra("notificationId", notificationId);
        // Request code 0 with FLAG_CANCEL_CURRENT: a new call for the same phone cancels the
        // previous PendingIntent, while a different tel: address makes a different intent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pi;
    }

    /**
     * Builds the text and phone number for an availability notification and posts it through
     * generateRideLaterResponse. It branches on the message value of the stored payload, not on
     * avl.
     */
    public void setCabRequestVehiclesData(ShowOnewayVehclAvl avl) {


        // The first rate entry gives the operator name and default number, so the list must be
        // non-empty; an empty list throws IndexOutOfBoundsException here.
        String name = avl.getStandardRatesWIthModels().get(0).getOperator_name();

        // For example, from Pune to Mumbai gives "Pune -> Mumbai" followed by a blank line.
        String route = avl.getFrom_City() + " -> " + avl.getTo_City() + "\n\n";

        String datetime = "";
        String number = avl.getStandardRatesWIthModels().get(0).getMobile_number();

        for (StandardRatesWIthModel model : avl.getStandardRatesWIthModels()) {

            // Adds one line per rate: model, reformatted availability date and time, and rate,
            // separated by two spaces each.
            String date = Convertor.changeDateFormat(Convertor.DATETIMEFORMAT, Convertor.DATETIMEFORMAT1, model.getAvl_date() + " " + model.getAvl_time());
            datetime += model.getModel() + "  " + date + "  " + model.getS_rates() + "\n";
        }

        String message = "";
        // Owner notification: it names the operator, shows the route, and sets the number to the
        // requester's, so the Call action dials the requester rather than the operator.
        if (data.get("message").equals("showVehcNotificationToOwner")) {

            message = "Hi " + name + "\n\n";
            message = message + "There is ride for " + route + "If your vehicle is available, contact " + avl.getRequest_user_name() + " " + avl.getRequest_user_number() + "\nThank You - Paya Team";
            number = avl.getRequest_user_number();

        } else if (data.get("message").equals("expiryofshowavlvehc")) {

            // Expiry reminder: it asks whether the listed cabs are still available on the route,
            // and the Yes action answers.
            message = "Dear " + name + "\n\n";
            message = message + "" + "Is your cab detail\n";
            message = message + datetime + "still available for\n";
            message = message + "" + route + "Press Yes to show details";

        } else {
            // Every other type, showAvailableVehc among them, gets the operator name, route and
            // rate lines, with the operator's number for the Call action.
            message = name + " required cab \n\n";
            message = message + route;
            message = message + datetime;
        }

        // The stored message value is passed as the type, which then chooses the title, extras and
        // actions.
        generateRideLaterResponse(data.get("message"), message, number, avl);

    }


    /**
     * Builds one listing from the expiry payload, keeping only the entries whose user id equals
     * the stored OWNER_ID.
     */
    private void onReceiveExpiryData(String data) {
        String ownerId = null;

        try {
            // If the read fails, ownerId stays null, no user id equals null, the list stays empty,
            // and setCabRequestVehiclesData then throws at get(0).
            ownerId = snappyDb.get("OWNER_ID");

        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        ExpairyShowAvl avl = new Gson().fromJson(data, ExpairyShowAvl.class);

        ShowOnewayVehclAvl showAvl = new ShowOnewayVehclAvl();
        List<StandardRatesWIthModel> list = new ArrayList<>();

        // Each match adds its single rate entry, and the cities are overwritten by each match, so
        // the last matching entry decides the route.
        for ( ExpairyShowAvl.Data dt : avl.getNotidata()) {
            if (dt.getUser_id().equals(ownerId)) {
                String from = dt.getFrom_City();
                String to_City = dt.getTo_City();
                showAvl.setFrom_City(from);
                showAvl.setTo_City(to_City);
                list.add(dt.getStandardRatesWIthModels());
            }
        }

        showAvl.setStandardRatesWIthModels(list);
        setCabRequestVehiclesData(showAvl);
    }


    /**
     * Turns day of month and time into an int request code. For example, day 07 at 14:05:09 gives
     * "07140509", which parses to 7140509; the largest possible value, 31235959, fits in an int.
     */
    public int createID() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("ddHHmmss", Locale.US);
        Date now = new Date();
        String strDate = timeStampFormat.format(now);
        return Integer.parseInt(strDate);
    }


    /**
     * Handles the answer to a trip offer. It stores the trip's paya id under PAYA_ID, then opens
     * or informs the tour-operator screen only when the trip's source is short.
     */
    ServerCallbackListener offerTripAccrej = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            Log.e("PAYAID", "offerTripAccrej " + result.toString());

            try {
                // PAYA_ID is a single key shared with the other offer listeners and
                // LocalRentalResponse, so each write overwrites the previous trip.
                snappyDb.put("PAYA_ID", resultType.getTriplist().get(0).getPaya_id());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            int accept_count = resultType.getTriplist().get(0).getAccepted_by().size();

            String value_source = resultType.getTriplist().get(0).getSource();
            // For example, source point_to_point has 14 characters and stops here; a source of
            // five characters or fewer goes on to the screen.
            if (value_source.length() > 5) {

            } else {


                if (PayaApplication.isbg) {

                    Intent intent = new Intent();

                    intent.setClass(getApplicationContext(), NotificationSendToTourOp.class);
                    intent.putExtra("Message", resultType.getTriplist().get(0).getPaya_id());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } else {
                    BaseActivity.allNotificationListenter.messageReceived("anstripcreate", resultType.getTriplist().get(0).getPaya_id(), notif_nstart_id, "");
                }
            }


        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Offer answer while the activity is open: TRIP_ID_RUNNING is cleared, while PAYAID_ASSIGN is
     * left as it is.
     */
    ServerCallbackListener offerTripAccrejBG = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            try {
                snappyDb.put("TRIP_ID_RUNNING", "");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }


            if (!resultType.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                int accept_count = resultType.getTriplist().get(0).getAccepted_by().size();

            }
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };



    /*  ******************************** Local Rental *******************************/

    ServerCallbackListener offerTripAccrejLocal = new ServerCallbackListener() {
        // Local-rental counterpart of offerTripAccrej: it stores PAYA_ID, applies the same
        // source-length rule, and opens NotificationSendToTourOpLocal.
        @Override
        public void onSuccess(JsonObject result) {
            long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);


            Log.e("PAYAID", "offerTripAccrejLocal " + result.toString());

            try {
                snappyDb.put("PAYA_ID", resultType.getTriplist().get(0).getPaya_id());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            int accept_count = resultType.getTriplist().get(0).getAccepted_by().size();

            String value_source = resultType.getTriplist().get(0).getSource();

            // Sources longer than five characters stop here, with PAYA_ID already written above.
            if (value_source.length() > 5) {

            } else {

                if (PayaApplication.isbg) {

                    Intent intent = new Intent();

                    intent.setClass(getApplicationContext(), NotificationSendToTourOpLocal.class);
                    intent.putExtra("Message", resultType.getTriplist().get(0).getPaya_id());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } else {
                    BaseActivity.allNotificationListenter.messageReceived("anstripcreatelocal", resultType.getTriplist().get(0).getPaya_id(), notif_nstart_id, "");
                }
            }


        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }

    };

    ServerCallbackListener offerTripAccrejLocalBG = new ServerCallbackListener() {
        // Local offer answer while the activity is open. It needs at least one trip and a userType
        // value for its comparison, or the call throws.
        @Override
        public void onSuccess(JsonObject result) {
            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            if (!resultType.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                int accept_count = resultType.getTriplist().get(0).getAccepted_by().size();

            }
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };





    /*  ******************************* OutStation Round trip *******************************/

    ServerCallbackListener offerTripAccrejRound = new ServerCallbackListener() {
        // Round-trip counterpart of offerTripAccrej. Unlike the plain and local versions, the
        // screen launch sits inside its own try, so a failing launch is only logged.
        @Override
        public void onSuccess(JsonObject result) {
            long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            Log.e("PAYAID", "offerTripAccrejRound " + result.toString());

            try {
                snappyDb.put("PAYA_ID", resultType.getTriplist().get(0).getPaya_id());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            int accept_count = resultType.getTriplist().get(0).getAccepted_by().size();

            String value_source = resultType.getTriplist().get(0).getSource();
            if (value_source.length() > 5) {

            } else {

                try {

                    if (PayaApplication.isbg) {

                        Intent intent = new Intent();

                        intent.setClass(getApplicationContext(), NotificationSendToTourOpRoundOut.class);
                        intent.putExtra("Message", resultType.getTriplist().get(0).getPaya_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {
                        BaseActivity.allNotificationListenter.messageReceived("anstripcreateoutround", resultType.getTriplist().get(0).getPaya_id(), notif_nstart_id, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }

    };

    ServerCallbackListener offerTripAccrejRoundBG = new ServerCallbackListener() {
        // Round-trip offer answer while the activity is open: it clears TRIP_ID_RUNNING like
        // offerTripAccrejBG.
        @Override
        public void onSuccess(JsonObject result) {
            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            try {
                snappyDb.put("TRIP_ID_RUNNING", "");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }


            if (!resultType.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                int accept_count = resultType.getTriplist().get(0).getAccepted_by().size();

            }
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };




    /*  ************************** OutStation Multicity *********************************/

    ServerCallbackListener offerTripAccrejMulti = new ServerCallbackListener() {
        // Multi-city counterpart of offerTripAccrej, opening NotificationSendToTourOpMultiOut
        // under the same short-source rule.
        @Override
        public void onSuccess(JsonObject result) {
            long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            Log.e("PAYAID", "offerTripAccrejMulti " + result.toString());

            try {
                snappyDb.put("PAYA_ID", resultType.getTriplist().get(0).getPaya_id());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            int accept_count = resultType.getTriplist().get(0).getAccepted_by().size();

            String value_source = resultType.getTriplist().get(0).getSource();
            if (value_source.length() > 5) {

            } else {

                try {

                    if (PayaApplication.isbg) {

                        Intent intent = new Intent();

                        intent.setClass(getApplicationContext(), NotificationSendToTourOpMultiOut.class);
                        intent.putExtra("Message", resultType.getTriplist().get(0).getPaya_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {
                        BaseActivity.allNotificationListenter.messageReceived("anstripcreateoutmulti", resultType.getTriplist().get(0).getPaya_id(), notif_nstart_id, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }

    };

    ServerCallbackListener offerTripAccrejOutBG = new ServerCallbackListener() {
        // Multi-city offer answer while the activity is open. Unlike the round and plain versions,
        // it leaves TRIP_ID_RUNNING untouched.
        @Override
        public void onSuccess(JsonObject result) {
            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
            if (!resultType.getTriplist().get(0).getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                int accept_count = resultType.getTriplist().get(0).getAccepted_by().size();

            }
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };


    /**
     * Trip request received while the activity is open; it only parses the fetched trip.
     */
    ServerCallbackListener getTripDetailListenerBG = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Shows a new trip request. Scheduled trips are always shown; other trips are shown only when
     * socket_sec is at most 60.
     */
    ServerCallbackListener getTripDetailListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            // socket_sec is the value DateTimeDiff.getStandardTimeinSec derives from the trip's
            // updated_at; it is passed to the screen along with the trip.
            long socket_sec = DateTimeDiff.getStandardTimeinSec(resultType.getTriplist().get(0).getUpdated_at());

            if (resultType.getTriplist().get(0).getTrip_status().equals("Scheduled")) {

                try {

                    if (PayaApplication.isbg) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Message", resultType);
                        bundle.putLong("sec", socket_sec);
                        intent.setClass(getApplicationContext(), CabRequestedActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {

                        // The foreground path passes the raw JSON response and the seconds, so the
                        // open screen parses the trip itself.
                        BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (socket_sec <= 60) {
                try {

                    if (PayaApplication.isbg) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Message", resultType);
                        bundle.putLong("sec", socket_sec);
                        intent.setClass(getApplicationContext(), CabRequestedActivity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {

                        BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    ServerCallbackListener getTripDetailListener_local = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            // Local-rental request gate. The source is checked before the status, so
            // point_to_point trips follow the 30-second rule even when Scheduled.
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            String source = resultType.getTriplist().get(0).getSource();
            if (source.equals("point_to_point")) {
                long socket_sec = DateTimeDiff.getStandardTimeinSec(resultType.getTriplist().get(0).getUpdated_at());
                // For example, a point_to_point trip with socket_sec 40 is dropped even though a
                // non-point_to_point trip of the same age would pass the 60-second check below.
                if (socket_sec <= 30) {
                    try {
                        Log.v("sec", socket_sec + "");
                        if (PayaApplication.isbg) {

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Message", resultType);
                            bundle.putLong("sec", socket_sec);
                            intent.setClass(getApplicationContext(), CabRequestedActivityLocalRental.class);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        } else {
                            BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (resultType.getTriplist().get(0).getTrip_status().equals("Scheduled")) {

                // Scheduled trips that are not point_to_point are shown at any age. This branch
                // has no try, so a failure propagates to the caller.
                long socket_sec = DateTimeDiff.getStandardTimeinSec(resultType.getTriplist().get(0).getUpdated_at());

                if (PayaApplication.isbg) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Message", resultType);
                    bundle.putLong("sec", socket_sec);
                    intent.setClass(getApplicationContext(), CabRequestedActivityLocalRental.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } else {

                    BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);
                }
            } else {
                // Remaining local trips use the same 60-second window as getTripDetailListener.
                long socket_sec = DateTimeDiff.getStandardTimeinSec(resultType.getTriplist().get(0).getUpdated_at());
                if (socket_sec <= 60) {
                    try {

                        if (PayaApplication.isbg) {

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Message", resultType);
                            bundle.putLong("sec", socket_sec);
                            intent.setClass(getApplicationContext(), CabRequestedActivityLocalRental.class);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        } else {
                            BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Local trip request received while the activity is open; it only parses the fetched trip.
     */
    ServerCallbackListener getTripDetailListener_localBG = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Round-trip request gate, the same as getTripDetailListener: Scheduled trips at any age,
     * others only within 60 seconds, opening CabRequestedActivityOutStationRound.
     */
    ServerCallbackListener getTripDetailListener_round = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {


            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            long socket_sec = DateTimeDiff.getStandardTimeinSec(resultType.getTriplist().get(0).getUpdated_at());


            if (resultType.getTriplist().get(0).getTrip_status().equals("Scheduled")) {

                if (PayaApplication.isbg) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Message", resultType);
                    bundle.putLong("sec", socket_sec);
                    intent.setClass(getApplicationContext(), CabRequestedActivityOutStationRound.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } else {

                    BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);

                }

            } else if (socket_sec <= 60) {
                try {

                    if (PayaApplication.isbg) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Message", resultType);
                        bundle.putLong("sec", socket_sec);
                        intent.setClass(getApplicationContext(), CabRequestedActivityOutStationRound.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {

                        BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Round-trip request while the activity is open; it only parses the fetched trip.
     */
    ServerCallbackListener getTripDetailListener_roundBG = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Multi-city request gate with the same rules as the round-trip one, opening
     * CabRequestedActivityOutStationMultiCity.
     */
    ServerCallbackListener getTripDetailListener_multi = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {


            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            long socket_sec = DateTimeDiff.getStandardTimeinSec(resultType.getTriplist().get(0).getUpdated_at());

            if (resultType.getTriplist().get(0).getTrip_status().equals("Scheduled")) {
                if (PayaApplication.isbg) {

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Message", resultType);
                    bundle.putLong("sec", socket_sec);
                    intent.setClass(getApplicationContext(), CabRequestedActivityOutStationMultiCity.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                } else {
                    BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);
                }

            } else if (socket_sec <= 60) {
                try {

                    if (PayaApplication.isbg) {

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Message", resultType);
                        bundle.putLong("sec", socket_sec);
                        intent.setClass(getApplicationContext(), CabRequestedActivityOutStationMultiCity.class);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {
                        BaseActivity.allNotificationListenter.messageReceived(result, socket_sec);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Multi-city request while the activity is open; it only parses the fetched trip.
     */
    ServerCallbackListener getTripDetailListener_multiBG = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };



    /**
     * Listener for the 15 minute delayed trip start alert.
     */
    ServerCallbackListener tripnstartd = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            // A fresh id is taken before the trip is read, so background and foreground both carry
            // an id from uniqueCurrentTimeMS.
            final long notif_nstart_id = uniqueCurrentTimeMS();
            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
            if (PayaApplication.isbg) {
                // Background: isDelayStart, fift_min_delay and DelayStartTripPayaid are set and
                // Dashboard is cleared before MainActivity starts.
                PayaApplication.isDelayStart = true;
                PayaApplication.Dashboard = false;
                PayaApplication.fift_min_delay = notif_nstart_id;
                PayaApplication.DelayStartTripPayaid = resultType.getTriplist().get(0).getPaya_id();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                // Foreground: the trip's paya id goes to the screen with the type 15MinDelay.
                BaseActivity.allNotificationListenter.messageReceivedNew(resultType.getTriplist().get(0).getPaya_id(), "15MinDelay", notif_nstart_id);
            }
        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };

    /**
     * Handles the thirty-minute reminder once the trip is known. Trips whose status equals
     * Cancelled get no screen and no listener call.
     */
    ServerCallbackListener driverThirty = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("res_succ", result.toString());

            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            long notif_nstart_id_thirty = uniqueCurrentTimeMS();


            // The comparison is exact and case-sensitive, so only the status text Cancelled
            // suppresses the reminder.
            if (!resultType.getTriplist().get(0).getTrip_status().equals("Cancelled")) {
                try {

                    // Background opens DriverThirtyMinuteNotifyActivity with the paya id under
                    // Message; foreground informs the open screen with the same id.
                    if (PayaApplication.isbg) {

                        Intent intent = new Intent();

                        intent.setClass(getApplicationContext(), DriverThirtyMinuteNotifyActivity.class);
                        intent.putExtra("Message", resultType.getTriplist().get(0).getPaya_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    } else {

                        BaseActivity.allNotificationListenter.messageReceived("drivernthirty", resultType.getTriplist().get(0).getPaya_id(), notif_nstart_id_thirty, "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }
    };


    /**
     * Listener that stores the PAYA_ID of the trip a response notification refers to.
     */
    ServerCallbackListener LocalRentalResponse = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            TripDetail resultType = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

            Log.e("PAYAID", "LocalRentalResponse " + result.toString());

            try {
                // The fetched trip list must hold at least one entry; a store failure is only
                // logged, and PAYA_ID keeps its previous value.
                snappyDb.put("PAYA_ID", resultType.getTriplist().get(0).getPaya_id());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailure(String failureCause) {
            Log.e("onFailure ", failureCause + "");
        }

    };

}
