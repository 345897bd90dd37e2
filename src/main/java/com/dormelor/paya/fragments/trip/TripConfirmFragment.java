/*
 * Shows the confirmation screen for a booked trip and lets the user pass the trip on to a
 * customer. onCreate reads the trip request, vehicle and trip detail from the arguments, and
 * onCreateView fills in the user name, vehicle number, model and photo, then fetches the driver's
 * profile from the server to show their photo and name. The buttons share the trip as text, call
 * the driver, open the trip list, or send a customer name and phone to two server endpoints at
 * once. Each of those two calls, when its reply holds "data", starts a commission request for 20.
 * A contact picker result fills the customer phone field.
 */
package com.dormelor.paya.fragments.trip;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.NotificationSendToTourOpDropOut;
import com.dormelor.paya.activities.NotificationSendToTourOpLocal;
import com.dormelor.paya.activities.NotificationSendToTourOpMultiOut;
import com.dormelor.paya.activities.NotificationSendToTourOpRoundOut;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.trip.history.YourTripsFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.RequestBack;
import com.dormelor.paya.models.RequestBackOwnerorDriver;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.CommissionCut;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

/**
 * Each request and commission call is asynchronous, so the fields below are read at the moment a
 * callback fires, not when it was created.
 */
public class TripConfirmFragment extends BaseFragment {
    private View fragmentView = null;
    /**
     * Starts as an empty user so the share and call handlers have an object before GetProviderById
     * answers. The success callback replaces it with the server's copy, and the share handler
     * returns while its profile is still null.
     */
    User provider = new User();

    TripRequest tripRequest;
    Vehicle vehicle;
    TripDetail tripDetailList;
    CustomEditText cust_name, cust_phone;
    ImageView contact_image;
    /**
     * Request code matched in onActivityResult to recognise the contact picker's reply.
     */
    private static final int CONTACT_PICKER_RESULT = 1001;
    private static final String DEBUG_TAG = "Contact List";
    /**
     * Same value as Activity.RESULT_OK. It is kept locally so the fragment can compare result
     * codes without referring to Activity.
     */
    private static final int RESULT_OK = -1;
    /**
     * Key-value store read for "USER_NAME" on screen and in the shared text, and for "USER_MOBILE"
     * in the customer request.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    User driver;
    /**
     * Static, so it is shared across all instances of this fragment. The btn_share handler writes
     * it, and the LOCAL, drop, round and multi customer listeners read it as their debit account.
     */
    static String owner_id_vech;



    @Override
    public void onFragmentPopStackBack(Bundle dataBundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects "tripData", "vehiclData" and "tripDetailList". onCreateView uses vehicle without
        // a null check, so the bundle must carry it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A wrong stored type throws ClassCastException here. It is caught and logged, which
            // leaves the remaining fields null.
            try {
                tripRequest = (TripRequest) bundle.getSerializable("tripData");
                vehicle = (Vehicle) bundle.getSerializable("vehiclData");
                tripDetailList = (TripDetail) bundle.getSerializable("tripDetailList");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout holding the title, names, vehicle views, the share, call and OK buttons, and the
        // customer name and phone fields.
        fragmentView = inflater.inflate(R.layout.congrats_screen, container, false);
        TextView heading = fragmentView.findViewById(R.id.tv_title);
        heading.setText(getString(R.string.trip_confirmed));

        // Both lines write the same view, so the second call wins and only the stored user name is
        // shown. A failed store read leaves the layout's own text.
        try {
            ((TextView) fragmentView.findViewById(R.id.name)).setText(getString(R.string.hi) + snappyDb.get("USER_NAME") + " !!");
            ((TextView) fragmentView.findViewById(R.id.name)).setText(snappyDb.get("USER_NAME"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }


        ((TextView) fragmentView.findViewById(R.id.jsut30)).setText(vehicle.getVehicleNumber());//textView Number Set
        ((TextView) fragmentView.findViewById(R.id.model_name)).setText(vehicle.getVehicleModel());//textView Model Set
        cust_name=(CustomEditText) fragmentView.findViewById(R.id.customer_name);
        cust_phone=(CustomEditText) fragmentView.findViewById(R.id.driver_phone);
        contact_image=(ImageView) fragmentView.findViewById(R.id.contact_picker);
        // Loads only when the vehicle has an image, building the URL as FULL_IMAGE_URL followed by
        // the image's relative path.
        if (vehicle.getImage() != null) {
            Glide.with(getActivity())
                    .load(PayaConstants.FULL_IMAGE_URL + vehicle.getImage().getImageUrl())
                    .into(((CircleImageView) fragmentView.findViewById(R.id.vehicle_image)));//vehicle image Set
        }
        // This local Provider shadows the provider field, which is why the callback below reaches
        // the field through TripConfirmFragment.this. The id comes from the first entry of the
        // vehicle's user list, so that list must not be empty.
        Provider provider = new Provider();
        provider.id = vehicle.getGetUserD().get(0).getId();
        TripServiceHandler.getInstance().GetProviderById(provider, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                Gson gson = new Gson();
                // Parses the reply's "data" member into a User and replaces the placeholder field.
                // From here on the share and call buttons use the real name and mobile number.
                TripConfirmFragment.this.provider = gson.fromJson(result.get("data"), User.class);
                // Loads a driver photo only when the profile has an image. The name below is set
                // either way.
                if (TripConfirmFragment.this.provider.getProfile().getImage() != null) {
                    Glide.with(getActivity())
                            .load(PayaConstants.FULL_IMAGE_URL + TripConfirmFragment.this.provider.getProfile().getImage().getImageUrl())
                            .dontAnimate()
                            .into((CircleImageView) fragmentView.findViewById(R.id.driver_image));
                }
                ((TextView) fragmentView.findViewById(R.id.driver_name)).setText(TripConfirmFragment.this.provider.getProfile().getName());
            }

            @Override
            public void onFailure(String message) {
                // On failure the placeholder user stays, so sharing stays blocked and calling uses
                // its mobile number.
                Log.e("onFailure ", "message " + message);

            }
        });

        // Builds a plain text summary from the fetched driver, the vehicle and the stored user
        // name, and hands it to a send intent.
        fragmentView.findViewById(R.id.share).setOnClickListener(view -> {
            // Guards against sharing before the driver's profile has arrived.
            if (TripConfirmFragment.this.provider.getProfile() == null) {
                return;
            }
            try {
                CustomIntent.intentSendText(getContext(), "Please find trip details:- \n\n" +
                        "Driver's Name: " + TripConfirmFragment.this.provider.getProfile().getName() + "\n" +
                        "Contact Number: " + TripConfirmFragment.this.provider.getMobileNumber() + "\n" +
                        "vehicle  Number: " + vehicle.getVehicleNumber() + "\n" +
                        "vehicle  model: " + vehicle.getVehicleModel() + ".\n" +
                        "Thank you-" + snappyDb.get("USER_NAME"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        });
        // Dials only when the permission helper reports CALL_PHONE is granted. Otherwise nothing
        // happens on this tap.
        fragmentView.findViewById(R.id.call_driver).setOnClickListener(view -> {
            if(Permissioncheck.permissionCallPhone(getActivity()))
                CustomIntent.intentCall(getContext(), TripConfirmFragment.this.provider.getMobileNumber());
        });
        fragmentView.findViewById(R.id.buttonOk).setOnClickListener(view -> {

            // Resets this application-wide flag before swapping this screen for the trip history.
            PayaApplication.isActivityAlreadyOpen = false;
            YourTripsFragment fragment = new YourTripsFragment();
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), fragment);
        });
        fragmentView.findViewById(R.id.btn_share).setOnClickListener(view -> {
            // Checks run in order and only the first failure is shown. An empty phone comes first,
            // then a trimmed length under 10, then an empty name. For example "98765" has length 5
            // and gets the ten-digit toast, while an 11-digit number passes because only the
            // minimum is checked.
            if(cust_phone.getText().toString().length() == 0){
            Toast.makeText(getActivity(),"Number must",Toast.LENGTH_SHORT).show();
            }
            else if(cust_phone.getText().toString().trim().length() < 10){
                Toast.makeText(getActivity(),"Number  must be ten digit",Toast.LENGTH_SHORT).show();
            }
            else if(cust_name.getText().toString().length() == 0){
                Toast.makeText(getActivity(),"Name  must",Toast.LENGTH_SHORT).show();
            }
            else {
            // Builds two payloads from the same inputs. The customer one also carries the user's
            // mobile and the from and to cities. The owner-or-driver one carries commission 0
            // instead.
            RequestBack request_back=new RequestBack();
            request_back.setAssign_to(vehicle.getOwnerId());
            // Saved statically so the variant customer listeners can debit the same owner later.
            owner_id_vech= vehicle.getOwnerId();
                request_back.setCustomer_name(cust_name.getText().toString());
                request_back.setDriver_id(vehicle.getGetUserD().get(0).getId());
                try {
                    // If the stored mobile cannot be read, the field stays unset and the request
                    // is still sent.
                    request_back.setTrip_provider_no(snappyDb.get("USER_MOBILE"));
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                request_back.setCustomer_ph(cust_phone.getText().toString());
                // The paya id is taken from the first trip in the detail list, so that list must
                // hold at least one trip.
                request_back.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                request_back.setVehicle_id(vehicle.get_id());
                request_back.setDriver_name(vehicle.getGetUserD().get(0).getProfile().getName());
                request_back.setDriver_no(vehicle.getGetUserD().get(0).getMobileNumber());
                request_back.setVehicle_no(vehicle.getVehicleNumber());
                request_back.setPickup_loc(tripRequest.getPickup_location());
                request_back.setDrop_loc(tripRequest.getDrop_location());
                request_back.setFrom_city(tripRequest.getFrom_city());
                request_back.setTo_city(tripRequest.getTo_city());
                request_back.setTime(tripRequest.getPickup_time());
                request_back.setDate(tripRequest.getTravel_date());
                RequestBackOwnerorDriver requestBackOwnerorDriver= new RequestBackOwnerorDriver();
                requestBackOwnerorDriver.setAssign_to(vehicle.getOwnerId());
                requestBackOwnerorDriver.setCustomer_name(cust_name.getText().toString());
                requestBackOwnerorDriver.setCustomer_ph(cust_phone.getText().toString());
                requestBackOwnerorDriver.setPayaid(tripDetailList.getTriplist().get(0).getPaya_id());
                requestBackOwnerorDriver.setVehicle_id(vehicle.get_id());
                (requestBackOwnerorDriver).setDriver_name(vehicle.getGetUserD().get(0).getProfile().getName());
                (requestBackOwnerorDriver).setDriver_no(vehicle.getGetUserD().get(0).getMobileNumber());
                (requestBackOwnerorDriver).setDriver_id(vehicle.getGetUserD().get(0).getId());
                requestBackOwnerorDriver.setVehicle_no(vehicle.getVehicleNumber());
                (requestBackOwnerorDriver).setPickup_loc(tripRequest.getPickup_location());
                (requestBackOwnerorDriver).setDrop_loc(tripRequest.getDrop_location());
                (requestBackOwnerorDriver).setTime(tripRequest.getPickup_time());
                (requestBackOwnerorDriver).setDate(tripRequest.getTravel_date());
                (requestBackOwnerorDriver).setCommission(0);
            // Both requests start together, with no ordering between their replies. Each reply
            // runs its own commission chain independently.
            TripServiceHandler.getInstance().requestBacknew(request_back,responseForCustomer);
                TripServiceHandler.getInstance().requestBackOwnerorDriverNew(requestBackOwnerorDriver,responseForOwner_driver);
            }
        });
        return fragmentView;
    }

    /**
     * Treats any reply whose JSON text contains "data" anywhere as success. This is a substring
     * match, so a key or a value both count. It then debits 20 from the first trip's owner with
     * t_commission 0 and the paya id as trip id. moneyCut then navigates to the dashboard.
     */
    ServerCallbackListener responseForCustomer = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(tripDetailList.getTriplist().get(0).getOwner_id());
                commissionCut.setDebitamount(20);
                commissionCut.setT_commission(0);
                commissionCut.setTripid(tripDetailList.getTriplist().get(0).getPaya_id());
                TripServiceHandler.getInstance().payaCommissionFromget(commissionCut,moneyCut);
            }
        }
        @Override
        public void onFailure(String message) {
            // On failure no commission is requested and the screen stays put.
            Log.v("failure oneway", message);
        }
    };
    /**
     * Finishes the customer chain by replacing this screen with the dashboard.
     */
    ServerCallbackListener moneyCut = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("moneyCut oneway", result.toString());
            // The reply can arrive after the fragment has left its activity. In that case there is
            // nothing to replace into, so it returns.
            if (getActivity() == null) {
                return;
            }
            FragmentFactory.replaceFragment(((BaseActivity) getActivity()),
                    DashBoardFragment.getInstance(null));
        }
        @Override
        public void onFailure(String message) {
            // A failed commission call is only logged, so the user stays on this screen.
            Log.v("moneyCutfailure oneway", message);
        }
    };
    /**
     * Ends the owner-or-driver commission chain by logging only, so this chain never changes the
     * screen.
     */
    ServerCallbackListener moneyget = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("moneyget oneway", result.toString());
        }

        @Override
        public void onFailure(String message) {
            Log.v("moneyget failure oneway", message);
        }
    };
    /**
     * Same "data" check as the customer side, but t_commission is left unset. It goes to
     * payaCommissionFromoffer, debiting 20 from the first trip's owner.
     */
    ServerCallbackListener responseForOwner_driver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("driver_owner", result.toString());
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(tripDetailList.getTriplist().get(0).getOwner_id());
                commissionCut.setDebitamount(20);
                commissionCut.setTripid(tripDetailList.getTriplist().get(0).getPaya_id());
                TripServiceHandler.getInstance().payaCommissionFromoffer(commissionCut,moneyget);
            }
        }
        @Override
        public void onFailure(String message) {
            // On failure no commission is requested for the owner or driver side.
            Log.v("failure oneway", message);
        }
    };
    /**
     * Local-trip customer variant. It debits 20 from the static owner_id_vech and takes the
     * commission and trip id from NotificationSendToTourOpLocal's static fields, read when the
     * reply arrives.
     */
    ServerCallbackListener responseForCustomer_LOCAL = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(owner_id_vech);
                commissionCut.setDebitamount(20);
                commissionCut.setT_commission(NotificationSendToTourOpLocal.trip_commission);
                commissionCut.setTripid(NotificationSendToTourOpLocal.intent);
                TripServiceHandler.getInstance().payaCommissionFromget(commissionCut,moneyCut);
            }
        }
        @Override
        public void onFailure(String message) {
            Log.v("failure local", message);
        }
    };
    /**
     * Local-trip owner variant. It debits NotificationSendToTourOpLocal.owner_id rather than
     * owner_id_vech and leaves t_commission unset.
     */
    ServerCallbackListener responseForOwner_driver_LOCAL = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("driver_owner", result.toString());
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(NotificationSendToTourOpLocal.owner_id);
                commissionCut.setDebitamount(20);
                commissionCut.setTripid(NotificationSendToTourOpLocal.intent);
                TripServiceHandler.getInstance().payaCommissionFromoffer(commissionCut,moneyget);
            }
        }
        @Override
        public void onFailure(String message) {
            Log.v("failure local", message);
        }
    };
    /**
     * Drop-trip customer variant, built the same way as the local one with values from
     * NotificationSendToTourOpDropOut.
     */
    ServerCallbackListener responseForCustomer_drop = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(owner_id_vech);
                commissionCut.setDebitamount(20);
                commissionCut.setT_commission(NotificationSendToTourOpDropOut.trip_commission);
                commissionCut.setTripid(NotificationSendToTourOpDropOut.intent);
                TripServiceHandler.getInstance().payaCommissionFromget(commissionCut,moneyCut);
            }
        }
        @Override
        public void onFailure(String message) {
            Log.v("failure drop", message);
        }
    };
    /**
     * Drop-trip owner variant, debiting NotificationSendToTourOpDropOut.owner_id and ending in
     * moneyget.
     */
    ServerCallbackListener responseForOwner_driver_drop = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("driver_owner", result.toString());
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(NotificationSendToTourOpDropOut.owner_id);
                commissionCut.setDebitamount(20);
                commissionCut.setTripid(NotificationSendToTourOpDropOut.intent);
                TripServiceHandler.getInstance().payaCommissionFromoffer(commissionCut,moneyget);
            }
        }
        @Override
        public void onFailure(String message) {
            Log.v("failure drop", message);
        }
    };
    /**
     * Round-trip customer variant, taking commission and trip id from
     * NotificationSendToTourOpRoundOut. Its debit account is owner_id_vech.
     */
    ServerCallbackListener responseForCustomer_round = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(owner_id_vech);
                commissionCut.setDebitamount(20);
                commissionCut.setT_commission(NotificationSendToTourOpRoundOut.trip_commission);
                commissionCut.setTripid(NotificationSendToTourOpRoundOut.intent);
                TripServiceHandler.getInstance().payaCommissionFromget(commissionCut,moneyCut);
            }
        }
        @Override
        public void onFailure(String message) {
            Log.v("failure round", message);
        }
    };
    /**
     * Round-trip owner variant, debiting NotificationSendToTourOpRoundOut.owner_id.
     */
    ServerCallbackListener responseForOwner_driver_round = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("driver_owner", result.toString());
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(NotificationSendToTourOpRoundOut.owner_id);
                commissionCut.setDebitamount(20);
                commissionCut.setTripid(NotificationSendToTourOpRoundOut.intent);
                TripServiceHandler.getInstance().payaCommissionFromoffer(commissionCut,moneyget);
            }
        }

        @Override
        public void onFailure(String message) {
            Log.v("failure round", message);
        }
    };
    /**
     * Stores the parsed "data" user in driver. A parse error is logged and leaves the previous
     * value in place.
     */
    ServerCallbackListener getDriver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            try {
                Gson gson = new Gson();
                driver = gson.fromJson(result.get("data"), User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(String message) {
            Log.e("onFailure ", "message " + message);

        }
    };
    /**
     * Multi-city customer variant, using NotificationSendToTourOpMultiOut's commission and trip id
     * and ending in moneyCut.
     */
    ServerCallbackListener responseForCustomer_multi = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(owner_id_vech);
                commissionCut.setDebitamount(20);
                commissionCut.setT_commission(NotificationSendToTourOpMultiOut.trip_commission);
                commissionCut.setTripid(NotificationSendToTourOpMultiOut.intent);
                TripServiceHandler.getInstance().payaCommissionFromget(commissionCut,moneyCut);
            }
        }
        @Override
        public void onFailure(String message) {
            Log.v("failure multi_city", message);
        }
    };
    /**
     * Multi-city owner variant, debiting NotificationSendToTourOpMultiOut.owner_id and ending in
     * moneyget.
     */
    ServerCallbackListener responseForOwner_driver_multi = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("driver_owner", result.toString());
            if (result.toString().contains("data")) {
                CommissionCut commissionCut=new CommissionCut();
                commissionCut.setDebitaccount(NotificationSendToTourOpMultiOut.owner_id);
                commissionCut.setDebitamount(20);
                commissionCut.setTripid(NotificationSendToTourOpMultiOut.intent);
                TripServiceHandler.getInstance().payaCommissionFromoffer(commissionCut,moneyget);
            }
        }
        @Override
        public void onFailure(String message) {
            Log.v("failure multi_city", message);
        }
    };


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // check whether the result is ok
        if (resultCode == RESULT_OK) {
            // Check for the request code
            switch (reqCode) {
                case (CONTACT_PICKER_RESULT):
                    // The URI of the picked entry, queried below with every column.
                    Uri result = data.getData();

                    // The query passes no projection, selection or sort order, so the cursor holds
                    // every column of the picked entry's rows.
                    Cursor cursor = getActivity().getContentResolver().query(result, null, null, null, null);

                    // Reads the last row. An empty cursor skips straight to close and leaves the
                    // phone field as it was.
                    if (cursor.moveToLast()) {
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String phone_cust  = cursor.getString(cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Spaces are removed before the length checks, so "+44 1234 567890"
                        // becomes 13 characters.
                        phone_cust=phone_cust.replace(" ","");
                        // strip the country code prefix from international numbers
                        if (phone_cust.startsWith("+")) {
                            // A 13-character number with "+" is taken as "+", a 2-digit code and
                            // 10 digits. For example "+441234567890" becomes "1234567890". With
                            // "+" and any length other than 13 or 14 the field is left untouched.
                            if (phone_cust.length() == 13) {
                                String  temp=  phone_cust.substring(3);
                                cust_phone.setText(temp);
                                cust_phone.clearFocus();
                            }
                            else if (phone_cust.length() == 14) {
                                // 14 characters are taken as a 3-digit code, so the first 4
                                // characters are dropped to leave 10 digits.
                                String  temp=  phone_cust.substring(4);
                                cust_phone.setText(temp);
                                cust_phone.clearFocus();
                            }
                        }
                        else{
                            // Numbers without "+" go in as picked, with spaces already removed.
                            cust_phone.setText(phone_cust.replace(" ",""));
                            cust_phone.clearFocus();
                        }
                    }

                    // The cursor is closed on every path through the picker case.
                    cursor.close();

                    cust_phone.clearFocus();
                    break;
            }
        }
        else {
            // Any non-OK result, such as leaving the picker without a choice, is only logged.
            Log.w(DEBUG_TAG, "Warning: activity result not ok");
        }
    }
}
