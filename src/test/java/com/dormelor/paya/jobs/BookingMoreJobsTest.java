package com.dormelor.paya.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.dashboard.OutstationFragment.OutstationFragmentAll;
import com.dormelor.paya.fragments.dashboard.RideLaterFragment;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.lead_management.VehicleListLeadTourOp;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOutStation;
import com.dormelor.paya.fragments.trip.PaymentCheckoutActivity;
import com.dormelor.paya.fragments.trip.RippleEffectWait;
import com.dormelor.paya.fragments.trip.tripstype.outstation.DropOnlyTripDetailFragment;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOffer;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOfferTourOp;
import com.dormelor.paya.main.PayaApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubSeed;

/**
 * More booking jobs (see BookingJobsTest for the customer's one-way booking): a local rental; an
 * outstation round trip; a multi-city stop; a ride later; a tour operator's booking paid from the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingMoreJobsTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }

    private final BookingJobsTest booking = new BookingJobsTest();

    @Before
    public void setUp() throws Exception {
        booking.setUp();
    }

    /** Whether the screen started the activity in the next seconds. */
    private static boolean startedWithin(HomeActivity home, Class<?> activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        boolean[] found = {false};
        StubBackend.waitFor(() -> {
            Intent i;
            while ((i = Shadows.shadowOf(home).getNextStartedActivity()) != null) {
                found[0] |= i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName());
            }
            return found[0] || System.currentTimeMillis() > end;
        });
        return found[0];
    }

    /** Other kinds of booking: an 8-hour local rental from the one-way screen's "Local" tab, now, priced in the vehicle list. */
    @Test
    public void bookLocalRental() throws Exception {
        booking.providerVehicle("Chandigarh", "\"localRental\":true,\"lcl_per_hr\":{\"your_rate\":250}");
        booking.loginAt("CUSTOMER", "Chandigarh", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        localRentalList(home, VehicleListForOffer.class);
        RecyclerView vehicles = JobsSupport.visible(home).getView().findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1
                && vehicles.getLayoutManager().findViewByPosition(0) != null));
        View row = vehicles.getLayoutManager().findViewByPosition(0);
        // 8 hours at 250 an hour, with 5 % taxes and 20 % convenience fee
        assertEquals("2000.00", ((TextView) row.findViewById(R.id.base_fare_total)).getText().toString());
        assertEquals("2500", ((TextView) row.findViewById(R.id.price)).getText().toString());
    }

    /** From the one-way screen's "Local" tab, an 8-hour local rental now, on to the user's vehicle list. */
    private static void localRentalList(HomeActivity home, Class<?> listScreen) throws Exception {
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        JobsSupport.visible(home).getView().findViewById(R.id.local).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof LocalRentalOfferTripForCustomer));
        View v = JobsSupport.visible(home).getView();
        // the packages by name; the 8-hour one
        TextView eightHours = (TextView) ((android.view.ViewGroup) v.findViewById(R.id.ll_packages)).getChildAt(1);
        assertEquals("8 hrs 80 km", eightHours.getText().toString());
        eightHours.performClick();
        // the pickup is where the user stands; the start time now (the date, then the time dialog)
        v.findViewById(R.id.ll_trip_start_time).performClick();
        BookingJobsTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BookingJobsTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView models = v.findViewById(R.id.horizontal_recycler_view);
        assertTrue(StubBackend.waitFor(() -> models.getAdapter().getItemCount() > 0 && models.getLayoutManager().findViewByPosition(0) != null));
        View sedan = models.getLayoutManager().findViewByPosition(0);
        assertEquals("SEDAN", ((TextView) sedan.findViewById(R.id.model_name)).getText().toString());
        sedan.findViewById(R.id.imageview).performClick();
        BookingJobsTest.idle();
        v.findViewById(R.id.bt_continue).performClick();
        assertTrue("vehicle list opens", StubBackend.waitFor(() -> listScreen.isInstance(JobsSupport.visible(home))));
    }

    /** A hotel's local rental with a cab that has no driver on it yet: its row is bound whole and the cab can be picked. */
    @Test
    public void tourOpPicksALocalRentalCabWithNoDriver() throws Exception {
        String token = StubSeed.user(booking.server, "5552599001", "OPER_TAXIOWN", "", 1000).get("token").getAsString();
        String id = StubSeed.call(booking.server, token, "vehicles/add", "{\"vehicle_number\":\"TS09ND0001\",\"vehicle_model\":\"SWIFT DZIRE\",\"vehicle_type\":\"SEDAN\","
                + "\"model_year\":\"2019\",\"current_city\":\"Hyderabad\",\"base_city\":\"Hyderabad\"}").getAsJsonObject("data").get("_id").getAsString();
        StubSeed.call(booking.server, token, "vehicles/add", "{\"_id\":\"" + id + "\",\"localRental\":true,\"lcl_per_hr\":{\"your_rate\":250}}");
        booking.loginAt("HOTEL_CORP", "Hyderabad", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        localRentalList(home, VehicleListForOfferTourOp.class);
        View list = JobsSupport.visible(home).getView();
        FleetJobsTest.row(list.findViewById(R.id.list), 0).itemView.findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
    }

    /** Switches the provider's vehicle off for every kind, so later tests' cab counts stay as they were. */
    private void switchOff(String vehicle) throws Exception {
        String token = StubSeed.userById(booking.server, booking.providerId).get("token").getAsString();
        StubSeed.call(booking.server, token, "vehicles/add", "{\"_id\":\"" + vehicle + "\",\"oneWay\":false,\"localRental\":false,\"outstation\":false}");
    }

    /** Opens the outstation screen from the one-way screen's tab, taps the kind of trip, drop at Agra picked through its place search. */
    private static View outstationToAgra(HomeActivity home, int kind) throws Exception {
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        JobsSupport.visible(home).getView().findViewById(R.id.outstation).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OutstationFragmentAll));
        OutstationFragmentAll screen = (OutstationFragmentAll) JobsSupport.visible(home);
        View v = screen.getView();
        StartAppTest.tapWord(v, home.getString(kind));
        v.findViewById(R.id.drop_location).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof PlacesAutoCompleteFragmentOutStation));
        View search = JobsSupport.visible(home).getView();
        ((EditText) search.findViewById(R.id.cet_search)).setText("Agra");
        RecyclerView results = search.findViewById(R.id.rv_search);
        assertTrue(StubBackend.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0));
        StartAppTest.tapRow(results, 0);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        return v;
    }

    /** Picks the first vehicle category on the outstation screen once it is listed and its route measured. */
    private static void chooseSedan(View v) throws Exception {
        RecyclerView models = v.findViewById(R.id.horizontal_recycler_view);
        assertTrue(StubBackend.waitFor(() -> models.getAdapter() != null && models.getAdapter().getItemCount() > 0
                && models.getLayoutManager().findViewByPosition(0) != null));
        View sedan = models.getLayoutManager().findViewByPosition(0);
        assertEquals("SEDAN", ((TextView) sedan.findViewById(R.id.model_name)).getText().toString());
        sedan.findViewById(R.id.imageview).performClick();
        assertTrue("offer enabled", StubBackend.waitFor(() -> v.findViewById(R.id.offer).isEnabled()));
    }

    /** Outstation round trip: a return before the departure is refused; a valid one reaches the vehicle list and is sent for cash. */
    @Test
    public void bookOutstationRoundTrip() throws Exception {
        String vehicle = booking.providerVehicle("Hyderabad", "\"outstation\":true,\"out_per_km\":{\"out_per_km\":12,\"min_km_per\":250,\"your_rate\":12}");
        booking.loginAt("CUSTOMER", "Hyderabad", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View v = outstationToAgra(home, R.string.round_trip);
        v.findViewById(R.id.triptime_layout).performClick();
        BookingJobsTest.pickStart(home, 120);
        v.findViewById(R.id.return_date_layout).performClick();
        BookingJobsTest.pickStart(home, 60);
        chooseSedan(v);
        v.findViewById(R.id.offer).performClick();
        BookingJobsTest.idle();
        assertNotNull("return before departure refused", StartAppTest.word(home.getWindow().getDecorView(), home.getString(R.string.please_enter_greater_dt)));
        assertTrue(JobsSupport.visible(home) instanceof OutstationFragmentAll);
        v.findViewById(R.id.return_date_layout).performClick();
        BookingJobsTest.pickStart(home, 24 * 60);
        chooseSedan(v);
        v.findViewById(R.id.offer).performClick();
        assertTrue("vehicle list opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehicleListForOffer));
        View list = JobsSupport.visible(home).getView();
        RecyclerView vehicles = list.findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1
                && vehicles.getLayoutManager().findViewByPosition(0) != null));
        StartAppTest.tap(vehicles.getLayoutManager().findViewByPosition(0).findViewById(R.id.on_click_change));
        assertTrue(StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        StartAppTest.tap(list.findViewById(R.id.paymentLayout));
        StartAppTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_cash_ll));
        StartAppTest.tap(list.findViewById(R.id.requestride));
        JsonObject trip = StubSeed.trip(booking.server, BookingJobsTest.waitForStarted(home, BookingRequestActivity.class).getStringExtra("payaId"));
        // the package paid in cash is the km fare with 5 % taxes, 20 % and 10 % convenience fees
        assertEquals(trip.get("trip_fare").getAsDouble() * 1.35, trip.get("package_rate").getAsDouble(), 0.01);
        switchOff(vehicle);
    }

    /** A hotel's round trip: a cab whose model the type table lacks is listed whole and can be picked. */
    @Test
    public void hotelPicksARoundTripCabOfAModelMissingFromTheTypes() throws Exception {
        String vehicle = booking.providerVehicle("Shimla", "\"outstation\":true,\"vehicle_model\":\"MARUTI CIAZ\"");
        booking.loginAt("HOTEL_CORP", "Shimla", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View v = outstationToAgra(home, R.string.round_trip);
        StartAppTest.tap(v.findViewById(R.id.triptime_layout));
        BookingJobsTest.pickStart(home, 120);
        StartAppTest.tap(v.findViewById(R.id.return_date_layout));
        BookingJobsTest.pickStart(home, 24 * 60);
        chooseSedan(v);
        StartAppTest.tap(v.findViewById(R.id.offer));
        assertTrue("vehicle list opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehicleListForOfferTourOp));
        View list = JobsSupport.visible(home).getView();
        RecyclerView vehicles = list.findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1
                && vehicles.getLayoutManager().findViewByPosition(0) != null));
        StartAppTest.tap(vehicles.getLayoutManager().findViewByPosition(0).findViewById(R.id.on_click_change));
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        switchOff(vehicle);
    }

    /** Outstation drop only: Drop Only is ticked alone, asks no return date and opens the offer screen. */
    @Test
    public void offerOutstationDropOnly() throws Exception {
        booking.providerVehicle("Bengaluru", "\"outstation\":true,\"localRental\":true");
        booking.loginAt("HOTEL_CORP", "Bengaluru", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View v = outstationToAgra(home, R.string.drop_only);
        assertTrue(((RadioButton) v.findViewById(R.id.radio1)).isChecked() && !((RadioButton) v.findViewById(R.id.radio2)).isChecked());
        assertFalse(v.findViewById(R.id.return_date_layout).isShown());
        StartAppTest.tap(v.findViewById(R.id.triptime_layout));
        BookingJobsTest.pickStart(home, 120);
        chooseSedan(v);
        // the route there and back, as a round trip counts it
        String km = ((TextView) v.findViewById(R.id.distance_text)).getText().toString().replace(" Km", "");
        StartAppTest.tap(v.findViewById(R.id.offer));
        assertTrue("offer screen opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DropOnlyTripDetailFragment));
        StartAppTest.show(home, "outstation_drop_only");
        StartAppTest.tap(JobsSupport.visible(home).getView().findViewById(R.id.next_button));
        assertTrue("waiting screen", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof RippleEffectWait));
        JsonObject trip = StubSeed.lastTrip(booking.server);
        assertEquals("OUT_STATION_DROP", trip.get("trip_type").getAsString());
        assertEquals(km, trip.get("distance_km").getAsString());
        assertEquals(Integer.parseInt(km) * 12.0, trip.get("package_rate").getAsDouble(), 0.001);
    }

    /**
     * Drop only: on the offer screen a package amount under 100 stepped down with minus goes
     * to 0, not below; the commission first shown (the km) above a per-km total at 0.50 a km is refused.
     */
    @Test
    public void dropOnlyPackageStepsDownToZero() throws Exception {
        booking.providerVehicle("Bengaluru", "\"outstation\":true,\"localRental\":true");
        booking.loginAt("HOTEL_CORP", "Bengaluru", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View v = outstationToAgra(home, R.string.drop_only);
        StartAppTest.tap(v.findViewById(R.id.triptime_layout));
        BookingJobsTest.pickStart(home, 120);
        chooseSedan(v);
        StartAppTest.tap(v.findViewById(R.id.offer));
        assertTrue("offer screen opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DropOnlyTripDetailFragment));
        View offer = JobsSupport.visible(home).getView();
        StartAppTest.tap(offer.findViewById(R.id.package_button));
        EditText amount = offer.findViewById(R.id.inclusive_view);
        amount.setText("50");
        StartAppTest.tap(offer.findViewById(R.id.minus_p));
        assertEquals("0.00", amount.getText().toString());
        StartAppTest.tap(offer.findViewById(R.id.per_km_button));
        ((EditText) offer.findViewById(R.id.extra_charge)).setText("0.5");
        StartAppTest.tap(offer.findViewById(R.id.next_button));
        BookingJobsTest.idle();
        assertNotNull(StartAppTest.word(home.getWindow().getDecorView(), home.getString(R.string.commision_amt_cannot_be_more)));
        assertTrue(JobsSupport.visible(home) instanceof DropOnlyTripDetailFragment);
    }

    /**
     * Multi-city: the Multi City tab's Add City row takes a stop through the place search;
     * with a first stop in town, under a kilometre away, and a second in Agra, the sedan's round of
     * the stops is measured and the offer can be made.
     */
    @Test
    public void multiCityTripTakesItsStopsFromTheAddCityRow() throws Exception {
        String vehicle = booking.providerVehicle("Jaipur", "\"outstation\":true,\"localRental\":true");
        booking.loginAt("CUSTOMER", "Jaipur", 500);
        // the customer stands 0.005 degrees north of the city's centre
        com.google.android.libraries.places.api.model.Place centre = com.google.android.libraries.places.api.PlaceList.search("Jaipur", null).get(0);
        PayaApplication.getSnappyDb().put("CURR_LAT", String.valueOf(centre.getLatLng().latitude + 0.005));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        StartAppTest.tap(JobsSupport.visible(home).getView().findViewById(R.id.outstation));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OutstationFragmentAll));
        OutstationFragmentAll screen = (OutstationFragmentAll) JobsSupport.visible(home);
        View form = screen.getView();
        StartAppTest.tapWord(form, home.getString(R.string.multi_city));
        StartAppTest.show(home, "outstation-multi-city");
        StartAppTest.tapWord(form, "Add City");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof PlacesAutoCompleteFragmentOutStation));
        for (String stop : new String[]{"Jaipur", "Agra"}) {
            if (stop.equals("Agra")) {
                StartAppTest.tapWord(form, "Add City");
            }
            assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof PlacesAutoCompleteFragmentOutStation));
            View search = JobsSupport.visible(home).getView();
            ((EditText) search.findViewById(R.id.cet_search)).setText(stop);
            RecyclerView results = search.findViewById(R.id.rv_search);
            assertTrue(StubBackend.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0));
            StartAppTest.tapRow(results, 0);
            assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        }
        StartAppTest.tap(form.findViewById(R.id.triptime_layout_multi));
        BookingJobsTest.pickStart(home, 120);
        chooseSedan(form);
        switchOff(vehicle);
    }

    /** Ride later: a round trip departing in four hours goes to the ride-later screen and is stored as scheduled. */
    @Test
    public void bookRideLater() throws Exception {
        booking.loginAt("CUSTOMER", "Kolkata", 50000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View v = outstationToAgra(home, R.string.round_trip);
        v.findViewById(R.id.triptime_layout).performClick();
        BookingJobsTest.pickStart(home, 4 * 60);
        v.findViewById(R.id.return_date_layout).performClick();
        BookingJobsTest.pickStart(home, 24 * 60);
        RecyclerView models = v.findViewById(R.id.horizontal_recycler_view);
        assertTrue(StubBackend.waitFor(() -> models.getAdapter() != null && models.getLayoutManager().findViewByPosition(0) != null));
        View first = models.getLayoutManager().findViewByPosition(0);
        String model = ((TextView) first.findViewById(R.id.model_name)).getText().toString();
        first.findViewById(R.id.imageview).performClick();
        assertTrue("offer enabled", StubBackend.waitFor(() -> v.findViewById(R.id.offer).isEnabled()));
        v.findViewById(R.id.offer).performClick();
        assertTrue("ride later opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof RideLaterFragment));
        View later = JobsSupport.visible(home).getView();
        later.findViewById(R.id.button_proceed_booking).performClick();
        assertTrue("scheduled", StubBackend.waitFor(() -> later.findViewById(R.id.ride_schd_text) != null));
        JsonObject trip = StubSeed.lastTrip(booking.server);
        assertEquals(PayaApplication.getApp().getCurrentUser().getId(), trip.get("owner_id").getAsString());
        assertEquals("OUT_STATION_ROUND", trip.get("trip_type").getAsString());
        assertEquals(model, trip.get("vehicle_type").getAsString());
        assertTrue(((TextView) later.findViewById(R.id.ride_schd_text)).getText().toString().contains(trip.get("paya_id").getAsString()));
    }

    /** Ride later one way: a trip to Agra departing in four hours is paid from the wallet with the whole fare. */
    @Test
    public void oneWayRideLaterPaysTheWholeFare() throws Exception {
        booking.providerVehicle("Lucknow", BookingJobsTest.rateToAgra("Lucknow"));
        StubSeed.call(booking.server, booking.providerToken, "onewayroutes", "{\"From_City\":\"Lucknow\",\"To_City\":\"Agra\"}");
        booking.loginAt("CUSTOMER", "Lucknow", 50000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        OneWayOfferTrip screen = (OneWayOfferTrip) JobsSupport.visible(home);
        View v = screen.getView();
        StartAppTest.tap(v.findViewById(R.id.fl_drop));
        BookingJobsTest.pickPlace(home, "Agra");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        StartAppTest.tap(v.findViewById(R.id.ll_trip_start_time));
        BookingJobsTest.pickStart(home, 4 * 60);
        RecyclerView models = v.findViewById(R.id.horizontal_recycler_view);
        assertTrue(StubBackend.waitFor(() -> models.getAdapter().getItemCount() > 0 && models.getLayoutManager().findViewByPosition(0) != null));
        StartAppTest.tap(models.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageview));
        BookingJobsTest.idle();
        StartAppTest.tap(v.findViewById(R.id.bt_continue));
        assertTrue("ride later opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof RideLaterFragment));
        View later = JobsSupport.visible(home).getView();
        String total = ((TextView) later.findViewById(R.id.total_estimate_txt)).getText().toString();
        StartAppTest.tap(later.findViewById(R.id.button_proceed_booking));
        assertTrue("scheduled", StubBackend.waitFor(() -> later.findViewById(R.id.ride_schd_text) != null));
        JsonObject trip = StubSeed.lastTrip(booking.server);
        assertEquals("ONE_WAY_TRIP", trip.get("trip_type").getAsString());
        // the fare the screen shows, as the package rate, is what the wallet pays
        assertEquals(Math.round(trip.get("package_rate").getAsDouble()), trip.get("adv_amount_paid").getAsDouble(), 0.001);
        assertEquals(Double.parseDouble(total), trip.get("adv_amount_paid").getAsDouble(), 1);
    }

    /**
     * A hotel's payment: Paya cash short of the fare opens the checkout; the trip goes out only
     * once the checkout reports the payment, not while the money is being added.
     */
    @Test
    public void tourOpTripIsSentOnlyAfterPayment() throws Exception {
        String vehicle = booking.providerVehicle("Mumbai", BookingJobsTest.rateToAgra("Mumbai"));
        booking.loginAt("HOTEL_CORP", "Mumbai", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = BookingJobsTest.bookOneWayToAgra(home, VehicleListForOfferTourOp.class).getView();
        RecyclerView vehicles = list.findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1
                && vehicles.getLayoutManager().findViewByPosition(0) != null));
        vehicles.getLayoutManager().findViewByPosition(0).findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        // over 1,000 km: 3500 for 900 km and the km beyond at 12, with the convenience fee
        assertEquals("5724.00", ((TextView) list.findViewById(R.id.fare)).getText().toString());
        list.findViewById(R.id.paymentLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_paya_ll).performClick();
        list.findViewById(R.id.requestride).performClick();
        BookingJobsTest.waitForStarted(home, PaymentCheckoutActivity.class);
        // the pay timer ticks every second: nothing is sent while the money is being added
        assertTrue("sent before payment", !startedWithin(home, BookingRequestActivity.class, 2500));
        assertTrue(PayaApplication.getSnappyDb().getBoolean("ADD_MONEY_FOR_CHECKOUT"));
        // the money added and the checkout's deduction done (HomeActivity.moneyDeductForTrip sets the flag)
        StubSeed.credit(booking.server, PayaApplication.getApp().getCurrentUser().getId(), 6000);
        PayaApplication.getSnappyDb().putBoolean("SENDINGTRIPCONFORM", true);
        Intent waiting = BookingJobsTest.waitForStarted(home, BookingRequestActivity.class);
        JsonObject trip = StubSeed.trip(booking.server, waiting.getStringExtra("payaId"));
        assertEquals("ONE_WAY_TRIP", trip.get("trip_type").getAsString());
        assertEquals(vehicle, trip.get("vehicle_id").getAsString());
        assertEquals("Paya Cash", trip.get("payment_source").getAsString());
    }

    /** Two cabs for a trip beyond the covered distance: the hotel picks the second, whose km beyond are priced at its own rate. */
    @Test
    public void tourOpExtraKmAtThePickedCabsRate() throws Exception {
        booking.providerVehicle("Goa Airport", BookingJobsTest.rateToAgra("Goa Airport"));
        String dearer = booking.providerVehicle("Goa Airport", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Goa Airport\",\"to_city\":\"Agra\",\"rate\":10,"
                + "\"upto\":\"800\",\"extra_km\":20,\"total_fare\":4000}]");
        booking.loginAt("HOTEL_CORP", "Goa Airport", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = BookingJobsTest.bookOneWayToAgra(home, VehicleListForOfferTourOp.class, 2).getView();
        RecyclerView vehicles = list.findViewById(R.id.list);
        FleetJobsTest.row(vehicles, 1).itemView.findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        // cash to the driver, the payment the screen starts with
        list.findViewById(R.id.requestride).performClick();
        JsonObject trip = StubSeed.trip(booking.server, BookingJobsTest.waitForStarted(home, BookingRequestActivity.class).getStringExtra("payaId"));
        assertEquals(dearer, trip.get("vehicle_id").getAsString());
        assertEquals(trip.get("distance_km").getAsInt() - 800, trip.get("rem_km").getAsInt());
        assertEquals(20.0 * trip.get("rem_km").getAsInt(), trip.get("fare_rem_km").getAsDouble(), 0.001);
    }

    /**
     * A hotel's trip under 100 km, whose distance reads "55.8 km", beyond the 40 km covered: the
     * list prices it as the picked cab's fare, and it is requested with the km beyond, as a booking
     * and as a lead.
     */
    @Test
    public void tourOpDecimalDistanceBeyondTheCoveredKm() throws Exception {
        String vehicle = booking.providerVehicle("Shimla", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Shimla\",\"to_city\":\"Chandigarh\",\"rate\":10,"
                + "\"upto\":\"40\",\"extra_km\":12,\"total_fare\":1000}]");
        booking.loginAt("HOTEL_CORP", "Shimla", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = BookingJobsTest.bookOneWayTo(home, VehicleListForOfferTourOp.class, 1, "Chandigarh").getView();
        View row = FleetJobsTest.row(list.findViewById(R.id.list), 0).itemView;
        String price = ((TextView) row.findViewById(R.id.price)).getText().toString();
        row.findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        assertEquals(price + ".00", ((TextView) list.findViewById(R.id.fare)).getText().toString());
        // cash to the driver, the payment the screen starts with
        list.findViewById(R.id.requestride).performClick();
        JsonObject trip = StubSeed.trip(booking.server, BookingJobsTest.waitForStarted(home, BookingRequestActivity.class).getStringExtra("payaId"));
        assertEquals(trip.get("distance_km").getAsInt() - 40, trip.get("rem_km").getAsInt());
        // the same trip as a booking lead for the hotel's customer, the cab's deal taken from the lead's list
        HomeActivity leads = MiscJobsTest.home();
        MiscJobsTest.captureLead(leads, "9414000047", R.id.rb2, 90, "Chandigarh");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(leads) instanceof VehicleListLeadTourOp));
        View deal = JobsSupport.visible(leads).getView();
        StartAppTest.tap(FleetJobsTest.row(deal.findViewById(R.id.list), 0).itemView.findViewById(R.id.view_deal));
        assertTrue("the deal shows", StubBackend.waitFor(() -> deal.findViewById(R.id.vehc_details).isShown()));
        StartAppTest.tap(deal.findViewById(R.id.requestride));
        JsonObject lead = StubSeed.trip(booking.server, BookingJobsTest.waitForStarted(leads, BookingRequestActivity.class).getStringExtra("payaId"));
        assertEquals(lead.get("distance_km").getAsInt() - 40, lead.get("rem_km").getAsInt());
        switchOff(vehicle);
    }

    /** A hotel's list row that showed a cab covering the trip, reused for a cab whose km beyond the covered distance are charged, shows them. */
    @Test
    public void tourOpReusedRowShowsTheKmBeyond() throws Exception {
        booking.providerVehicle("Hyderabad", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Hyderabad\",\"to_city\":\"Agra\",\"rate\":10,"
                + "\"upto\":\"5000\",\"extra_km\":12,\"total_fare\":1000}]");
        booking.providerVehicle("Hyderabad", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Hyderabad\",\"to_city\":\"Agra\",\"rate\":10,"
                + "\"upto\":\"100\",\"extra_km\":12,\"total_fare\":1000}]");
        booking.loginAt("HOTEL_CORP", "Hyderabad", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView vehicles = BookingJobsTest.bookOneWayToAgra(home, VehicleListForOfferTourOp.class, 2).getView().findViewById(R.id.list);
        RecyclerView.ViewHolder covered = FleetJobsTest.row(vehicles, 0);
        assertEquals(View.GONE, covered.itemView.findViewById(R.id.rem_km_lay).getVisibility());
        // the list reuses the row for the dearer cab, as it does on a scroll
        vehicles.getAdapter().bindViewHolder(covered, 1);
        assertEquals(View.VISIBLE, covered.itemView.findViewById(R.id.rem_km_lay).getVisibility());
    }

    /** A hotel's cab with a rate to Agra from Delhi too: the list prices it at the rate from the pickup, as the picked cab's fare. */
    @Test
    public void tourOpListPricesTheRateFromThePickupCity() throws Exception {
        booking.providerVehicle("Chennai", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Delhi\",\"to_city\":\"Agra\",\"rate\":10,"
                + "\"upto\":\"200\",\"extra_km\":8,\"total_fare\":1500},{\"from_city\":\"Chennai\",\"to_city\":\"Agra\",\"rate\":10,"
                + "\"upto\":\"900\",\"extra_km\":12,\"total_fare\":3500}]");
        booking.loginAt("HOTEL_CORP", "Chennai", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = BookingJobsTest.bookOneWayToAgra(home, VehicleListForOfferTourOp.class).getView();
        RecyclerView vehicles = list.findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1
                && vehicles.getLayoutManager().findViewByPosition(0) != null));
        View row = vehicles.getLayoutManager().findViewByPosition(0);
        StartAppTest.show(home, "tour-op-vehicle-list");
        String price = ((TextView) row.findViewById(R.id.price)).getText().toString();
        row.findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        assertEquals(price + ".00", ((TextView) list.findViewById(R.id.fare)).getText().toString());
    }
}
