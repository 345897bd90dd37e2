/*
 * Runs the app's main screen: it starts background services, builds a navigation drawer, picks the
 * first fragment to show, and receives payment results from the Razorpay checkout. onCreate reads
 * the user type, name and owner id from the SnappyDB store, and those values choose both the
 * drawer items shown and the startup route. Drawer item clicks only record a code in ditem and
 * close the drawer; onDrawerClosed reads the code and swaps in the matching fragment or activity.
 * onPaymentSuccess checks store flags set by the payment fragments to choose one of four server
 * flows, and their callbacks write results back into the store, the current user and the shared
 * updateAction.
 */
package com.dormelor.paya.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.HelpnSupportFragment;
import com.dormelor.paya.fragments.OffersnPromoFragment;
import com.dormelor.paya.fragments.RefernEarnFragment;
import com.dormelor.paya.fragments.account.AccountDetailFragment;
import com.dormelor.paya.fragments.account.AccountFragment;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.fragments.account.StatementFragment;
import com.dormelor.paya.fragments.adminsetting.AdminFragment;
import com.dormelor.paya.fragments.analytics.TaxiMandiAnalyticsFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.common.GpsTracker;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.driver.DriverListFragment;
import com.dormelor.paya.fragments.favrouitegroup.CreateFavrouiteGroupVehicleList;
import com.dormelor.paya.fragments.favrouitegroup.ShowFavrouiteGroupVehicleList;
import com.dormelor.paya.fragments.general.LanguageSettingFragment;
import com.dormelor.paya.fragments.lead_management.LeadManagerDashboard;
import com.dormelor.paya.fragments.offer.OffersTabFragment;
import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.fragments.taxi_mandi.make_edit_avail.MakeAvailVehicleFragment;
import com.dormelor.paya.fragments.taxi_mandi.premium.AfterSignupTMWelcome;
import com.dormelor.paya.fragments.taxi_mandi.premium.SelectPlanTexiMandi;
import com.dormelor.paya.fragments.trip.GiveRatingTripProviderFragment;
import com.dormelor.paya.fragments.trip.history.TripHistoryFragment;
import com.dormelor.paya.fragments.trip.history.YourTripsFragment;
import com.dormelor.paya.fragments.user.ProfileFragment;
import com.dormelor.paya.fragments.user.SignupFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesListFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.OwnerID;
import com.dormelor.paya.models.PayIDModel;
import com.dormelor.paya.models.PayId;
import com.dormelor.paya.models.RazorPayBilldeskResponse;
import com.dormelor.paya.models.SendErrorLog;
import com.dormelor.paya.models.SmsForBal;
import com.dormelor.paya.models.UpdateAction;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.LocationServiceNew;
import com.dormelor.paya.services.notification.PayaFirebaseMessagingService;
import com.dormelor.paya.services.notification.RegistrationIntentService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.AccountServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.razorpay.PaymentResultListener;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Hosts every drawer destination through FragmentFactory and is the PaymentResultListener that
 * receives Razorpay outcomes for checkout, buy-and-sell, subscription and wallet top-up payments.
 */
public class HomeActivity extends BaseActivity implements PaymentResultListener {

    Geocoder geocoder;

    User user = new User();

    RootData rootData = new RootData();

    /**
     * Public and static so other classes can reach the drawer header; it is assigned from the
     * NavigationView in onCreate, after the drawer listeners are set up.
     */
    public static View headerView;

    /**
     * Raw USERTYPE string from the store, compared against PayaConstants.USER_TYPE names to pick
     * the customer, hotel-corp or other layout and route; it can be null if the read fails.
     */
    private String user_type;

    /**
     * Static so fragments can open or close the drawer directly; each HomeActivity instance
     * reassigns it in onCreate.
     */
    public static DrawerLayout drawer;

    /**
     * Stays null when the store has no USER_NAME key, and the startup routing treats null as "not
     * signed up" and shows SignupFragment.
     */
    private String user_name;

    private String owner_id;

    LinearLayout nav_refer, nav_wallet, nav_trip_history, nav_offers, nav_drivers, nav_vehicles, on_going_trip,
            nav_help_support, setting, fav_group;

    /**
     * Pending drawer selection. Click listeners set a code here and close the drawer, and
     * onDrawerClosed acts on it once the close animation finishes; -1 means nothing to open.
     */
    int ditem = -1;

    /**
     * Filled only when GPS is enabled and the tracker can get a fix; otherwise both stay 0.0.
     */
    double latitude, longitude;

    GpsTracker gpsTracker;

    /**
     * Cancelled in onDestroy; no task is scheduled on it in this class.
     */
    Timer t = new Timer();
    /**
     * Reused across payments: onPaymentSuccess sets its pid, and the success callbacks add action,
     * transaction id and, for buy-and-sell, the vehicle number. Values from earlier payments stay
     * in it until overwritten.
     */
    UpdateAction updateAction = new UpdateAction();
    LinearLayout ll_analytics;
    /**
     * Shared message holder for the server-side log calls; each call overwrites msg before
     * sending.
     */
    SendErrorLog sendErrorLog = new SendErrorLog();

    /**
     * Key-value store shared with the rest of the app; flags such as CHECKOUT_PAY and
     * Buy_n_Sell_PAY are written by other screens and read here to route payment results.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    protected int getLayoutResource() {
        // Layout returned to BaseActivity; onCreate also sets the same layout directly after
        // super.onCreate.
        return R.layout.activity_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Marks the app as foregrounded with no pending notification-driven reopen; onDestroy sets
        // isbg back to true.
        PayaApplication.isbg = false;
        PayaApplication.isActivityAlreadyOpen = false;
        PayaApplication.activityPauseFromNotification = false;

        user = PayaApplication.getApp().getCurrentUser();

        // Clears notifications posted by the messaging service, since the user is now in the app.
        PayaFirebaseMessagingService.cancelNotification(this);

        // All reads share one try block, so a store error on USERTYPE skips the USER_NAME and
        // OWNER_ID reads and leaves those fields null.
        try {
            // Overwrites the stored checkout payment id on every launch, so the checkout branch of
            // onPaymentSuccess only sees an id written after this screen opened.
            snappyDb.put("PAYA_ID", "");
            user_type = snappyDb.get("USERTYPE");
            if (snappyDb.exists("USER_NAME")) {
                user_name = snappyDb.get("USER_NAME");
            }

            // owner_id is later sent to ask for trips still waiting for a rating.
            owner_id = snappyDb.get("OWNER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        geocoder = new Geocoder(this, Locale.getDefault());

        rootData = PayaApplication.getApp().getCurrent_status();

        // Starts the registration service once per activity creation.
        startRegisterService();

        Intent service = new Intent(this, LocationServiceNew.class);
        // On API 26 and up, background-started services must become foreground services. Only
        // users who are neither CUSTOMER nor HOTEL_CORP get startForegroundService; for example a
        // null user_type fails both equality checks and goes to startForegroundService, while
        // "CUSTOMER" takes the plain startService path.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (user_type == null || !user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                if (user_type == null || !user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()))
                    startForegroundService(service);
                else
                    startService(service);
            } else {
                startService(service);

            }
        } else {
            startService(service);
        }

        // Hooks the drawer to the toolbar from BaseActivity so the hamburger icon opens it and
        // tracks its state.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        nav_refer = (LinearLayout) findViewById(R.id.nav_refer);
        nav_wallet = (LinearLayout) findViewById(R.id.nav_wallet);
        nav_trip_history = (LinearLayout) findViewById(R.id.nav_trip_history);
        nav_offers = (LinearLayout) findViewById(R.id.nav_offers);
        nav_drivers = (LinearLayout) findViewById(R.id.nav_drivers);
        nav_vehicles = (LinearLayout) findViewById(R.id.nav_vehicles);
        fav_group = (LinearLayout) findViewById(R.id.fav_group);
        nav_help_support = (LinearLayout) findViewById(R.id.nav_help_support);
        setting = (LinearLayout) findViewById(R.id.setting);
        on_going_trip = (LinearLayout) findViewById(R.id.on_going_trip);
        // The favourite-group item is hidden for every user type, although its click listener is
        // still set below.
        fav_group.setVisibility(View.GONE);

        // Customers and hotel-corp users get relabelled items and lose offers, drivers, vehicles
        // and settings; the lead-management entry is shown only for hotel-corp. The equals is
        // called on the constant, so a null user_type skips this block.
        if (PayaConstants.USER_TYPE.CUSTOMER.toString().equals(user_type) || PayaConstants.USER_TYPE.HOTEL_CORP.toString().equals(user_type)) {
            ((TextView) findViewById(R.id.your_trips)).setText(getString(R.string.your_trips));
            ((TextView) findViewById(R.id.my_account)).setText(getString(R.string.payments));
            nav_offers.setVisibility(View.GONE);
            nav_drivers.setVisibility(View.GONE);
            nav_vehicles.setVisibility(View.GONE);
            setting.setVisibility(View.GONE);
            // user_type is non-null here because one of the constant.equals checks above matched.
            if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                findViewById(R.id.lead).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.lead).setVisibility(View.GONE);
            }
        }

        // Each drawer item below only records its code and closes the drawer; the actual
        // navigation happens in onDrawerClosed, so the fragment swap does not fight the close
        // animation.
        nav_refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ditem = 0;
                drawer.closeDrawer(Gravity.START);
            }
        });
        nav_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ditem = 1;
                drawer.closeDrawer(Gravity.START);
            }
        });
        nav_trip_history.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only CUSTOMER gets the YourTripsFragment code 10; every other type,
                        // hotel-corp included, gets code 2 and TripHistoryFragment.
                        if (PayaConstants.USER_TYPE.CUSTOMER.toString().equals(user_type)) {
                            ditem = 10;
                        } else {
                            ditem = 2;
                        }
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );

        nav_offers.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ditem = 3;
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );
        nav_drivers.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ditem = 4;
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );
        nav_vehicles.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ditem = 5;
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );
        fav_group.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ditem = 7;
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );
        nav_help_support.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ditem = 8;
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );
        setting.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ditem = 9;
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );
        on_going_trip.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ditem = 12;
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );

        // Must run before the drawer listener is used, since it wires the analytics (13) and admin
        // (15) items that set ditem.
        adminFeatures();

        findViewById(R.id.lead).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ditem = 14;
                        drawer.closeDrawer(Gravity.START);
                    }
                }
        );
        // Replaces the drawer listener, so onDrawerClosed runs the selection that a click left in
        // ditem.
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Resetting to -1 whenever the drawer opens means closing it by swipe or back
                // press, without tapping an item, opens nothing.
                ditem = -1;
                invalidateOptionsMenu();


            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // The ditem checks are independent ifs, but only one code is set per click, so at
                // most one branch runs per close.
                if (ditem == 0) {
                    FragmentFactory.replaceFragment(HomeActivity.this, new RefernEarnFragment());
                }
                if (ditem == 1) {
                    FragmentFactory.replaceFragment(HomeActivity.this, new AccountFragment());


                }
                if (ditem == 2) {
                    FragmentFactory.replaceFragment(HomeActivity.this, TripHistoryFragment.getInstance(null));
                }

                if (ditem == 3) {
                    FragmentFactory.replaceFragment(HomeActivity.this, OffersTabFragment.getInstance(null));
                }

                if (ditem == 4) {
                    FragmentFactory.replaceFragment(HomeActivity.this, DriverListFragment.getInstance(null));
                }
                if (ditem == 5) {
                    FragmentFactory.replaceFragment(HomeActivity.this, VehiclesListFragment.getInstance(null));
                }
                if (ditem == 7) {
                    // With at least one favourite group the list is shown; with none the create
                    // screen opens with back_count 0.
                    if (PayaApplication.getApp().getCurrentUser().getFavorite_group().size() > 0) {
                        FragmentFactory.replaceFragment(HomeActivity.this, ShowFavrouiteGroupVehicleList.getInstance(null));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("back_count", 0);
                        FragmentFactory.replaceFragment(HomeActivity.this, CreateFavrouiteGroupVehicleList.getInstance(bundle));
                    }
                }
                if (ditem == 8) {
                    FragmentFactory.replaceFragment(HomeActivity.this, HelpnSupportFragment.getInstance(null));
                }
                if (ditem == 9) {
                    startActivity(new Intent(HomeActivity.this, ChangeLanguageActivity.class));
                }
                if (ditem == 10) {
                    YourTripsFragment yourTripsFragment = new YourTripsFragment();
                    FragmentFactory.replaceFragment(HomeActivity.this, yourTripsFragment);
                }
                if (ditem == 12) {
                    // Fetches ongoing trips from the server and passes the whole list to
                    // OngoingTripActivity as a serializable extra; an empty list shows a toast,
                    // and a server failure is ignored.
                    TripServiceHandler.getInstance().Ongoingtrips(new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject data) {

                            List<getTripDetail> tripList = CommonFunction.getListFromJSONArray(data.get("data").getAsJsonArray(), getTripDetail.class);
                            if (tripList.size() > 0) {
                                Intent i = new Intent(HomeActivity.this, OngoingTripActivity.class);
                                // The cast depends on the list returned by CommonFunction being
                                // Serializable.
                                i.putExtra("trip_data", (Serializable) tripList);
                                startActivity(i);
                            } else {
                                Toast.makeText(HomeActivity.this, "There is no ongoing trip", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                }
                if (ditem == 13) {
                    FragmentFactory.replaceFragment(HomeActivity.this, new TaxiMandiAnalyticsFragment());
                }
                if (ditem == 14) {
                    FragmentFactory.replaceFragment(HomeActivity.this, new LeadManagerDashboard());
                }
                if (ditem == 15) {
                    FragmentFactory.replaceFragment(HomeActivity.this, new AdminFragment());
                }

                // Refreshes the toolbar menu for the screen just shown.
                invalidateOptionsMenu();


            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Header view at index 0 holds the profile picture and user name set below.
        headerView = navigationView.getHeaderView(0);

        // If the GPS provider is off, a dialog offers the location settings. If it is on but the
        // tracker cannot get a location, the tracker shows its own settings alert. Any exception
        // here is only printed, so startup continues without coordinates.
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsTracker = new GpsTracker(this);

                if (gpsTracker.canGetLocation() == true) {
                    gpsTracker.getLocation();
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();

                } else {
                    gpsTracker.showSettingsAlert();
                }
            } else {
                buildAlertMessageNoGps();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Until the store holds "YES" under lang_set_or_not_key, only the language screen is
            // shown; the header, profile click and every startup route in the else branch are
            // skipped.
            if (!snappyDb.exists("lang_set_or_not_key") || !snappyDb.get("lang_set_or_not_key").equals("YES")) {
                FragmentFactory.replaceFragment(HomeActivity.this, LanguageSettingFragment.getInstance(null));
            } else {
                // Profile image URL is stored relative and prefixed with FULL_IMAGE_URL;
                // dontAnimate avoids Glide's crossfade on the round header image.
                if (snappyDb.exists("USER_IMG_URL")) {
                    Glide.with(this)
                            .load(PayaConstants.FULL_IMAGE_URL + snappyDb.get("USER_IMG_URL"))
                            .dontAnimate()
                            .into(
                                    (ImageView) headerView.findViewById(R.id.profile_picture)
                            );
                }

                ((TextView) headerView.findViewById(R.id.user_name)).setText(user_name);
                headerView.findViewById(R.id.profile_picture).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawer.closeDrawer(Gravity.START);
                        FragmentFactory.replaceFragment(HomeActivity.this, ProfileFragment.getInstance(null));
                    }
                });

                // Customer and hotel-corp drawers use a fixed 180sdp width and start below the
                // status bar, so the header is not drawn under it.
                if (PayaConstants.USER_TYPE.CUSTOMER.toString().equals(user_type) || PayaConstants.USER_TYPE.HOTEL_CORP.toString().equals(user_type)) {
                    DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams((int) getResources().getDimension(R.dimen._180sdp), DrawerLayout.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.START;
                    lp.setMargins(0, getStatusBarHeight(), 0, 0);
                    navigationView.setLayoutParams(lp);
                    // Execution continues after this replace, so the offers or rating request
                    // below still runs and can show another fragment afterwards.
                    if (user_name == null) {
                        FragmentFactory.replaceFragment(HomeActivity.this, SignupFragment.getInstance(null));
                    }
                    // The offers flag is set elsewhere and is one-shot; clearing it before
                    // navigating stops a later recreation from opening offers again.
                    if (PayaApplication.offersnPromotions) {

                        PayaApplication.offersnPromotions = false;
                        FragmentFactory.replaceFragment(HomeActivity.this, OffersnPromoFragment.getInstance(null));

                    } else {
                        OwnerID ownerID = new OwnerID();
                        ownerID.owner_id = owner_id;

                        // Asks the server for trips awaiting a rating. If the first trip has
                        // driver rating 0, the rating screen is added with that trip; otherwise
                        // the one-way offer screen opens. A failure leaves whatever fragment is
                        // already shown.
                        TripServiceHandler.getInstance().Getratingpendingtrips(ownerID, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject data) {

                                TripDetail tripDetail = CommonFunction.getObjectFromJSON(data.get("data").getAsJsonObject(), TripDetail.class);
                                Log.v("tripDetail", data.toString());

                                // Only the first trip in the list is checked; for example a list
                                // whose first trip has rating 4 goes to the else branch even if
                                // later trips are unrated.
                                if (tripDetail.getTriplist().size() > 0 && tripDetail.getTriplist().get(0).getRating_driver() == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("paya_id", tripDetail.getTriplist().get(0));
                                    // recent_rating tells GiveRatingTripProviderFragment it was
                                    // opened from this startup check.
                                    bundle.putBoolean("recent_rating", true);
                                    GiveRatingTripProviderFragment giveRatingTripProviderFragment = new GiveRatingTripProviderFragment();
                                    giveRatingTripProviderFragment.setArguments(bundle);
                                    FragmentFactory.addFragment(HomeActivity.this, giveRatingTripProviderFragment);
                                } else {
                                    // user_type is non-null here since this branch was entered by
                                    // matching CUSTOMER or HOTEL_CORP; both types open the same
                                    // OneWayOfferTrip screen.
                                    if (user_type.equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        FragmentFactory.replaceFragmentnew(HomeActivity.this, new OneWayOfferTrip());
                                    } else if (user_type.equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                                        FragmentFactory.replaceFragmentnew(HomeActivity.this, new OneWayOfferTrip());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }

                } else {

                    // For other user types, flags set elsewhere in PayaApplication pick the first
                    // screen. Each handled case sets Dashboard false so the default dashboard step
                    // at the end does not replace it. Several flags can be true at once, and then
                    // each runs in order and the last navigation ends on top.
                    if (PayaApplication.offersnPromotions) {

                        PayaApplication.Dashboard = false;
                        PayaApplication.offersnPromotions = false;
                        FragmentFactory.replaceFragment(HomeActivity.this, new OffersnPromoFragment());
                    }

                    // isNotify adds the vehicle list on top of the current back stack instead of
                    // replacing, and is cleared so it fires once.
                    if (PayaApplication.isNotify) {
                        PayaApplication.Dashboard = false;
                        PayaApplication.isNotify = false;

                        FragmentFactory.addFragment(HomeActivity.this, VehiclesListFragment.getInstance(null));

                    }

                    if (PayaApplication.isSingleNotification) {
                        PayaApplication.Dashboard = false;
                        PayaApplication.isSingleNotification = false;
                        FragmentFactory.replaceFragment(HomeActivity.this, DashBoardFragment.getInstance(null));

                    }
                    // isCancel, isComplete, isShareAcceptCancel, isLowBalance and
                    // isVehc0rDriverUnVerifidorVeri are not cleared here, so they stay set for any
                    // later HomeActivity creation unless cleared elsewhere.
                    if (PayaApplication.isCancel) {
                        PayaApplication.Dashboard = false;
                        FragmentFactory.replaceFragmentnew(HomeActivity.this, DashBoardFragment.getInstance(null));
                    }

                    if (PayaApplication.isComplete) {
                        PayaApplication.Dashboard = false;
                        FragmentFactory.replaceFragmentnew(HomeActivity.this, DashBoardFragment.getInstance(null));
                    }

                    if (PayaApplication.isShareAcceptCancel) {

                        PayaApplication.Dashboard = false;
                        FragmentFactory.replaceFragment(HomeActivity.this, DashBoardFragment.getInstance(null));
                    }
                    if (PayaApplication.isLowBalance) {
                        PayaApplication.Dashboard = false;
                        FragmentFactory.replaceFragment(HomeActivity.this, DashBoardFragment.getInstance(null));
                    }
                    if (PayaApplication.isVehc0rDriverUnVerifidorVeri) {
                        PayaApplication.Dashboard = false;
                        FragmentFactory.replaceFragment(HomeActivity.this, DashBoardFragment.getInstance(null));
                    }

                    // isDelayStart leaves Dashboard unchanged, so if Dashboard is still true the
                    // default step below replaces the dashboard once more.
                    if (PayaApplication.isDelayStart) {
                        FragmentFactory.replaceFragment(HomeActivity.this, DashBoardFragment.getInstance(null));
                    }

                    // Intent extra "type" selects a plan or availability screen.
                    // "expiryofshowavlvehc" is matched case-insensitively, the others exactly;
                    // unknown values leave Dashboard alone.
                    if (getIntent().getExtras() != null && getIntent().getStringExtra("type") != null) {
                        String type = getIntent().getStringExtra("type");
                        if (type.equalsIgnoreCase("expiryofshowavlvehc")) {
                            PayaApplication.Dashboard = false;
                            Bundle bundle = new Bundle();
                            bundle.putString("FROM_", getIntent().getStringExtra("FROM_"));
                            bundle.putString("TO_", getIntent().getStringExtra("TO_"));
                            bundle.putString("type", getIntent().getStringExtra("type"));
                            // With background true the dashboard is added with the FROM_/TO_
                            // bundle; otherwise the make-available form opens with the same
                            // bundle.
                            if (getIntent().getBooleanExtra("background", false)) {
                                FragmentFactory.addFragment(this, DashBoardFragment.getInstance(bundle));
                            } else {
                                FragmentFactory.addFragment(this, MakeAvailVehicleFragment.getInstance(bundle));
                            }
                        } else if (type.equals("newsubscription")) {
                            PayaApplication.Dashboard = false;
                            FragmentFactory.replaceFragment(this, new AfterSignupTMWelcome());
                        } else if (type.equals("expaired") || type.equals("nearexpairy")) {
                            PayaApplication.Dashboard = false;
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("plan", getIntent().getStringExtra("plan"));
                            SelectPlanTexiMandi selectPlanTexiMandi = new SelectPlanTexiMandi();
                            selectPlanTexiMandi.setArguments(bundle);
                            FragmentFactory.replaceFragment(this, selectPlanTexiMandi);
                        }
                    }


                    // Default route when no flag or extra above cleared Dashboard: signup if no
                    // stored user name, else the dashboard.
                    if (PayaApplication.Dashboard) {
                        if (user_name == null) {
                            FragmentFactory.replaceFragment(HomeActivity.this, SignupFragment.getInstance(null));
                        } else {

                            FragmentFactory.replaceFragmentnew(HomeActivity.this, DashBoardFragment.getInstance(null));
                        }
                    }

                }
            }

        } catch (SnappydbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds drawer items for operator/taxi owners and for the listed admin accounts. A store read
     * failure is printed and leaves both items in their layout state.
     */
    private void adminFeatures() {
        try {
            String accountNumber = snappyDb.get("USER_MOBILE");
            String usertype = snappyDb.get("USERTYPE");
            // usertype is read separately from the user_type field; the analytics item appears
            // only for OPER_TAXIOWN and uses ditem 13.
            if (usertype.equals(PayaConstants.USER_TYPE.OPER_TAXIOWN.toString())) {
                ll_analytics = findViewById(R.id.ll_analytics);
                ll_analytics.setVisibility(View.VISIBLE);

                ll_analytics.setOnClickListener(view -> {
                    ditem = 13;
                    drawer.closeDrawer(Gravity.START);
                });


            }

            // Admin settings (ditem 15) appear only when the stored mobile number equals one of
            // the five listed values.
            if (accountNumber != null && (accountNumber.equals("5550100001") ||
                    accountNumber.equals("5550100002") || accountNumber.equals("5550100003") ||
                    accountNumber.equals("5550100004") || accountNumber.equals("5550100005"))) {
                findViewById(R.id.adminSetting).setVisibility(View.VISIBLE);
                findViewById(R.id.adminSetting).setOnClickListener(view -> {
                    ditem = 15;
                    drawer.closeDrawer(Gravity.START);
                });
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses only close an open drawer; with the drawer closed the press is consumed and
     * nothing happens.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    private void startRegisterService() {
        Intent intent = new Intent(HomeActivity.this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * OK opens the system location settings screen; Cancel just dismisses. The result is not
     * checked, so coordinates stay unset for this creation.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("To continue,let your device \n turn on location using Google's \n location service.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Razorpay calls this with the payment id after a successful payment. The id is first sent to
     * the server log, then the store flags choose one branch, tested in this order: CHECKOUT_PAY
     * true means trip checkout, Buy_n_Sell_PAY present and false means buy-and-sell,
     * Subscription_PAY present and false means subscription, and anything else is a wallet top-up.
     */
    @Override
    public void onPaymentSuccess(String s) {

        try {
            Log.v("razorpayPaymentID", s);
            sendErrorLog.setMsg(s + " ::onPaymentSuccess");
            UserServiceHandler.getInstance().SendErrorLog(sendErrorLog, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject data) {

                }

                @Override
                public void onFailure(String msg) {

                }
            });

            // Trip checkout is marked by CHECKOUT_PAY being true, while the buy-and-sell and
            // subscription flags mean "pending" when false; their success callbacks set them true.
            if (snappyDb.exists("CHECKOUT_PAY") && snappyDb.getBoolean("CHECKOUT_PAY")) {
                updateAction.setPid(snappyDb.get("PAYA_ID"));
                Log.v("CHECKOUT_PAY", "CHECKOUT_PAY" + CheckoutFragment.to_Deduct);

                PayIDModel model = new PayIDModel();
                if (CheckoutFragment.to_Deduct != null) {
                    // Amount is sent scaled by 100 as a string; for example to_Deduct 250 gives
                    // "25000". intValue drops any fraction before scaling, and a null to_Deduct
                    // falls back to the stored amount_pay integer.
                    model.setAmount(String.valueOf(CheckoutFragment.to_Deduct.intValue() * 100));
                } else {
                    model.setAmount(String.valueOf(snappyDb.getInt(PayaConstants.amount_pay) * 100));
                }
                model.setPID(snappyDb.get("PAYA_ID"));
                model.setPayid(s);

                // The payment id s and the stored trip id let the server capture the payment;
                // moneyDeductForTrip handles the reply.
                UserServiceHandler.getInstance().CheckoutFromRajorpay(model, moneyDeductForTrip);
            } else if (snappyDb.exists("Buy_n_Sell_PAY") && snappyDb.getBoolean("Buy_n_Sell_PAY") == false) {
                // The buy-and-sell listing id stored under Buy_n_Sell_PAYSTR is used both as the
                // update pid and as the capture PID.
                updateAction.setPid(snappyDb.get("Buy_n_Sell_PAYSTR"));
                Log.v("Buy_n_Sell_PAY", "Buy_n_Sell_PAY" + CheckoutFragment.to_Deduct);

                PayIDModel model = new PayIDModel();
                if (CheckoutFragment.to_Deduct != null) {
                    model.setAmount(String.valueOf(CheckoutFragment.to_Deduct.intValue() * 100));
                } else {
                    model.setAmount(String.valueOf(snappyDb.getInt(PayaConstants.amount_pay) * 100));
                }
                model.setPID(snappyDb.get("Buy_n_Sell_PAYSTR"));
                model.setPayid(s);

                UserServiceHandler.getInstance().CheckoutFromRajorpaysellnbuy(model, BuynsellmoneyDeduct);
            } else if (snappyDb.exists("Subscription_PAY") && snappyDb.getBoolean("Subscription_PAY") == false) {
                updateAction.setPid(snappyDb.get("Subscription_PAYSTR"));
                Log.v("Subscription", "Subscription" + CheckoutFragment.to_Deduct);

                PayIDModel model = new PayIDModel();
                if (CheckoutFragment.to_Deduct != null) {
                    model.setAmount(String.valueOf(CheckoutFragment.to_Deduct.intValue() * 100));
                } else {
                    model.setAmount(String.valueOf(snappyDb.getInt(PayaConstants.amount_pay) * 100));
                }
                model.setPID(snappyDb.get("Subscription_PAYSTR"));
                model.setPayid(s);

                // Captures the subscription payment. On success it stores the returned user, marks
                // the subscription done, sends the balance SMS request and records the
                // transaction; on failure it leaves the flag false and clears the stored id.
                AccountServiceHandler.getInstance().Razorpaycapturesubscription(model, new ServerCallbackListener() {

                    @Override
                    public void onSuccess(JsonObject data) {
                        JsonObject data1 = data.get("data").getAsJsonObject();
                        // The server nests the payload as data.data; the same object is parsed
                        // both as User and as RazorPayBilldeskResponse.
                        JsonObject data2 = data1.getAsJsonObject("data");
                        User user = (User) CommonFunction.getObjectFromJSON(data2.getAsJsonObject(), User.class);
                        PayaApplication.getApp().setCurrentUser(user);
                        try {
                            snappyDb.putBoolean("Subscription_PAY", true);
                            snappyDb.put("Subscription_PAYSTR", "");
                            // Cached wallet balance is kept in step with the user just returned by
                            // the server.
                            snappyDb.put("WALLET_BAL", user.getWallet_bal().toString());
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        RazorPayBilldeskResponse razorPayBilldeskResponse = new Gson().fromJson(data2, RazorPayBilldeskResponse.class);

                        SmsForBal smsForBal = new SmsForBal();
                        try {
                            if (snappyDb.exists("ADD_MONEY")) {
                                smsForBal.setAddamount(snappyDb.get("ADD_MONEY"));
                            }
                            smsForBal.setMobile_number(snappyDb.get("USER_MOBILE"));
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        smsForBal.setTxtid(razorPayBilldeskResponse.getRazorpaymentid());
                        smsForBal.setPmode(razorPayBilldeskResponse.getMethods());

                        smsForBal.setUpdatebalence(razorPayBilldeskResponse.getClosingBalence());


                        AccountServiceHandler.getInstance().BalenceUpdatesms(smsForBal, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject data) {
                                Log.v("SMSSEnt", data.toString());
                            }

                            @Override
                            public void onFailure(String msg) {
                                Log.v("SMSSEnt", "faliure");
                            }
                        });

                        // The action and transaction id come from the capture reply, while pid was
                        // set before the call, so updateAction must be filled in this order.
                        updateAction.setActionn(razorPayBilldeskResponse.getAction());
                        updateAction.setT_id(razorPayBilldeskResponse.getId());
                        UserServiceHandler.getInstance().UpdatetactionRequestSubscription(updateAction, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject data) {
                            }

                            @Override
                            public void onFailure(String msg) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        try {
                            snappyDb.putBoolean("Subscription_PAY", false);
                            snappyDb.put("Subscription_PAYSTR", "");
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // Wallet top-up branch: the amount comes from AddMoneyFragment.pay_value scaled by
                // 100, so that field must be set before the checkout opens; paymentcallback
                // handles the reply.
                Log.v("razorpayPaymentID1", AddMoneyFragment.pay_value + "");
                PayId model = new PayId();
                model.setPayid(s);
                model.setAmount(String.valueOf(AddMoneyFragment.pay_value.intValue() * 100));

                UserServiceHandler.getInstance().verify(model, paymentcallback);
            }
        } catch (Exception e) {
            // Any exception in the branches above clears CHECKOUT_PAY, so a half-processed
            // checkout is not retried as checkout, and the exception message is sent to the server
            // log.
            try {
                Log.v("razorpayPaymentID3", AddMoneyFragment.pay_value + "");
                snappyDb.putBoolean("CHECKOUT_PAY", false);
            } catch (SnappydbException e1) {
                e1.printStackTrace();
            }
            sendErrorLog.setMsg(e.getMessage() + ":: CatchPart");
            UserServiceHandler.getInstance().SendErrorLog(sendErrorLog, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject data) {
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

    /**
     * Handles the top-up verification reply: stores the returned user, writes the new balance into
     * static text views of three fragments, sends the balance SMS request and shows
     * AccountFragment. Those static views must already have been assigned by their fragments when
     * this runs. Failures are ignored.
     */
    ServerCallbackListener paymentcallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            Log.v("razorpayPaymentID2", data + "");
            JsonObject data1 = data.get("data").getAsJsonObject();
            JsonObject data2 = data1.getAsJsonObject("data");
            User user = CommonFunction.getObjectFromJSON(data2.getAsJsonObject(), User.class);
            PayaApplication.getApp().setCurrentUser(user);
            // All three views show the same wallet balance read back from the user just stored.
            AccountDetailFragment.editText.setText(String.valueOf(PayaApplication.getApp().getCurrentUser().getWallet_bal()));
            AddMoneyFragment.aval_bal.setText(String.valueOf(PayaApplication.getApp().getCurrentUser().getWallet_bal()));
            StatementFragment.curr_bal.setText(String.valueOf(PayaApplication.getApp().getCurrentUser().getWallet_bal()));

            RazorPayBilldeskResponse razorPayBilldeskResponse = new Gson().fromJson(data2, RazorPayBilldeskResponse.class);

            SmsForBal smsForBal = new SmsForBal();

            smsForBal.setTxtid(razorPayBilldeskResponse.getRazorpaymentid());
            smsForBal.setPmode(razorPayBilldeskResponse.getMethods());

            smsForBal.setUpdatebalence(razorPayBilldeskResponse.getClosingBalence());
            try {
                if (snappyDb.exists("ADD_MONEY")) {
                    smsForBal.setAddamount(snappyDb.get("ADD_MONEY"));

                }
                smsForBal.setMobile_number(snappyDb.get("USER_MOBILE"));

                snappyDb.put("WALLET_BAL", user.getWallet_bal().toString());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            // Passed a null listener, so no result of the SMS request is handled here.
            AccountServiceHandler.getInstance().BalenceUpdatesms(smsForBal, null);

            FragmentFactory.replaceFragment(HomeActivity.this, new AccountFragment());
        }

        @Override
        public void onFailure(String msg) {

        }
    };

    /**
     * Handles the trip checkout capture. Success stores the user, sets SENDINGTRIPCONFORM true for
     * the trip flow, clears CHECKOUT_PAY, sends the SMS request and records the action through
     * UpdatetactionRequest. Failure clears the checkout and buy-and-sell markers.
     */
    ServerCallbackListener moneyDeductForTrip = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            JsonObject data1 = data.get("data").getAsJsonObject();
            JsonObject data2 = data1.getAsJsonObject("data");
            User user = CommonFunction.getObjectFromJSON(data2.getAsJsonObject(), User.class);
            PayaApplication.getApp().setCurrentUser(user);

            try {
                // SENDINGTRIPCONFORM is read elsewhere; here it only records that the trip payment
                // went through.
                snappyDb.putBoolean("SENDINGTRIPCONFORM", true);
                snappyDb.putBoolean("CHECKOUT_PAY", false);

                snappyDb.put("WALLET_BAL", user.getWallet_bal().toString());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            RazorPayBilldeskResponse razorPayBilldeskResponse = new Gson().fromJson(data2, RazorPayBilldeskResponse.class);

            SmsForBal smsForBal = new SmsForBal();

            try {
                if (snappyDb.exists("ADD_MONEY")) {
                    smsForBal.setAddamount(snappyDb.get("ADD_MONEY"));
                }
                smsForBal.setMobile_number(snappyDb.get("USER_MOBILE"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            smsForBal.setTxtid(razorPayBilldeskResponse.getRazorpaymentid());
            smsForBal.setPmode(razorPayBilldeskResponse.getMethods());

            smsForBal.setUpdatebalence(razorPayBilldeskResponse.getClosingBalence());


            AccountServiceHandler.getInstance().BalenceUpdatesms(smsForBal, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject data) {
                    Log.v("SMSSEnt", data.toString());
                }

                @Override
                public void onFailure(String msg) {
                    Log.v("SMSSEnt", "faliure");
                }
            });

            // pid was set from PAYA_ID in onPaymentSuccess before the capture call; action and
            // t_id come from this reply.
            updateAction.setActionn(razorPayBilldeskResponse.getAction());
            updateAction.setT_id(razorPayBilldeskResponse.getId());
            UserServiceHandler.getInstance().UpdatetactionRequest(updateAction, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject data) {
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }


        @Override
        public void onFailure(String msg) {
            // Resets every payment marker together, so the next payment result does not match a
            // stale checkout or buy-and-sell state.
            try {
                snappyDb.putBoolean("SENDINGTRIPCONFORM", false);
                snappyDb.putBoolean("CHECKOUT_PAY", false);
                snappyDb.putBoolean("Buy_n_Sell_PAY", false);
                snappyDb.put("Buy_n_Sell_PAYSTR", "");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the buy-and-sell capture: stores the user, completes the pending buy-and-sell
     * marker, sends the SMS request and records the action through the buy-and-sell update call.
     */
    ServerCallbackListener BuynsellmoneyDeduct = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject data) {
            JsonObject data1 = data.get("data").getAsJsonObject();
            JsonObject data2 = data1.getAsJsonObject("data");
            User user = CommonFunction.getObjectFromJSON(data2.getAsJsonObject(), User.class);
            PayaApplication.getApp().setCurrentUser(user);

            try {
                // Only while the marker is still pending is the stored vehicle number copied into
                // updateAction and the marker set to true with its id cleared; a repeated reply
                // skips this and keeps the earlier vehicle number.
                if (snappyDb.exists("Buy_n_Sell_PAY") && snappyDb.getBoolean("Buy_n_Sell_PAY") == false) {
                    updateAction.setVehicle_number(snappyDb.get("VEHICLE_NUMBER"));
                    snappyDb.putBoolean("Buy_n_Sell_PAY", true);
                    snappyDb.put("Buy_n_Sell_PAYSTR", "");
                }

                // Balance cache is written even when the marker was already completed.
                snappyDb.put("WALLET_BAL", user.getWallet_bal().toString());
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            RazorPayBilldeskResponse razorPayBilldeskResponse = new Gson().fromJson(data2, RazorPayBilldeskResponse.class);

            SmsForBal smsForBal = new SmsForBal();
            try {
                if (snappyDb.exists("ADD_MONEY")) {
                    smsForBal.setAddamount(snappyDb.get("ADD_MONEY"));
                }
                smsForBal.setMobile_number(snappyDb.get("USER_MOBILE"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            smsForBal.setTxtid(razorPayBilldeskResponse.getRazorpaymentid());
            smsForBal.setPmode(razorPayBilldeskResponse.getMethods());

            smsForBal.setUpdatebalence(razorPayBilldeskResponse.getClosingBalence());


            AccountServiceHandler.getInstance().BalenceUpdatesms(smsForBal, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject data) {
                    Log.v("SMSSEnt", data.toString());
                }

                @Override
                public void onFailure(String msg) {
                    Log.v("SMSSEnt", "faliure");
                }
            });

            updateAction.setActionn(razorPayBilldeskResponse.getAction());
            updateAction.setT_id(razorPayBilldeskResponse.getId());
            UserServiceHandler.getInstance().UpdatetactionRequestBuynSell(updateAction, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject data) {
                }

                @Override
                public void onFailure(String msg) {
                }
            });

        }


        // Same reset as the trip checkout failure, clearing both checkout and buy-and-sell
        // markers.
        @Override
        public void onFailure(String msg) {
            try {
                snappyDb.putBoolean("SENDINGTRIPCONFORM", false);
                snappyDb.putBoolean("CHECKOUT_PAY", false);
                snappyDb.putBoolean("Buy_n_Sell_PAY", false);
                snappyDb.put("Buy_n_Sell_PAYSTR", "");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Razorpay reports a failed or cancelled payment here with a code and description. Both
     * checkout flags are cleared, the description is sent to the server log and shown in a toast
     * such as "Payment failed: 2 ..."; any exception is logged to the server instead.
     */
    @Override
    public void onPaymentError(int i, String s) {
        try {
            Log.v("razorpayPaymentID4", AddMoneyFragment.pay_value + "");
            snappyDb.putBoolean("CHECKOUT_PAY", false);
            // Clears the checkout-top-up marker too, so a later success is not read as a top-up
            // for checkout.
            snappyDb.putBoolean("ADD_MONEY_FOR_CHECKOUT", false);
            sendErrorLog.setMsg(s + " ::onPaymentError");
            UserServiceHandler.getInstance().SendErrorLog(sendErrorLog, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject data) {

                }

                @Override
                public void onFailure(String msg) {

                }
            });
            Toast.makeText(getApplicationContext(), "Payment failed: " + i + " " + s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            sendErrorLog.setMsg(e.getMessage() + " ::onPaymentErrorCatchPart");
            UserServiceHandler.getInstance().SendErrorLog(sendErrorLog, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject data) {

                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {

        // Cancels the timer and marks the app as background, reversing the isbg=false set in
        // onCreate.
        super.onDestroy();
        t.cancel();
        PayaApplication.isbg = true;
    }

    /**
     * Looks up the platform's status_bar_height dimen by name and returns its pixel size; returns
     * 0 when the resource id is not found, so the drawer margin collapses to none.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
