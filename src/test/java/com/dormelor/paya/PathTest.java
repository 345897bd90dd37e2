package com.dormelor.paya;

import static com.dormelor.paya.StartAppTest.launch;
import static com.dormelor.paya.StartAppTest.show;
import static com.dormelor.paya.StartAppTest.tap;
import static com.dormelor.paya.StartAppTest.tapWord;
import static com.dormelor.paya.StartAppTest.waitFor;
import static com.dormelor.paya.StartAppTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.MainActivity;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.general.IntroFragment;
import com.dormelor.paya.fragments.general.LanguageSettingFragment;
import com.dormelor.paya.fragments.general.LoginFragment;
import com.dormelor.paya.fragments.general.SplashFragment;
import com.dormelor.paya.fragments.general.VersionUpdateFragment;
import com.dormelor.paya.fragments.user.SignupFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.utilities.ui.payaotpview.OtpView;
import com.dormelor.paya.utils.crop.CropImage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubdevice.PlaceListGeocoder;

/** The path of a new user from the launcher to the home screen, and of a returning one. */
@RunWith(RobolectricTestRunner.class)
public class PathTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    /** The device's geocoder, noting for each address lookup of the splash whether it held up the UI thread. */
    @Implements(Geocoder.class)
    public static class SplashLookups extends PlaceListGeocoder {
        static final List<Boolean> onUiThread = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (Arrays.stream(new Throwable().getStackTrace()).anyMatch(f -> f.getClassName().startsWith(SplashFragment.class.getName()))) {
                onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
            return super.getFromLocation(latitude, longitude, maxResults);
        }
    }

    @Test
    @Config(shadows = SplashLookups.class)
    public void newCustomerIsRefusedThenLogsInSignsUpAndLandsOnTheBooking() throws Exception {
        LoginFragment login = toLogin();
        EditText mobile = login.getView().findViewById(R.id.et_mobile_no);
        mobile.setText("98700");
        // the "Login" label takes the tap: its row's listener answers it, the number stays to be mended
        tapWord(login.getView(), "Login");
        assertTrue(show(login.getActivity(), "login-short").contains(login.getString(R.string.error_msg_mob_required)));
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.ll_top).getVisibility());
        mobile.setText("9870000001");
        login.getView().findViewById(R.id.rl_continue).performClick();
        assertTrue(show(login.getActivity(), "login-unticked").contains(login.getString(R.string.error_msg_terms_conditions_required)));
        ((CheckBox) login.getView().findViewById(R.id.cb_terms)).setChecked(true);
        login.getView().findViewById(R.id.rl_continue).performClick();
        StubBackend.waitFor(() -> StubBackend.lastOtp("9870000001") != null);
        HomeActivity home = enterOtp(login, "9870000001");
        SignupFragment signup = waitFor(home, SignupFragment.class);
        show(home, "signup");

        TextView name = signup.getView().findViewById(R.id.driver_name);
        ((TextView) signup.getView().findViewById(R.id.driver_city)).setText("Pune");
        ((EditText) signup.getView().findViewById(R.id.driver_email)).setText("asha@example.com");
        signup.getView().findViewById(R.id.customer_lay).performClick();
        signup.getView().findViewById(R.id.save).performClick();
        assertEquals("Name Required", String.valueOf(name.getError()));
        name.setText("asha rao");
        tap(signup.getView().findViewById(R.id.save));
        HomeActivity booking = startNext(home);
        waitFor(booking, OneWayOfferTrip.class);
        show(booking, "customer-home");
        assertEquals("CUSTOMER", PayaApplication.getSnappyDb().get("USERTYPE"));

        // the next start: the stored token takes the user from the splash straight to the home screen
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(startNext(again), OneWayOfferTrip.class);
        // the splash of each start looked up the address off the UI thread
        assertEquals(Arrays.asList(false, false), SplashLookups.onUiThread);
    }

    @Test
    public void newTaxiOwnerSignsUpWithAPhotoAndLandsOnTheDashboardWithItsDrawer() throws Exception {
        LoginFragment login = toLogin();
        ((EditText) login.getView().findViewById(R.id.et_mobile_no)).setText("9870000002");
        ((CheckBox) login.getView().findViewById(R.id.cb_terms)).setChecked(true);
        login.getView().findViewById(R.id.rl_continue).performClick();
        StubBackend.waitFor(() -> StubBackend.lastOtp("9870000002") != null);
        HomeActivity home = enterOtp(login, "9870000002");
        SignupFragment signup = waitFor(home, SignupFragment.class);
        ((TextView) signup.getView().findViewById(R.id.driver_name)).setText("ravi kale");
        ((TextView) signup.getView().findViewById(R.id.driver_city)).setText("Pune");
        ((EditText) signup.getView().findViewById(R.id.driver_email)).setText("ravi@example.com");
        signup.getView().findViewById(R.id.op_taxi_lay).performClick();
        // a tap on the photo offers the camera and the gallery
        tapWord(signup.getView(), "Add photo");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(word(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.image_capture_dialog_label_gallery)));
        // the owner's photo, picked and cropped: the crop screen hands back the saved picture's uri
        File photo = new File(home.getCacheDir(), "cropped.png");
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        signup.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(photo).toString()));
        View uploading = signup.getView().findViewById(R.id.progressbar_loading);
        StubBackend.waitFor(() -> uploading.getVisibility() == View.GONE);
        signup.getView().findViewById(R.id.save).performClick();
        DashBoardFragment dashboard = waitFor(home, DashBoardFragment.class);
        assertEquals("OPER_TAXIOWN", PayaApplication.getSnappyDb().get("USERTYPE"));
        assertNotNull("the uploaded photo", PayaApplication.getApp().getCurrentUser().getProfile().getImage().getImageId());

        dashboard.getView().findViewById(R.id.back_main).performClick();
        // the drawer slides while it is drawn: let the slide's time pass, draw the screen, settle
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        show(home, "owner-dashboard-drawer");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(HomeActivity.drawer.isDrawerOpen(Gravity.START));
        for (int entry : new int[]{R.id.nav_drivers, R.id.nav_vehicles, R.id.nav_wallet, R.id.setting}) {
            assertEquals(View.VISIBLE, home.findViewById(entry).getVisibility());
        }
    }

    @Test
    public void anOtherServerVersionOpensTheUpdateScreen() throws Exception {
        JsonObject config = (JsonObject) field(field(StubBackend.start(), "store"), "config");
        String version = config.get("app_version").getAsString();
        config.addProperty("app_version", "9.9");
        try {
            MainActivity activity = launch();
            waitFor(activity, VersionUpdateFragment.class);
            show(activity, "version-update");
        } finally {
            config.addProperty("app_version", version);
        }
    }

    /** On a phone set to Hindi, the start speaks English until the user chooses a language. */
    @Test
    @Config(qualifiers = "hi")
    public void newUserOnAHindiPhoneStartsInEnglish() throws Exception {
        MainActivity activity = launch();
        waitFor(activity, IntroFragment.class);
        tapWord(activity, "Continue");
        waitFor(activity, LanguageSettingFragment.class);
        assertNotNull("the language screen in English", word(activity.getWindow().getDecorView(), "Select Language"));
    }

    public static LoginFragment toLogin() throws Exception {
        MainActivity activity = launch();
        IntroFragment intro = waitFor(activity, IntroFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        intro.getView().findViewById(R.id.button_continue).performClick();
        LanguageSettingFragment language = waitFor(activity, LanguageSettingFragment.class);
        language.getView().findViewById(R.id.btnUpdate).performClick();
        return waitFor(activity, LoginFragment.class);
    }

    /** Types the OTP the server sent and opens the HomeActivity the login starts. */
    public static HomeActivity enterOtp(LoginFragment login, String mobile) throws Exception {
        ((OtpView) login.getView().findViewById(R.id.otp_view)).setText(StubBackend.lastOtp(mobile));
        return startNext(login.getActivity());
    }

    /** Runs the app until it starts HomeActivity, and opens it. */
    static HomeActivity startNext(android.app.Activity from) throws Exception {
        Intent[] next = new Intent[1];
        StubBackend.waitFor(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("HomeActivity not started from " + from, next[0]);
        return Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
