package com.dormelor.paya.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.NotificationSendToTourOp;
import com.dormelor.paya.fragments.bookownvehicle.OneWay;
import com.dormelor.paya.fragments.bookownvehicle.tripstype.onway.OnewayFareFragment;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.fragments.account.AccountFragment;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utilities.ui.promtdialog.PromptLowBalDialog;
import com.dormelor.paya.fragments.trip.RippleEffectWait;
import com.dormelor.paya.fragments.trip.tripstype.VehicleListForOfferTourOp;
import com.dormelor.paya.fragments.trip.tripstype.onway.OneWayTripDetailFragment;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.activities.TripByQrActivity;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.lead_management.ThankyouScreenFragment;
import com.dormelor.paya.fragments.lead_management.VehicleWithDriverDetailFragment;
import com.dormelor.paya.fragments.lead_management.history.LeadOfferTripsFragment;
import com.dormelor.paya.fragments.lead_management.history.MannualBookingFragment;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailOfferTrip;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubSeed;

/** Trips of one's own: an owner books his own cab for his customer; a tour operator offers his trip; a trip booked from a QR code; an enquiry booked by hand. */
@RunWith(RobolectricTestRunner.class)
public class OwnTripJobsTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }

    private final BookingJobsTest booking = new BookingJobsTest();

    @Before
    public void setUp() throws Exception {
        booking.setUp();
    }

    /** A verified Swift Dzire of the logged-in owner, driven by himself. */
    private String ownVehicle(String city) throws Exception {
        String token = PayaApplication.getSnappyDb().get("USER_TOKEN");
        JsonObject v = StubSeed.call(booking.server, token, "vehicles/add", "{\"vehicle_number\":\"UP32OW" + city.length() + "1\","
                + "\"vehicle_model\":\"SWIFT DZIRE\",\"vehicle_type\":\"Sedan\",\"model_year\":\"2019\",\"image\":{\"image_url\":\"car.png\"},"
                + "\"current_city\":\"" + city + "\",\"base_city\":\"" + city + "\"}");
        String id = v.getAsJsonObject("data").get("_id").getAsString();
        String me = PayaApplication.getApp().getCurrentUser().getId();
        StubSeed.call(booking.server, token, "Users/UPdateVehicleIDOwer", "{\"UserID\":\"" + me + "\",\"Vehicles_id\":\"" + id + "\"}");
        return id;
    }

    /**
     * From the dashboard's "Book own vehicle" tile the owner books his own cab to Agra for his
     * customer at a package price; his cab without a driver is not offered.
     */
    @Test
    public void bookOwnVehicleForOwnCustomer() throws Exception {
        booking.loginAt("OPER_TAXIOWN", "Varanasi", 500);
        String vehicle = ownVehicle("Varanasi");
        StubSeed.call(booking.server, PayaApplication.getSnappyDb().get("USER_TOKEN"), "vehicles/add", "{\"vehicle_number\":\"UP32ND0001\","
                + "\"vehicle_model\":\"SWIFT DZIRE\",\"vehicle_type\":\"Sedan\",\"model_year\":\"2019\",\"current_city\":\"Varanasi\",\"base_city\":\"Varanasi\"}");
        HomeActivity home = MiscJobsTest.home();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
        android.support.v4.view.ViewPager tiles = JobsSupport.visible(home).getView().findViewById(R.id.hsv_top);
        tiles.setCurrentItem(1);
        BookingJobsTest.idle();
        View page = null;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (home.getString(R.string.add_money).contentEquals(((TextView) tiles.getChildAt(i).findViewById(R.id.tv1)).getText())) page = tiles.getChildAt(i);
        }
        assertEquals("Book own vehicle", ((TextView) page.findViewById(R.id.tv2)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.item2).getVisibility());
        page.findViewById(R.id.item2).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWay));
        OneWay screen = (OneWay) JobsSupport.visible(home);
        View v = screen.getView();
        RecyclerView cabs = v.findViewById(R.id.horizontal_recycler_view);
        assertTrue("own cabs listed", StubBackend.waitFor(() -> cabs.getAdapter() != null && cabs.getAdapter().getItemCount() == 1));
        v.findViewById(R.id.drop).performClick();
        BookingJobsTest.pickPlace(home, "Agra");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        v.findViewById(R.id.triptime_layout).performClick();
        BookingJobsTest.pickStart(home, 90);
        assertTrue(StubBackend.waitFor(() -> cabs.getLayoutManager().findViewByPosition(0) != null));
        cabs.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageview).performClick();
        BookingJobsTest.idle();
        v.findViewById(R.id.one_way_offer).performClick();
        assertTrue("fare screen opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OnewayFareFragment));
        View fare = JobsSupport.visible(home).getView();
        ((EditText) fare.findViewById(R.id.inclusive_view)).setText("3000");
        ((EditText) fare.findViewById(R.id.cust_phone)).setText("9876501234");
        ((EditText) fare.findViewById(R.id.cust_name)).setText("Ravi");
        fare.findViewById(R.id.next_button).performClick();
        assertTrue("success shown", StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // the cab is booked now: it is no longer free on that day
        JsonObject free = StubSeed.call(booking.server, PayaApplication.getSnappyDb().get("USER_TOKEN"),
                "Vehicles/listWDVARIFIEDNotBooked", "{}");
        assertEquals(0, free.getAsJsonArray("data").size());
        StartAppTest.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
        assertTrue("back on the dashboard", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
    }

    /**
     * Own vehicle: the route's time reads in Hr. and Min.; the Local tab clears the drawn drop, so back on
     * One Way the offer asks for a drop instead of opening the fare screen.
     */
    @Test
    public void bookOwnVehicleAsksAgainForDropClearedByLocalTab() throws Exception {
        booking.loginAt("OPER_TAXIOWN", "Lucknow", 500);
        ownVehicle("Lucknow");
        HomeActivity home = MiscJobsTest.home();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
        android.support.v4.view.ViewPager tiles = JobsSupport.visible(home).getView().findViewById(R.id.hsv_top);
        tiles.setCurrentItem(1);
        BookingJobsTest.idle();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (home.getString(R.string.add_money).contentEquals(((TextView) tiles.getChildAt(i).findViewById(R.id.tv1)).getText())) tiles.getChildAt(i).findViewById(R.id.item2).performClick();
        }
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWay));
        OneWay screen = (OneWay) JobsSupport.visible(home);
        View v = screen.getView();
        RecyclerView cabs = v.findViewById(R.id.horizontal_recycler_view);
        assertTrue(StubBackend.waitFor(() -> cabs.getAdapter() != null && cabs.getAdapter().getItemCount() == 1));
        v.findViewById(R.id.drop).performClick();
        BookingJobsTest.pickPlace(home, "Agra");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        TextView time = v.findViewById(R.id.estimated_time);
        assertTrue("route measured", StubBackend.waitFor(() -> time.length() > 0));
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\(.* \\d+ Hr\\. \\d+ Min\\.\\)"));
        v.findViewById(R.id.local).performClick();
        v.findViewById(R.id.one_way).performClick();
        assertEquals("", ((TextView) v.findViewById(R.id.textView_drop_location)).getText().toString());
        v.findViewById(R.id.triptime_layout).performClick();
        BookingJobsTest.pickStart(home, 90);
        assertTrue(StubBackend.waitFor(() -> cabs.getLayoutManager().findViewByPosition(0) != null));
        cabs.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageview).performClick();
        BookingJobsTest.idle();
        v.findViewById(R.id.one_way_offer).performClick();
        BookingJobsTest.idle();
        assertTrue("no fare screen without a drop", JobsSupport.visible(home) == screen);
        assertTrue(StartAppTest.word(home.getWindow().getDecorView(), home.getString(R.string.please_select_drop_loc)) != null);
    }

    /** The tour operator's one-way trip to Agra, skipping the network's cabs: his own offer screen. */
    private View offerOwnTrip(HomeActivity home) throws Exception {
        View list = BookingJobsTest.bookOneWayToAgra(home, VehicleListForOfferTourOp.class).getView();
        list.findViewById(R.id.skip).performClick();
        assertTrue("offer screen opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayTripDetailFragment));
        View offer = JobsSupport.visible(home).getView();
        ((EditText) offer.findViewById(R.id.inclusive_view)).setText("4000");
        ((EditText) offer.findViewById(R.id.commission_show)).setText("400");
        return offer;
    }

    /** The tour operator offers his trip to the network at a package with his commission. */
    @Test
    public void offerOwnTripToNetworkWithCommission() throws Exception {
        booking.providerVehicle("Surat", BookingJobsTest.rateToAgra("Surat"));
        booking.loginAt("HOTEL_CORP", "Surat", 500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View offer = offerOwnTrip(home);
        // a commission above the package is refused
        String before = String.valueOf(StubSeed.lastTrip(booking.server));
        ((EditText) offer.findViewById(R.id.commission_show)).setText("4500");
        offer.findViewById(R.id.next_button).performClick();
        BookingJobsTest.idle();
        assertTrue(JobsSupport.visible(home) instanceof OneWayTripDetailFragment);
        assertEquals("nothing sent", before, String.valueOf(StubSeed.lastTrip(booking.server)));
        ((EditText) offer.findViewById(R.id.commission_show)).setText("400");
        offer.findViewById(R.id.next_button).performClick();
        assertTrue("waiting screen", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof RippleEffectWait));
        JsonObject trip = StubSeed.lastTrip(booking.server);
        assertEquals("ONE_WAY_TRIP", trip.get("trip_type").getAsString());
        assertEquals("PACKAGE", trip.get("booking_type").getAsString());
        assertEquals("4000", trip.get("package_rate").getAsString());
        assertEquals(400.0, trip.get("commission").getAsDouble(), 0.001);
        assertTrue(trip.get("tripotp").getAsString().matches("\\d{4}"));

        // his app gets the answer as the server sends it and lists the partner
        NotificationSendToTourOp answer = Robolectric.buildActivity(NotificationSendToTourOp.class,
                partnerAcceptsAfterTheWait(home, trip.get("paya_id").getAsString())).setup().get();
        String partner = StubSeed.userById(booking.server, booking.providerId).getAsJsonObject("profile").get("name").getAsString();
        assertTrue(StubBackend.waitFor(() -> StartAppTest.word(answer.findViewById(R.id.list), partner) != null));
        StartAppTest.show(answer, "offer_answered");
        assertEquals("1 " + answer.getString(R.string.partner_accept_offer), ((TextView) answer.findViewById(R.id.countNotify)).getText().toString());

        // back on his trip detail he offers again: the new wait is not ended by the first trip's answer
        answer.onBackPressed();
        StartAppTest.tap(JobsSupport.visible(home).getView().findViewById(R.id.next_button));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof RippleEffectWait));
        String again = StubSeed.lastTrip(booking.server).get("paya_id").getAsString();
        Thread.sleep(1500);
        StubBackend.answered();
        StartAppTest.show(home, "offer_again_waiting");
        assertTrue("still waiting", JobsSupport.visible(home).getView().findViewById(R.id.countdown_lay).isShown());
        // its answer comes as the first one's did
        assertEquals(again, partnerAcceptsAfterTheWait(home, again).getStringExtra("Message"));
    }

    /**
     * No answer within 30 s: OK takes him back to his offer; then a partner takes the trip and the server
     * tells him. The screen his app starts on that answer.
     */
    private Intent partnerAcceptsAfterTheWait(HomeActivity home, String payaId) throws Exception {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        StartAppTest.show(home, "offer_no_answer_yet");
        StartAppTest.tap(JobsSupport.visible(home).getView().findViewById(R.id.ok_btn));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayTripDetailFragment));
        StubSeed.call(booking.server, booking.providerToken, "trip/accrptedornot", "{\"payaid\":\"" + payaId + "\",\"isaccept\":true}");
        TripJobsTest.push(StubSeed.lastPush(booking.server, PayaApplication.getApp().getCurrentUser().getId()));
        return BookingJobsTest.waitForStarted(home, NotificationSendToTourOp.class);
    }

    /** The offer's wallet check: 20 or less sends nothing and offers to add funds. */
    @Test
    public void offeringNeedsMoreThan20InTheWallet() throws Exception {
        booking.providerVehicle("Nagpur", BookingJobsTest.rateToAgra("Nagpur"));
        booking.loginAt("HOTEL_CORP", "Nagpur", 15);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View offer = offerOwnTrip(home);
        offer.findViewById(R.id.next_button).performClick();
        assertTrue(StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptLowBalDialog));
        StartAppTest.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add fund");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof AccountFragment));
    }

    /** An offer per km: the one-way total shown is the distance at the trip's rate, 620 km × 12.0, as the vehicle list opens it. */
    @Test
    public void oneWayOfferTotalAtTheTripsRate() throws Exception {
        booking.loginAt("HOTEL_CORP", "Surat", 500);
        com.dormelor.paya.models.request.TripRequest trip = new com.dormelor.paya.models.request.TripRequest();
        trip.setDistance_km("620 km");
        trip.setPer_km_rate("12.0");
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("ONE_WAY_TRIP", trip);
        OneWayTripDetailFragment screen = new OneWayTripDetailFragment();
        screen.setArguments(args);
        HomeActivity home = MiscJobsTest.home();
        // the hotel's home lands on the one-way offer screen once the server answers
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        View offer = FleetJobsTest.open(home, screen).getView();
        assertEquals("12.0", ((TextView) offer.findViewById(R.id.extra_charge)).getText().toString());
        assertEquals("7440.00", ((TextView) offer.findViewById(R.id.inclusive_view_per)).getText().toString());
    }

    /** The owner's own trip screen opened for a trip of 241 km (a local rental at 12.5 an hour), as OneWay opens them. */
    private View ownTripScreen(HomeActivity home, com.dormelor.paya.fragments.common.BaseFragment screen, String key) throws Exception {
        com.dormelor.paya.models.request.TripRequest trip = new com.dormelor.paya.models.request.TripRequest();
        trip.setDistance_km("241 km");
        trip.setPer_hour("12.5");
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable(key, trip);
        args.putSerializable("vehicle", new com.dormelor.paya.models.models.vehicle.Vehicle());
        screen.setArguments(args);
        return FleetJobsTest.open(home, screen).getView();
    }

    /** The own-vehicle booking's package: an amount under 100 stepped down with minus goes to 0, not below. */
    @Test
    public void ownTripPackageStepsDownToZero() throws Exception {
        booking.loginAt("OPER_TAXIOWN", "Varanasi", 500);
        HomeActivity home = MiscJobsTest.home();
        View fare = ownTripScreen(home, new OnewayFareFragment(), "ONE_WAY_TRIP");
        EditText amount = fare.findViewById(R.id.inclusive_view);
        amount.setText("50");
        StartAppTest.tap(fare.findViewById(R.id.minus_p));
        assertEquals("0.00", amount.getText().toString());
    }

    /** On a phone set to German (decimal comma) the local rental's multiplier plus gives a fractional total. */
    @Test
    public void ownLocalRentalMultiplierOnACommaLocale() throws Exception {
        booking.loginAt("OPER_TAXIOWN", "Varanasi", 500);
        HomeActivity home = MiscJobsTest.home();
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            View detail = ownTripScreen(home, new com.dormelor.paya.fragments.bookownvehicle.tripstype.rental.LocalTripDetail(), "LOCAL_RENTAL_TRIP");
            StartAppTest.tap(detail.findViewById(R.id.per_km_button));
            StartAppTest.tap(detail.findViewById(R.id.plus_x));
            assertEquals("12.5", ((TextView) detail.findViewById(R.id.inclusive_view_per)).getText().toString());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** The customer's local-rental screen, from the one-way screen's Local tab, with the drop picked. */
    private static LocalRentalOfferTripForCustomer localRentalTo(HomeActivity home, String drop) throws Exception {
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        JobsSupport.visible(home).getView().findViewById(R.id.local).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof LocalRentalOfferTripForCustomer));
        LocalRentalOfferTripForCustomer screen = (LocalRentalOfferTripForCustomer) JobsSupport.visible(home);
        screen.getView().findViewById(R.id.drop_location).performClick();
        BookingJobsTest.pickPlace(home, drop);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        return screen;
    }

    /** The sedan category picked, once its cab is counted, and Continue tapped: the fare it shows. */
    private static TextView sedanFare(LocalRentalOfferTripForCustomer screen) throws Exception {
        RecyclerView models = screen.getView().findViewById(R.id.horizontal_recycler_view);
        assertTrue(StubBackend.waitFor(() -> models.getLayoutManager().findViewByPosition(0) != null
                && ((TextView) models.getLayoutManager().findViewByPosition(0).findViewById(R.id.model_name)).getText().toString().equals("SEDAN")));
        models.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageview).performClick();
        screen.getView().findViewById(R.id.bt_continue).performClick();
        TextView fare = screen.getView().findViewById(R.id.v_fare);
        assertTrue("fare shown", StubBackend.waitFor(() -> fare.length() > 0));
        return fare;
    }

    /** A point-to-point cab in Ludhiana and a customer there whose phone has a camera; the scanner's beep plays. */
    private String qrCabInLudhiana() throws Exception {
        String vehicle = booking.providerVehicle("Ludhiana", "\"point_to_point\":true,"
                + "\"point_to_point_rate\":{\"fare\":50,\"rate_per_km\":10,\"ride_time_charge\":1}");
        booking.loginAt("CUSTOMER", "Ludhiana", 500);
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        return vehicle;
    }

    /** On the local-rental screen the customer picks a drop and books the cab whose QR code he scans. */
    @Test
    public void bookTripByQr() throws Exception {
        String vehicle = qrCabInLudhiana();
        HomeActivity home = MiscJobsTest.home();
        LocalRentalOfferTripForCustomer screen = localRentalTo(home, "Amritsar");
        screen.getView().findViewById(R.id.scan_qr).performClick();
        Intent start = BookingJobsTest.waitForStarted(home, TripByQrActivity.class);
        assertTrue(start.getBooleanExtra("isp2p", false));
        TripByQrActivity qr = Robolectric.buildActivity(TripByQrActivity.class, start).setup().get();
        qr.onQRCodeRead(vehicle, new PointF[0]);
        assertTrue("cab details shown", StubBackend.waitFor(() -> qr.findViewById(R.id.rl_scanner).getVisibility() == View.GONE));
        // the camera goes with the scanner; the cab's fare, model year and seats show whole with REQUEST
        StartAppTest.show(qr, "trip_by_qr");
        assertTrue(!qr.findViewById(R.id.qrdecoderview).isShown() && ((TextView) qr.findViewById(R.id.tv_fare)).length() > 0);
        StartAppTest.shownWhole(qr.getWindow().getDecorView(), R.id.tv_fare, R.id.tv_model_year, R.id.tv_seats, R.id.bt_request);
        StartAppTest.tap(qr.findViewById(R.id.bt_request));
        Intent[] waiting = {null};
        assertTrue(StubBackend.waitFor(() -> (waiting[0] = Shadows.shadowOf(qr).getNextStartedActivity()) != null));
        assertEquals(BookingRequestActivity.class.getName(), waiting[0].getComponent().getClassName());
        JsonObject trip = StubSeed.trip(booking.server, waiting[0].getStringExtra("payaId"));
        assertEquals(vehicle, trip.get("vehicle_id").getAsString());
        assertEquals(com.dormelor.paya.main.PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString(), trip.get("trip_type").getAsString());
        assertTrue(trip.get("drop_location").toString().contains("Amritsar"));
    }

    /** A ride of over an hour booked by QR code: the fare charges every minute of the ride time. */
    @Test
    public void qrFareChargesTheWholeRideTime() throws Exception {
        String vehicle = qrCabInLudhiana();
        com.google.android.libraries.places.api.model.Place from = com.google.android.libraries.places.api.PlaceList.search("Ludhiana", null).get(0);
        com.google.android.libraries.places.api.model.Place to = com.google.android.libraries.places.api.PlaceList.search("Amritsar", null).get(0);
        com.dormelor.paya.models.request.TripRequest ride = new com.dormelor.paya.models.request.TripRequest();
        ride.setPickup_location("Ludhiana, India");
        ride.setPlatitude(String.valueOf(from.getLatLng().latitude));
        ride.setPlongitude(String.valueOf(from.getLatLng().longitude));
        ride.setDrop_location("Amritsar, India");
        ride.setDlatitude(String.valueOf(to.getLatLng().latitude));
        ride.setDlongitude(String.valueOf(to.getLatLng().longitude));
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TripByQrActivity.class).putExtra("localRentalRequest", ride)
                .putExtra("GST", 5.0).putExtra("CONV_FEE", "20").putExtra("USERTYPE", "CUSTOMER").putExtra("isp2p", true);
        TripByQrActivity qr = Robolectric.buildActivity(TripByQrActivity.class, start).setup().get();
        qr.onQRCodeRead(vehicle, new PointF[0]);
        assertTrue("cab details shown", StubBackend.waitFor(() -> qr.findViewById(R.id.rl_scanner).getVisibility() == View.GONE));
        // the route takes hours and minutes ("3 hours 20 mins"): 50 + 10 a km + 1 a minute, plus 20 % fee and 5 % GST
        String[] time = qr.duration_from_drop.split(" ");
        assertEquals("hours", time[1]);
        double fare = 50 + 10 * Double.parseDouble(qr.distance_from_drop.split(" ")[0]) + Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[2]);
        assertEquals(String.valueOf(Math.round(fare * 1.25)), ((TextView) qr.findViewById(R.id.tv_fare)).getText().toString());
    }

    /** A point-to-point ride priced on the local-rental screen, of over an hour: the fare charges every minute of the ride time. */
    @Test
    public void pointToPointFareChargesTheWholeRideTime() throws Exception {
        booking.providerVehicle("Ludhiana", "\"localRental\":true,\"point_to_point\":true,"
                + "\"point_to_point_rate\":{\"fare\":50,\"rate_per_km\":10,\"ride_time_charge\":1}");
        booking.loginAt("CUSTOMER", "Ludhiana", 500);
        HomeActivity home = MiscJobsTest.home();
        TextView fare = sedanFare(localRentalTo(home, "Amritsar"));
        // Ludhiana to Amritsar is 124 km and "3 hours 6 mins": 50 + 10 a km + 1 a minute = 1476, plus 20 % fee and 5 % GST
        assertEquals("1845", fare.getText().toString());
    }

    /** A point-to-point ride of under a kilometre, whose distance the route gives in metres: the fare charges it as such. */
    @Test
    public void pointToPointFareOfARideUnderAKilometre() throws Exception {
        booking.providerVehicle("Ludhiana", "\"localRental\":true,\"point_to_point\":true,"
                + "\"point_to_point_rate\":{\"fare\":50,\"rate_per_km\":10,\"ride_time_charge\":1}");
        booking.loginAt("CUSTOMER", "Ludhiana", 500);
        // the customer stands 0.005 degrees north of the city's centre, which he picks as the drop
        com.google.android.libraries.places.api.model.Place centre = com.google.android.libraries.places.api.PlaceList.search("Ludhiana", null).get(0);
        PayaApplication.getSnappyDb().put("CURR_LAT", String.valueOf(centre.getLatLng().latitude + 0.005));
        HomeActivity home = MiscJobsTest.home();
        TextView fare = sedanFare(localRentalTo(home, "Ludhiana"));
        // "556 m" and "1 min": 50 + 10 a km for 0.556 km + 1 a minute = 56.56, plus 20 % fee and 5 % GST
        assertEquals("71", fare.getText().toString());
    }

    /** The hotel's enquiry to the city, kept as CreateLeadFragment.addTrip sends it; returns its paya id. */
    private String enquiry(String from, String to, String distance, String departure) throws Exception {
        return enquiry(from, to, distance, departure, "\"trip_type\":\"ONE_WAY_TRIP\"");
    }

    /** The same of the given kind (its trip type and the fields that go with it). */
    private String enquiry(String from, String to, String distance, String departure, String kind) throws Exception {
        com.google.android.libraries.places.api.model.Place p = com.google.android.libraries.places.api.PlaceList.search(from, null).get(0);
        com.google.android.libraries.places.api.model.Place d = com.google.android.libraries.places.api.PlaceList.search(to, null).get(0);
        return StubSeed.call(booking.server, PayaApplication.getSnappyDb().get("USER_TOKEN"), "trip/add", "{" + kind + ",\"payment_mode\":\"CUSTOMER\",\"from_lead\":true,"
                + "\"trip_status\":\"Enquiry\",\"source\":\"Enquiry\",\"trip_name\":\"Enquiry\",\"pickup_location\":\"" + from + ", India\",\"drop_location\":\"" + to + ", India\","
                + "\"platitude\":\"" + p.getLatLng().latitude + "\",\"plongitude\":\"" + p.getLatLng().longitude + "\",\"dlatitude\":\"" + d.getLatLng().latitude + "\",\"dlongitude\":\"" + d.getLatLng().longitude + "\","
                + "\"from_city\":\"" + from + "\",\"to_city\":\"" + to + "\",\"departure\":\"" + departure + "\",\"pickup_time\":\"10:00 AM\",\"distance_km\":\"" + distance + "\","
                + "\"vehicle_type\":\"Sedan\",\"customer_name\":\"Meera Joshi\",\"customer_ph\":\"9414000027\"}").getAsJsonObject("data").get("paya_id").getAsString();
    }

    /**
     * The hotel's enquiry to the city, kept as CreateLeadFragment.addTrip sends it (the distance as
     * the directions write it), opened from the lead history's enquiries; returns its paya id.
     */
    private String openEnquiry(HomeActivity home, String from, String to, String distance) throws Exception {
        return openEnquiry(home, enquiry(from, to, distance, "15-Mar-2031"));
    }

    /** Opens the given enquiry from the lead history, where it leaves first of the upcoming ones; returns its paya id. */
    private String openEnquiry(HomeActivity home, String payaId) throws Exception {
        // hotel users land on the one-way booking screen first, when the rating check answers (it replaces what shows)
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        MiscJobsTest.drawer(home, R.id.lead);
        JobsSupport.visible(home).getView().findViewById(R.id.cLEnquiry).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof LeadOfferTripsFragment));
        // the title and tabs head the screen, above the pages; the user opens the Upcoming tab
        View trips = JobsSupport.visible(home).getView();
        assertTrue(trips.findViewById(R.id.tab_layout).getBottom() <= trips.findViewById(R.id.page).getTop());
        StartAppTest.tapWord(home, home.getString(R.string.upcoming));
        android.support.v4.app.Fragment upcoming = JobsSupport.visible(home).getChildFragmentManager().getFragments().get(1);
        RecyclerView enquiries = upcoming.getView().findViewById(R.id.recyclerView);
        assertTrue(StubBackend.waitFor(() -> enquiries.getAdapter() != null && enquiries.getLayoutManager().findViewByPosition(0) != null));
        enquiries.getLayoutManager().findViewByPosition(0).findViewById(R.id.click_list_detail).performClick();
        assertTrue("enquiry opens", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof TripDetailOfferTrip));
        return payaId;
    }

    /** The hotel opens an enquiry from its lead history and books it by hand. */
    @Test
    public void enquiryBookedByHand() throws Exception {
        booking.loginAt("HOTEL_CORP", "Ahmedabad", 500);
        // a later enquiry too, and a phone set to Hindi: the list still sorts the server's English dates
        enquiry("Ahmedabad", "Surat", "263 km", "16-Mar-2031");
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("hi", "IN"));
        try {
            HomeActivity home = MiscJobsTest.home();
            String payaId = openEnquiry(home, "Ahmedabad", "Mumbai", "441 km");
            View manualBooking = JobsSupport.visible(home).getView().findViewById(R.id.manual_booking);
            assertEquals(View.VISIBLE, manualBooking.getVisibility());
            manualBooking.performClick();
            assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof MannualBookingFragment));
            View form = JobsSupport.visible(home).getView();
            ((EditText) form.findViewById(R.id.et_details)).setText("Sedan GJ01 1234 with driver Mohan, 98290 12345");
            form.findViewById(R.id.bt_submit).performClick();
            assertTrue("thank-you screen", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof ThankyouScreenFragment));
            JsonObject trip = StubSeed.trip(booking.server, payaId);
            assertEquals("Manually Booked", trip.get("trip_status").getAsString());
            assertEquals("Sedan GJ01 1234 with driver Mohan, 98290 12345", trip.get("detail_text").getAsString());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** The hotel books its enquiry of over 1,000 km with a network cab, priced with the km beyond the rate's 900. */
    @Test
    public void enquiryBookedWithNetworkCab() throws Exception {
        String vehicle = booking.providerVehicle("Kochi", BookingJobsTest.rateToAgra("Kochi"));
        booking.loginAt("HOTEL_CORP", "Kochi", 500);
        HomeActivity home = MiscJobsTest.home();
        String payaId = openEnquiry(home, "Kochi", "Agra", "1,927 km");
        View list = firstDeal(home);
        StartAppTest.show(home, "enquiry_network_cab");
        StartAppTest.tap(list.findViewById(R.id.requestride));
        Intent waiting = BookingJobsTest.waitForStarted(home, BookingRequestActivity.class);
        assertEquals(payaId, waiting.getStringExtra("payaId"));
        JsonObject trip = StubSeed.trip(booking.server, payaId);
        assertEquals("Booking In Progress", trip.get("trip_status").getAsString());
        assertEquals(vehicle, trip.get("vehicle_id").getAsString());
        assertTrue(trip.getAsJsonArray("sent_to").contains(new com.google.gson.JsonPrimitive(booking.providerId)));
        // 1,027 km beyond the 900 at 12
        assertEquals(1027, trip.get("rem_km").getAsInt());
        assertEquals(12324.0, trip.get("fare_rem_km").getAsDouble(), 0.001);
        // an earlier enquiry kept with no distance, which the server measures from its places as 1926.3 km
        HomeActivity again = MiscJobsTest.home();
        String measured = openEnquiry(again, enquiry("Kochi", "Agra", "", "14-Mar-2031"));
        View deal = firstDeal(again);
        StartAppTest.tap(deal.findViewById(R.id.requestride));
        assertEquals(measured, BookingJobsTest.waitForStarted(again, BookingRequestActivity.class).getStringExtra("payaId"));
        // 1026.3 km beyond the 900 at 12
        assertEquals(1026, StubSeed.trip(booking.server, measured).get("rem_km").getAsInt());
    }

    /** The hotel books its round-trip enquiry with a network cab, the customer paying an advance: the booking records it. */
    @Test
    public void outstationEnquiryBookedWithAnAdvance() throws Exception {
        // a cab of Kochi for outstation trips only (the one-way cab of the test above is not one)
        booking.providerVehicle("Kochi", "\"outstation\":true,\"out_per_km\":{\"out_per_km\":12,\"min_km_per\":250,\"your_rate\":12}");
        booking.loginAt("HOTEL_CORP", "Kochi", 500);
        HomeActivity home = MiscJobsTest.home();
        String payaId = openEnquiry(home, enquiry("Kochi", "Agra", "600 km", "15-Mar-2031",
                "\"trip_type\":\"OUT_STATION_ROUND\",\"return_date\":\"16-Mar-2031\",\"return_time\":\"10:00 AM\""));
        View list = firstDeal(home);
        StartAppTest.tap(list.findViewById(R.id.paymentLayout));
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.cetAdvance)).setText("1000");
        StartAppTest.tap(pay.findViewById(R.id.btOk));
        StartAppTest.tap(list.findViewById(R.id.requestride));
        BookingJobsTest.waitForStarted(home, BookingRequestActivity.class);
        JsonObject trip = StubSeed.trip(booking.server, payaId);
        assertEquals(1000.0, trip.get("adv_amount_paid").getAsDouble(), 0.001);
        assertEquals(trip.get("package_rate").getAsDouble() - 1000, trip.get("to_be_paid").getAsDouble(), 0.001);
    }

    /** The hotel's local-rental enquiry, whose network cab has no driver on it: the cab's deal still opens from the list. */
    @Test
    public void localRentalEnquiryCabWithNoDriver() throws Exception {
        // a cab of Kochi for local rentals only (the cabs of the tests above are not), its owner off it
        booking.providerVehicle("Kochi", "\"localRental\":true,\"lcl_per_hr\":{\"your_rate\":250}");
        StubSeed.call(booking.server, booking.providerToken, "Users/UPdateVehicleIDOwer", "{\"UserID\":\"" + booking.providerId + "\",\"Vehicles_id\":\"\"}");
        booking.loginAt("HOTEL_CORP", "Kochi", 500);
        HomeActivity home = MiscJobsTest.home();
        openEnquiry(home, enquiry("Kochi", "Kochi", "", "15-Mar-2031", "\"trip_type\":\"LOCAL_RENTAL\",\"package_name\":\"4 hrs 40 km\",\"pckg_hr\":4"));
        firstDeal(home);
    }

    /** From the open enquiry, the first network cab's deal shown: the cab screen's view. */
    static View firstDeal(HomeActivity home) throws Exception {
        StartAppTest.tapWord(home, home.getString(R.string.select_cab_and_offer_ride));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehicleWithDriverDetailFragment));
        View deal = JobsSupport.visible(home).getView();
        RecyclerView cabs = deal.findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> cabs.getLayoutManager().findViewByPosition(0) != null));
        StartAppTest.tap(cabs.getLayoutManager().findViewByPosition(0).findViewById(R.id.view_deal));
        assertTrue("the deal shows", StubBackend.waitFor(() -> deal.findViewById(R.id.vehc_details).isShown()));
        return deal;
    }
}
