package com.dormelor.paya.services.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.CabRequestedActivity;
import com.dormelor.paya.fragments.olx.SaleTaxiFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.request.LoginRequest;
import com.dormelor.paya.models.request.TripRequest;
import com.dormelor.paya.models.request.ValidateOTP;
import com.dormelor.paya.services.SocketService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.snappydb.DB;

import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.Consumer;

import stubserver.Main;

/**
 * The backend jobs through the app's own handlers against the stand-in server: OTP login, a vehicle
 * added and listed, and a customer's trip that reaches the online owner's SocketService.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /** One reply of a handler call. */
    static class Reply implements ServerCallbackListener {
        JsonObject body;
        String error;

        @Override
        public void onSuccess(JsonObject object) {
            body = object;
        }

        @Override
        public void onFailure(String errorMessage) {
            error = errorMessage;
        }

        JsonObject await() throws InterruptedException {
            assertTrue("no reply", StubBackend.waitFor(() -> body != null || error != null));
            assertEquals(null, error);
            return body;
        }
    }

    static JsonObject call(Consumer<Reply> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(reply);
        return reply.await();
    }

    /** Logs in as LoginFragment does (login, then validateOTP with the texted code) and stores its keys. */
    static String login(String mobile) throws Exception {
        DB db = PayaApplication.getSnappyDb();
        LoginRequest login = new LoginRequest();
        login.setLoginMobileNumber(mobile);
        login.setUdId("device-" + mobile);
        call(r -> UserServiceHandler.getInstance().login(login, r));
        String otp = StubBackend.lastOtp(mobile);
        assertNotNull("OTP sent", otp);

        ValidateOTP validate = new ValidateOTP();
        validate.setMobileNumber(mobile);
        validate.setOtp(otp.equals("0000") ? "1111" : "0000");
        Reply wrong = new Reply();
        UserServiceHandler.getInstance().otp(validate, wrong);
        assertTrue(StubBackend.waitFor(() -> wrong.error != null || wrong.body != null));
        assertEquals("Invalid OTP", wrong.error);

        validate.setOtp(otp);
        JsonObject data = call(r -> UserServiceHandler.getInstance().otp(validate, r)).getAsJsonObject("data");
        // what LoginFragment.setUserData keeps: the token HeaderInterceptor sends, and the id SocketService logs in with
        db.put(PayaConstants.USER_TOKEN, CommonFunction.getStringValue(data, "token"));
        String id = data.getAsJsonObject("user").get("_id").getAsString();
        db.put("OWNER_ID", id);
        return id;
    }

    @Test
    public void loginAddVehicleAndCustomersTripReachesOnlineOwnerOverTheSocket() throws Exception {
        Main server = StubBackend.start();
        DB db = PayaApplication.getSnappyDb();
        String ownerId = login("9811000001");
        String ownerToken = db.get(PayaConstants.USER_TOKEN);

        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleNumber("DL01AB1234");
        vehicle.setVehicleModel("Swift Dzire");
        vehicle.setVehicleType("Sedan");
        vehicle.setBase_city("Delhi");
        call(r -> VehicleServiceHandler.getInstance().addVehicle(vehicle, r));
        JsonArray list = call(r -> VehicleServiceHandler.getInstance().vehicleListWD(r)).getAsJsonArray("data");
        assertEquals(1, list.size());
        Vehicle listed = CommonFunction.getObjectFromJSON(list.get(0).getAsJsonObject(), Vehicle.class);
        assertEquals("DL01AB1234", listed.getVehicleNumber());

        // the availability screen's save: one-way on in the current city
        listed.setCurrent_city("Delhi");
        listed.setOne_way(true);
        call(r -> VehicleServiceHandler.getInstance().addVehicle(listed, r));

        ServiceController<SocketService> socket = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        try {
            assertTrue("owner's socket logged in", StubBackend.waitFor(() -> server.online(ownerId)));

            login("9811000002");
            TripRequest trip = new TripRequest();
            trip.setTrip_type(PayaConstants.TRIP_TYPE.ONE_WAY_TRIP.toString());
            trip.setVehicle_model("Swift Dzire");
            trip.setPickup_location("Connaught Place, Delhi");
            trip.setDrop_location("Agra");
            trip.setPlatitude("28.6315");
            trip.setPlongitude("77.2167");
            trip.setDlatitude("27.1767");
            trip.setDlongitude("78.0081");
            String payaId = call(r -> TripServiceHandler.getInstance().TripsRequest(trip, r))
                    .getAsJsonObject("data").get("paya_id").getAsString();
            db.put(PayaConstants.USER_TOKEN, ownerToken);

            Application app = RuntimeEnvironment.getApplication();
            Intent[] started = new Intent[1];
            assertTrue("CabRequestedActivity opened", StubBackend.waitFor(() ->
                    (started[0] = shadowOf(app).getNextStartedActivity()) != null));
            assertEquals(CabRequestedActivity.class.getName(), started[0].getComponent().getClassName());
            TripDetail detail = (TripDetail) started[0].getSerializableExtra("Message");
            assertEquals(payaId, detail.getTriplist().get(0).getPaya_id());
            assertEquals("Booking In Progress", detail.getTriplist().get(0).getTrip_status());
        } finally {
            socket.destroy();
        }
    }

    /** The sale screen's RC-status lookup answers from the vehicle the owner added, and refuses an unknown number. */
    @Test
    public void registrationLookupOfTheSaleScreenReadsTheAddedVehicle() throws Exception {
        StubBackend.start();
        login("9811000003");
        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleNumber("MH12CD5678");
        vehicle.setVehicleModel("Honda City");
        vehicle.setVehicleType("Sedan");
        vehicle.setVownername("RAVI KUMAR");
        vehicle.setFueltype("DIESEL");
        vehicle.setModelYear("2019");
        vehicle.setFitnessupto("2027-03-15");
        vehicle.setInsuranceExpiry("2026-11-30");
        call(r -> VehicleServiceHandler.getInstance().addVehicle(vehicle, r));

        Element table = new SaleTaxiFragment().vehicleApiData("MH12CD", "5678");
        assertNotNull(table);
        assertEquals("MH12CD5678", table.select("tr").get(0).select("td").get(1).text());
        assertEquals("01-Jan-2019", table.select("tr").get(0).select("td").get(3).text());
        assertEquals("RAVI KUMAR", table.select("tr").get(2).select("td").get(1).text());
        assertEquals("DIESEL", table.select("tr").get(3).select("td").get(3).text());
        assertEquals("Honda City", table.select("tr").get(4).select("td").get(1).text().split("/")[1]);
        assertEquals("15-Mar-2027", table.select("tr").get(5).select("td").get(1).text());
        assertEquals(null, new SaleTaxiFragment().vehicleApiData("MH12CD", "9999"));
    }
}
