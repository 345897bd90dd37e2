package com.dormelor.paya.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dormelor.paya.StubBackend;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.user.Profile;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.request.LoginRequest;
import com.dormelor.paya.models.request.ValidateOTP;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.google.gson.JsonObject;
import com.snappydb.DB;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared setup for the job tests: a user logged in against the stand-in server through the app's own
 * service handlers (login, validateOTP, drivers/add for the profile), with the SnappyDB keys and app
 * state that LoginFragment.setUserData stores.
 */
public final class JobsSupport {

    static {
        StubBackend.androidCallbacks();
    }

    private JobsSupport() {
    }

    /** Calls the handler and waits for its reply; returns the reply body, or fails with its message. */
    public static JsonObject call(java.util.function.Consumer<ServerCallbackListener> request) throws Exception {
        AtomicReference<JsonObject> ok = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        request.accept(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject data) {
                ok.set(data);
            }

            @Override
            public void onFailure(String msg) {
                failed.set(msg == null ? "failed" : msg);
            }
        });
        assertTrue("no reply", StubBackend.waitFor(() -> ok.get() != null || failed.get() != null));
        assertNotNull("server refused: " + failed.get(), ok.get());
        return ok.get();
    }

    /**
     * Logs in (OTP from the server's console), completes the profile with the given type, name and
     * city, and stores the keys the login stores. Returns the stored user.
     */
    public static User login(String mobile, String type, String name, String city) throws Exception {
        StubBackend.start();
        DB db = PayaApplication.getSnappyDb();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLoginMobileNumber(mobile);
        loginRequest.setUdId("device-" + mobile);
        call(l -> UserServiceHandler.getInstance().login(loginRequest, l));
        ValidateOTP validateOTP = new ValidateOTP();
        validateOTP.setMobileNumber(mobile);
        validateOTP.setOtp(StubBackend.lastOtp(mobile));
        JsonObject data = call(l -> UserServiceHandler.getInstance().otp(validateOTP, l)).getAsJsonObject("data");
        String token = data.get("token").getAsString();
        db.put("USER_TOKEN", token);
        User user = CommonFunction.getObjectFromJSON(data.getAsJsonObject("user"), User.class);

        User edit = new User();
        edit.setId(user.getId());
        edit.setUserType(type);
        Profile profile = new Profile();
        profile.setName(name);
        profile.setCity(city);
        // Signup makes every user give an email (valid and unused); the checkout screen reads it.
        profile.setEmail("u" + mobile + "@mail.example");
        edit.setProfile(profile);
        JsonObject saved = call(l -> DriverServiceHandler.getInstance().addDriver(edit, l)).getAsJsonObject("data");
        user = CommonFunction.getObjectFromJSON(saved, User.class);
        RootData root = CommonFunction.getObjectFromJSON(saved, RootData.class);

        db.put("OWNER_ID", user.getId());
        db.put("USER_NAME", name);
        db.put("USERTYPE", type);
        db.put("USER_MOBILE", mobile);
        db.put("USER_EMAIL", profile.getEmail());
        db.put("BASE_CITY", city);
        db.put("DEVICE_ID", loginRequest.getUdId());
        db.put("WALLET_BAL", String.valueOf(user.getWallet_bal()));
        db.put("OWNER_PH", mobile);
        db.put("OFFER_ID", user.getOffer_id());
        db.put("TRIP_ID_RUNNING", user.getRunningtrip_id());
        db.put("OWNER_ID_SELF", "");
        db.put("USERTYPE_ONE", "");
        db.put("USER_DATA", user);
        db.put("DRIVER_DATA", root);
        db.put("AUTO_START", false);
        db.put("lang_set_or_not_key", "YES");
        PayaApplication.getApp().getAppMetaData().setUserToken(token);
        PayaApplication.getApp().setCurrentUser(user);
        PayaApplication.getApp().setCurrent_status(root);
        return user;
    }

    /** The vehicle types the splash syncs (POST types) into the local DB. */
    public static void syncTypes() throws Exception {
        StubBackend.start();
        JsonObject reply = call(l -> com.dormelor.paya.services.web.handlers.TypesServiceHandler.getInstance()
                .syncTypes(new com.dormelor.paya.models.request.TypeSync("2001-04-09T11:43:06.363Z"), l));
        com.dormelor.paya.services.DatabaseService.syncTypes(CommonFunction.getListFromJSONArray(reply.getAsJsonArray("data"),
                com.dormelor.paya.models.entities.TypeEntity.class));
    }

    /** The fragment now shown in the activity's container. */
    public static Fragment visible(FragmentActivity activity) {
        return FragmentFactory.getVisibleFragment(activity);
    }
}
