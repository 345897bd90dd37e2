/*
 * Runs the sign-up screen, where a new user enters a name, email, city, account type, an optional
 * referral code and a profile photo, and is then registered and sent on to the next screen. The
 * referral code is checked against the server as it is typed. The save button's clickability and
 * the flags isExist and inValidReserCode carry the result of that check into the save handler,
 * which also compares the email with a list of registered emails loaded in advance. A successful
 * registration makes three server calls in turn and caches profile values in SnappyDB. Customers
 * and hotel-corp users then wait for a stored location before the home activity opens, while other
 * types go to the dashboard fragment. onActivityResult derives the city from Places autocomplete
 * plus Geocoder, and sends photos through cropping, downscaling and upload.
 */
package com.dormelor.paya.fragments.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.AddressModelApi;
import com.dormelor.paya.models.CappingReferCode;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.models.models.user.EmailIDs;
import com.dormelor.paya.models.models.user.Profile;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.services.MapLocationService;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Validator;
import com.dormelor.paya.utils.crop.CropImage;
import com.dormelor.paya.utils.validators.Field;
import com.dormelor.paya.utils.validators.Form;
import com.dormelor.paya.utils.validators.RequiredValidator;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Registration fragment; it also receives Google API connection failures through
 * onConnectionFailed.
 */
public class SignupFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG = "SignupFragment";
    /**
     * Root of the inflated layout; every view lookup and click binding goes through it, so it can
     * only be used after onCreateView has run.
     */
    private View fragmentView = null;
    /**
     * Starts as a blank User, but onCreate replaces it with the application's current user, which
     * the save handler fills with profile, type and referral before submitting.
     */
    private User userData = new User();
    /**
     * Holds name, email, city and photo. The photo's ImageId is first a local file URI with a null
     * id, and is replaced by the server id and URL once the upload succeeds.
     */
    private Profile userProfile = new Profile();
    /**
     * Required-field validator for name and city; the save handler adds the fields to it on each
     * tap before calling validate().
     */
    private Form form = new Form();
    ImageView imageView;
    AppCompatTextView cityTextView;
    private PlacesClient placesClient;
    /**
     * Set during save when the entered email matches a preloaded address, and cleared right after
     * the duplicate message is shown.
     */
    boolean isExist = false;
    /**
     * True once a verified referral code has a use count of 10 or below; cleared when the count
     * lookup fails or the referral box is unchecked.
     */
    boolean referralNotExceed = false;
    /**
     * Set when the verification response contains "no". The save handler refuses to submit while
     * it is true, even though the save button becomes clickable again.
     */
    boolean inValidReserCode = false;
    CheckBox check_imageview;
    EditText referral_code;
    ImageView validate_refer;
    /**
     * The selected account type as a string; it stays empty until one of the three options is
     * tapped, and save stops with a prompt while it is empty.
     */
    String type = "";
    /**
     * Every registered email, fetched when the view is created. It stays null until that call
     * succeeds, and while it is null save stops with a try-again message.
     */
    EmailIDs emailIDs;
    Geocoder geocoder;
    /**
     * Drives the one-second location poll after registration. It is cancelled once a location
     * appears or the fragment is destroyed, and a cancelled Timer cannot be scheduled again.
     */
    Timer timer = new Timer();
    RelativeLayout referral_code_layout;
    /**
     * Kept so that the referral-limit snackbar can be dismissed by its OK action or when the code
     * no longer has 9 characters.
     */
    Snackbar snackbar;
    /**
     * file is the external "ImageScalling" directory; destFile is the copy of the cropped image
     * placed inside it.
     */
    File file;
    File destFile;
    ProgressBar progressbar_loading;

    CappingReferCode cappingReferCode;
    /**
     * Place fields requested from autocomplete: name, id, coordinates and address, appended in
     * onCreateView.
     */
    List<Place.Field> list = new ArrayList<>();
    /**
     * Application-wide SnappyDB store; it is read for OFFER_ID and the polled CURR_LAT/CURR_LONG,
     * and written with cached user and address values.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the user object held by the application, so registration fills in and later
        // replaces that same current user.
        userData = PayaApplication.getApp().getCurrentUser();
        // The English locale keeps returned locality names in English, which the "New Delhi"
        // comparison in onActivityResult depends on.
        geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
    }

    @Override
    public void onDestroy() {
        // Stops any running location poll so that its task cannot start an activity after the
        // fragment is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_signup, container, false);

        fragmentView.findViewById(R.id.save).setOnClickListener(saveClickListener);
        fragmentView.findViewById(R.id.rlIMG).setOnClickListener(photoEditClickListener);
        cityTextView = (AppCompatTextView) fragmentView.findViewById(R.id.driver_city);
        check_imageview = (CheckBox) fragmentView.findViewById(R.id.terms_conditions_flag);
        referral_code = (EditText) fragmentView.findViewById(R.id.referral_code);
        referral_code_layout = (RelativeLayout) fragmentView.findViewById(R.id.referral_code_layout);
        validate_refer = (ImageView) fragmentView.findViewById(R.id.validate_refer);
        progressbar_loading = (ProgressBar) fragmentView.findViewById(R.id.progressbar_loading);
        placesClient = Places.createClient(PayaApplication.getInstance());

        list.add(Place.Field.NAME);
        list.add(Place.Field.ID);
        list.add(Place.Field.LAT_LNG);
        list.add(Place.Field.ADDRESS);


        // Every change re-checks the whole field. At exactly 9 characters the save button is
        // disabled until a check finishes. Any other length clears the indicator and dismisses the
        // limit snackbar, but leaves the save button's clickability as it was.
        referral_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A complete referral code has 9 characters; verify it once it is fully typed
                if (referral_code.getText().toString().length() == 9) {

                    Log.v("referral_code", "" + referral_code.getText().toString());

                    // Disabling save first stops a registration from being sent while the code's
                    // check is still pending.
                    fragmentView.findViewById(R.id.save).setClickable(false);

                    try {
                        // A code equal to the cached OFFER_ID is accepted without a server round
                        // trip. If this read throws SnappydbException, the catch below only prints
                        // it and save stays unclickable.
                        if (snappyDb.get("OFFER_ID").equals(referral_code.getText().toString())) {
                            fragmentView.findViewById(R.id.save).setClickable(true);
                        } else {
                            UserServiceHandler.getInstance().VerifyReferralCode(referral_code.getText().toString(), new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    Log.v("referral_code_res", jsonObject.toString());
                                    // The whole JSON text is searched, so "no" appearing anywhere
                                    // in the response, in any key or value, marks the code
                                    // invalid. Save is re-enabled so that tapping it reports
                                    // "Invalid refer code" instead of submitting.
                                    if (jsonObject.toString().contains("no")) {
                                        fragmentView.findViewById(R.id.save).setClickable(true);
                                        inValidReserCode = true;
                                        validate_refer.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_gray));
                                    } else {
                                        inValidReserCode = false;
                                        validate_refer.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_green));

                                        // Only a code that passed verification reaches this
                                        // use-count lookup.
                                        UserServiceHandler.getInstance().Refercount(referral_code.getText().toString(), new ServerCallbackListener() {
                                            @Override
                                            public void onSuccess(JsonObject jsonObject) {
                                                Gson gson = new Gson();
                                                cappingReferCode = gson.fromJson(jsonObject, CappingReferCode.class);
                                                Log.v("DEEEEEEE", cappingReferCode.getData().getData() + "");
                                                // A count of 10 re-enables save. A count of 11 keeps
                                                // save disabled, hides the keyboard and shows the
                                                // indefinite snackbar, whose OK action clears the
                                                // field.
                                                if (cappingReferCode.getData().getData() <= 10) {
                                                    fragmentView.findViewById(R.id.save).setClickable(true);
                                                    referralNotExceed = true;
                                                } else {
                                                    fragmentView.findViewById(R.id.save).setClickable(false);
                                                    referralNotExceed = false;
                                                    CommonFunction.hideKeyboard(getActivity());
                                                    showMessageBarr("Please use another referral code because this code exceed limit of uses", SnackBarUtility.MessageType.INFO);

                                                }
                                            }

                                            @Override
                                            public void onFailure(String errorMsg) {
                                                // A failed count lookup does not hold back
                                                // registration: save becomes clickable and
                                                // referralNotExceed is false.
                                                fragmentView.findViewById(R.id.save).setClickable(true);
                                                referralNotExceed = false;

                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    Log.v("referral_code_FAL", errorMsg);
                                    // A failed verification also re-enables save and leaves
                                    // inValidReserCode unchanged; the server message is shown as
                                    // an error.
                                    fragmentView.findViewById(R.id.save).setClickable(true);
                                    showMessageBar(errorMsg, SnackBarUtility.MessageType.ERROR);
                                }
                            });
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Shorter or longer text blanks the tick/cross indicator.
                    validate_refer.setImageDrawable(getResources().getDrawable(R.drawable.white_bg));

                    if (snackbar != null) {
                        snackbar.dismiss();
                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // isPressed() limits the reaction to user taps, so checked-state changes made from code do
        // not toggle the referral section.
        check_imageview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {

                if (isChecked) {
                    referral_code_layout.setVisibility(View.VISIBLE);
                    check_imageview.setBackgroundResource(R.drawable.ic_check_box_02_01);

                } else {
                    // Unchecking resets both referral flags, re-enables save and clears the text.
                    // Clearing the text fires the watcher's non-9-length branch, which blanks the
                    // indicator and dismisses any limit snackbar.
                    referralNotExceed = false;
                    fragmentView.findViewById(R.id.save).setClickable(true);
                    inValidReserCode = false;
                    referral_code.setText("");
                    referral_code_layout.setVisibility(View.GONE);
                    check_imageview.setBackgroundResource(R.drawable.check_box_grey);
                }
            }

        });

        // Each account type has two tap targets, the row layout and its label or icon, running the
        // same code. The code sets type, marks the chosen indicator pink and blanks the other two,
        // so only one option looks selected at a time.
        fragmentView.findViewById(R.id.customer_lay).setOnClickListener((View v) -> {
            type = PayaConstants.USER_TYPE.CUSTOMER.toString();
            Log.v("type", type);
            ((ImageView) fragmentView.findViewById(R.id.check_cust)).setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            ((ImageView) fragmentView.findViewById(R.id.hotel_corp)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            ((ImageView) fragmentView.findViewById(R.id.op_taxiOnwer)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
        });

        fragmentView.findViewById(R.id.customer).setOnClickListener((View v) -> {
            type = PayaConstants.USER_TYPE.CUSTOMER.toString();
            Log.v("type", type);
            ((ImageView) fragmentView.findViewById(R.id.check_cust)).setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            ((ImageView) fragmentView.findViewById(R.id.hotel_corp)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            ((ImageView) fragmentView.findViewById(R.id.op_taxiOnwer)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
        });

        // Hotel/corporate option; same pattern as the customer targets.
        fragmentView.findViewById(R.id.hotel_corp_lay).setOnClickListener(v -> {
            type = PayaConstants.USER_TYPE.HOTEL_CORP.toString();
            Log.v("type", type);
            ((ImageView) fragmentView.findViewById(R.id.check_cust)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            ((ImageView) fragmentView.findViewById(R.id.hotel_corp)).setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            ((ImageView) fragmentView.findViewById(R.id.op_taxiOnwer)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
        });

        fragmentView.findViewById(R.id.hotel_corp_txt).setOnClickListener(v -> {
            type = PayaConstants.USER_TYPE.HOTEL_CORP.toString();
            Log.v("type", type);
            ((ImageView) fragmentView.findViewById(R.id.check_cust)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            ((ImageView) fragmentView.findViewById(R.id.hotel_corp)).setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            ((ImageView) fragmentView.findViewById(R.id.op_taxiOnwer)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
        });

        // Operator/taxi-owner option; at save this type also requires a profile image that has
        // finished uploading.
        fragmentView.findViewById(R.id.op_taxi_lay).setOnClickListener((View v) -> {
            type = PayaConstants.USER_TYPE.OPER_TAXIOWN.toString();
            Log.v("type", type);
            ((ImageView) fragmentView.findViewById(R.id.check_cust)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            ((ImageView) fragmentView.findViewById(R.id.hotel_corp)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            ((ImageView) fragmentView.findViewById(R.id.op_taxiOnwer)).setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
        });

        fragmentView.findViewById(R.id.op_taxi_onwer).setOnClickListener((View v) -> {
            type = PayaConstants.USER_TYPE.OPER_TAXIOWN.toString();
            Log.v("type", type);
            ((ImageView) fragmentView.findViewById(R.id.check_cust)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            ((ImageView) fragmentView.findViewById(R.id.hotel_corp)).setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            ((ImageView) fragmentView.findViewById(R.id.op_taxiOnwer)).setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
        });

        // Preloads all registered emails once per view creation so that save can reject a
        // duplicate without a server call. On failure emailIDs stays null and the error is only
        // logged.
        UserServiceHandler.getInstance().GetAllMailIdS(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Gson gson = new Gson();
                emailIDs = gson.fromJson(jsonObject, EmailIDs.class);
                Log.v("!@", emailIDs.getData().get(0).getProfile().getEmail());
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.v("!@", errorMsg);
            }
        });

        // The city is not typed. Tapping the field opens Places autocomplete, and the chosen place
        // comes back through onActivityResult.
        fragmentView.findViewById(R.id.driver_city).setOnClickListener(cityFind);

        return fragmentView;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Reports the connection failure as a long snackbar carrying the result's error message,
        // anchored on imageView.
        Snackbar.make(imageView, "" + connectionResult.getErrorMessage(), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Opens full-screen Places autocomplete limited to country code "IN", requesting the fields in
     * list. The result returns under AUTOCOMPLETE_REQUEST_CODE; any exception while building the
     * intent is only printed.
     */
    View.OnClickListener cityFind = v -> {
        try {


            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, list).setCountry("IN").build(getActivity());

            startActivityForResult(intent, PayaConstants.AUTOCOMPLETE_REQUEST_CODE);

        } catch (Exception e) {

            e.printStackTrace();
        }

    };

    View.OnClickListener saveClickListener = new View.OnClickListener() {

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View v) {

            try {
                form.addField(new Field((TextView) fragmentView.findViewById(R.id.driver_name), new RequiredValidator(), "Name Required"));
                form.addField(new Field((TextView) fragmentView.findViewById(R.id.driver_city), new RequiredValidator(), "Name Required"));

                if (!Validator.isValidEmail(((EditText) fragmentView.findViewById(R.id.driver_email)).getText().toString())) {
                    showMessageBar("Enter Valid Email Address", SnackBarUtility.MessageType.INFO);
                } else {

                    if (form.validate()) {
                        if (type.length() < 1) {
                            showMessageBar("Please select any one of option", SnackBarUtility.MessageType.INFO);
                        } else {

                            // The spinner is shown before the remaining checks, so each rejecting
                            // branch below hides it again.
                            progressbar_loading.setVisibility(View.VISIBLE);
                            userProfile.setName(((EditText) fragmentView.findViewById(R.id.driver_name)).getText().toString());

                            if (emailIDs == null) {
                                progressbar_loading.setVisibility(View.GONE);
                                showMessageBar("Unable to verify email, please try again later", SnackBarUtility.MessageType.INFO);
                                return;
                            }

                            for (int i = 0; i < emailIDs.getData().size(); i++) {
                                if (emailIDs.getData().get(i).getProfile().getEmail().equals(((EditText) fragmentView.findViewById(R.id.driver_email)).getText().toString())) {
                                    isExist = true;
                                }
                            }

                            if (isExist) {

                                progressbar_loading.setVisibility(View.GONE);
                                showMessageBar("Email already associated with other user", SnackBarUtility.MessageType.INFO);
                                // Cleared here so the next tap starts from false; this is the only
                                // place the flag is reset.
                                isExist = false;

                            } else if (inValidReserCode) {

                                progressbar_loading.setVisibility(View.GONE);
                                showMessageBar("Invalid refer code", SnackBarUtility.MessageType.INFO);

                            } else if (type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString()) && (userProfile.getImage() == null || userProfile.getImage().getImageId() == null)) {
                                // An operator needs a server image id, which exists only after
                                // uploadImageVehicle succeeds; a local crop alone leaves the id
                                // null.
                                progressbar_loading.setVisibility(View.GONE);
                                showMessageBar("Please Select Image", SnackBarUtility.MessageType.INFO);

                            } else {
                                // Fills the user from the form; referby is the field text, which
                                // is empty when the referral box was never used or was unchecked.
                                userProfile.setEmail(((EditText) fragmentView.findViewById(R.id.driver_email)).getText().toString());
                                userProfile.setCity(cityTextView.getText().toString());
                                userData.setProfile(userProfile);
                                userData.setUserType(type);
                                userData.setReferby(referral_code.getText().toString());
                                // The outcome arrives in addDriverCallbackListener.
                                DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);

                            }
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the registration response. The created user comes back in "data", then
     * GetProviderById and Getcurrentuser run in turn, each replacing the application's current
     * user. Only the last response feeds the cache and routing; a failure at either follow-up call
     * shows an error snackbar and ends the chain.
     */
    ServerCallbackListener addDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            progressbar_loading.setVisibility(View.GONE);

            JsonObject object = result.getAsJsonObject("data");
            // The new user, parsed as a Driver, becomes the current user so that its id can be
            // used for the provider lookup below.
            PayaApplication.getApp().setCurrentUser((User) CommonFunction.getObjectFromJSON(object, Driver.class));
            userData = PayaApplication.getApp().getCurrentUser();

            Provider provider = new Provider();
            provider.id = userData.getId();
            TripServiceHandler.getInstance().GetProviderById(provider, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    User user = new User();
                    Gson gson = new Gson();
                    // The provider response's mobile number keys the following current-user
                    // request.
                    user = gson.fromJson(result.get("data"), Driver.class);
                    PayaApplication.getApp().setCurrentUser(user);

                    UserServiceHandler.getInstance().Getcurrentuser(user.getMobileNumber(), new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject result) {

                            Gson gson = new Gson();
                            User user = new User();
                            user = gson.fromJson(result.get("data"), Driver.class);
                            PayaApplication.getApp().setCurrentUser(user);

                            // The same "data" object is parsed again as RootData to read the
                            // wallet balance, user type and profile for caching and routing.
                            JsonObject userObject = result.get("data").getAsJsonObject().getAsJsonObject();
                            RootData rootData = CommonFunction.getObjectFromJSON(userObject, RootData.class);
                            PayaApplication.getApp().getCurrentUser().setWallet_bal(rootData.getWallet_bal());

                            // Cached for other screens. The writes stop at the first
                            // SnappydbException, which is only printed, and routing still goes
                            // ahead.
                            try {
                                snappyDb.put("WALLET_BAL", rootData.getWallet_bal().toString());
                                snappyDb.put("USERTYPE", rootData.getUserType());
                                snappyDb.put("USER_NAME", CommonFunction.tittlecase(rootData.getProfile().getName()));
                                snappyDb.put("BASE_CITY", rootData.getProfile().getCity());

                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }

                            // Customers and hotel-corp users need a current address before the
                            // home activity opens; every other type gets DashBoardFragment
                            // directly.
                            if (rootData.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString()) || rootData.getUserType().equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {

                                LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                                // With GPS off, the settings dialog is shown instead of starting
                                // the poll, and this callback opens no further screen.
                                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    buildAlertMessageNoGps();
                                } else {
                                    // Poll every second until the current location is stored, then open the home screen
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {

                                            // The Runnable is run immediately on the Timer's
                                            // background thread rather than posted; only
                                            // startActivity is moved to the UI thread. Ticks are
                                            // skipped while the fragment has no activity.
                                            if (getActivity() != null)
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Each tick checks once whether CURR_LAT has been
                                                            // stored. The timer is cancelled before geocoding,
                                                            // so no later tick starts another lookup.
                                                            if (snappyDb.get("CURR_LAT") != null) {
                                                                timer.cancel();
                                                                if (Geocoder.isPresent()) {

                                                                    try {
                                                                        List<Address> addresses = null;
                                                                        // Asks for up to 2 addresses and stores the first
                                                                        // one's first line. An empty result, an IOException
                                                                        // or a device without a Geocoder backend falls back
                                                                        // to the web lookup in offertrip_current_location.
                                                                        addresses = geocoder.getFromLocation(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")), 2);
                                                                        if (addresses != null && addresses.size() > 0) {


                                                                            snappyDb.put("CURR_ADDRESS", addresses.get(0).getAddressLine(0));
                                                                            getActivity().runOnUiThread(() -> startActivity(new Intent(getActivity(), HomeActivity.class)));
                                                                        } else {
                                                                            offertrip_current_location(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
                                                                        }
                                                                    } catch (IOException e) {

                                                                        try {
                                                                            offertrip_current_location(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
                                                                        } catch (SnappydbException e1) {
                                                                            e1.printStackTrace();
                                                                        }

                                                                    }


                                                                } else {

                                                                    try {

                                                                        offertrip_current_location(Double.parseDouble(snappyDb.get("CURR_LAT")), Double.parseDouble(snappyDb.get("CURR_LONG")));
                                                                    } catch (SnappydbException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        } catch (SnappydbException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }.run();
                                        }
                                    }, 0, 1000);
                                }

                            } else {
                                // Every other user type goes straight to the dashboard fragment.
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(), DashBoardFragment.getInstance(null));
                            }


                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Log.e("onFailure ", "message " + errorMsg);
                            showMessageBar(errorMsg, SnackBarUtility.MessageType.ERROR);
                        }
                    });
                }

                @Override
                public void onFailure(String errorMsg) {
                    showMessageBar(errorMsg, SnackBarUtility.MessageType.ERROR);
                }
            });
        }

        @Override
        public void onFailure(String errorMsg) {
            progressbar_loading.setVisibility(View.GONE);

            // A registration failure shows a type-3 prompt whose single OK button only dismisses
            // it; the server message is not displayed.
            new PromptDialog(getActivity()).setDialogType(3).setAnimationEnable(true)
                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();


        }
    };


    /**
     * Factory; arguments are attached only when a bundle is given, so getArguments() stays null
     * otherwise.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        SignupFragment fragment = new SignupFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
    }

    /**
     * Web fallback for reverse geocoding. A Retrofit client is built on each call with the scalars
     * converter, so the body arrives as a raw String, which Gson parses into AddressModelApi. The
     * query is "lat,long"; for example, 12.5 and 77.25 give "12.5,77.25". The directions key from
     * string resources is sent with it.
     */
    void offertrip_current_location(Double latitude, Double longitude) {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(PayaConstants.GEOCODER_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            MapLocationService mapLocationService = retrofit.create(MapLocationService.class);
            mapLocationService.getAddress(latitude + "," + longitude, getResources().getString(R.string.google_directions_key)).enqueue(new Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Retrofit on Android delivers this callback on the main thread, so
                        // startActivity below needs no runOnUiThread.
                        String locationString = response.body();

                        Gson gson = new Gson();
                        Log.v("===", "" + locationString);
                        AddressModelApi addressModelApi = gson.fromJson(locationString, AddressModelApi.class);
                        try {
                            // With at least one result, it stores coordinates, the first formatted
                            // address and the title-cased name, then opens HomeActivity. Zero
                            // results do nothing. A parse or storage exception, including a null
                            // body, shows "Unable to fetch current address".
                            if (addressModelApi.getResults().size() > 0) {

                                String address = addressModelApi.getResults().get(0).getFormattedAddress();

                                Log.v("===", address);
                                snappyDb.put("CURR_LAT", String.valueOf(latitude));
                                snappyDb.put("CURR_LONG", String.valueOf(longitude));
                                snappyDb.put("CURR_ADDRESS", address);
                                snappyDb.put("USER_NAME", CommonFunction.tittlecase(userData.getProfile().getName()));
                                startActivity(new Intent(getActivity(), HomeActivity.class));
                            }
                        } catch (Exception e) {
                            showMessageBar("Unable to fetch current address", SnackBarUtility.MessageType.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure is only printed; the user sees nothing and stays on
                        // this screen.
                        t.printStackTrace();
                    }
                });

        } catch (Exception e) {
        }
    }

    /**
     * Asks the user to turn on location. Ok opens the system location settings screen and Cancel
     * just closes the dialog.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("To continue,let your device \n turn on location using Google's \n location service.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }


    /**
     * Variant of showMessageBar for the referral limit. It uses indefinite duration, so it stays
     * until OK is tapped or the watcher dismisses it. OK clears the field first, which runs the
     * watcher's non-9 branch, and then dismisses the snackbar.
     */
    public void showMessageBarr(String message, SnackBarUtility.MessageType messageType) {
        snackbar = Snackbar
                .make(getActivity().getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        referral_code.setText("");
                        snackbar.dismiss();
                    }
                });
        View sbView = snackbar.getView();
        // The cast requires the snackbar view's layout params to be FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;


        sbView.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE);
        // Both branches apply the same red3 background, so the message type does not change the
        // colour.
        switch (messageType) {
            case INFO:
                sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red3));
                break;
            default:
                sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red3));
                break;
        }

        snackbar.show();
    }

    /**
     * Dispatches on request code, checking the autocomplete request first. An autocomplete result
     * other than OK does nothing. For any other request, RESULT_CANCELED returns before the
     * camera, gallery and crop branches.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == PayaConstants.AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                StringBuilder stBuilder = new StringBuilder();
                String placename = String.format("%s", place.getName());
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                String address = String.format("%s", place.getAddress());
                stBuilder.append(placename);

                try {

                    // Reverse-geocodes the picked coordinates into up to 2 candidates.
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 2);
                    if (addresses.size() > 0) {

                        String city = null;
                        System.out.println(addresses.get(0).getCountryName());

                        // The city comes from the first result's locality, or from the second's
                        // when the first has none and a second exists, and "New Delhi" becomes
                        // "Delhi". For example, a null first locality and a second locality of
                        // "Pune" give "Pune". A single result with a null locality leaves city
                        // null and the field unchanged.
                        if (addresses.get(0).getLocality() == null && addresses.size() > 1) {
                            System.out.println(addresses.get(1).getLocality());
                            if (addresses.get(1).getLocality() != null) {
                                if (addresses.get(1).getLocality().equals("New Delhi")) {
                                    city = "Delhi";
                                } else {
                                    city = addresses.get(1).getLocality();
                                }
                            }
                        } else {
                            System.out.println(addresses.get(0).getLocality());
                            if (addresses.get(0).getLocality() != null) {

                                if (addresses.get(0).getLocality().equals("New Delhi")) {
                                    city = "Delhi";
                                } else {
                                    city = addresses.get(0).getLocality();
                                }
                            }
                        }


                        if (city != null && city.length() > 0) {
                            cityTextView.setText(city);

                        }
                    }

                } catch (IOException e) {
                    // A geocoder IOException leaves the city field as it was.
                    e.printStackTrace();
                }

                return;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {

            try {
                // Camera path: the photo at currentPhotoPath is sent to the crop screen, whose
                // result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                Uri uri = Uri.fromFile(new File(currentPhotoPath));
                Log.v("URIIIII", uri.toString());
                CropImage.activity(uri)
                        .start(getContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {
            // Gallery path: the picked image's URI is resolved from the result intent and goes
            // through the same crop step.
            Uri selectedImage = CommonFunction.getImageUri((BaseActivity) getActivity(), requestCode, requestCode, data);

            CropImage.activity(selectedImage).start(getContext(), SignupFragment.this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Crop result: the cropped file is copied to img_<date>.png under external storage's
            // ImageScalling folder. decodeFile then downscales it in place, and
            // saveImageProfilePhoto stores the result as the profile photo.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                file = new File(Environment.getExternalStorageDirectory() + "/ImageScalling");

                if (!file.exists()) {
                    file.mkdirs();
                }
                File sourceFile = new File(resultUri.getPath());
                destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");

                Log.v("destFile", destFile + "{{" + sourceFile.getAbsolutePath());
                try {
                    CommonFunction.copyFile(sourceFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Bitmap bitmapOriginal = decodeFile(destFile);
                File cropFile = CommonFunction.saveImageProfilePhoto(bitmapOriginal);

                String uriString = Uri.fromFile(cropFile).toString();

                Log.d(TAG, "Source File Path :" + sourceFile.getAbsolutePath() +
                        "----" + bitmapOriginal.getWidth() + "____" + bitmapOriginal.getHeight());

                // The local URI with a null id is used for the preview right away; the id is
                // filled in only when the upload succeeds.
                userProfile.setImage(new ImageId(null, uriString));

                Glide.with(getActivity())
                        .load(userProfile.getImage().getImageUrl())
                        .dontAnimate()
                        .into(((ImageView) fragmentView.findViewById(R.id.profile_image)));

                // Starts the upload of the processed photo.
                uploadImageVehicle(uriString);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }



    /**
     * Downscales an image file in place by an integer sample size. The file is decoded in full
     * once to learn its width and height, and the scale that fits the limiting side to 350 is
     * computed. The file is then decoded again with that sample size, and the smaller bitmap is
     * written back over the source file and returned.
     */
    private Bitmap decodeFile(File sourceFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap test = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());
        FileInputStream fis = null;
        Bitmap bitmapOriginal = null;
        try {
            fis = new FileInputStream(sourceFile);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            Log.d(TAG, "Source File Path :----" + sourceFile.getAbsolutePath() + "___" + test.getWidth() + "__" + test.getHeight());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Downsample so the image fits roughly within 350px
        final float IMAGE_REQUIRED_SIZE = 350, inSampleSize;

        int width, height;
        width = test.getWidth();
        height = test.getHeight();

        // For a 1400x700 image, scaleX is 0.25 and scaleY 0.5, so scale is 0.25, inSampleSize is 4
        // and the result is about 350x175. For 1000x800, 1/0.35 = 2.857 truncates to 2, giving
        // about 500x400. For 200x100 the sample size is 0, and BitmapFactory treats values at or
        // below 1 as 1, so the image stays full size.
        float scaleX = IMAGE_REQUIRED_SIZE / width;
        float scaleY = IMAGE_REQUIRED_SIZE / height;
        float scale = Math.min(scaleX, scaleY);
        inSampleSize = 1 / scale;

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = (int) inSampleSize;
        try {
            fis = new FileInputStream(sourceFile);
            bitmapOriginal = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Width :" + bitmapOriginal.getWidth() + " Height :" + bitmapOriginal.getHeight());
        destFile = new File(sourceFile, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        try {
            // Overwrites sourceFile itself with the downsampled bitmap, encoded as WEBP at quality
            // 100.
            FileOutputStream out = new FileOutputStream(sourceFile);
            bitmapOriginal.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "SIZE :" + bitmapOriginal.getWidth() + " Height :" + bitmapOriginal.getHeight());

        return bitmapOriginal;
    }

    /**
     * Uploads the processed profile photo as multipart part "image", with source set to the
     * PROFILE document type. On success the profile's ImageId becomes the server "_id" and
     * "document_url", which the operator check at save requires. On failure the error message is
     * shown and the local ImageId stays in place.
     */
    private void uploadImageVehicle(String uriProfile) {
        Map<String, String> data = new HashMap<>();
        data.put("source", PayaConstants.DOCUMENTS_TYPE.PROFILE.toString());


        if (uriProfile == null) {
            showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);
        } else {
            progressbar_loading.setVisibility(View.VISIBLE);

            MultipartBody.Part body = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(uriProfile));


            DocumentServiceHandlernew.getInstance().addDocument(data, body, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {
                    JsonObject object1 = object.get("data").getAsJsonObject();
                    // Replacing the local ImageId gives it a non-null id, which the operator image
                    // check in the save handler tests.
                    userProfile.setImage(new ImageId(CommonFunction.getStringValue(object1, "_id"), CommonFunction.getStringValue(object1, "document_url")));
                    String modelJson1 = new Gson().toJson(userProfile.getImage());
                    Log.d("imageurllllll", "" + modelJson1);
                    progressbar_loading.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String msg) {
                    progressbar_loading.setVisibility(View.GONE);
                    showMessageBar(msg, SnackBarUtility.MessageType.ERROR);
                }
            });
        }

    }

}
