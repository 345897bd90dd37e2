/*
 * Drives the splash screen. On creation it polls once a second for a device location, asking for
 * location permission at most once, and stores each valid fix in SnappyDB. Once the view exists it
 * asks the server for version and downtime data. Maintenance shows a dialog, a version mismatch
 * opens VersionUpdateFragment, and a match loads fee and tax values and syncs types. After the
 * types sync, validateUserToken either verifies a stored token and heads to HomeActivity, or, for
 * a user without a token, resolves an address and opens IntroFragment. The steps share the
 * snappyDb keys, the latitude and longitude fields and the isForeground flag, and they wait on
 * each other through repeating timers.
 */
package com.dormelor.paya.fragments.general;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.premium.SubscrionModel;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.main.PayaPermissions;
import com.dormelor.paya.models.AddressModelApi;
import com.dormelor.paya.models.ForceFullAppUpdate;
import com.dormelor.paya.models.GetGstandConv;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.request.LoginRequest;
import com.dormelor.paya.models.request.TypeSync;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.notification.RegistrationIntentService;
import com.dormelor.paya.services.web.RetrofitClient;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TypesServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.services.MapLocationService;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.GpsUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SplashFragment extends BaseFragment {
    /**
     * Built in onCreate with an English locale and used only by lookUpAddress, which calls it off
     * the UI thread.
     */
    Geocoder geocoder;
    /**
     * Copied from the stored CURR_LAT and CURR_LONG just before an address lookup, then read by
     * lookUpAddress, current_location and offertrip_current_location.
     */
    double latitude, longitude;
    /**
     * Replaced by the parsed server reply in onViewCreated and handed whole to
     * VersionUpdateFragment when the versions differ.
     */
    ForceFullAppUpdate forceFullAppUpdate = new ForceFullAppUpdate();

    /**
     * Static, so every instance shares it; only the GpsUtils listener in onCreate writes it.
     */
    public static boolean isGPS = false;

    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Becomes true only after getLastLocation returns a fix with valid coordinates; while it is
     * false, the one-second timer keeps calling getLocation.
     */
    boolean ispermissiongrant = false;
    /**
     * Keeps the permission dialog to one request per instance, although getLocation runs on every
     * timer tick.
     */
    boolean permissionRequested = false;
    /**
     * Polling timer started in onCreate. It is cancelled once a last-known location is stored, and
     * again in onDestroy.
     */
    Timer t_new = new Timer();
    /**
     * Set in onCreate and onResume and cleared in onPause; the wait for synced types moves on only
     * while it is true.
     */
    public boolean isForeground = false;

    /**
     * Arguments are attached only when non-null, so a null bundle leaves the fragment with no
     * arguments.
     */
    public static BaseFragment getInstance(Bundle arguments) {
        BaseFragment fragment = new SplashFragment();

        if (arguments != null)
            fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Taken from the application when the fragment is constructed; every read and write of
     * persisted state here goes through it.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Stays empty until token verification succeeds, so startHomeActivity only takes the
     * subscription branch after that.
     */
    String user_type = "";

    /**
     * Returns the property's text value, or null when getSystemProperty fails, rather than a
     * boolean.
     */
    public static String isMiUi() {
        return getSystemProperty("ro.miui.ui.version.name");
    }

    /**
     * Runs the getprop shell command and returns the first line it prints. The result is null on
     * an IOException, or from readLine when nothing is printed.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForeground = true;
        // An English locale keeps the address lines stored as CURR_ADDRESS in English whatever the
        // device language.
        geocoder = new Geocoder(getActivity(), Locale.ENGLISH);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // High accuracy, with both intervals at 5000 ms, so the callback gets at most one batch of
        // fixes every five seconds while updates are active.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000)
                .setFastestInterval(5000);
        locationRequest = request;
        GpsUtils gpsUtil = new GpsUtils(getActivity());
        // The listener sets the shared isGPS flag. The check just below reads isGPS straight after
        // this call, so it sees whatever the listener has stored by then.
        gpsUtil.turnGPSOn(new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                isGPS = isGPSEnable;

            }
        });

        // Handles batches from requestLocationUpdates. A fix outside the coordinate ranges shows a
        // toast and drops the rest of the batch. A valid one is stored and updates are removed,
        // but the loop goes on, so a later valid fix in the same batch overwrites the first.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        // For example, a latitude of 95.0 fails the -90..90 check and is never
                        // stored.
                        if (!coordinatesValid(location.getLatitude(), location.getLongitude())) {
                            Toast.makeText(getActivity(), getString(R.string.not_a_valid_geo_loc) + location.getLatitude() + ", " + location.getLongitude(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        setLocationToDb(location);
                        // Removing updates after the first stored fix makes the request
                        // effectively one-shot.
                        if (mFusedLocationClient != null)
                            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                    }
                }
            }
        };

        if (!isGPS) {
            Toast.makeText(getActivity(), getString(R.string.turn_on_gps), Toast.LENGTH_SHORT).show();
        }

        // Fires at once and then every 1000 ms on the timer's own thread, so the work moves to the
        // UI thread. The null check stops ticks that come after the fragment detaches.
        t_new.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    // Once ispermissiongrant is true, and before the timer is cancelled, ticks do
                    // nothing.
                    if (!ispermissiongrant) {
                        getLocation();
                    }
                });
            }
        }, 0, 1000);
    }

    private LocationRequest locationRequest;

    /**
     * Writes the fix under two key pairs. CURR_LAT and CURR_LONG are what the later timers poll,
     * so this write is what lets navigation go on. Storage errors are only logged.
     */
    private void setLocationToDb(Location location) {
        try {
            snappyDb.put("LATTITUDE", String.valueOf(location.getLatitude()));
            snappyDb.put("LONGITUDE", String.valueOf(location.getLongitude()));
            snappyDb.put("CURR_LAT", String.valueOf(location.getLatitude()));
            snappyDb.put("CURR_LONG", String.valueOf(location.getLongitude()));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Has three outcomes. With neither location permission, it asks once and waits for
     * onRequestPermissionsResult. With a permission, it reads the last known location. When that
     * is null, it starts live updates through mLocationCallback.
     */
    @SuppressLint("MissingPermission")
    final void getLocation() {
        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission
                    (getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission
                    (getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                //ask for permission
                if (permissionRequested) return;
                permissionRequested = true;
                this.requestPermissions
                        (
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION
                                },
                                PayaConstants.LOCATION_REQUEST
                        );
            } else {
                // Bound to the activity, so the success listener is dropped if the activity stops
                // before the task completes.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), location -> {

                    if (location != null) {
                        if (!coordinatesValid(location.getLatitude(), location.getLongitude())) {
                            Toast.makeText(getActivity(), getString(R.string.not_a_valid_geo_loc) + location.getLatitude() + ", " + location.getLongitude(), Toast.LENGTH_LONG).show();
                            // An invalid fix leaves ispermissiongrant false, so the next tick
                            // tries again.
                            return;
                        }
                        // This is the only place that ends polling. A fix stored by
                        // mLocationCallback does not set the flag, so ticks continue until
                        // getLastLocation itself returns a valid fix.
                        ispermissiongrant = true;
                        if (t_new != null) t_new.cancel();
                        setLocationToDb(location);
                    } else {
                        // No looper is passed, so the callback runs on the calling thread's
                        // looper, here the UI thread.
                        mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
                    }
                });
            }
        } else {
            Log.d("getLocation", "getActivity null");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash_view, container, false);
    }

    /**
     * Needs an attached activity, since getActivity is dereferenced directly. It is called only
     * after token verification succeeds.
     */
    final void startRegisterService() {
        Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
        getActivity().startService(intent);
    }


    /**
     * Starts the server-driven chain: version and downtime check, then fee loading and type sync,
     * then token validation. Each failure is only logged, and the splash screen stays shown.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PackageInfo pInfo;
        try {
            // Own package info, read for versionName. NameNotFoundException stops the chain before
            // any server call is made.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            UserServiceHandler.getInstance().GetUpdatedVersionNDownTime
                    (new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject payload) {
                            forceFullAppUpdate = (new Gson()).fromJson(payload, ForceFullAppUpdate.class);
                            // Only the first data entry is read. When it reports an issue, the
                            // maintenance dialog is the end of the flow and no further navigation
                            // happens.
                            if (forceFullAppUpdate.getData().get(0).getIsIssue()) {
                                PromptDialog promptDialog1 = new PromptDialog(getActivity());
                                promptDialog1.setCanceledOnTouchOutside(false);
                                promptDialog1.setDialogType(4);
                                promptDialog1.setAnimationEnable(true).setTitleText(getString(R.string.warning))
                                        .setContentText(R.string.under_maintenance)
                                        .setPositiveListener(getString(R.string.ok), PromptDialog::dismiss).show();
                            } else {
                                // Plain string equality, so any difference goes to the update
                                // screen; for example, "1.2" and "1.2.0" do not match.
                                if (forceFullAppUpdate.getData().get(0).getVersion().equals(pInfo.versionName)) {
                                    // Runs alongside the type sync below, and nothing waits for
                                    // it, so token validation can start before these values are
                                    // stored.
                                    UserServiceHandler.getInstance().GetGSTANDCONV(new ServerCallbackListener() {
                                        @Override
                                        public void onSuccess(JsonObject payload) {
                                            GetGstandConv getGstandConv = (new Gson()).fromJson(payload, GetGstandConv.class);
                                            // The loop index is kept in a one-element array.
                                            final int[] i = {0};
                                            try {
                                                for (i[0] = 0; i[0] < getGstandConv.getData().size(); i[0]++) {
                                                    // Labels are matched against enum names with
                                                    // underscores turned into spaces, so Conveyance_Fee
                                                    // matches "Conveyance Fee". CGST and SGST are
                                                    // compared unchanged, and labels that match nothing
                                                    // are skipped.
                                                    if (getGstandConv.getData().get(i[0]).getLabel().equals(PayaConstants.PAYA_TAX.Conveyance_Fee.toString().replace("_", " "))) {
                                                        snappyDb.put("CONV_FEE", getGstandConv.getData().get(i[0]).getValue());
                                                    } else if (getGstandConv.getData().get(i[0]).getLabel().equals(PayaConstants.PAYA_TAX.Paya_Conveyance_Fee.toString().replace("_", " "))) {
                                                        snappyDb.put("PAYA_CONV_FEE", getGstandConv.getData().get(i[0]).getValue());
                                                    } else if (getGstandConv.getData().get(i[0]).getLabel().equals(PayaConstants.PAYA_TAX.CGST.toString())) {
                                                        snappyDb.put("CGST", getGstandConv.getData().get(i[0]).getValue());
                                                    } else if (getGstandConv.getData().get(i[0]).getLabel().equals(PayaConstants.PAYA_TAX.SGST.toString())) {
                                                        snappyDb.put("SGST", getGstandConv.getData().get(i[0]).getValue());
                                                    } else if (getGstandConv.getData().get(i[0]).getLabel().equals(PayaConstants.PAYA_TAX.Refresh_Vehicle_Timming.toString().replace("_", " "))) {
                                                        // This timing value is stored as an int and the two
                                                        // commissions as doubles, each parsed from the
                                                        // entry's value text; every other entry is stored as
                                                        // a string.
                                                        snappyDb.putInt("Refresh_Vehicle_Timming", Integer.valueOf(getGstandConv.getData().get(i[0]).getValue()));
                                                    } else if (getGstandConv.getData().get(i[0]).getLabel().equals(PayaConstants.PAYA_TAX.Sell_Commission.toString().replace("_", " "))) {
                                                        snappyDb.putDouble("Sell_Commission", Double.valueOf(getGstandConv.getData().get(i[0]).getValue()));
                                                    } else if (getGstandConv.getData().get(i[0]).getLabel().equals(PayaConstants.PAYA_TAX.Buy_Commission.toString().replace("_", " "))) {
                                                        snappyDb.putDouble("Buy_Commission", Double.valueOf(getGstandConv.getData().get(i[0]).getValue()));
                                                    }
                                                }
                                            } catch (SnappydbException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            Log.e("onFailure ", "" + error);

                                        }
                                    });


                                    // With no previous sync, the fixed default timestamp is sent
                                    // so the server returns every type. Otherwise the last sync
                                    // time is sent with a numeric zone offset, from the "Z"
                                    // pattern letter.
                                    Date lastSyncDate = DatabaseService.getLastSyncDate(TypeEntity.class);
                                    TypeSync paramBean = new TypeSync(null == lastSyncDate ? "2001-04-09T11:43:06.363Z" :
                                            CommonFunction.formatDate(lastSyncDate, "yyyy-MM-dd'T'HH:mm:ssZ"));

                                    TypesServiceHandler.getInstance().syncTypes(paramBean, new ServerCallbackListener() {
                                        @Override
                                        public void onSuccess(JsonObject payload) {
                                            // The reply's data array is turned into TypeEntity
                                            // objects and written to the local database before the
                                            // wait below begins.
                                            DatabaseService.syncTypes(CommonFunction.
                                                    getListFromJSONArray(payload.getAsJsonArray("data"), TypeEntity.class));


                                            // wait until the synced rental packages are available before validating the token
                                            final Timer timer = new Timer();
                                            // Checks every 500 ms. If no type with that source
                                            // ever arrives, or the fragment stays paused, it keeps
                                            // polling and validateUserToken is never called.
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    if (getActivity() == null) return;
                                                    getActivity().runOnUiThread(() -> {
                                                        if (isForeground && DatabaseService.getTypesBySource("LOCAL_RENTAL_PACKAGE").size() > 0) {
                                                            // Cancelling before the call keeps this timer from
                                                            // starting validateUserToken more than once.
                                                            timer.cancel();
                                                            validateUserToken();
                                                        }
                                                    });
                                                }
                                            }, 0, 500);
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            Log.e("onFailure ", "" + error);

                                        }
                                    });
                                } else {
                                    // The update screen gets the full parsed reply under the
                                    // "forceFullAppUpdate" key.
                                    VersionUpdateFragment versionUpdateFragment = new VersionUpdateFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("forceFullAppUpdate", forceFullAppUpdate);
                                    versionUpdateFragment.setArguments(bundle);
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), versionUpdateFragment);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            Log.e("onFailure ", "" + error);

                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


    /**
     * With a stored USER_TOKEN, it sends a verification request that tokenVerificationListener
     * handles. Without one, it waits for a stored location, resolves an address and opens
     * IntroFragment.
     */
    final void validateUserToken() {
        String userToken = null;
        try {
            if (snappyDb.exists("USER_TOKEN")) {
                userToken = snappyDb.get("USER_TOKEN");
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // a stored token is verified with the server
        if (userToken != null) {
            String deviceId = null;
            // The device id is read and stored only when the permission check passes; otherwise
            // udId is sent as null.
            if (PayaPermissions.checkDeviceIdPermission((BaseActivity) getActivity())) {

                deviceId = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                try {
                    snappyDb.put("DEVICE_ID", deviceId);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }

            try {
                // Verification needs a stored USER_MOBILE as well. With a token but no mobile,
                // nothing further happens.
                if (snappyDb.exists("USER_MOBILE")) {
                    LoginRequest loginRequest = new LoginRequest();
                    loginRequest.setLoginMobileNumber(snappyDb.get("USER_MOBILE"));
                    loginRequest.setUdId(deviceId);
                    UserServiceHandler.getInstance().
                            tokenVerification(loginRequest, tokenVerificationListener);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

        } else {
            // not registred as user first time
            final Timer timer = new Timer();
            // Retries every second until CURR_LAT has been written by one of the location paths.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        try {
                            // The key must exist and also hold a non-null value. CURR_LONG is read
                            // without its own check because setLocationToDb always writes both
                            // keys together.
                            if (snappyDb.exists("CURR_LAT")) {
                                if (snappyDb.get("CURR_LAT") != null) {
                                    // Cancelling first means the address lookup and navigation run
                                    // only once.
                                    if (timer != null) timer.cancel();
                                    latitude = Double.parseDouble(snappyDb.get("CURR_LAT"));
                                    longitude = Double.parseDouble(snappyDb.get("CURR_LONG"));

                                    // Get the address
                                    if (Geocoder.isPresent()) {
                                        // If the on-device Geocoder fails or finds no address,
                                        // the Geocoding web service is used instead.
                                        // current_location then leads to IntroFragment.
                                        lookUpAddress(() -> FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(), IntroFragment.getInstance(null)), () -> current_location());
                                    } else {
                                        current_location();
                                    }
                                }
                            }
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }

                    });

                }
            }, 0, 1000);

        }
    }

    // handles the token verification response
    ServerCallbackListener tokenVerificationListener = new ServerCallbackListener() {
        // Expects a "data" object holding "token" and "user". It stores the session in the
        // application object and in SnappyDB, then waits for a location, resolves an address and
        // goes home.
        @Override
        public void onSuccess(JsonObject payload) {
            JsonObject data = payload.get("data").getAsJsonObject();
            String userToken = CommonFunction.getStringValue(data, "token");

            // The same user JSON is parsed twice: as RootData for ownership ids and as User for
            // profile and account fields.
            RootData status = CommonFunction.getObjectFromJSON(data.get("user").getAsJsonObject(), RootData.class);
            User user = CommonFunction.getObjectFromJSON(data.get("user").getAsJsonObject(), User.class);
            // Puts the token, user and status on the application object so later screens can read
            // them without going to storage.
            PayaApplication.getApp().getAppMetaData().setUserToken(userToken);
            PayaApplication.getApp().setCurrentUser(user);
            PayaApplication.getApp().setCurrent_status(status);

            try {
                snappyDb.put("USER_TOKEN", userToken);
                snappyDb.put("OWNER_ID", user.getId());
                snappyDb.put("TRACK_INTERVAL", user.getTrack_interval());

                snappyDb.put("USERTYPE", user.getUserType());

                // Kept in memory for startHomeActivity, which sends taxi owners through a
                // subscription check.
                user_type = user.getUserType();

                snappyDb.put("TRIP_ID_RUNNING", user.getRunningtrip_id());

                snappyDb.put("USER_MOBILE", user.getMobileNumber());
                snappyDb.put("DEVICE_ID", user.getDeviceId());
                snappyDb.put("WALLET_BAL", user.getWallet_bal().toString());
                snappyDb.put("OFFER_ID", user.getOffer_id());

                // The mobile number is stored under two keys, USER_MOBILE and OWNER_PH.
                snappyDb.put("OWNER_PH", user.getMobileNumber());

                // Profile fields are written only when present, so a missing field keeps whatever
                // value an earlier session stored.
                if (user.getProfile() != null) {
                    if (user.getProfile().getCity() != null)
                        snappyDb.put("BASE_CITY", user.getProfile().getCity());

                    if (user.getProfile().getName() != null)
                        snappyDb.put("USER_NAME", user.getProfile().getName());

                    if (user.getProfile().getEmail() != null)
                        snappyDb.put("USER_EMAIL", user.getProfile().getEmail());

                    if (user.getProfile().getImage() != null) {
                        if (user.getProfile().getImage().getImageUrl() != null)
                            snappyDb.put("USER_IMG_URL", user.getProfile().getImage().getImageUrl());
                    }
                }
                // A user whose owner id equals their own id is marked OP_CUM_DRIVER with their
                // owner id. Any other user has both keys reset to empty strings.
                if (status.getOwner_id().equals(status.getId())) {
                    snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString());
                    snappyDb.put("OWNER_ID_SELF", status.getOwner_id());
                } else {
                    snappyDb.put("USERTYPE_ONE", "");
                    snappyDb.put("OWNER_ID_SELF", "");
                }

            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            startRegisterService();

            // Mirrors the first-time path, except that a resolved address leads to
            // startHomeActivity and the fallback is offertrip_current_location.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        try {
                            // There is no exists check here. Any SnappydbException from the read
                            // is logged, and the timer tries again a second later.
                            if (snappyDb.get("CURR_LAT") != null) {
                                if (timer != null) timer.cancel();
                                latitude = Double.parseDouble(snappyDb.get("CURR_LAT"));
                                longitude = Double.parseDouble(snappyDb.get("CURR_LONG"));

                                // Get the address
                                if (Geocoder.isPresent()) {
                                    lookUpAddress(() -> startHomeActivity(), () -> offertrip_current_location());
                                } else {
                                    offertrip_current_location();
                                }
                            }
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }

                    });
                }
            }, 0, 1000);


        }

        // Reacts only to these exact error strings. A failure to resolve the host shows the
        // no-internet bar, and a certificate chain validation failure asks the user to correct the
        // date and time. An unknown mobile number or a device id mismatch sends the user to
        // LoginFragment. Any other error is only logged.
        @Override
        public void onFailure(String error) {
            Log.e("onFailure ", "" + error);
            switch (error) {
                case "Unable to resolve host \"paya.app\": No address associated with hostname":
                    showMessageBar(getString(R.string.no_internet), SnackBarUtility.MessageType.ERROR);
                    break;
                case "Chain validation failed":
                    showMessageBar(getString(R.string.update_your_date_time), SnackBarUtility.MessageType.ERROR);
                    break;
                case "User not exists with mobile number":
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), LoginFragment.getInstance(null));
                    break;
                case "invalid device_id":
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), LoginFragment.getInstance(null));
                    break;

            }


        }
    };

    /**
     * Looks up the address of latitude and longitude on its own thread, as the lookup may go to
     * the network. On the UI thread, the first address line is stored as CURR_ADDRESS and found
     * runs; with no address, or a failing Geocoder, notFound runs.
     */
    private void lookUpAddress(Runnable found, Runnable notFound) {
        new Thread(() -> {
            List<Address> looked;
            try {
                // Up to two results are requested, but only the first one is used.
                looked = geocoder.getFromLocation(latitude, longitude, 2);
            } catch (IOException e) {
                looked = null;
            }
            final List<Address> addresses = looked;
            // If the fragment has detached by the time the lookup ends, neither runnable runs.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                try {
                    if (addresses != null && addresses.size() > 0) {
                        snappyDb.put("CURR_ADDRESS", addresses.get(0).getAddressLine(0));
                        found.run();
                    } else {
                        notFound.run();
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            });
        }).start();
    }

    /**
     * With a "background" extra, the launching intent is reused with all its extras and retargeted
     * at HomeActivity. Taxi owners wait for a subscription status request first. Every other user
     * type opens HomeActivity directly.
     */
    public void startHomeActivity() {
        if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getBooleanExtra("background", false)) {
            Intent intent = getActivity().getIntent();
            intent.setClass(getActivity(), HomeActivity.class);
            startActivity(intent);
        } else {
            if (getActivity() != null) {
                if (user_type.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                    UserServiceHandler.getInstance().taximandisubscriptionstatus(new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject object) {
                            JsonArray data = object.get("data").getAsJsonArray();
                            Log.d("Data", "1" + object);
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            // The first subscription record supplies the "type" and "plan" extras.
                            // An empty list marks the user with "newsubscription" instead.
                            if (data.size() > 0) {
                                Log.d("Data", "1" + data.get(0));
                                Gson gson = new Gson();
                                SubscrionModel model = gson.fromJson(data.get(0).toString(), SubscrionModel.class);
                                intent.putExtra("type", model.getStatus());
                                intent.putExtra("plan", model.getSubs_type());
                            } else {
                                intent.putExtra("type", "newsubscription");
                            }
                            startActivity(intent);

                        }

                        @Override
                        public void onFailure(String error) {
                            // On failure nothing is started, so the user stays on the splash
                            // screen.
                            Log.e("onFailure", "subscrriptionstatus" + error);
                        }
                    });

                } else {
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                }

            }
        }


    }

    @Override
    public void onPause() {
        // Clearing the flag pauses the wait for synced types until onResume sets it again.
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops permission and location polling along with any live updates. Timers created in the
        // server callbacks still tick, but they return at once once getActivity is null.
        if (t_new != null) t_new.cancel();
        if (mFusedLocationClient != null) mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }

    /**
     * Geocoding web fallback for verified users. Coordinates are sent as "lat,lng", for example
     * "12.97,77.59", with the key from string resources. On at least one result it stores the
     * coordinates and the formatted address, then calls startHomeActivity.
     */
    void offertrip_current_location() {
        Retrofit retrofit = RetrofitClient.getRetrofit(PayaConstants.GEOCODER_URL);
        MapLocationService service = retrofit.create(MapLocationService.class);
        service.getAddress(latitude + "," + longitude, getResources().getString(R.string.google_directions_key)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                String responseStr = response.body();
                // A null body gives a null model from Gson, so the check below skips it. Empty
                // results or a network failure end the flow with nothing more than a log entry.
                AddressModelApi dataRes = new Gson().fromJson(responseStr, AddressModelApi.class);
                if (dataRes != null && dataRes.getResults().size() > 0) {
                    try {
                        snappyDb.put("CURR_LAT", String.valueOf(latitude));
                        snappyDb.put("CURR_LONG", String.valueOf(longitude));
                        snappyDb.put("CURR_ADDRESS", dataRes.getResults().get(0).getFormattedAddress());
                        startHomeActivity();
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Same web geocoding as offertrip_current_location, but for users without a token: on success
     * it opens IntroFragment instead of the home screen.
     */
    void current_location() {
        Retrofit retrofit = RetrofitClient.getRetrofit(PayaConstants.GEOCODER_URL);
        MapLocationService service = retrofit.create(MapLocationService.class);
        service.getAddress(latitude + "," + longitude, getResources().getString(R.string.google_directions_key)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                String responseStr = response.body();
                AddressModelApi dataRes = new Gson().fromJson(responseStr, AddressModelApi.class);
                if (dataRes != null && dataRes.getResults().size() > 0) {
                    try {
                        snappyDb.put("CURR_LAT", String.valueOf(latitude));
                        snappyDb.put("CURR_LONG", String.valueOf(longitude));
                        snappyDb.put("CURR_ADDRESS", dataRes.getResults().get(0).getFormattedAddress());
                        FragmentFactory.replaceFragmentnew((BaseActivity) getActivity(),
                                IntroFragment.getInstance(null));
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Only the first grant result, for fine location in request order, is checked. Both
     * permissions are then checked again before the location client is used.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PayaConstants.LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission
                    (getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission
                    (getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Repeats getLocation's fetch without setting ispermissiongrant or cancelling t_new.
            // The timer ticks go on, and now that permission is granted they reach the fetch in
            // getLocation.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(getActivity(), location -> {

                if (location != null) {
                    if (!coordinatesValid(location.getLatitude(), location.getLongitude())) {
                        Toast.makeText(getActivity(), getString(R.string.not_a_valid_geo_loc) + location.getLatitude() + ", " + location.getLongitude(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    setLocationToDb(location);

                } else {

                    mFusedLocationClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
                }
            });
        }
    }

    /**
     * Both ranges are inclusive: latitude -90 with longitude 180 is valid, while latitude 91 is
     * not. A NaN fails both checks, because every comparison with NaN is false.
     */
    public static boolean coordinatesValid(double lat, double lon) {
        boolean valid = true;

        if (!(lat >= -90 && lat <= 90))
            valid = false;

        if (!(lon >= -180 && lon <= 180))
            valid = false;

        return valid;
    }
}
