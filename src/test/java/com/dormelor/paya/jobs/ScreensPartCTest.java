package com.dormelor.paya.jobs;

import static com.dormelor.paya.StartAppTest.show;
import static com.dormelor.paya.StartAppTest.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.trip.GetBookingFragment;
import com.dormelor.paya.fragments.trip.common.YourPastFragment;
import com.dormelor.paya.fragments.trip.history.YourTripsFragment;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailCustomerTrip;
import com.dormelor.paya.fragments.trip.tripdetail.TripSupportFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesListFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.utils.CommonFunction;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Main;
import stubserver.StubSeed;

/**
 * Screens of layouts part C tried as a user would: a tap on the back button or on the word that
 * shows, with screenshots under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensPartCTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    @Test
    public void ownerLeavesGetBookingAndTheVehicleListByTheirBackButtons() throws Exception {
        StubBackend.start();
        FleetJobsTest.login("OPER_TAXIOWN", 500);
        FleetJobsTest.ownVehicle("RJ14PC0001", "Jaipur");
        HomeActivity home = FleetJobsTest.home();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
        ((DashBoardFragment) JobsSupport.visible(home)).itemClick(0, 2);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof GetBookingFragment));
        show(home, "get-booking");
        FleetJobsTest.click(JobsSupport.visible(home).getView(), R.id.back_button);
        assertTrue("back on the dashboard", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));

        VehiclesListFragment vehicles = FleetJobsTest.open(home, (VehiclesListFragment) VehiclesListFragment.getInstance(null));
        assertEquals(home.getString(R.string.vehicles_list), ((TextView) vehicles.getView().findViewById(R.id.tv_title)).getText().toString());
        FleetJobsTest.row(vehicles.getView().findViewById(R.id.list), 0);
        show(home, "vehicle-list");
        FleetJobsTest.click(vehicles.getView(), R.id.back_button);
        assertTrue("back on the dashboard", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
    }

    @Test
    public void customerTripDetailTakesTapsOnItsWordsAndGoesBack() throws Exception {
        Main server = StubBackend.start();
        JobsSupport.syncTypes();
        JobsSupport.login("5553100001", "CUSTOMER", "Meera Customer", "Delhi");
        String payaId = acceptedTrip(server, PayaApplication.getSnappyDb().get("USER_TOKEN"), "5553100002", "DL01PC3101");
        HomeActivity home = customerHome();
        TripDetailCustomerTrip detail = new TripDetailCustomerTrip();
        Bundle args = new Bundle();
        args.putSerializable("paya_id", CommonFunction.getObjectFromJSON(StubSeed.trip(server, payaId), getTripDetail.class));
        detail.setArguments(args);
        FragmentFactory.addFragment(home, detail);
        assertTrue(StubBackend.waitFor(() -> detail.getView() != null));
        show(home, "trip-detail");
        // the row of actions, scrolled into view: each shows its word
        View actions = (View) detail.getView().findViewById(R.id.support_btn).getParent();
        ((View) actions.getParent().getParent()).scrollTo(0, actions.getTop());
        show(home, "trip-detail-actions");

        // a tap on the word Support lands on its button
        tapWord(detail.getView(), home.getString(R.string.trip_support));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof TripSupportFragment));
        show(home, "trip-support");
        FleetJobsTest.click(JobsSupport.visible(home).getView(), R.id.ib_back);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == detail));

        // and the trip's own back button leads to the customer's trips
        FleetJobsTest.click(detail.getView(), R.id.back_button);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof YourTripsFragment));
    }

    @Test
    public void pastTripsSortByTheWordCancelled() throws Exception {
        Main server = StubBackend.start();
        JobsSupport.syncTypes();
        JobsSupport.login("5553200001", "CUSTOMER", "Ravi Customer", "Delhi");
        String token = PayaApplication.getSnappyDb().get("USER_TOKEN");
        String done = acceptedTrip(server, token, "5553200002", "DL01PC3201");
        String cancelled = acceptedTrip(server, token, "5553200003", "DL01PC3202");
        StubSeed.setTrip(server, done, "trip_status", "Completed");
        StubSeed.setTrip(server, cancelled, "trip_status", "Cancelled");
        HomeActivity home = customerHome();
        YourPastFragment past = FleetJobsTest.open(home, new YourPastFragment());
        RecyclerView list = past.getView().findViewById(R.id.recyclerView);
        assertTrue(StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));

        // the sort options open in a dialog; each word is a trip status to keep
        FleetJobsTest.click(past.getView(), R.id.img_new);
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tapWord(options, home.getString(R.string.cancelled));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(MoneyJobsTest.showsText(FleetJobsTest.row(list, 0).itemView, cancelled));
    }

    /** A customer's home opens on the booking screen, which starts from the stored location fix. */
    private static HomeActivity customerHome() throws Exception {
        PayaApplication.getSnappyDb().put("CURR_ADDRESS", "Connaught Place, Delhi");
        PayaApplication.getSnappyDb().put("CURR_LAT", "28.6315");
        PayaApplication.getSnappyDb().put("CURR_LONG", "77.2167");
        return FleetJobsTest.home();
    }

    /** A one-way trip the user of the token booked on a provider's vehicle, accepted by the provider. */
    private static String acceptedTrip(Main server, String token, String providerMobile, String number) throws Exception {
        String provider = StubSeed.user(server, providerMobile, "OPER_TAXIOWN", "", 1000).get("token").getAsString();
        String vehicle = StubSeed.call(server, provider, "vehicles/add", "{\"vehicle_number\":\"" + number
                + "\",\"vehicle_model\":\"Sedan\",\"vehicle_type\":\"Sedan\"}").getAsJsonObject("data").get("_id").getAsString();
        StubSeed.call(server, provider, "vehicles/add", "{\"_id\":\"" + vehicle + "\",\"oneWay\":true}");
        JsonObject t = StubSeed.call(server, token, "trip/add", "{\"trip_type\":\"ONE_WAY_TRIP\",\"vehicle_model\":\"Sedan\","
                + "\"vehicle_id\":\"" + vehicle + "\",\"source\":\"" + vehicle + "\",\"from_city\":\"Delhi\",\"to_city\":\"Agra\","
                + "\"pickup_location\":{\"address\":\"Connaught Place, Delhi\"},\"drop_location\":{\"address\":\"Taj Ganj, Agra\"},"
                + "\"platitude\":\"28.6315\",\"plongitude\":\"77.2167\",\"dlatitude\":\"27.1751\",\"dlongitude\":\"78.0421\","
                + "\"departure\":\"1-Jan-2030\",\"pickup_time\":\"10:00 AM\",\"package_rate\":\"2500\",\"payment_mode\":\"Cash\",\"booking_type\":\"PACKAGE\"}");
        String payaId = t.getAsJsonObject("data").get("paya_id").getAsString();
        StubSeed.call(server, provider, "trip/accrptedornotLocalrental", "{\"payaid\":\"" + payaId + "\",\"isaccept\":true}");
        return payaId;
    }
}
