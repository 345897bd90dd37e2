package com.dormelor.paya.jobs;

import static com.dormelor.paya.StartAppTest.tapRow;
import static com.dormelor.paya.StartAppTest.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.common.GpsTracker;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOneWay;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOffer;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.request.TypeSync;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.handlers.TypesServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.google.android.libraries.places.api.PlaceList;
import com.google.gson.JsonObject;
import com.snappydb.DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.Main;
import stubserver.StubSeed;

/**
 * Booking jobs: a customer or tour operator books a cab (one-way, local rental, outstation, ride
 * later), picks a vehicle and sends the request; a tour operator offers his trip to the network;
 * an owner books his own vehicle; a trip booked from a vehicle's QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }

    Main server;
    String providerId, providerToken;

    private static int nextMobile = 0;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.start();
        DatabaseService.syncTypes(CommonFunction.getListFromJSONArray(JobsSupport.call(l -> TypesServiceHandler.getInstance()
                .syncTypes(new TypeSync("2001-04-09T11:43:06.363Z"), l)).getAsJsonArray("data"), TypeEntity.class));
    }

    private static String mobile() {
        return String.format("55524%05d", nextMobile++);
    }

    /** Another owner's verified Swift Dzire (a Sedan) in the city, switched on for the given trip kinds. */
    String providerVehicle(String city, String switches) throws Exception {
        JsonObject owner = StubSeed.user(server, mobile(), "OPER_TAXIOWN", "", 1000);
        String token = providerToken = owner.get("token").getAsString();
        JsonObject v = StubSeed.call(server, token, "vehicles/add", "{\"vehicle_number\":\"MH12PR" + (1000 + nextMobile) + "\","
                + "\"vehicle_model\":\"SWIFT DZIRE\",\"vehicle_type\":\"SEDAN\",\"model_year\":\"2019\",\"image\":{\"image_url\":\"car.png\"},\"current_city\":\"" + city + "\",\"base_city\":\"" + city + "\"}");
        String id = v.getAsJsonObject("data").get("_id").getAsString();
        StubSeed.call(server, token, "vehicles/add", "{\"_id\":\"" + id + "\"," + switches + "}");
        // he drives it himself and his phone reports where he is (the app sends [longitude, latitude, bearing])
        String me = providerId = owner.getAsJsonObject("user").get("_id").getAsString();
        StubSeed.call(server, token, "Users/UPdateVehicleIDOwer", "{\"UserID\":\"" + me + "\",\"Vehicles_id\":\"" + id + "\"}");
        com.google.android.libraries.places.api.model.Place p = PlaceList.search(city, null).get(0);
        StubSeed.call(server, token, "Users/UpdateLatlang", "{\"UserID\":\"" + me + "\",\"location\":["
                + p.getLatLng().longitude + "," + p.getLatLng().latitude + ",0.0]}");
        return id;
    }

    /** Logs in a user of the type standing in the city (the current position and address the splash stores). */
    void loginAt(String type, String city, double wallet) throws Exception {
        JobsSupport.login(mobile(), type, "Booker " + nextMobile, city);
        DB db = PayaApplication.getSnappyDb();
        com.google.android.libraries.places.api.model.Place here = PlaceList.search(city, null).get(0);
        db.put("CURR_LAT", String.valueOf(here.getLatLng().latitude));
        db.put("CURR_LONG", String.valueOf(here.getLatLng().longitude));
        db.put("CURR_ADDRESS", city + ", India");
        db.put("WALLET_BAL", String.valueOf(wallet));
        StubSeed.credit(server, PayaApplication.getApp().getCurrentUser().getId(), wallet);
        // the taxes the splash stores from api/taxes
        db.put("CONV_FEE", "20");
        db.put("PAYA_CONV_FEE", "10");
        db.put("CGST", "2.5");
        db.put("SGST", "2.5");
    }

    /** Lets the main thread run what is due for a moment. */
    static void idle() throws Exception {
        long end = System.currentTimeMillis() + 300;
        StubBackend.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Chooses the trip start in the app's date and time dialog, minutes from now. */
    static void pickStart(HomeActivity home, int minutesAhead) throws Exception {
        idle();
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.add(java.util.Calendar.MINUTE, minutesAhead);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.DatePicker date = dialog.findViewById(R.id.date_picker);
        android.widget.TimePicker time = dialog.findViewById(R.id.time_picker);
        date.updateDate(at.get(java.util.Calendar.YEAR), at.get(java.util.Calendar.MONTH), at.get(java.util.Calendar.DAY_OF_MONTH));
        time.setCurrentHour(at.get(java.util.Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(at.get(java.util.Calendar.MINUTE));
        StartAppTest.tap(dialog.findViewById(R.id.button_yes));
        idle();
    }

    /** Picks the place through the app's place search opened over the screen. */
    static void pickPlace(HomeActivity home, String query) throws Exception {
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof PlacesAutoCompleteFragmentOneWay));
        View search = JobsSupport.visible(home).getView();
        ((EditText) search.findViewById(R.id.cet_search)).setText(query);
        RecyclerView results = search.findViewById(R.id.rv_search);
        assertTrue(StubBackend.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0));
        tapRow(results, 0);
    }

    /**
     * The logged-in customer books a one-way cab to Agra an hour from now: drop from the place
     * search, start time, the Sedan category with one cab online, continue. Returns the vehicle list.
     */
    private VehicleListForOffer bookOneWayToAgra(HomeActivity home) throws Exception {
        return bookOneWayToAgra(home, VehicleListForOffer.class);
    }

    /** The same booking up to the list the user's type is shown (a tour operator's has its own). */
    static <T> T bookOneWayToAgra(HomeActivity home, Class<T> listScreen) throws Exception {
        return bookOneWayToAgra(home, listScreen, 1);
    }

    /** The same booking with the given number of Sedans online. */
    static <T> T bookOneWayToAgra(HomeActivity home, Class<T> listScreen, int sedans) throws Exception {
        return bookOneWayTo(home, listScreen, sedans, "Agra");
    }

    /** The same booking to another drop. */
    static <T> T bookOneWayTo(HomeActivity home, Class<T> listScreen, int sedans, String drop) throws Exception {
        assertTrue("lands on the one-way screen", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        OneWayOfferTrip screen = (OneWayOfferTrip) JobsSupport.visible(home);
        View v = screen.getView();
        v.findViewById(R.id.fl_drop).performClick();
        pickPlace(home, drop);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        assertTrue(((TextView) v.findViewById(R.id.textView_drop_location)).getText().toString().startsWith(drop));
        v.findViewById(R.id.ll_trip_start_time).performClick();
        pickStart(home, 60);
        RecyclerView models = v.findViewById(R.id.horizontal_recycler_view);
        assertTrue(StubBackend.waitFor(() -> models.getAdapter().getItemCount() > 0 && models.getLayoutManager().findViewByPosition(0) != null));
        // the categories come sorted by the cabs online: the Sedan first
        View sedan = models.getLayoutManager().findViewByPosition(0);
        assertEquals("SEDAN", ((TextView) sedan.findViewById(R.id.model_name)).getText().toString());
        assertEquals(sedans + " " + home.getString(R.string.cab), ((TextView) sedan.findViewById(R.id.count)).getText().toString());
        sedan.findViewById(R.id.imageview).performClick();
        idle();
        v.findViewById(R.id.bt_continue).performClick();
        assertTrue("vehicle list opens", StubBackend.waitFor(() -> listScreen.isInstance(JobsSupport.visible(home))));
        return listScreen.cast(JobsSupport.visible(home));
    }

    @Test
    public void bookCab() throws Exception {
        providerVehicle("Delhi", "\"oneWay\":true");
        loginAt("CUSTOMER", "Delhi", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = bookOneWayToAgra(home).getView();
        assertEquals("Delhi" + home.getString(R.string.to1) + "Agra", ((TextView) list.findViewById(R.id.fragment_title)).getText().toString());
        RecyclerView vehicles = list.findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1));
    }

    /** The one-way screen asks for the device position: once the fix has come and the screen is left, nothing listens to the GPS. */
    @Test
    public void bookingScreenLeftKeepsNoLocationListener() throws Exception {
        loginAt("CUSTOMER", "Delhi", 0);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(controller.get()) instanceof OneWayOfferTrip));
        ShadowLocationManager gps = org.robolectric.Shadows.shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE));
        assertTrue(gps.getLocationUpdateListeners().stream().anyMatch(l -> l instanceof GpsTracker));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.2090);
        fix.setTime(System.currentTimeMillis());
        gps.simulateLocation(fix);
        controller.pause().stop().destroy();
        idle();
        assertFalse(gps.getLocationUpdateListeners().stream().anyMatch(l -> l instanceof GpsTracker));
    }

    /** The owner's one-way rate from the city to Agra (AddFareOnewayFragment's shape): 3500 up to 900 km, 12 a km beyond. */
    static String rateToAgra(String city) {
        return "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"" + city + "\",\"to_city\":\"Agra\",\"rate\":10,"
                + "\"upto\":\"900\",\"extra_km\":12,\"total_fare\":3500}]";
    }

    /**
     * The customer's one-way trip to Agra with the cab of the city chosen, which the list prices
     * from the cab's own rate with 5 % taxes and 20 % convenience fee; returns the list screen's view.
     */
    private View chooseCabToAgra(HomeActivity home, String price) throws Exception {
        View list = bookOneWayToAgra(home).getView();
        RecyclerView vehicles = list.findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1
                && vehicles.getLayoutManager().findViewByPosition(0) != null));
        View row = vehicles.getLayoutManager().findViewByPosition(0);
        assertEquals(price, ((TextView) row.findViewById(R.id.price)).getText().toString());
        row.findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        return list;
    }

    /** A trip of over 1,000 km: the distance reads "1,052 km"; the cab is priced for it, picked and requested. */
    @Test
    public void pickVehicleAndSendTripRequest() throws Exception {
        String vehicle = providerVehicle("Pune", rateToAgra("Pune"));
        loginAt("CUSTOMER", "Pune", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 3500 for 900 km and 152 km more at 12 (5324), with 5 % taxes and 20 % convenience fee
        View list = chooseCabToAgra(home, "6655");
        // promo code: the server's coupons in a sheet; PAYA10 takes 10 % off the 5324 fare
        list.findViewById(R.id.promoLayout).performClick();
        assertTrue(StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view), 0);
        assertEquals("PAYA10", ((TextView) list.findViewById(R.id.promoCode)).getText().toString());
        // 5324 − 532.40 + 266.20 taxes + 1064.80 convenience fee, rounded
        assertEquals("6123.00", ((TextView) list.findViewById(R.id.fare_after_ds)).getText().toString());
        // pay cash to the driver and send the request
        list.findViewById(R.id.paymentLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cash_ll).performClick();
        list.findViewById(R.id.requestride).performClick();
        android.content.Intent waiting = waitForStarted(home, com.dormelor.paya.activities.BookingRequestActivity.class);
        JsonObject trip = StubSeed.trip(server, waiting.getStringExtra("payaId"));
        assertEquals("Booking In Progress", trip.get("trip_status").getAsString());
        assertEquals("ONE_WAY_TRIP", trip.get("trip_type").getAsString());
        assertEquals(vehicle, waiting.getStringExtra("vehicle_id"));
        assertEquals(vehicle, trip.get("vehicle_id").getAsString());
        assertEquals(providerId, trip.get("driver_id").getAsString());
        // 5324 + taxes 266.20 + convenience fee 1064.80 + owner's fee 532.40, less 10 %
        assertEquals("6655.00", trip.get("package_rate").getAsString());
        assertEquals("PAYA10", trip.get("discout_coupon").getAsString());
        assertEquals(532.4, trip.get("discout_amt").getAsDouble(), 0.001);
        // the request went to the cab's driver
        assertTrue(trip.getAsJsonArray("sent_to").contains(new com.google.gson.JsonPrimitive(providerId)));
    }

    @Test
    public void payaCashNeedsTheFareInTheWallet() throws Exception {
        providerVehicle("Bhopal", rateToAgra("Bhopal"));
        loginAt("CUSTOMER", "Bhopal", 500);
        String me = PayaApplication.getApp().getCurrentUser().getId();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = chooseCabToAgra(home, "4375");
        list.findViewById(R.id.paymentLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_paya_ll).performClick();
        assertEquals(home.getString(R.string.paya_cash), ((TextView) list.findViewById(R.id.paymentOption)).getText().toString());
        // 500 in the wallet is short of 4725: the checkout opens for the rest, nothing is sent
        list.findViewById(R.id.requestride).performClick();
        android.content.Intent checkout = waitForStarted(home, com.dormelor.paya.fragments.trip.PaymentCheckoutActivity.class);
        assertEquals(4225.0, checkout.getDoubleExtra("finalPay", 0), 0.001);
        assertTrue(PayaApplication.getSnappyDb().getBoolean("ADD_MONEY_FOR_CHECKOUT"));
        // with the wallet reloaded the fare is paid from it and the request goes out
        StubSeed.credit(server, me, 4500);
        PayaApplication.getSnappyDb().put("WALLET_BAL", "5000");
        double before = StubSeed.userById(server, me).get("wallet_bal").getAsDouble();
        list.findViewById(R.id.requestride).performClick();
        JsonObject trip = StubSeed.trip(server, waitForStarted(home, com.dormelor.paya.activities.BookingRequestActivity.class).getStringExtra("payaId"));
        assertEquals("Paya Cash", trip.get("payment_source").getAsString());
        assertEquals(4725.0, trip.get("adv_amount_paid").getAsDouble(), 0.001);
        assertEquals(before - 4725, StubSeed.userById(server, me).get("wallet_bal").getAsDouble(), 0.001);
    }

    @Test
    public void cardPaymentHandsTheFareToTheGateway() throws Exception {
        providerVehicle("Indore", rateToAgra("Indore"));
        loginAt("CUSTOMER", "Indore", 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = chooseCabToAgra(home, "4375");
        // the sheet's last options are scrolled to and tapped as a user does
        list.findViewById(R.id.paymentLayout).performClick();
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.netbanking));
        assertEquals(home.getString(R.string.netbanking), ((TextView) list.findViewById(R.id.paymentOption)).getText().toString());
        list.findViewById(R.id.paymentLayout).performClick();
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.debit_card));
        list.findViewById(R.id.requestride).performClick();
        idle();
        // the fare handed to the gateway; the trip goes out only once the checkout reports the payment
        assertEquals(4725, PayaApplication.getSnappyDb().getInt(com.dormelor.paya.main.PayaConstants.amount_pay));
    }

    /** Two cabs for a trip beyond the covered distance: the customer picks the second, whose km beyond are priced at its own rate. */
    @Test
    public void extraKmAtThePickedCabsRate() throws Exception {
        providerVehicle("Ahmedabad", rateToAgra("Ahmedabad"));
        String dearer = providerVehicle("Ahmedabad", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Ahmedabad\",\"to_city\":\"Agra\",\"rate\":10,"
                + "\"upto\":\"500\",\"extra_km\":20,\"total_fare\":4000}]");
        loginAt("CUSTOMER", "Ahmedabad", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = bookOneWayToAgra(home, VehicleListForOffer.class, 2).getView();
        RecyclerView vehicles = list.findViewById(R.id.list);
        FleetJobsTest.row(vehicles, 1).itemView.findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        list.findViewById(R.id.paymentLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cash_ll).performClick();
        list.findViewById(R.id.requestride).performClick();
        JsonObject trip = StubSeed.trip(server, waitForStarted(home, com.dormelor.paya.activities.BookingRequestActivity.class).getStringExtra("payaId"));
        assertEquals(dearer, trip.get("vehicle_id").getAsString());
        assertEquals(trip.get("distance_km").getAsInt() - 500, trip.get("rem_km").getAsInt());
        assertEquals(20.0 * trip.get("rem_km").getAsInt(), trip.get("fare_rem_km").getAsDouble(), 0.001);
    }

    /** A cab with a rate for the way back listed first: the list, the picked cab and the request all go by the rate to Agra. */
    @Test
    public void rateForTheWayBackIsNotTaken() throws Exception {
        providerVehicle("Amritsar", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Agra\",\"to_city\":\"Amritsar\",\"rate\":10,"
                + "\"upto\":\"300\",\"extra_km\":9,\"total_fare\":2500},{\"from_city\":\"Amritsar\",\"to_city\":\"Agra\",\"rate\":10,"
                + "\"upto\":\"900\",\"extra_km\":12,\"total_fare\":3500}]");
        loginAt("CUSTOMER", "Amritsar", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 3500 for the trip under 900 km, with 5 % taxes and 20 % convenience fee
        View list = chooseCabToAgra(home, "4375");
        StartAppTest.show(home, "vehicle-list-for-offer");
        assertEquals("4375.00", ((TextView) list.findViewById(R.id.fare)).getText().toString());
        list.findViewById(R.id.paymentLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cash_ll).performClick();
        list.findViewById(R.id.requestride).performClick();
        JsonObject trip = StubSeed.trip(server, waitForStarted(home, com.dormelor.paya.activities.BookingRequestActivity.class).getStringExtra("payaId"));
        assertEquals(3500.0, trip.get("base_rate").getAsDouble(), 0.001);
    }

    /** A cab with a rate for the way back only, picked after a cab with a rate to Agra: its deal does not show the other cab's fare. */
    @Test
    public void cabWithoutARateForTheTripIsNotShownAtTheCabPickedBefore() throws Exception {
        providerVehicle("Bengaluru", rateToAgra("Bengaluru"));
        providerVehicle("Bengaluru", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Agra\",\"to_city\":\"Bengaluru\",\"rate\":10,"
                + "\"upto\":\"900\",\"extra_km\":12,\"total_fare\":3500}]");
        loginAt("CUSTOMER", "Bengaluru", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = bookOneWayToAgra(home, VehicleListForOffer.class, 2).getView();
        TextView fare = list.findViewById(R.id.fare);
        FleetJobsTest.row(list.findViewById(R.id.list), 0).itemView.findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        String first = fare.getText().toString();
        FleetJobsTest.row(list.findViewById(R.id.list), 1).itemView.findViewById(R.id.on_click_change).performClick();
        idle();
        assertNotEquals(first, fare.getText().toString());
    }

    /** A trip under 100 km, whose distance reads "55.8 km", beyond the 40 km covered: the picked cab is shown and requested with the km beyond. */
    @Test
    public void decimalDistanceBeyondTheCoveredKm() throws Exception {
        providerVehicle("Chandigarh", "\"oneWay\":true,\"priority_city_rate\":[{\"from_city\":\"Chandigarh\",\"to_city\":\"Shimla\",\"rate\":10,"
                + "\"upto\":\"40\",\"extra_km\":12,\"total_fare\":1000}]");
        loginAt("CUSTOMER", "Chandigarh", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View list = bookOneWayTo(home, VehicleListForOffer.class, 1, "Shimla").getView();
        FleetJobsTest.row(list.findViewById(R.id.list), 0).itemView.findViewById(R.id.on_click_change).performClick();
        assertTrue("vehicle details shown", StubBackend.waitFor(() -> list.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        list.findViewById(R.id.paymentLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_cash_ll).performClick();
        list.findViewById(R.id.requestride).performClick();
        JsonObject trip = StubSeed.trip(server, waitForStarted(home, com.dormelor.paya.activities.BookingRequestActivity.class).getStringExtra("payaId"));
        assertEquals(trip.get("distance_km").getAsInt() - 40, trip.get("rem_km").getAsInt());
    }

    /** The activity the screen started, or fails. */
    static android.content.Intent waitForStarted(HomeActivity home, Class<?> activity) throws Exception {
        android.content.Intent[] found = new android.content.Intent[1];
        StubBackend.waitFor(() -> {
            android.content.Intent i;
            while ((i = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(activity.getSimpleName() + " not started", found[0]);
        return found[0];
    }
}
