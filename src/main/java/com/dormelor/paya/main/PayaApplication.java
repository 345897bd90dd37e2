/*
 * Holds process-wide setup and shared state for the app. The static initializer loads the native
 * library and attachBaseContext installs MultiDex. onCreate then records the instance and context,
 * opens the key-value store, fills the URL fields from native methods and restores the saved user
 * and driver data. It also initializes crash reporting, fonts, Firebase, Facebook, the image
 * loader, Places, network checking, the UI locale and ads. Other code reads the results through
 * static fields and accessors such as getInstance, getSnappyDb and getContext, and shows or hides
 * one shared progress dialog.
 */
package com.dormelor.paya.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.FirebaseApp;
import com.dormelor.paya.R;
import com.dormelor.paya.models.models.common.AppMetaData;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.utilities.continuousnetwork.InternetAvailabilityChecker;
import com.dormelor.paya.utils.FontsOverride;
import com.dormelor.paya.utils.LanguageType;
import com.dormelor.paya.utils.PrefUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import io.fabric.sdk.android.Fabric;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * This class extends the Application class. We can use this class to initialize objects that will be shared across the complete application.
 */
public class PayaApplication extends Application {

    static {
        // Runs when the class loads, before onCreate, so the library behind the native URL methods
        // is loaded by the time onCreate calls them.
        System.loadLibrary("native-lib");
    }

    /**
     * The four URL fields hold their own names until onCreate overwrites them with the strings the
     * native methods return; reads before that see those names.
     */
    public static String ADMIN_MAIN_URL = "ADMIN_MAIN_URL";

    public static String API_MAIN_URL = "API_MAIN_URL";

    public static String CDN_URL = "CDN_URL";

    public static String socket_URL = "socket_URL";

    public static Long fift_min_delay, accept_id, cancel_id, low_bal_id;

    public static String base_city;

    public static PayaApplication instance;
    private static final String TAG = PayaApplication.class.getSimpleName();

    private AppMetaData appMetaData;

    private User currentUser;
    private String userMobileNumber;
    private DB snappydb;
    private static PayaApplication mInstance;
    private static Context mContext;

    /**
     * These static flags and strings are process-wide and keep their values until code reassigns
     * them or the process ends.
     */
    public static boolean isbg = true;
    public static boolean isbg_new = true;

    public static boolean isNotify = false;
    public static boolean isComplete = false;
    public static boolean isCancel = false;
    public static boolean isLowBalance = false;
    public static boolean isDelayStart = false;
    public static boolean isShareAcceptCancel = false;
    public static boolean isShareAcceptCancelFriend = false;
    public static String ShareAcceptorReject = "";
    public static boolean isVehicleStatusChange = false;
    public static String VehicleStatusChangeNUM = "";
    public static String VehicleStatus = "";
    public static String paya_trip_id = "";
    public static String low_balance_alert = "";
    public static String DelayStartTripPayaid = "";
    public static String CancelTripPayaid = "";
    public static boolean Dashboard = true;
    private RootData current_status;

    public static boolean isActivityAlreadyOpen = false;
    public static boolean activityPauseFromNotification = false;
    public static boolean isVehc0rDriverUnVerifidorVeri = false;
    public static boolean offersnPromotions = false;
    public static String vehcorDriverVeriunVerifData = "";
    public static boolean isSingleNotification = false;


    public RootData getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(RootData current_status) {
        this.current_status = current_status;
    }

    /**
     * Returns the object onCreate stored in instance; if called before onCreate has set it, it
     * constructs one with new.
     */
    public static PayaApplication getApp() {
        if (instance == null) {
            instance = new PayaApplication();
        }
        return instance;
    }

    /**
     * Static store handle opened in onCreate, separate from the instance field snappydb, which a
     * second DBFactory.open call fills.
     */
    static DB snappyDB;

    /**
     * Opens the store on first demand while the handle is null, for example after the open in
     * onCreate failed. If this open also fails, the error is printed and null is returned.
     */
    public static DB getSnappyDb() {
        if (snappyDB == null) {
            try {
                snappyDB = DBFactory.open(instance);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        return snappyDB;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes placed in secondary dex files can be loaded during the
        // rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        Fabric.with(this, new Crashlytics());


        try {
            // instance is assigned first because DBFactory.open takes it as its context. If the
            // open fails, snappyDB stays null and startup continues.
            instance = this;
            mInstance = this;
            snappyDB = DBFactory.open(instance);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ADMIN_MAIN_URL = adminMainURLJNI();

        API_MAIN_URL = apiMainURLJNI();

        CDN_URL = cdnMainURLJNI();

        // Must come after the store is opened above, because it restores the saved user and driver
        // data from snappyDB.
        readApplicationMetaData();

        // PayaConstants.API_BASE_URL and APP_IMAGE_BASE_URL are reassigned here.
        // readApplicationMetaData has already run, so it used the original values as its metadata keys.
        PayaConstants.API_BASE_URL = apiMainURLJNI();
        PayaConstants.APP_IMAGE_BASE_URL = imagesURLJNI();

        socket_URL = socketURLJNI();

        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/poppins_regular.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/poppins_regular.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/poppins_regular.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/poppins_regular.ttf");

        FirebaseApp.initializeApp(this);


        FacebookSdk.sdkInitialize(getApplicationContext());

        initImageLoader(getApplicationContext());

        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");

        InternetAvailabilityChecker.init(this);

        // Opens a second handle into the instance field that getSnappydb returns; getSnappyDb
        // returns the static handle opened earlier.
        try {
            setSnappydb(DBFactory.open(instance));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        LanguageType languageType = PrefUtils.getLanguage(this);

        try {
            // A missing language preference counts as English. Each branch checks whether the
            // stored name contains a label in that language's own script and applies the matching
            // locale code; any other name falls to the English branch. Any exception is swallowed,
            // leaving whatever configuration was applied before it.
            String languageName = languageType == null ? "English" : languageType.languageType;

           if (languageName.contains("हिंदी")) {
                Locale locale = new Locale("hi");
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            else if (languageName.contains("ਪੰਜਾਬੀ")) {
                Locale locale = new Locale("pa");
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            else if (languageName.contains("ગુજરાતી")) {
                Locale locale = new Locale("gu");
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            else if (languageName.contains("मराठी")) {
                Locale locale = new Locale("mr");
                Configuration config = new Configuration();
                config.locale = locale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
            else {
                Configuration config = new Configuration();
                config.locale = Locale.ENGLISH;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }

        MobileAds.initialize(this);
    }

    /**
     * Synchronized variant of getApp over mInstance; it also constructs one with new if called
     * before onCreate.
     */
    public static synchronized PayaApplication getInstance() {
        if (mInstance == null) {
            mInstance = new PayaApplication();
        }
        return mInstance;
    }

    /**
     * Copies manifest meta-data into appMetaData, which stays null when the manifest has none. It
     * then restores the current user from the USER_DATA key and driver status from DRIVER_DATA. A
     * null store or an absent key skips that restore. Store errors are printed, and a failed
     * package lookup only logs its message.
     */
    private void readApplicationMetaData() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                appMetaData = new AppMetaData();
                appMetaData.setApiBaseUrl(bundle.getString(PayaConstants.API_BASE_URL, null));
                appMetaData.setImageBaseUrl(bundle.getString(PayaConstants.APP_IMAGE_BASE_URL, null));
                appMetaData.setAppTermsConditionUrl(bundle.getString("APP_TERMS_AND_CONDITION_URL", null));
            }


            try {
                if (snappyDB != null && snappyDB.exists("USER_DATA")) {
                    setCurrentUser(snappyDB.getObject("USER_DATA", User.class));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }


            try {
                if (snappyDB != null && snappyDB.exists("DRIVER_DATA")) {
                    setCurrent_status(snappyDB.getObject("DRIVER_DATA", RootData.class));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }


    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public AppMetaData getAppMetaData() {
        return appMetaData;
    }

    public void setAppMetaData(AppMetaData appMetaData) {
        this.appMetaData = appMetaData;
    }

    public String getUserMobileNumber() {
        return userMobileNumber;
    }

    public void setUserMobileNumber(String userMobileNumber) {
        this.userMobileNumber = userMobileNumber;
    }


    public static String getRandomOtp() {
        // nextInt(10000) gives 0 to 9999, and %04d zero-pads that to four digits, so 42 becomes
        // "0042".
        return String.format("%04d", new SecureRandom().nextInt(10000));
    }


    /**
     * Sets thread priority to NORM_PRIORITY minus 2, that is 5 - 2 = 3, so image work runs below
     * normal threads. Disk cache files are named by the MD5 of the image URI, and only one size
     * per image is kept in memory. LIFO order serves the most recently requested images first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();


        ImageLoader.getInstance().init(config.build());

    }

    /**
     * Returns the application context saved at the start of onCreate; it is null before onCreate
     * runs.
     */
    public static Context getContext() {
        return mContext;
    }

    public DB getSnappydb() {
        return snappydb;
    }

    public void setSnappydb(DB snappydb) {
        this.snappydb = snappydb;
    }

    public static String getApiMainUrl() {
        return API_MAIN_URL;
    }

    /**
     * Each native method returns a URL string from native-lib; calling one before the static
     * initializer has loaded the library fails.
     */
    public native String adminMainURLJNI();

    public native String apiMainURLJNI();

    public native String cdnMainURLJNI();

    public native String imagesURLJNI();

    public native String socketURLJNI();


    private static Dialog progressdialog;

    /**
     * The static dialog is rebuilt whenever the context passed in is not the activity that owns
     * it, and otherwise reused. Exceptions from creating or showing it are printed and swallowed.
     */
    public static void showProgressBar(Context context) {
        try {
            // A non-Activity context never becomes the owner, so with such a context the dialog is
            // rebuilt on every call.
            if (progressdialog == null || progressdialog.getOwnerActivity() != context) {
                progressdialog = new Dialog(context);
                if (context instanceof Activity) {
                    progressdialog.setOwnerActivity((Activity) context);
                }
                progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                progressdialog.setContentView(R.layout.progress_bar);
                // The transparent background and no dimming show only the progress_bar layout over
                // the screen. setCancelable(false) means the back key cannot dismiss it, so
                // hideProgressBar has to be called.
                progressdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressdialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                progressdialog.setCancelable(false);
            }
            progressdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressBar() {
        // Does nothing when no dialog was built or it is not showing, so it can be called without
        // a matching show.
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
    }

    public void setActiveFragment(String s){
    }
}
