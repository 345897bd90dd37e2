/*
 * Shows a full-screen, lock-screen-capable screen, opened from a push notification, that reports
 * how many partners accepted a trip offer and lists them. onCreate binds the views, reads the
 * stored user name and phone from SnappyDB and cancels the notification. It then starts two server
 * calls: one loads the trip for the "payaId" extra, the other loads driver mobile numbers into a
 * static list. The trip callback fills the header according to trip type and copies trip fields
 * into public static fields. Only when the "type" extra is "Offer Accepted" does it request the
 * vehicle list, whose callback filters it, shows the count and hands it to the adapter, reading
 * tripDetailList set by the trip callback.
 */
package com.dormelor.paya.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.AllMobileNo;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.VehicleNotification;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.adapter.NotificationArchListAdapter;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class NotificationforOfferResult extends BaseActivity {

    RecyclerView recyclerView;
    NotificationArchListAdapter notificationListAdapter;
    LinearLayoutManager linearLayoutManager;
    TripDetail tripDetailList;
    ImageView thumbs_up;
    TextView date_view,from_view,to_view,type_view,textView,textView_username,please_book,text_for_pickup,text_for_drop;
    Button close;
    LinearLayout bell,count,list_view;
    String username;
    /**
     * These static fields belong to the class, not the instance, so they outlive this screen. A
     * trip-type branch that does not assign one leaves the previous trip's value in place; for
     * example LOCAL_RENTAL never writes to_city, drop_loc or commission.
     */
    public static String phone_no,intent,pick_up_loc,drop_loc,travel_dates,travel_time,from_city,to_city,owner_id,package_name,vehicle_model;
    public static Integer trip_commission,commission;
    /**
     * Stays null until the mobile-number request succeeds, and each later success replaces the
     * whole list.
     */
    public static List<AllMobileNo> mobile_no;
    /**
     * Taken during field initialisation, so it is available before onCreate runs.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    public static Long notification_id = 0L;
    /**
     * Starts as an empty list and is only replaced in the multi-city branch of the trip callback,
     * where it becomes the trip's own destination list.
     */
    public static List<String> dst = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        // Layout id handed to BaseActivity.
        return R.layout.push_notifcation_tour_op_coming;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so they are already true while the base
        // class's onCreate runs. In this class only the close button sets them back to false.
        PayaApplication.activityPauseFromNotification=true;
        PayaApplication.isActivityAlreadyOpen=true;
        super.onCreate(savedInstanceState);

        // Show over the lock screen, wake the device and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.push_notifcation_tour_op_coming);
        // Also keeps the screen on and hides the status bar so the screen fills the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification that opened this screen, using the id passed in the intent; -1
        // is used when the extra is absent.
        notificationManager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));

        recyclerView = (RecyclerView) findViewById(R.id.list);
        textView_username = (TextView) findViewById(R.id.username);
        date_view= (TextView) findViewById(R.id.date_view);
        from_view= (TextView) findViewById(R.id.from_view);
        to_view= (TextView) findViewById(R.id.to_view);
        type_view= (TextView) findViewById(R.id.trip_type);
        thumbs_up= (ImageView) findViewById(R.id.thumbs_up);
        // If the read fails, username stays null, and the greeting built later concatenates it as
        // the text "null".
        try {
            username =snappyDb.get("USER_NAME");
            phone_no =snappyDb.get("OWNER_PH");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        bell= (LinearLayout) findViewById(R.id.bell);
        close= (Button) findViewById(R.id.close);
        count= (LinearLayout) findViewById(R.id.count);
        list_view= (LinearLayout) findViewById(R.id.list_view);
        please_book= (TextView) findViewById(R.id.please_book);
        text_for_pickup= (TextView) findViewById(R.id.text);
        text_for_drop= (TextView) findViewById(R.id.text_end);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider uses the layout manager's vertical orientation, so lines are drawn between
        // rows.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);
        textView= (TextView) findViewById(R.id.countNotify);
        recyclerView.setLayoutManager(linearLayoutManager);
        close.setVisibility(View.VISIBLE);
        // Closing resets the two application flags set at the start of onCreate before finishing
        // the activity.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayaApplication.isActivityAlreadyOpen=false;
                PayaApplication.activityPauseFromNotification=false;
                finish();
            }
        });
        // The two requests run independently. Nothing in this class waits for the mobile numbers
        // before the trip result is shown.
        TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), listListener1);
        TripServiceHandler.getInstance().Getdriversallmobileno(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject object) {
                // Parses the "data" array of the response into AllMobileNo objects.
                mobile_no = CommonFunction.<AllMobileNo>getListFromJSONArray(object.get("data").getAsJsonArray(), AllMobileNo.class);
            }

            @Override
            public void onFailure(String error) {
                Log.v("mobiloeno_failure", error);

            }
        });
    }

    /**
     * Handles the trip lookup. It reads only the first trip in the returned list, so a response
     * with an empty trip list would throw at get(0).
     */
    ServerCallbackListener listListener1 = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject object) {

            // Kept in a field because the vehicle-list callback later reads the trip's source and
            // passes this object to the adapter.
            tripDetailList = CommonFunction.<TripDetail>getObjectFromJSON(object.get("data").getAsJsonObject(), TripDetail.class);
            intent = tripDetailList.getTriplist().get(0).getPaya_id();

            // Chooses the header text by the trip_type string. Any value other than the four
            // checked here falls through to the multi-city branch.
            if (tripDetailList.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")){
                type_view.setText(R.string.oneway_trip);
                date_view.setText(tripDetailList.getTriplist().get(0).getDeparture()+"  "+tripDetailList.getTriplist().get(0).getPickup_time());
                from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                to_view.setText(tripDetailList.getTriplist().get(0).getTo_city());
                // Replaces line breaks in the address with spaces so the stored pickup address is
                // a single line.
                pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n", " ");
                from_city = tripDetailList.getTriplist().get(0).getFrom_city();
                to_city = tripDetailList.getTriplist().get(0).getTo_city();
                // The drop address is copied only when present; otherwise drop_loc keeps whatever
                // it held before.
                if(tripDetailList.getTriplist().get(0).getDrop_location().getAddress() != null) {
                    drop_loc = tripDetailList.getTriplist().get(0).getDrop_location().getAddress().replace("\n", " ");
                }
                travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
                travel_time = tripDetailList.getTriplist().get(0).getPickup_time();
                commission = tripDetailList.getTriplist().get(0).getCommission().intValue();

                // For this trip type, package_name holds the booking type. Both it and
                // vehicle_model are left unchanged when the trip has no value.
                if(tripDetailList.getTriplist().get(0).getBooking_type() != null){
                    package_name = tripDetailList.getTriplist().get(0).getBooking_type();
                }
                if(tripDetailList.getTriplist().get(0).getVehicle_model() != null){
                    vehicle_model = tripDetailList.getTriplist().get(0).getVehicle_model();
                }
            }
            else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")){
                // Local rentals have no destination, so the pointer view is hidden and the "to"
                // slot shows the package name instead.
                findViewById(R.id.pointer_view).setVisibility(View.GONE);
                type_view.setText(R.string.local_rental_tripp);
                date_view.setText(tripDetailList.getTriplist().get(0).getDeparture()+"  "+tripDetailList.getTriplist().get(0).getPickup_time());
                from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                from_city = tripDetailList.getTriplist().get(0).getFrom_city();
                to_view.setText(tripDetailList.getTriplist().get(0).getPackage_name());
                pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n", " ");
                travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
                travel_time = tripDetailList.getTriplist().get(0).getPickup_time();
                // Unlike the other branches, package_name and vehicle_model are assigned here
                // without a null check, so a missing value overwrites them with null.
                package_name = tripDetailList.getTriplist().get(0).getPackage_name();
                vehicle_model = tripDetailList.getTriplist().get(0).getVehicle_model();

            }
            else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_DROP")){
                type_view.setText(R.string.drop_only_tripp);
                date_view.setText(tripDetailList.getTriplist().get(0).getDeparture()+"  "+tripDetailList.getTriplist().get(0).getPickup_time());
                from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                to_view.setText(tripDetailList.getTriplist().get(0).getTo_city());
                from_city = tripDetailList.getTriplist().get(0).getFrom_city();
                to_city = tripDetailList.getTriplist().get(0).getTo_city();
                pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n", " ");
                drop_loc = tripDetailList.getTriplist().get(0).getDrop_location().getAddress().replace("\n", " ");
                travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
                travel_time = tripDetailList.getTriplist().get(0).getPickup_time();
                commission = tripDetailList.getTriplist().get(0).getCommission().intValue();

                if(tripDetailList.getTriplist().get(0).getBooking_type() != null){
                    package_name = tripDetailList.getTriplist().get(0).getBooking_type();
                }
                if(tripDetailList.getTriplist().get(0).getVehicle_model() != null){
                    vehicle_model = tripDetailList.getTriplist().get(0).getVehicle_model();
                }
            }
            else if (tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")){
                type_view.setText(R.string.round_tripp);
                date_view.setText(tripDetailList.getTriplist().get(0).getDeparture()+"  "+tripDetailList.getTriplist().get(0).getPickup_time());
                from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                to_view.setText(tripDetailList.getTriplist().get(0).getTo_city());
                from_city = tripDetailList.getTriplist().get(0).getFrom_city();
                to_city = tripDetailList.getTriplist().get(0).getTo_city();
                pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n", " ");
                drop_loc = tripDetailList.getTriplist().get(0).getDrop_location().getAddress().replace("\n", " ");
                travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
                travel_time = tripDetailList.getTriplist().get(0).getPickup_time();
                commission = tripDetailList.getTriplist().get(0).getCommission().intValue();

                if(tripDetailList.getTriplist().get(0).getBooking_type() != null){
                    package_name = tripDetailList.getTriplist().get(0).getBooking_type();
                }
                if(tripDetailList.getTriplist().get(0).getVehicle_model() != null){
                    vehicle_model = tripDetailList.getTriplist().get(0).getVehicle_model();
                }
            }
            else {
                type_view.setText(R.string.multi_city_tripp);
                date_view.setText(tripDetailList.getTriplist().get(0).getDeparture() + "  " + tripDetailList.getTriplist().get(0).getPickup_time());
                from_view.setText(tripDetailList.getTriplist().get(0).getFrom_city());
                // The last destination is shown as the end point. For example, with destinations
                // [A, B, C], size 3 gives index 2, so C is shown; an empty destination list would
                // throw here.
                to_view.setText(tripDetailList.getTriplist().get(0).getDestinationList().get(tripDetailList.getTriplist().get(0).getDestinationList().size()-1));
                from_city = tripDetailList.getTriplist().get(0).getFrom_city();
                to_city = tripDetailList.getTriplist().get(0).getDestinationList().get(tripDetailList.getTriplist().get(0).getDestinationList().size()-1);
                pick_up_loc = tripDetailList.getTriplist().get(0).getPickup_location().getAddress().replace("\n", " ");
                travel_dates = tripDetailList.getTriplist().get(0).getDeparture();
                travel_time = tripDetailList.getTriplist().get(0).getPickup_time();
                commission = tripDetailList.getTriplist().get(0).getCommission().intValue();
                // dst now refers to the trip's own list object.
                dst = tripDetailList.getTriplist().get(0).getDestinationList();
                if(tripDetailList.getTriplist().get(0).getBooking_type() != null){
                    package_name = tripDetailList.getTriplist().get(0).getBooking_type();
                }
                if(tripDetailList.getTriplist().get(0).getVehicle_model() != null){
                    vehicle_model = tripDetailList.getTriplist().get(0).getVehicle_model();
                }
            }

            owner_id = tripDetailList.getTriplist().get(0).getOwner_id();
            // Set for every trip type, unlike commission, which the LOCAL_RENTAL branch skips.
            trip_commission = tripDetailList.getTriplist().get(0).getCommission().intValue();

            // The vehicle list is requested only for "Offer Accepted". For any other type the
            // screen shows just the trip header, and the count and list stay as in the layout.
            if(getIntent().getStringExtra("type").equals("Offer Accepted")){
                VehicleServiceHandler.getInstance().listBasedOnPayaID(tripDetailList.getTriplist().get(0).getPaya_id(),listListener);
            }
            else {
                Log.v("cddddddd", "12121212");
            }
        }

        @Override
        public void onFailure(String error) {
            Log.v("onFailure", error);

        }
    };
    /**
     * Handles the vehicle list for the trip. It runs only after listListener1 has stored
     * tripDetailList, because it is passed in from that callback.
     */
    ServerCallbackListener  listListener = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject object) {
            List<VehicleNotification> vehicleNotificationList = CommonFunction.<VehicleNotification>getListFromJSONArray(object.get("data").getAsJsonArray(), VehicleNotification.class);
            try {
                // The empty check runs before BLOCK entries are removed. An empty response hides
                // the booking prompt and the list, shows a count of "0" and a thumbs-down icon.
                if(vehicleNotificationList.size() <= 0){
                    please_book.setVisibility(View.GONE);
                    String count = "0 "+getString(R.string.partner_accepted_your_offer_please_offer_again);
                    textView.setText(count);
                    thumbs_up.setImageDrawable(getResources().getDrawable(R.drawable.ic_thumb_down));
                    String hello = getString(R.string.hello) + " " + username;
                    textView_username.setText(hello);
                    list_view.setVisibility(View.GONE);
                }
                else {
                    String hello = getString(R.string.hello) + " " + username;
                    textView_username.setText(hello);
                    // Drops entries whose active value is "BLOCK". Stepping i back after a removal
                    // re-checks the element that shifted into slot i. For example, with [BLOCK,
                    // BLOCK, ok], i=0 removes the first, i returns to 0 and removes the second,
                    // then the third is kept.
                    for(int i=0;i<vehicleNotificationList.size();i++){
                        if(vehicleNotificationList.get(i).getActive().equals("BLOCK")){
                            vehicleNotificationList.remove(i);
                            i--;
                        }
                    }
                    // For trips whose source is "group", only vehicles whose id appears in the
                    // current user's favourite groups are kept. An indexOf result of -1 means the
                    // id is absent and the vehicle is skipped.
                    if(tripDetailList.getTriplist().get(0).getSource().equals("group")){
                        Log.v("group",vehicleNotificationList.toString());
                        List<VehicleNotification> notificationList=new ArrayList<VehicleNotification>();
                        for(int i=0;i<vehicleNotificationList.size();i++){
                            if(PayaApplication.getApp().getCurrentUser().getFavorite_group().indexOf(vehicleNotificationList.get(i).get_id()) == -1){
                                Log.v("group1",vehicleNotificationList.get(i).get_id());
                            }
                            else {
                                notificationList.add(vehicleNotificationList.get(i));
                                Log.v("group2",vehicleNotificationList.get(i).get_id());

                            }
                        }
                        // The list area is hidden when filtering leaves nothing, but the count
                        // text is still set below.
                        if(notificationList.size() <= 0){
                            list_view.setVisibility(View.GONE);
                        }
                        String size = String.valueOf(notificationList.size());
                        // The singular text is used only for a count of exactly 1. A count of 0 or
                        // 2 and above uses the plural text.
                        if(size.equals("1")) {

                            String count = size+" "+getString(R.string.partner_accept_offer);
                            textView.setText(count);
                        }
                        else {
                            String count = size + " " + getString(R.string.partners_accept_offer);
                            textView.setText(count);
                        }
                        // The adapter receives the filtered list together with the trip detail.
                        notificationListAdapter = new NotificationArchListAdapter(NotificationforOfferResult.this, notificationList,tripDetailList);
                        recyclerView.setAdapter(notificationListAdapter);
                    }
                    else {
                        // Without group filtering, the count covers every vehicle that survived
                        // the BLOCK removal. If all were blocked, this shows "0" with the plural
                        // text while the list area stays visible.
                        String size = String.valueOf(vehicleNotificationList.size());
                        if(size.equals("1")) {

                            String count = size+" "+getString(R.string.partner_accept_offer);
                            textView.setText(count);
                        }
                        else {
                            String count = size + " " + getString(R.string.partners_accept_offer);
                            textView.setText(count);
                        }
                        notificationListAdapter = new NotificationArchListAdapter(NotificationforOfferResult.this, vehicleNotificationList,tripDetailList);
                        recyclerView.setAdapter(notificationListAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String error) {
            // A failed vehicle request is only logged, and the count and list stay as in the
            // layout.
            Log.v("onFailure", error);

        }
    };
}
