/*
 * Abstract base activity that locks the screen to portrait, sets the subclass's layout, and turns
 * push-notification callbacks into on-screen reactions: short message dialogs, trip-detail popups,
 * or launches of other activities. In onCreate it reads the stored user type, builds one anonymous
 * AllNotificationListenter and puts it in a static slot with bindListener; onResume registers it
 * again, so the activity shown most recently gets the callbacks. Many notification kinds carry a
 * trip id that goes to TripServiceHandler.getTripByPayaId together with one of the
 * ServerCallbackListener fields. Each onSuccess parses the response's "data" object into a
 * TripDetail, stores it in tripDetailList, and fills a DialogPlus popup from the first trip in its
 * list. Popups with a raw sound start it through soundPlay, which keeps one MediaPlayer in mp, and
 * their close buttons call removeSound to release it; the point-to-point cancellation popups play
 * the default notification ringtone instead.
 */
package com.dormelor.paya.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.adapter.HorizontalAdapter;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.general.SplashFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Share;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.ShowOnewayVehclAvlfromWeb;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.notification.AllNotificationListenter;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

/**
 * Subclasses supply only their layout through getLayoutResource. They inherit the notification
 * handling, the trip popups, the shared sound player and the GPS result handling. Because all of
 * this state sits in instance fields, each activity instance has its own player, trip data and
 * user type.
 */
@SuppressWarnings("TypeMayBeWeakened")
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Common toolbar
     */
    public Toolbar toolbar = null;

    /**
     * Read from PayaApplication at the start of onCreate, before the subclass layout is set. It is
     * never read again in this class.
     */
    User user;
    /**
     * Single process-wide slot written by bindListener. Whatever object is stored here is the one
     * that receives notification callbacks, so its value changes each time any BaseActivity is
     * created or resumed.
     */
    public static AllNotificationListenter allNotificationListenter;
    /**
     * Holds the value stored under "USERTYPE", or null when that key is absent. The customer and
     * operator-cum-driver popups are chosen by comparing the USER_TYPE enum names against it with
     * equals, so a null value falls through to the last branch.
     */
    String user_type;
    /**
     * Each holds the notification id from the latest notification of one kind: trip complete, trip
     * cancelled, fifteen-minute delay and low balance. Each is overwritten just before its trip
     * lookup is requested.
     */
    Long accept_id,cancel_id,fift_min_delay, low_bal_id;
    /**
     * Shared by every trip callback. Each onSuccess overwrites it before building its popup, so it
     * holds only the trip from the most recent successful response.
     */
    TripDetail tripDetailList;

    /**
     * The one player used by soundPlay and removeSound. Null means no raw sound is loaded.
     */
    private MediaPlayer mp;
    /**
     * Instance copy of the listener built in onCreate, kept so that onResume can register the same
     * object again.
     */
    private AllNotificationListenter notificationListener;
    /**
     * Set to the first trip's from city in the multi-city branches and passed to HorizontalAdapter
     * together with the destination list.
     */
    String pick_up_location="";

    /**
     * A field initializer runs when the instance is constructed, before onCreate. The store handle
     * therefore comes from PayaApplication before any lifecycle method uses it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is fetched before setContentView, so it is already set during any work the
        // subclass layout triggers.
        user = PayaApplication.getInstance().getCurrentUser();
        // getLayoutResource is the one abstract hook. The layout it returns is also where
        // showMessageBar looks for root_layout.
        setContentView(getLayoutResource());


        // Forces portrait for every subclass, whatever its manifest says.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // The exists check keeps a missing key from reaching get and sets user_type to null
            // instead. If the store throws, the exception is printed and user_type keeps its
            // default of null.
            if (snappyDb.exists("USERTYPE")) {
                user_type = snappyDb.get("USERTYPE");
            }else{
                user_type= null;
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The anonymous listener captures BaseActivity.this. All dialogs and activity starts it
        // makes use this activity as their context.
        notificationListener = new AllNotificationListenter() {
            @Override
            public void messageReceivedNew(String messge, String tripType, Long notif_id) {
                // Callbacks may arrive off the main thread, so the dialog work is posted with
                // runOnUiThread, which runs the block at once if it is already on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A String switch calls hashCode on tripType, so tripType must be
                        // non-null. Values not listed, including different letter case, do
                        // nothing.
                        switch (tripType) {
                            case "15MinDelay":
                                fift_min_delay=notif_id;
                                // In the trip-based cases, messge is used as the trip id. The
                                // matching callback field shows the popup after the server
                                // answers.
                                TripServiceHandler.getInstance().getTripByPayaId(messge, fifteen_min_delay);
                                break;

                            case "LowBalance":
                                low_bal_id= notif_id;
                                TripServiceHandler.getInstance().getTripByPayaId(messge, low_balance);
                                break;

                            // For "on" and "off", messge is a vehicle label put between two string
                            // resources. Only the off and verification cases also clear
                            // PayaApplication.VehicleStatus.
                            case "on":
                                showDialog1(getString(R.string.your_vehicle_1)+messge+getString(R.string.is_activated_by_your_driver));
                                break;
                            case "off":
                                PayaApplication.VehicleStatus ="";
                                showDialog1(getString(R.string.your_vehicle_1)+messge+getString(R.string.is_deactivated_by_your_driver));
                                break;
                            case "driverVerifiorUn":
                                PayaApplication.VehicleStatus ="";
                                // messge must contain "//": the text before the first separator
                                // comes before " is " and the text after it follows. For example,
                                // "KA01//verified" gives your_driver followed by "KA01 is
                                // verified". Anything after a second separator is dropped.
                                showDialog1(getString(R.string.your_driver)+messge.split("//")[0] +" is "+messge.split("//")[1]);
                                break;
                            case "vehicleVerifiorUn":
                                PayaApplication.VehicleStatus ="";
                                // Same "name//status" format as the driver case, with the vehicle
                                // label resource in front.
                                showDialog1(getString(R.string.your_vehicle_1)+messge.split("//")[0] +" is "+messge.split("//")[1]);
                                break;
                            case "tripcompleteonwernotifaction":
                                accept_id= notif_id;
                                // Trip-complete notifications go to listListener, which shows a
                                // confirmation popup only for trips whose source is not
                                // point_to_point.
                                TripServiceHandler.getInstance().getTripByPayaId(messge, listListener);
                                break;
                            case "tripcancle":
                                cancel_id= notif_id;

                                // cancleTripNotify chooses between a point-to-point popup, picked
                                // by user type, and a full trip-summary popup.
                                TripServiceHandler.getInstance().getTripByPayaId(messge, cancleTripNotify);
                                break;
                            case "acceptShareTrip":

                                // Unlike the other trip cases, no notification id is stored for
                                // share acceptance.
                                TripServiceHandler.getInstance().getTripByPayaId(messge, acceptShareTrip);
                                break;
                        }
                    }
                });
            }

            @Override
            public void messageReceivedOne(String accept, String title, String messgae, Long notif_id, String type) {
                // Only accept, messgae and notif_id are passed on. openPopup picks its text from
                // accept alone and moves to the UI thread itself.
                openPopup(accept, messgae, notif_id);
            }

            @Override
            public void messageReceived(String type, String message, Long notif_id, String userType) {
                
                // The trip is fetched first, but the response body is not read. The success
                // callback serves only as the point at which the target activity is started with
                // the original message and notif_id as extras.
                TripServiceHandler.getInstance().getTripByPayaId(message, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {

                        Intent view = new Intent();
                        view.putExtra("Message", message);
                        view.putExtra("notif_id", notif_id);

                        // type selects the screen. Any value not listed, including a null-free
                        // unknown string, opens the after-completion trip-provider screen, and
                        // only that default also carries userType.
                        switch (type) {

                            case "anstripcreate": {
                                view.setClass(BaseActivity.this, NotificationSendToTourOp.class);
                                break;
                            }
                            case "anstripcreatelocal": {
                                view.setClass(BaseActivity.this, NotificationSendToTourOpLocal.class);
                                break;
                            }
                            case "anstripcreateoutdrop": {
                                view.setClass(BaseActivity.this, NotificationSendToTourOpDropOut.class);
                                break;
                            }
                            case "anstripcreateoutround": {
                                view.setClass(BaseActivity.this, NotificationSendToTourOpRoundOut.class);
                                break;
                            }
                            case "anstripcreateoutmulti": {
                                view.setClass(BaseActivity.this, NotificationSendToTourOpMultiOut.class);
                                break;
                            }

                            case "tripendbook": {
                                view.setClass(BaseActivity.this, NotificationAfterTripCompBookMy.class);
                                break;
                            }
                            case "drivernthirty":{
                                view.setClass(BaseActivity.this, DriverThirtyMinuteNotifyActivity.class);
                                break;
                            }
                            case "drivernfive":{
                                view.setClass(BaseActivity.this, DriverFiveMinuteNotifyActivity.class);
                                break;
                            }
                            case "drivernsame":{
                                view.setClass(BaseActivity.this, DriverOnTimeTripStartNotifyActivity.class);
                                break;
                            }

                            default: {
                                view.setClass(BaseActivity.this, NotificationSendToTripProviderAfterCompletion.class);
                                view.putExtra("userType", userType);
                                break;
                            }
                        }
                        // Started from the server callback with this activity as the context. If
                        // the lookup fails, no screen opens.
                        startActivity(view);
                    }

                    @Override
                    public void onFailure(String failed) {
                        // On failure the only effect is this log line.
                        Log.e("onFailure ", "message " + failed);
                    }
                });

            }

            @Override
            public void messageReceived(JsonObject msgeStr,Long sec) {

                // This overload gets the trip JSON directly and makes no server call. msgeStr must
                // contain a "data" object, and the parsed triplist must contain at least one trip,
                // since get(0) is read.
                TripDetail dataByTripList = CommonFunction.getObjectFromJSON(msgeStr.get("data").getAsJsonObject(), TripDetail.class);
                List<getTripDetail> trip = dataByTripList.getTriplist();
                String trip_type =trip.get(0).getTrip_type();
                Intent viewActivity= new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Message", dataByTripList);
                // The Long sec is unboxed here, so it must be non-null. The TripDetail goes into
                // the bundle as Serializable under "Message".
                bundle.putLong("sec",sec);
                viewActivity.putExtras(bundle);

                // ONE_WAY_TRIP and OUT_STATION_DROP share CabRequestedActivity. LOCAL_RENTAL,
                // OUT_STATION_ROUND and OUT_STATION_MULTI each have their own screen.
                switch (trip_type) {
                    case "ONE_WAY_TRIP":
                    case "OUT_STATION_DROP":
                        viewActivity.setClass(BaseActivity.this, CabRequestedActivity.class);
                        break;
                    case "LOCAL_RENTAL":
                        viewActivity.setClass(BaseActivity.this, CabRequestedActivityLocalRental.class);
                        break;
                    case "OUT_STATION_ROUND":
                        viewActivity.setClass(BaseActivity.this, CabRequestedActivityOutStationRound.class);
                        break;
                    case "OUT_STATION_MULTI":
                        viewActivity.setClass(BaseActivity.this, CabRequestedActivityOutStationMultiCity.class);
                        break;
                }
                startActivity(viewActivity);
            }

            @Override
            public void messageReceivedTwo(String title, String message,Long notif_id) {
                Intent viewActivity = new Intent();
                Bundle bundle = new Bundle();
                // message is JSON that Gson turns into a Share, which the bundle carries under
                // "data" along with notif_id.
                bundle.putSerializable("data", new Gson().fromJson(message, Share.class));
                bundle.putLong("notif_id",notif_id);
                viewActivity.putExtras(bundle);

                // Only the exact title "NotificationSendToFriendForShare" opens the friend screen.
                // Any other title opens the provider screen.
                if (title.equals("NotificationSendToFriendForShare")) {
                    viewActivity.setClass(getApplicationContext(), NotificationSendToFriendForShare.class);
                } else {
                    viewActivity.setClass(getApplicationContext(), NotificationSendToProviderForShare.class);
                }
                startActivity(viewActivity);
            }

            @Override
            public void messageReceivedThree(ShowOnewayVehclAvl showonewayvehclavl) {
                Intent viewActivity = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", showonewayvehclavl);
                // The string "no" tells AvailVehicleActivity that "data" holds a
                // ShowOnewayVehclAvl. messageReceivedfour sends "yes" with the from-web model.
                bundle.putSerializable("fromWeb", "no");
                viewActivity.putExtras(bundle);
                viewActivity.setClass(getApplicationContext(), AvailVehicleActivity.class);
                startActivity(viewActivity);
            }

            @Override
            public void messageReceivedfour(ShowOnewayVehclAvlfromWeb showonewayvehclavlfromWeb) {
                Intent viewActivity = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", showonewayvehclavlfromWeb);
                bundle.putSerializable("fromWeb", "yes");
                viewActivity.putExtras(bundle);
                viewActivity.setClass(getApplicationContext(), AvailVehicleActivity.class);
                startActivity(viewActivity);
            }
        };
        // Registered right after it is built, so notifications can reach this activity even before
        // onResume runs.
        bindListener(notificationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on resume takes the static slot back from any other BaseActivity that
        // was created or resumed in the meantime.
        if (notificationListener != null) {
            bindListener(notificationListener);
        }
    }

    /**
     * Shows a non-cancelable dialog with the given text and the car sound. Because back and
     * outside touches are disabled, the OK button is the only way out, and it also stops the
     * sound.
     */
    private void showDialog1(String message) {

        DialogPlus dialog = DialogPlus.newDialog(BaseActivity.this)
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setCancelable(false)
                .setContentHolder(new ViewHolder(R.layout.notifycancel))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .create();

        final View mView = dialog.getHolderView();

        TextView text = (TextView) mView.findViewById(R.id.text);
        Button buttonOk = (Button) mView.findViewById(R.id.buttonOk);

        // The sound starts before the text is set and the dialog is shown. If another soundPlay
        // call happens while this dialog is open, the earlier sound is stopped.
        soundPlay(R.raw.car);

        text.setText(message);
        dialog.show();
        // The click listener is attached after show(). This works because the button already
        // exists in the holder view that was inflated by create().
        buttonOk.setOnClickListener(v -> {
            removeSound();
            dialog.dismiss();
        });
    }


    /**
     * Starts a raw sound resource and stores the player in mp. Each call should be matched by
     * removeSound on the way out of the dialog that started it; a second call before that releases
     * the earlier player and replaces mp.
     */
    final void soundPlay(int sound){
        // Raises the music stream to its maximum with flags 0, so no volume UI appears. The user's
        // volume setting stays at maximum after the sound ends.
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        removeSound();
        // MediaPlayer.create returns a player that is already prepared, so start can follow at
        // once.
        mp = MediaPlayer.create(getApplicationContext(), sound);
        mp.start();
    }
    /**
     * Handles the trip-complete lookup. It stores the trip, finds the vehicle for the first trip's
     * vehicle_id, and shows a booking confirmation unless the trip's source is point_to_point.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            JsonObject data = response.get("data").getAsJsonObject();
            tripDetailList = CommonFunction.getObjectFromJSON(data, TripDetail.class);
            Vehiclesid vehids= new Vehiclesid();
            vehids.Vehicles_id = tripDetailList.getTriplist().get(0).getVehicle_id();
            // The vehicle record is looked up in the response's vehicles collection by the first
            // trip's vehicle id. getVehicleNumber is read from it later.
            Vehicle veh= tripDetailList.getVehicles().get(tripDetailList.getTriplist().get(0).getVehicle_id());

            // The choice uses getSource rather than getTrip_type. A point_to_point source ends the
            // callback with no popup, no sound and no change to paya_trip_id.
            String trip_type = tripDetailList.getTriplist().get(0).getSource();

            if (!trip_type.equals("point_to_point")) {

                DialogPlus dialog;
                // user_type comes from the "USERTYPE" key read in onCreate. It is null when that
                // key is absent, which gives the owner layout. Customers get the booking layout;
                // every other user type gets the owner layout.
                if(PayaConstants.USER_TYPE.CUSTOMER.toString().equals(user_type)){

                    dialog = DialogPlus.newDialog(BaseActivity.this)
                            .setBackgroundColorResId(R.color.transparent)
                            .setOnItemClickListener((dialog11, item, view, position) -> {
                            })
                            .setCancelable(false)
                            .setContentHolder(new ViewHolder(R.layout.booking_conf_cust))
                            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .create();
                }else {
                    dialog = DialogPlus.newDialog(BaseActivity.this)
                            .setBackgroundColorResId(R.color.transparent)
                            .setOnItemClickListener((dialog12, item, view, position) -> {
                            })
                            .setCancelable(false)
                            .setContentHolder(new ViewHolder(R.layout.notification_send_to_trip_accepter_owner))
                            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .create();
                }

                final View mView = dialog.getHolderView();

                TextView text_name = (TextView) mView.findViewById(R.id.name_view);
                TextView trip_type_view = (TextView) mView.findViewById(R.id.trip_type);
                TextView txtfrom = (TextView) mView.findViewById(R.id.from_view);
                TextView Text_time = (TextView) mView.findViewById(R.id.date_time);
                TextView Vehicle_num = (TextView) mView.findViewById(R.id.vehicle_num);
                TextView to = (TextView) mView.findViewById(R.id.to_view);
                TextView package_type_hourly = (TextView) mView.findViewById(R.id.package_type_hourly);
                Button buttonOk = (Button) mView.findViewById(R.id.buttonOk);
                ImageView vehicle_image = (ImageView) mView.findViewById(R.id.vehicle_image);

                // Played before the fields are filled and the dialog is shown. The OK button's
                // removeSound is what stops it.
                soundPlay(R.raw.car);

                StringBuilder commaSepValueBuilder1 = new StringBuilder();

                Vehicle_num.setText(getString(R.string.vehicle1)+veh.getVehicleNumber());
                // The vehicle type is resolved by model name from the local DatabaseService. Its
                // image_url is appended to PayaConstants.MODEL_URL, and Glide loads it without a
                // fade.
                TypeEntity type_model = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                Glide.with(BaseActivity.this).load(PayaConstants.MODEL_URL + type_model.getImage_url()).dontAnimate().into(vehicle_image);
                String trip_type1 = tripDetailList.getTriplist().get(0).getTrip_type();

                // The name shown is the one stored under "USER_NAME" on this device, not a field
                // of the trip. If the read throws, the text stays as the layout defines it.
                try {
                    text_name.setText(snappyDb.get("USER_NAME"));
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                txtfrom.setText(tripDetailList.getTriplist().get(0).getFrom_city());

                // The first three types show their label and to_city. LOCAL_RENTAL hides the
                // destination and shows the package name. Any other type is treated as multi-city,
                // with its destinations joined by "  +  "; for example, [A, B, C] gives "A  +  B
                // +  C".
                switch (trip_type1) {
                    case "ONE_WAY_TRIP":
                        trip_type_view.setText(getString(R.string.oneway_trip));
                        to.setText(tripDetailList.getTriplist().get(0).getTo_city());
                        break;
                    case "OUT_STATION_DROP":
                        trip_type_view.setText(getString(R.string.drop_only));
                        to.setText(tripDetailList.getTriplist().get(0).getTo_city());
                        break;
                    case "OUT_STATION_ROUND":
                        trip_type_view.setText(getString(R.string.round_trip));
                        to.setText(tripDetailList.getTriplist().get(0).getTo_city());
                        break;
                    case "LOCAL_RENTAL":
                        trip_type_view.setText(getString(R.string.local_rental));
                        to.setVisibility(View.GONE);
                        package_type_hourly.setVisibility(View.VISIBLE);
                        package_type_hourly.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                        break;
                    default:
                        trip_type_view.setText(getString(R.string.multi_city));
                        List<String> destinationList= tripDetailList.getTriplist().get(0).getDestinationList();
                        for (int j = 0; j < destinationList.size(); j++) {
                            commaSepValueBuilder1.append(destinationList.get(j));
                            if (j != destinationList.size() - 1) {
                                commaSepValueBuilder1.append("  +  ");
                            }
                        }
                        to.setTextSize(12);
                        to.setText(commaSepValueBuilder1.toString());
                        break;
                }
                // Shows pickup time, then departure, separated by " / ".
                Text_time.setText(tripDetailList.getTriplist().get(0).getPickup_time() + " / " + tripDetailList.getTriplist().get(0).getDeparture());
                dialog.show();
                buttonOk.setOnClickListener(v -> {
                    removeSound();
                    // Clearing paya_trip_id happens only on OK, since the dialog cannot be
                    // dismissed in any other way.
                    PayaApplication.paya_trip_id="";
                    dialog.dismiss();
                });
            }
        }

        @Override
        public void onFailure(String failed) {

            Log.v("onFailure", failed);
        }
    };

    /**
     * Handles share acceptance. It always uses the owner layout, whatever the user type, and
     * otherwise fills the same fields as listListener.
     */
    ServerCallbackListener acceptShareTrip = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            JsonObject data = response.get("data").getAsJsonObject();
            tripDetailList = CommonFunction.getObjectFromJSON(data, TripDetail.class);

            // The vehicle is looked up the same way as in listListener, so the first trip's
            // vehicle id must be present among the response's vehicles.
            Vehicle veh= tripDetailList.getVehicles().get(tripDetailList.getTriplist().get(0).getVehicle_id());

            DialogPlus dialog = DialogPlus.newDialog(BaseActivity.this)
                    .setBackgroundColorResId(R.color.transparent)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                        }
                    })
                    .setCancelable(false)
                    .setContentHolder(new ViewHolder(R.layout.notification_send_to_trip_accepter_owner))
                    .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .create();

            final View mView = dialog.getHolderView();

            TextView text_name = (TextView) mView.findViewById(R.id.name_view);
            TextView trip_type_view = (TextView) mView.findViewById(R.id.trip_type);
            TextView txtfrom = (TextView) mView.findViewById(R.id.from_view);
            TextView Text_time = (TextView) mView.findViewById(R.id.date_time);
            TextView Vehicle_num = (TextView) mView.findViewById(R.id.vehicle_num);
            TextView to = (TextView) mView.findViewById(R.id.to_view);
            TextView package_type_hourly = (TextView) mView.findViewById(R.id.package_type_hourly);
            Button buttonOk = (Button) mView.findViewById(R.id.buttonOk);
            ImageView vehicle_image = (ImageView) mView.findViewById(R.id.vehicle_image);

            soundPlay(R.raw.car);

            StringBuilder commaSepValueBuilder1 = new StringBuilder();

            Vehicle_num.setText(getString(R.string.vehicle1)+veh.getVehicleNumber());
            TypeEntity type_model = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
            Glide.with(BaseActivity.this).load(PayaConstants.MODEL_URL + type_model.getImage_url()).dontAnimate().into(vehicle_image);
            String trip_type1 = tripDetailList.getTriplist().get(0).getTrip_type();

            try {
                text_name.setText(snappyDb.get("USER_NAME"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            txtfrom.setText(tripDetailList.getTriplist().get(0).getFrom_city());

            // Same type mapping as listListener. The multi-city destinations are joined with a
            // bare comma instead: [A, B, C] gives "A,B,C".
            switch (trip_type1) {
                case "ONE_WAY_TRIP":
                    trip_type_view.setText(getString(R.string.oneway_trip));
                    to.setText(tripDetailList.getTriplist().get(0).getTo_city());
                    break;
                case "OUT_STATION_DROP":
                    trip_type_view.setText(getString(R.string.drop_only));
                    to.setText(tripDetailList.getTriplist().get(0).getTo_city());
                    break;
                case "OUT_STATION_ROUND":
                    trip_type_view.setText(getString(R.string.round_trip));
                    to.setText(tripDetailList.getTriplist().get(0).getTo_city());
                    break;
                case "LOCAL_RENTAL":
                    trip_type_view.setText(getString(R.string.local_rental));
                    to.setVisibility(View.GONE);
                    package_type_hourly.setVisibility(View.VISIBLE);
                    package_type_hourly.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                    break;
                default:
                    trip_type_view.setText(getString(R.string.multi_city));
                    List<String> destinationList= tripDetailList.getTriplist().get(0).getDestinationList();
                    for (int j = 0; j < destinationList.size(); j++) {
                        commaSepValueBuilder1.append(destinationList.get(j));
                        if (j != destinationList.size() - 1) {
                            commaSepValueBuilder1.append(",");
                        }
                    }
                    to.setTextSize(12);
                    to.setText(commaSepValueBuilder1.toString());
                    break;
            }
            Text_time.setText(tripDetailList.getTriplist().get(0).getPickup_time() + " / " + tripDetailList.getTriplist().get(0).getDeparture());
            dialog.show();
            // OK stops the car sound, clears paya_trip_id and closes the dialog.
            buttonOk.setOnClickListener(v -> {
                removeSound();
                PayaApplication.paya_trip_id="";
                dialog.dismiss();
            });

        }

        @Override
        public void onFailure(String failed) {

            Log.v("onFailure", failed);
        }
    };

    /**
     * Handles cancellation. It stores the trip, clears CancelTripPayaid at once, and picks a popup
     * from the first trip's source and then, for point_to_point trips, from user_type.
     */
    ServerCallbackListener cancleTripNotify = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            JsonObject data = response.get("data").getAsJsonObject();
            tripDetailList = CommonFunction.getObjectFromJSON(data, TripDetail.class);
            // Cleared as soon as the trip arrives. Each close button clears it again.
            PayaApplication.CancelTripPayaid="";
            String trip_type = tripDetailList.getTriplist().get(0).getSource();

            // For point_to_point trips, customers, operator-cum-drivers and all other user types,
            // null included, each get a different popup. Any other source gets the full trip
            // summary in the else branch.
            if (trip_type.equals("point_to_point")) {
                if(PayaConstants.USER_TYPE.CUSTOMER.toString().equals(user_type)){
                    final DialogPlus dialog = DialogPlus.newDialog(BaseActivity.this)
                            .setBackgroundColorResId(R.color.transparent)
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                                }
                            })
                            .setCancelable(false)
                            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setContentHolder(new ViewHolder(R.layout.cancel_p2p))
                            .create();

                    // This branch plays the default notification ringtone, not a raw sound.
                    // Because it is not stored in mp, removeSound cannot stop it; only the
                    // dialog's own buttons call stop().
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                    // getRingtone can return null, for example when no default notification sound
                    // is set, so both play and stop are guarded.
                    if (ringtone != null) {
                        ringtone.play();
                    }

                    View mView = dialog.getHolderView();
                    // Customers see the two-button row and not the get-another-trip option. The
                    // heading says the driver cancelled, followed by the trip's cancel reason.
                    mView.findViewById(R.id.buttons).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.get_another_trip).setVisibility(View.GONE);

                    ((TextView)mView.findViewById(R.id.trip_cancel_by)).setText(getString(R.string.driver_has_cancelled_the_trip));
                    ((TextView)mView.findViewById(R.id.due_to)).setText(tripDetailList.getTriplist().get(0).getCancel_reason());
                    dialog.show();

                    // cancel_trip and book_again have the same effect here: stop the ringtone,
                    // clear CancelTripPayaid and dismiss.
                    mView.findViewById(R.id.cancel_trip).setOnClickListener(v -> {
                        if (ringtone != null) {
                            ringtone.stop();
                        }
                        PayaApplication.CancelTripPayaid="";
                        dialog.dismiss();
                    });
                    mView.findViewById(R.id.book_again).setOnClickListener(v -> {
                        if (ringtone != null) {
                            ringtone.stop();
                        }
                        PayaApplication.CancelTripPayaid="";
                        dialog.dismiss();
                    });
                }else if(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString().equals(user_type)){
                    final DialogPlus dialog = DialogPlus.newDialog(BaseActivity.this)
                            .setBackgroundColorResId(R.color.transparent)
                            .setOnItemClickListener((dialog1, item, view, position) -> {

                            })
                            .setCancelable(false)
                            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setContentHolder(new ViewHolder(R.layout.cancel_p2p))
                            .create();

                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                    if (ringtone != null) {
                        ringtone.play();
                    }

                    View mView = dialog.getHolderView();
                    // Operator-cum-drivers see the reverse layout: the button row is hidden and
                    // get_another_trip is shown. The heading text is left as the layout defines
                    // it.
                    mView.findViewById(R.id.buttons).setVisibility(View.GONE);
                    mView.findViewById(R.id.get_another_trip).setVisibility(View.VISIBLE);

                    ((TextView)mView.findViewById(R.id.due_to)).setText(tripDetailList.getTriplist().get(0).getCancel_reason());
                    dialog.show();

                    mView.findViewById(R.id.another_trip).setOnClickListener(v -> {
                        if (ringtone != null) {
                            ringtone.stop();
                        }
                        PayaApplication.CancelTripPayaid="";
                        dialog.dismiss();
                    });
                }else{
                    // All user types other than customer and operator-cum-driver, including a
                    // missing type, get a simple confirmation that the trip was cancelled, with
                    // one close button.
                    final DialogPlus dialog = DialogPlus.newDialog(BaseActivity.this)
                            .setBackgroundColorResId(R.color.transparent)
                            .setOnItemClickListener((dialog14, item, view, position) -> {

                            })
                            .setCancelable(false)
                            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setContentHolder(new ViewHolder(R.layout.trip_cancel_customer_notify))
                            .create();
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                    if (ringtone != null) {
                        ringtone.play();
                    }

                    View mView = dialog.getHolderView();
                    ((TextView)mView.findViewById(R.id.trip_cancel)).setText(getString(R.string.your_trip_has_been_cancelled_successfully));

                    dialog.show();
                    mView.findViewById(R.id.btnNegative).setOnClickListener(v -> {
                        if (ringtone != null) {
                            ringtone.stop();
                        }
                        PayaApplication.CancelTripPayaid="";
                        dialog.dismiss();

                    });
                }

            }else {
                // Unlike the other trip dialogs, this one does not call setCancelable(false), so
                // back or a touch outside also closes it; that stops the sound like btnNegative.
                DialogPlus dialog = DialogPlus.newDialog(BaseActivity.this)
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener((dialog13, item, view, position) -> {

                        })
                        .setOnCancelListener(dialog15 -> removeSound())
                        .setContentHolder(new ViewHolder(R.layout.trip_cancel_notify_layout))
                        .create();

                // Raw-sound path for trips that are not point-to-point. The cancel listener set
                // above and btnNegative both call removeSound.
                soundPlay(R.raw.car);

                final View mView = dialog.getHolderView();

                TextView pickup_city_name = (TextView) mView.findViewById(R.id.city_name);
                TextView text = (TextView) mView.findViewById(R.id.text);
                ImageView vehicle_image = (ImageView) mView.findViewById(R.id.vehicle_image);
                TextView trip_type_view = (TextView) mView.findViewById(R.id.trip_type);
                TextView text_end = (TextView) mView.findViewById(R.id.text_end);
                TextView drop_city_name = (TextView) mView.findViewById(R.id.end_city_name);
                TextView pickup_time = (TextView) mView.findViewById(R.id.pickup_time);
                TextView name = (TextView) mView.findViewById(R.id.due_to);
                TextView package_name = (TextView) mView.findViewById(R.id.package_name);
                TextView commission = (TextView) mView.findViewById(R.id.commission);
                TextView duration_day = (TextView) mView.findViewById(R.id.duration_day);
                TextView booking_amt = (TextView) mView.findViewById(R.id.booking_amt);
                TextView pay_by = (TextView) mView.findViewById(R.id.pay_by);
                TextView kilometer = (TextView) mView.findViewById(R.id.km);
                TextView vehicle_model = (TextView) mView.findViewById(R.id.vehicle_model);

                LinearLayout to_end = (LinearLayout) mView.findViewById(R.id.to_end);
                LinearLayout pckg = (LinearLayout) mView.findViewById(R.id.pckg);
                LinearLayout return_date_layout = (LinearLayout) mView.findViewById(R.id.return_date_layout);

                TextView leave_on = (TextView) mView.findViewById(R.id.leave_on);
                TextView retun_by = (TextView) mView.findViewById(R.id.retun_by);
                TextView return_time = (TextView) mView.findViewById(R.id.return_time);


                CardView multi_city_view = (CardView) mView.findViewById(R.id.multi_city_view);
                CardView from_to_card = (CardView) mView.findViewById(R.id.from_to_card);
                RecyclerView horizontal_recycler_view = (RecyclerView) mView.findViewById(R.id.horizontal_recycler_view);
                TextView package_type = (TextView) mView.findViewById(R.id.package_type);

                Button btnNegative = (Button) mView.findViewById(R.id.btnNegative);

                // The fields common to all trip types are filled before the try block, so an
                // exception inside it still leaves departure, time, commission, rate, vehicle
                // image and payment mode on screen.
                String trip_type1 = tripDetailList.getTriplist().get(0).getTrip_type();
                leave_on.setText(tripDetailList.getTriplist().get(0).getDeparture());
                pickup_time.setText(tripDetailList.getTriplist().get(0).getPickup_time());
                commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
                booking_amt.setText(tripDetailList.getTriplist().get(0).getPackage_rate());
                TypeEntity type_model = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                Glide.with(BaseActivity.this).load(PayaConstants.MODEL_URL + type_model.getImage_url()).dontAnimate().into(vehicle_image);
                pay_by.setText(tripDetailList.getTriplist().get(0).getPayment_mode());
                // For PER_KM bookings the label is the per-km rate followed by the _km string. Any
                // other booking type shows its raw booking_type value.
                if (tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    package_name.setText(tripDetailList.getTriplist().get(0).getPer_km_rate() + getString(R.string._km));
                } else {
                    package_name.setText(tripDetailList.getTriplist().get(0).getBooking_type());
                }

                // Any exception while filling the type-specific fields is printed, and the dialog
                // is still shown with whatever was set before it.
                try {
                    name.setText(tripDetailList.getTriplist().get(0).getCancel_reason());


                    if (trip_type1.equals("ONE_WAY_TRIP")) {
                        pickup_city_name.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        drop_city_name.setText(tripDetailList.getTriplist().get(0).getTo_city());
                        vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                        kilometer.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                        // This second setText replaces the model name set a few lines earlier, so
                        // one-way trips show the vehicle1 prefix before the model.
                        vehicle_model.setText(getString(R.string.vehicle1)+tripDetailList.getTriplist().get(0).getVehicle_model());
                    } else if (trip_type1.equals("LOCAL_RENTAL")) {
                        to_end.setVisibility(View.GONE);
                        pckg.setVisibility(View.VISIBLE);

                        pickup_city_name.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        text.setText(getString(R.string.pickup_location));
                        package_type.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                        vehicle_model.setText(getString(R.string.vehicle1)+tripDetailList.getTriplist().get(0).getVehicle_model());
                    } else if (trip_type1.equals("OUT_STATION_DROP")) {
                        pickup_city_name.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        duration_day.setText(getString(R.string._1_day));
                        text.setText(getString(R.string.start_city));
                        text_end.setText(getString(R.string.trip_ends));
                        // Drop trips show the drop address rather than to_city, with newlines
                        // replaced by spaces so it stays on one line.
                        drop_city_name.setText(tripDetailList.getTriplist().get(0).getDrop_location().getAddress().replace("\n", " "));
                        vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                        kilometer.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    } else if (trip_type1.equals("OUT_STATION_ROUND")) {
                        return_date_layout.setVisibility(View.VISIBLE);
                        pickup_city_name.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        drop_city_name.setText(tripDetailList.getTriplist().get(0).getTo_city());
                        // day_diff is compared as text, so only exactly "1" gives the singular:
                        // "1" becomes "1Day" and "3" becomes "3Days". No space is added before the
                        // unit.
                        if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                            duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Day");
                        } else {
                            duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Days");
                        }
                        text.setText(getString(R.string.start_city));
                        text_end.setText(getString(R.string.trip_ends));

                        retun_by.setText(tripDetailList.getTriplist().get(0).getReturn_date());
                        return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
                        vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                        kilometer.setText(tripDetailList.getTriplist().get(0).getDistance_km());

                    } else {
                        // Multi-city and any type not listed above hide the from/to card. A
                        // horizontal RecyclerView then lists the destinations, with the pickup
                        // city passed to the adapter separately.
                        from_to_card.setVisibility(View.GONE);
                        multi_city_view.setVisibility(View.VISIBLE);
                        return_date_layout.setVisibility(View.VISIBLE);

                        pick_up_location = tripDetailList.getTriplist().get(0).getFrom_city();
                        List<String> destinationList = tripDetailList.getTriplist().get(0).getDestinationList();

                        HorizontalAdapter adapter = new HorizontalAdapter(destinationList, BaseActivity.this,pick_up_location);
                        LinearLayoutManager horizontalLayoutManagaer
                                = new LinearLayoutManager(BaseActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
                        horizontal_recycler_view.setAdapter(adapter);

                        trip_type_view.setText(getString(R.string.you_have_multi_city_offer));
                        if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                            duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Day");
                        } else {
                            duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Days");
                        }
                        retun_by.setText(tripDetailList.getTriplist().get(0).getReturn_date());
                        return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
                        kilometer.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                        vehicle_model.setText(getString(R.string.vehicle1)+tripDetailList.getTriplist().get(0).getVehicle_model());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.show();
                // btnNegative stops the raw sound, clears CancelTripPayaid and dismisses. Back or
                // an outside touch runs only the cancel listener's removeSound.
                btnNegative.setOnClickListener(v -> {
                    removeSound();
                    PayaApplication.CancelTripPayaid="";
                    dialog.dismiss();

                });
            }
        }

        @Override
        public void onFailure(String failed) {
            Log.v("onFailure", failed);
        }
    };

    /**
     * Handles the fifteen-minute delay notice. It shows the first trip's pickup place, departure
     * time and type label, with a fixed reason text and its own sound.
     */
    ServerCallbackListener fifteen_min_delay = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            JsonObject data = response.get("data").getAsJsonObject();
            tripDetailList = CommonFunction.getObjectFromJSON(data, TripDetail.class);

            DialogPlus dialog = DialogPlus.newDialog(BaseActivity.this)
                    .setBackgroundColorResId(R.color.transparent)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                        }
                    })
                    .setOnCancelListener(dialog16 -> removeSound())
                    .setContentHolder(new ViewHolder(R.layout.fifteen_min_delay_notify))
                    .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .create();
            final View mView = dialog.getHolderView();

            TextView txtfrom = (TextView) mView.findViewById(R.id.from_view);
            TextView txtDatetime1 = (TextView) mView.findViewById(R.id.date_time);
            TextView trip_type = (TextView) mView.findViewById(R.id.trip_type);
            TextView reason = (TextView) mView.findViewById(R.id.reason);
            Button buttonOk = (Button) mView.findViewById(R.id.buttonOk);

            String trip_type1 = tripDetailList.getTriplist().get(0).getTrip_type();
            // Only multi-city trips show from_city. Every other type reads the pickup location's
            // address, so that location must be present for those trips.
            if (trip_type1.equals("OUT_STATION_MULTI")) {
                txtfrom.setText(tripDetailList.getTriplist().get(0).getFrom_city());
            } else {
                txtfrom.setText(tripDetailList.getTriplist().get(0).getPickup_location().getAddress());
            }
            // Departure comes first, then two spaces, then pickup time, which is the reverse of
            // the order in listListener.
            txtDatetime1.setText(tripDetailList.getTriplist().get(0).getDeparture() + "  " + tripDetailList.getTriplist().get(0).getPickup_time());
            switch (trip_type1) {
                case "ONE_WAY_TRIP":
                    trip_type.setText(getString(R.string.oneway_trip));
                    break;
                case "OUT_STATION_DROP":
                    trip_type.setText(getString(R.string.drop_only));
                    break;
                case "OUT_STATION_ROUND":
                    trip_type.setText(getString(R.string.round_trip));

                    break;
                case "LOCAL_RENTAL":
                    trip_type.setText(getString(R.string.local_rental));
                    break;
                default:
                    trip_type.setText(getString(R.string.multi_city));
                    break;
            }

            reason.setVisibility(View.VISIBLE);
            reason.setText(getString(R.string.dear_partner_your_driver));
           // The sound starts after the fields are filled and just before show. The OK button and
           // the cancel listener both stop it.
           soundPlay(R.raw.trip_notstarted_owner_provider);

            dialog.show();
            buttonOk.setOnClickListener(v -> {
                removeSound();
                dialog.dismiss();
            });
        }

        @Override
        public void onFailure(String failed) {
            Log.v("onFailure", failed);
        }
    };

    /**
     * Handles the low-balance notice. It shows the trip summary with the wallet balance and the
     * balance required, and offers a path to add money.
     */
    ServerCallbackListener low_balance = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            JsonObject data = response.get("data").getAsJsonObject();
            tripDetailList = CommonFunction.getObjectFromJSON(data, TripDetail.class);

            DialogPlus dialog = DialogPlus.newDialog(BaseActivity.this)
                    .setBackgroundColorResId(R.color.transparent)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                        }
                    })
                    .setOnCancelListener(dialog17 -> removeSound())
                    .setContentHolder(new ViewHolder(R.layout.low_balance_popup_for_getbooking))
                    .create();

            // The sound starts before the views are read. Back, an outside touch and either button
            // stop it.
            soundPlay(R.raw.low_balance_notifications);
            final View mView = dialog.getHolderView();

            TextView pickup_city_name = (TextView) mView.findViewById(R.id.city_name);
            TextView text = (TextView) mView.findViewById(R.id.text);
            ImageView vehicle_image = (ImageView) mView.findViewById(R.id.vehicle_image);
            TextView text_end = (TextView) mView.findViewById(R.id.text_end);
            TextView drop_city_name = (TextView) mView.findViewById(R.id.end_city_name);
            TextView pickup_time = (TextView) mView.findViewById(R.id.pickup_time);
            TextView name = (TextView) mView.findViewById(R.id.name);
            TextView package_name = (TextView) mView.findViewById(R.id.package_name);
            TextView commission = (TextView) mView.findViewById(R.id.commission);
            TextView duration_day = (TextView) mView.findViewById(R.id.duration_day);
            TextView booking_amt = (TextView) mView.findViewById(R.id.booking_amt);
            TextView pay_by = (TextView) mView.findViewById(R.id.pay_by);
            TextView kilometer = (TextView) mView.findViewById(R.id.km);
            TextView vehicle_model = (TextView) mView.findViewById(R.id.vehicle_model);

            LinearLayout to_end = (LinearLayout) mView.findViewById(R.id.to_end);
            LinearLayout pckg = (LinearLayout) mView.findViewById(R.id.pckg);
            LinearLayout return_date_layout = (LinearLayout) mView.findViewById(R.id.return_date_layout);

            TextView leave_on = (TextView) mView.findViewById(R.id.leave_on);
            TextView retun_by = (TextView) mView.findViewById(R.id.retun_by);
            TextView return_time = (TextView) mView.findViewById(R.id.return_time);


            CardView multi_city_view = (CardView) mView.findViewById(R.id.multi_city_view);
            CardView from_to_card = (CardView) mView.findViewById(R.id.from_to_card);
            RecyclerView horizontal_recycler_view = (RecyclerView) mView.findViewById(R.id.horizontal_recycler_view);

            TextView package_type = (TextView) mView.findViewById(R.id.package_type);

            TextView curr_bal = (TextView) mView.findViewById(R.id.curr_bal);
            TextView reqr_bal = (TextView) mView.findViewById(R.id.reqr_bal);

            Button btnPositive = (Button) mView.findViewById(R.id.btnPositive);
            Button btnNegative = (Button) mView.findViewById(R.id.btnNegative);
            try {
                // The balance shown is the locally stored "WALLET_BAL". If that key is absent,
                // curr_bal keeps its layout text.
                if(snappyDb.exists("WALLET_BAL")){
                    curr_bal.setText(snappyDb.get("WALLET_BAL"));}
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            // Java evaluates the expression left to right. When getCommission returns a number,
            // 20.0 is added before the conversion to text; for example, a commission of 150 gives
            // "170.0".
            reqr_bal.setText( tripDetailList.getTriplist().get(0).getCommission() + 20.0 + "");

            String trip_type = tripDetailList.getTriplist().get(0).getTrip_type();
                leave_on.setText(tripDetailList.getTriplist().get(0).getDeparture());
                pickup_time.setText(tripDetailList.getTriplist().get(0).getPickup_time());
                commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
                booking_amt.setText(tripDetailList.getTriplist().get(0).getPackage_rate());
                pay_by.setText(tripDetailList.getTriplist().get(0).getPayment_mode());
                // Same PER_KM labelling as the cancellation popup. Round trips later replace this
                // label with booking_type.
                if (tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    package_name.setText(tripDetailList.getTriplist().get(0).getPer_km_rate() + getString(R.string._km));
                } else {
                    package_name.setText(tripDetailList.getTriplist().get(0).getBooking_type());
                }
                TypeEntity type_model = DatabaseService.getTypeByName(tripDetailList.getTriplist().get(0).getVehicle_model());
                Glide.with(BaseActivity.this).load(PayaConstants.MODEL_URL + type_model.getImage_url()).dontAnimate().into(vehicle_image);
                // As in the cancellation popup, an exception in the type-specific fields is
                // printed and the dialog is shown anyway.
                try {

                    if (trip_type.equals("ONE_WAY_TRIP")) {
                        pickup_city_name.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        drop_city_name.setText(tripDetailList.getTriplist().get(0).getTo_city());
                        vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                        kilometer.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                        vehicle_model.setText(getString(R.string.vehicle1)+tripDetailList.getTriplist().get(0).getVehicle_model());
                    } else if (trip_type.equals("LOCAL_RENTAL")) {
                        to_end.setVisibility(View.GONE);
                        pckg.setVisibility(View.VISIBLE);

                        pickup_city_name.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
                        text.setText(getString(R.string.pickup_location));
                        package_type.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                        vehicle_model.setText(getString(R.string.vehicle1)+tripDetailList.getTriplist().get(0).getVehicle_model());
                    } else if (trip_type.equals("OUT_STATION_DROP")) {
                        pickup_city_name.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        duration_day.setText(getString(R.string._1_day));
                        text.setText(getString(R.string.start_city));
                        text_end.setText(getString(R.string.trip_ends));
                        commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
                        // Drop trips here show to_city, whereas the cancellation popup shows the
                        // drop address.
                        drop_city_name.setText(tripDetailList.getTriplist().get(0).getTo_city());
                        vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                        kilometer.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                    } else if (trip_type.equals("OUT_STATION_ROUND")) {
                        return_date_layout.setVisibility(View.VISIBLE);
                        pickup_city_name.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                        // Round trips overwrite the package label with booking_type, even for
                        // PER_KM bookings.
                        package_name.setText(tripDetailList.getTriplist().get(0).getBooking_type());
                        commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
                        drop_city_name.setText(tripDetailList.getTriplist().get(0).getTo_city());
                        if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                            duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Day");
                        } else {
                            duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Days");
                        }
                        text.setText(getString(R.string.start_city));
                        text_end.setText(getString(R.string.trip_ends));

                        retun_by.setText(tripDetailList.getTriplist().get(0).getReturn_date());
                        return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
                        vehicle_model.setText(tripDetailList.getTriplist().get(0).getVehicle_model());
                        kilometer.setText(tripDetailList.getTriplist().get(0).getDistance_km());

                    } else {
                        // Multi-city and any other type switch to the horizontal destination list,
                        // exactly as in the cancellation popup.
                        from_to_card.setVisibility(View.GONE);
                        multi_city_view.setVisibility(View.VISIBLE);
                        return_date_layout.setVisibility(View.VISIBLE);

                        pick_up_location = tripDetailList.getTriplist().get(0).getFrom_city();
                        List<String> destinationList = tripDetailList.getTriplist().get(0).getDestinationList();

                        HorizontalAdapter adapter = new HorizontalAdapter(destinationList, BaseActivity.this, pick_up_location);
                        LinearLayoutManager horizontalLayoutManagaer
                                = new LinearLayoutManager(BaseActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
                        horizontal_recycler_view.setAdapter(adapter);

                        commission.setText(tripDetailList.getTriplist().get(0).getCommission() + "");
                        if (tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                            duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Day");
                        } else {
                            duration_day.setText(tripDetailList.getTriplist().get(0).getDay_diff() + "Days");
                        }
                        retun_by.setText(tripDetailList.getTriplist().get(0).getReturn_date());
                        return_time.setText(tripDetailList.getTriplist().get(0).getReturn_time());
                        kilometer.setText(tripDetailList.getTriplist().get(0).getDistance_km());
                        vehicle_model.setText(getString(R.string.vehicle1)+tripDetailList.getTriplist().get(0).getVehicle_model());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            dialog.show();

            // Add-money clears the low_balance_alert flag and replaces the current fragment with
            // AddMoneyFragment through FragmentFactory, after stopping the sound and dismissing
            // the dialog.
            btnPositive.setOnClickListener(v -> {
                removeSound();
                dialog.dismiss();
                PayaApplication.low_balance_alert="";
                FragmentFactory.replaceFragment(BaseActivity.this, new AddMoneyFragment());
            });

            // Dismissing also clears low_balance_alert, but no screen change follows.
            btnNegative.setOnClickListener(v -> {
                removeSound();
                dialog.dismiss();
                PayaApplication.low_balance_alert="";
            });
        }

        @Override
        public void onFailure(String failed) {
            Log.v("onFailure", failed);
        }
    };

    /**
     * @return layout resource id of the activity
     */
    protected abstract int getLayoutResource();

    /**
     * Hook for setting the activity title; does nothing by default.
     *
     * @param title title id from String resource
     */
    public void setActivityTitle(@StringRes int title) {

    }

    /**
     * Shows a message bar in the root layout.
     *
     * @param message text to show
     * @param messageType kind of message
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType) {
        // The id passed is R.id.root_layout, so the layout set from getLayoutResource should
        // contain a view with that id.
        SnackBarUtility.showMessageBox(BaseActivity.this,R.id.root_layout,message,messageType);
    }

    /**
     * Handles Action Bar Back button pressed
     */
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the system back button. Returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * Casts the Application object, so the manifest must declare PayaApplication as the
     * application class.
     */
    public PayaApplication getPayaApplication() { return (PayaApplication)getApplication(); }


    /**
     * The text depends only on acceptorreject, which must be non-null because equals is called on
     * it. "accept" and "rejectfriend" each have their own text; any other value gets the
     * provider-rejected text.
     */
    public void openPopup(String acceptorreject,String s1,Long l) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (acceptorreject.equals("accept")) {
                    showDialog1(getString(R.string.trip_provider_is_kay_with_trip_sharing));
                } else if (acceptorreject.equals("rejectfriend")) {
                    showDialog1(getString(R.string.trip_sharing_is_rejected));
                } else {
                    showDialog1(getString(R.string.your_trip_sharing_is_rejected_by_the_trip_provider));
                }
            }
        });
    }

    /**
     * The listener is held in a static field, so there is only one for the whole process. Every
     * BaseActivity subclass calls this from onCreate and onResume, so the most recently resumed
     * activity replaces any earlier one and gets all later notifications. The stored anonymous
     * listener keeps a reference to that activity.
     */
    public static void bindListener(AllNotificationListenter lis) {
        allNotificationListenter = lis;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with GPS_REQUEST sets the flag; any other result leaves
        // SplashFragment.isGPS unchanged.
        if(resultCode == RESULT_OK && requestCode== PayaConstants.GPS_REQUEST){
            // SplashFragment.isGPS is static, so it is set from whichever BaseActivity gets the
            // GPS result.
            SplashFragment.isGPS = true;
        }
    }

    /**
     * reset then release frees the player, and setting mp to null makes a second call, or a call
     * when no sound was started, do nothing.
     */
    public void removeSound() {
        if (mp != null) {
            mp.reset();
            mp.release();
            mp = null;
        }
    }
}
