/*
 * Drives the app's trip screens under Robolectric against a backend started for each test. The
 * tests cover how a provider gets, accepts, starts, ends and shares a trip, and how a customer
 * tracks, rates, disputes and cancels one. Each test first logs a user in through the app's own
 * login, then seeds the other users, vehicles and trips straight on the server with StubSeed. It
 * builds screens from the intents, pushes or fragment arguments the app itself uses, and pushes
 * reach PayaFirebaseMessagingService as RemoteMessages. Assertions mostly read the trip back from
 * the server, so they check what the screens sent, and every change to the default locale or time
 * zone is undone in a finally block.
 */
package com.dormelor.paya.jobs;

import static com.dormelor.paya.StartAppTest.show;
import static com.dormelor.paya.StartAppTest.tap;
import static com.dormelor.paya.StartAppTest.tapWord;
import static com.dormelor.paya.StartAppTest.tapRow;
import static com.dormelor.paya.StartAppTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.activities.CabRequestedActivity;
import com.dormelor.paya.activities.DisputeActivity;
import com.dormelor.paya.activities.DisputeHistoryActivity;
import com.dormelor.paya.activities.DriverOnTimeTripStartNotifyActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.MainActivity;
import com.dormelor.paya.activities.LiveTrackerActivity;
import com.dormelor.paya.activities.OngoingTripActivity;
import com.dormelor.paya.activities.NotificationSendToFriendForShare;
import com.dormelor.paya.activities.NotificationSendToTourOp;
import com.dormelor.paya.activities.NotificationSendToTripProviderAfterCompletion;
import com.dormelor.paya.activities.NotificationofTripRatingAfterCompletion;
import com.dormelor.paya.activities.PromoCodeActivity;
import com.dormelor.paya.activities.ResultActivity;
import com.dormelor.paya.activities.TripSupportActivity;
import com.dormelor.paya.services.LocationServiceNew;
import com.dormelor.paya.services.SocketService;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.trip.history.MyTripsFragment;
import com.dormelor.paya.fragments.trip.history.TripHistoryFragment;
import com.dormelor.paya.fragments.trip.history.YourTripsFragment;
import com.dormelor.paya.fragments.trip.tripdetail.DisputeFragment;
import com.dormelor.paya.fragments.trip.tripdetail.DutySlipShowFragment;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailCustomerTrip;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailMyOpCumDriver;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailMyTrip;
import com.dormelor.paya.fragments.trip.tripdetail.TripSupportFragment;
import com.dormelor.paya.fragments.trip.common.YourPastFragment;
import com.dormelor.paya.fragments.trip.sharetrip.ShareTripFragment;
import com.dormelor.paya.fragments.trip.sharetrip.VehicleListFragmentShareAval;
import com.dormelor.paya.fragments.trip.ownercumdriver.EndTripCustomerOpCumDriver;
import com.dormelor.paya.fragments.trip.startnendtrip.EndTripCustomerType;
import com.dormelor.paya.fragments.trip.startnendtrip.EndTripOwnerApp;
import com.dormelor.paya.fragments.trip.startnendtrip.StartTripOwnerFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesListForSwipe;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.models.request.TypeSync;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.handlers.TypesServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.notification.PayaFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.Main;
import stubserver.StubSeed;

/** Trip jobs of a provider: a trip request arrives, is answered, run, settled, rated and tracked. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }

    /**
     * Handle on the backend of the current test. Every StubSeed call takes it, both to seed users,
     * vehicles and trips and to read a trip back for the assertions.
     */
    private Main server;
    /**
     * The Robolectric application. Its shadow records the activities the app starts and grants
     * permissions, and it is the context the tests build intents with.
     */
    private Application app;

    /**
     * Runs before each test: the backend comes up before anything else, so the login and every
     * seeding call below can reach it.
     */
    @Before
    public void setUp() throws Exception {
        // A new handle on every run. The helpers read this field rather than keep a copy, so they
        // always use the current test's backend.
        server = StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The app's alert sounds play as media of one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A user logged in through the app's login, with the vehicle types the splash syncs. */
    private static User login(String mobile, String type, String name) throws Exception {
        // Stores the vehicle types before the login, in the order the splash uses.
        // JobsSupport.call runs syncTypes with its listener l and hands back the answer; the
        // answer's data array becomes TypeEntity rows, which DatabaseService.syncTypes stores.
        DatabaseService.syncTypes(CommonFunction.getListFromJSONArray(JobsSupport.call(l -> TypesServiceHandler.getInstance()
                .syncTypes(new TypeSync("2001-04-09T11:43:06.363Z"), l)).getAsJsonArray("data"), TypeEntity.class));
        // JobsSupport.login signs in with the mobile, user type and name, and the city Delhi. The
        // returned User gives the id that tests compare with the server's assign_to, driver_id or
        // push targets.
        return JobsSupport.login(mobile, type, name, "Delhi");
    }

    /**
     * Reads the token that the last login stored under USER_TOKEN, so it belongs to whoever logged
     * in most recently. The share test keeps the first owner's token in a local before it logs in
     * as a second user.
     */
    private static String token() throws Exception {
        return PayaApplication.getSnappyDb().get("USER_TOKEN");
    }

    /** The logged-in owner's verified vehicle of the model, switched on for one-way trips; returns its id. */
    private String onlineVehicle(String number, String model) throws Exception {
        // Uses the token of the user logged in last, so the new vehicle is his. The three-argument
        // form takes any token, for vehicles of seeded providers.
        return onlineVehicle(token(), number, model);
    }

    private String onlineVehicle(String token, String number, String model) throws Exception {
        // The first vehicles/add has no _id, so it creates a vehicle, with the model given both as
        // vehicle_model and as vehicle_type. The answer's data._id is the new vehicle's id.
        JsonObject v = StubSeed.call(server, token, "vehicles/add",
                "{\"vehicle_number\":\"" + number + "\",\"vehicle_model\":\"" + model + "\",\"vehicle_type\":\"" + model + "\"}");
        String id = v.getAsJsonObject("data").get("_id").getAsString();
        // A second vehicles/add with that _id sends only oneWay:true, switching the vehicle on for
        // one-way trips. Later tests use the same call shape to set point_to_point, a
        // point-to-point fare, or to turn oneWay off again.
        StubSeed.call(server, token, "vehicles/add", "{\"_id\":\"" + id + "\",\"oneWay\":true}");
        return id;
    }

    /** A customer books a one-way trip on the vehicle; returns its paya id. */
    private String customerBooks(String mobile, String vehicleId, String model) throws Exception {
        // Seeds a new CUSTOMER user with 5000 as the last argument and books as that user. The
        // vehicle id goes in both as vehicle_id and as source, which makes this a booking on that
        // one vehicle rather than an offer to the network.
        JsonObject customer = StubSeed.user(server, mobile, "CUSTOMER", "", 5000);
        return book(customer.get("token").getAsString(), vehicleId, vehicleId, model);
    }

    /** A one-way trip booked by the user of the token (source: a vehicle id, or "all" for an offer to the network). */
    private String book(String token, String vehicleId, String source, String model) throws Exception {
        // The fixed terms of every booking made here: a PACKAGE booking at 2500, paid in cash, at
        // 10:00 AM on a fixed future day, from Delhi to Agra, with fixed pickup and drop addresses
        // and coordinates. Between calls only the booking user, the vehicle, the source and the
        // model change.
        JsonObject t = StubSeed.call(server, token, "trip/add", "{"
                + "\"trip_type\":\"ONE_WAY_TRIP\",\"vehicle_model\":\"" + model + "\",\"vehicle_id\":\"" + vehicleId + "\","
                + "\"source\":\"" + source + "\",\"from_city\":\"Delhi\",\"to_city\":\"Agra\","
                + "\"pickup_location\":{\"address\":\"Connaught Place, Delhi\"},\"drop_location\":{\"address\":\"Taj Ganj, Agra\"},"
                + "\"platitude\":\"28.6315\",\"plongitude\":\"77.2167\",\"dlatitude\":\"27.1751\",\"dlongitude\":\"78.0421\","
                + "\"departure\":\"1-Jan-2030\",\"pickup_time\":\"10:00 AM\",\"package_rate\":\"2500\",\"payment_mode\":\"Cash\",\"booking_type\":\"PACKAGE\"}");
        // The answer's result must be 1. The whole answer is the failure message, so a refused
        // booking shows what the server answered.
        assertEquals(t.toString(), 1, t.get("result").getAsInt());
        // The paya id from the answer is the key every later StubSeed.trip, setTrip and push uses
        // for this trip.
        return t.getAsJsonObject("data").get("paya_id").getAsString();
    }

    /** The push the server sends, as FCM hands it to the app's messaging service. */
    private void push(String message, String payaId) {
        // The bundle carries the data keys the messaging service reads: message names the event,
        // such as tripcreate or tripend, and payaid names the trip it concerns.
        Bundle b = new Bundle();
        b.putString("message", message);
        b.putString("payaid", payaId);
        // A new service is set up for each push, and the message is handed straight to
        // onMessageReceived on the test thread, the call FCM makes once a message is delivered.
        PayaFirebaseMessagingService service = Robolectric.setupService(PayaFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(b));
    }

    /**
     * Waits until the app starts the given activity and returns the intent it was started with, so
     * the test can build that screen from the same extras.
     */
    private Intent waitForStarted(Class<?> activity) throws Exception {
        // A one-element array, because the lambda below can only write into an effectively final
        // variable.
        Intent[] found = new Intent[1];
        StubBackend.waitFor(() -> {
            Intent i;
            // Drains the queue of started activities: each getNextStartedActivity call removes the
            // intent it returns. Intents of other activities are dropped on the way, so a later
            // call only sees activities started after the match.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                // Matches on the component's class name; an implicit intent has no component and
                // is skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // If the activity never started within the wait, found stays null and the failure names
        // the activity.
        assertNotNull(activity.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /**
     * The owner's app gets the new-trip push and opens the request screen. The accept tap must
     * then assign the trip, on the server, to him and to the vehicle it was booked on.
     */
    @Test
    public void receiveAndAcceptTripRequest() throws Exception {
        User owner = login("5551800001", "OPER_TAXIOWN", "Ravi Owner");
        String vehicle = onlineVehicle("DL01TR1801", "Sedan");
        String payaId = customerBooks("5551800002", vehicle, "Sedan");

        push("tripcreate", payaId);
        Intent offer = waitForStarted(CabRequestedActivity.class);
        // The screen is built from the started intent, so it reads the same extras it would read
        // in the app. setup takes it through create, start and resume before the tap.
        CabRequestedActivity screen = Robolectric.buildActivity(CabRequestedActivity.class, offer).setup().get();
        screen.findViewById(R.id.accept).performClick();

        // The accept reaches the server in the background, so the test polls the trip's status
        // until it reads ACCEPTED.
        assertTrue(StubBackend.waitFor(() -> "ACCEPTED".equals(StubSeed.trip(server, payaId).get("trip_status").getAsString())));
        JsonObject trip = StubSeed.trip(server, payaId);
        // The trip is now assigned to the logged-in owner and keeps the vehicle it was booked on.
        assertEquals(owner.getId(), trip.get("assign_to").getAsString());
        assertEquals(vehicle, trip.get("vehicle_id").getAsString());
    }

    /** A drop-only outstation request reaching the open app opens the request screen. */
    @Test
    public void dropTripRequestOpensOnTheOpenApp() throws Exception {
        login("5554600001", "OPER_TAXIOWN", "Ravi Owner");
        String payaId = customerBooks("5554600002", onlineVehicle("DL01TR4601", "Sedan"), "Sedan");
        // The type is changed on the server after the booking, so the push refers to a drop-only
        // outstation trip while the rest of the booking is unchanged.
        StubSeed.setTrip(server, payaId, "trip_type", "OUT_STATION_DROP");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // isbg is cleared after the home screen is up, so the push arrives while the app is taken
        // to be in the foreground.
        PayaApplication.isbg = false;
        push("tripcreate", payaId);
        // Passing means the request screen opened; waitForStarted fails the test if it never did.
        waitForStarted(CabRequestedActivity.class);
    }

    /** An offer to the network (short source) on a model with no local type: the accept button still answers. */
    @Test
    public void acceptNetworkOfferWithoutLocalType() throws Exception {
        // His own Sedan is online, while the trip comes from a second seeded owner as an offer to
        // the network: an empty vehicle id and the source all.
        login("5551800011", "OPER_TAXIOWN", "Ravi Owner");
        onlineVehicle("DL01TR1811", "Sedan");
        JsonObject offerer = StubSeed.user(server, "5551800012", "OPER_TAXIOWN", "", 5000);
        String payaId = book(offerer.get("token").getAsString(), "", "all", "Sedan");

        push("tripcreate", payaId);
        Intent offer = waitForStarted(CabRequestedActivity.class);
        CabRequestedActivity screen = Robolectric.buildActivity(CabRequestedActivity.class, offer).setup().get();
        screen.findViewById(R.id.accept).performClick();

        // Right after the tap the accept button is disabled, which shows the tap was acted on; the
        // screen must then finish.
        assertFalse("accept does nothing", screen.findViewById(R.id.accept).isEnabled());
        assertTrue(StubBackend.waitFor(screen::isFinishing));
    }

    /** The trip offer's screen of its notification, on a model with no local type: its buttons still answer. */
    @Test
    public void tripOfferScreenWithoutLocalType() throws Exception {
        login("5551800021", "OPER_TAXIOWN", "Ravi Owner");
        String payaId = book(StubSeed.user(server, "5551800022", "OPER_TAXIOWN", "", 5000).get("token").getAsString(), "", "all", "Sedan");
        // The offer screen is opened straight from an intent holding the trip's id under payaId,
        // the way its notification opens it; no push is involved.
        ResultActivity offer = Robolectric.buildActivity(ResultActivity.class, new Intent(app, ResultActivity.class).putExtra("payaId", payaId)).setup().get();
        // The test waits until the accept button has a click listener, the condition for the
        // button to answer a tap.
        assertTrue(StubBackend.waitFor(() -> offer.findViewById(R.id.accept).hasOnClickListeners()));
    }

    /**
     * A user offers a trip to the network, the only provider turns it down, the server's push
     * opens the offerer's answer screen, and the offerer sends the trip out again from it.
     */
    @Test
    public void tourOperatorOffersTripAgain() throws Exception {
        User me = login("5551900001", "OPER_TAXIOWN", "Tara Tourop");
        // The other provider is seeded with 1000 and, just below, given an online Mini, the model
        // the trip is booked on.
        JsonObject provider = StubSeed.user(server, "5551900002", "OPER_TAXIOWN", "", 1000);
        String providerToken = provider.get("token").getAsString();
        onlineVehicle(providerToken, "DL01TR1901", "Mini");
        // Booked with the logged-in user's token, an empty vehicle id and the source all, so it
        // goes out as an offer.
        String payaId = book(token(), "", "all", "Mini");
        // the only provider it went to turns it down
        StubSeed.call(server, providerToken, "trip/accrptedornotLocalrental", "{\"payaid\":\"" + payaId + "\",\"isaccept\":false}");
        // After the refusal the server has moved the trip to NOT_ACCEPTED.
        assertEquals("NOT_ACCEPTED", StubSeed.trip(server, payaId).get("trip_status").getAsString());

        // the server tells the offerer that nobody took it
        push(StubSeed.lastPush(server, me.getId()));
        // The push the server stored for the offerer has just been replayed into the app, and it
        // must open NotificationSendToTourOp.
        Intent answer = waitForStarted(NotificationSendToTourOp.class);
        NotificationSendToTourOp screen = Robolectric.buildActivity(NotificationSendToTourOp.class, answer).setup().get();
        TextView count = screen.findViewById(R.id.countNotify);
        // Once the screen has loaded, the count line starts with 0 and a space: nobody took the
        // trip.
        assertTrue(StubBackend.waitFor(() -> count.getText().toString().startsWith("0 ")));
        screen.findViewById(R.id.offer_again).performClick();
        // Offer again is sent to the server, which moves the trip to Booking In Progress.
        assertTrue(StubBackend.waitFor(() -> "Booking In Progress".equals(StubSeed.trip(server, payaId).get("trip_status").getAsString())));
    }

    /** A customer's trip, accepted by the logged-in owner, as the app's trip detail. */
    private getTripDetail scheduledTrip(String customerMobile, String vehicleNumber) throws Exception {
        // Unlike dueTrip, this trip keeps the fixed future departure from book, and the model is
        // SEDAN in capitals. The owner accepts it straight on the server, with no screen involved.
        String vehicle = onlineVehicle(vehicleNumber, "SEDAN");
        String payaId = customerBooks(customerMobile, vehicle, "SEDAN");
        StubSeed.call(server, token(), "trip/accrptedornotLocalrental", "{\"payaid\":\"" + payaId + "\",\"isaccept\":true}");
        // The detail is read after the accept, so it carries assign_to and driver_id as the accept
        // left them.
        return detail(payaId);
    }

    /**
     * Turns the server's current record of the trip into the app's getTripDetail model, the form
     * the screens take as arguments. Each call reads the trip afresh, so call it again after any
     * change to the trip.
     */
    private getTripDetail detail(String payaId) {
        return CommonFunction.getObjectFromJSON(StubSeed.trip(server, payaId), getTripDetail.class);
    }

    private static Bundle tripArgs(getTripDetail trip) {
        Bundle b = new Bundle();
        // The screens read the trip from the paya_id argument. putSerializable compiles here
        // because getTripDetail is Serializable, and the same bundle also goes into intents
        // through putExtras.
        b.putSerializable("paya_id", trip);
        return b;
    }

    private <T extends Fragment> T open(HomeActivity home, T screen) throws Exception {
        // Adds the fragment to the home activity the way the app's FragmentFactory does. The view
        // is awaited next because it does not exist right after this call, and the assertion fails
        // if it never appears.
        FragmentFactory.addFragment(home, screen);
        assertTrue(StubBackend.waitFor(() -> screen.getView() != null));
        return screen;
    }

    /**
     * A customer's trip on a new vehicle of the logged-in owner, booked as the customer's app books it
     * (rate, fare and distance, as "100 km") for ten minutes from now, and accepted by the owner.
     */
    private getTripDetail dueTrip(String customerMobile, String vehicleNumber, boolean pointToPoint) throws Exception {
        // The usual case: a CUSTOMER books the due trip.
        return dueTrip(customerMobile, "CUSTOMER", vehicleNumber, pointToPoint);
    }

    /** The same, booked from the app of a user of the type. */
    private getTripDetail dueTrip(String bookerMobile, String bookerType, String vehicleNumber, boolean pointToPoint) throws Exception {
        String vehicle = onlineVehicle(vehicleNumber, "Sedan");
        // The vehicle's point_to_point flag is set to match the kind of trip, through a second
        // vehicles/add on its _id.
        StubSeed.call(server, token(), "vehicles/add", "{\"_id\":\"" + vehicle + "\",\"point_to_point\":" + pointToPoint + "}");
        Calendar due = Calendar.getInstance();
        // Pickup is ten minutes from now. The start button works from 20 minutes before the
        // pickup, so the trip can be started as soon as it is accepted.
        due.add(Calendar.MINUTE, 10);
        // The booker is seeded with the given type, CUSTOMER or in the hotel test HOTEL_CORP, and
        // books with his own token.
        String customer = StubSeed.user(server, bookerMobile, bookerType, "", 5000).get("token").getAsString();
        // A point-to-point trip is booked as LOCAL_RENTAL with the source point_to_point;
        // otherwise it is a ONE_WAY_TRIP whose source is the vehicle id. Date and time are
        // formatted with English month names and AM/PM whatever the default locale, and both come
        // from the same Calendar, so they agree even when ten minutes cross midnight. With
        // base_rate 2500, per_km_rate 12 and a distance of 100 km, a run of 150 km adds 50 extra
        // km at 12.
        JsonObject t = StubSeed.call(server, customer, "trip/add", "{\"trip_type\":\"" + (pointToPoint ? "LOCAL_RENTAL" : "ONE_WAY_TRIP")
                + "\",\"vehicle_model\":\"Sedan\",\"vehicle_id\":\"" + vehicle + "\",\"source\":\"" + (pointToPoint ? "point_to_point" : vehicle) + "\","
                + "\"from_city\":\"Delhi\",\"to_city\":\"Agra\",\"pickup_location\":{\"address\":\"Connaught Place, Delhi\"},\"drop_location\":{\"address\":\"Taj Ganj, Agra\"},"
                + "\"platitude\":\"28.6315\",\"plongitude\":\"77.2167\",\"dlatitude\":\"27.1751\",\"dlongitude\":\"78.0421\","
                + "\"departure\":\"" + new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).format(due.getTime())
                + "\",\"pickup_time\":\"" + new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(due.getTime()) + "\",\"package_rate\":\"2500\","
                + "\"base_rate\":2500,\"per_km_rate\":\"12\",\"distance_km\":\"100 km\",\"discout_per\":0,\"amount_paid\":0,\"payment_mode\":\"Cash\",\"payment_source\":\"Cash\"}");
        // Unlike book, this path takes the paya id without checking the answer's result.
        String payaId = t.getAsJsonObject("data").get("paya_id").getAsString();
        // The owner accepts on the server with his own token, so the trip is his before any screen
        // opens.
        StubSeed.call(server, token(), "trip/accrptedornotLocalrental", "{\"payaid\":\"" + payaId + "\",\"isaccept\":true}");
        return detail(payaId);
    }

    /** The owner's detail of the trip, as his trip list opens it. */
    private TripDetailMyTrip myTrip(HomeActivity home, String payaId) throws Exception {
        // A new detail fragment, given the trip as it stands on the server now.
        TripDetailMyTrip screen = new TripDetailMyTrip();
        screen.setArguments(tripArgs(detail(payaId)));
        return open(home, screen);
    }

    /** Taps the detail's start button (End Trip on a running trip) once it is open: from 20 minutes before the pickup. */
    private <T extends Fragment> T tapStart(HomeActivity home, String payaId, Class<T> next) throws Exception {
        // The start button belongs to a newly opened detail, so it reflects the trip's current
        // status: on an accepted trip it starts, on a running trip it ends.
        View start = myTrip(home, payaId).getView().findViewById(R.id.start_trip_btn);
        // The test waits for the button to get its listener before clicking it.
        assertTrue(StubBackend.waitFor(start::hasOnClickListeners));
        start.performClick();
        // The click opens the start or end screen over the detail. The wait ends once a fragment
        // of the expected class is the visible one and has its view, so any other screen there
        // fails the assertion.
        assertTrue(StubBackend.waitFor(() -> next.isInstance(JobsSupport.visible(home)) && JobsSupport.visible(home).getView() != null));
        // the screen's requests (the driver) come back
        BookingJobsTest.idle();
        // The cast cannot fail: the wait above already checked the class.
        return next.cast(JobsSupport.visible(home));
    }

    private String status(String payaId) {
        // The trip's status as the server holds it right now, for the polls and checks in the
        // tests.
        return StubSeed.trip(server, payaId).get("trip_status").getAsString();
    }

    /**
     * An owner starts his due customer trip on an opening km, ends it on a closing km, and then
     * photographs the duty slip. Camera and storage permissions are granted up front for the
     * photo.
     */
    @Test
    public void runTripFromItsDetail() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("5552000001", "OPER_TAXIOWN", "Sunil Owner");
        // The end below bills with the fee and both GST halves stored here.
        splashTaxes();
        String payaId = dueTrip("5552000002", "DL01TR2001", false).getPaya_id();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Fragment start = tapStart(home, payaId, StartTripOwnerFragment.class);
        ((TextView) start.getView().findViewById(R.id.otp_view)).setText("001200");
        // The opening km is typed as 001200. After OK the trip turns Running, and the server keeps
        // starting_km as the string typed.
        start.getView().findViewById(R.id.buttonOk).performClick();
        assertTrue(StubBackend.waitFor(() -> "Running".equals(status(payaId))));
        assertEquals("001200", StubSeed.trip(server, payaId).get("starting_km").getAsString());
        // After the start the app returns to the owner's trip list.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof MyTripsFragment));

        // a customer's trip ends on its closing km, which must be above the opening km
        Fragment end = tapStart(home, payaId, EndTripCustomerType.class);
        // laid over My Trips, the end screen hides it and takes the taps on its empty parts
        assertTrue(end.getView().getBackground() != null && end.getView().isClickable());
        // The field for the closing km has the same id as the opening field on the start screen.
        TextView closing = end.getView().findViewById(R.id.otp_view);
        // 1150 is below the opening 1200, so the end must be refused.
        closing.setText("001150");
        end.getView().findViewById(R.id.buttonOk).performClick();
        // The refusal is the closing_km_gt_st_km text shown somewhere in the activity's window.
        assertTrue(StubBackend.waitFor(() -> word(home.getWindow().getDecorView(), home.getString(R.string.closing_km_gt_st_km)) != null));
        // The refused end leaves the trip Running on the server.
        assertEquals("Running", status(payaId));
        // 1350 is accepted: 1350 - 1200 = 150 km run.
        closing.setText("001350");
        end.getView().findViewById(R.id.buttonOk).performClick();
        // A successful end moves the trip to Rating Pending.
        assertTrue(StubBackend.waitFor(() -> "Rating Pending".equals(status(payaId))));
        JsonObject ended = StubSeed.trip(server, payaId);
        // 150 km against the booked 100 leaves 50 extra km. 2500 + 50 × 12 = 3100; the 20% fee
        // adds 620 and 5% GST adds 155, both on 3100, for 3875.
        assertEquals(150, ended.get("actual_running_km").getAsInt());
        // 2500 and 50 km over at 12, with the 20% fee and 5% GST on that
        assertEquals(3875, ended.get("bill_amount").getAsInt());
        // After the end the app returns to the owner's trip list again.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof MyTripsFragment));

        // the duty slip's photo, taken with the camera into the file the app made for it, is shown before its upload
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A camera app that answers ACTION_IMAGE_CAPTURE in the default category is registered on
        // the shadow package manager, so the app finds an activity for its capture intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The duty slip button on a newly opened detail opens a dialog that offers the camera; the
        // next tap picks that word.
        StartAppTest.tap(myTrip(home, payaId).getView().findViewById(R.id.duty_slip_btn));
        StartAppTest.tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.image_capture_dialog_label_camera));
        // a list takes its item's tap once the pressed state has shown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Intents started for a result are taken one by one until the capture intent; any started
        // before it are skipped.
        Intent shot;
        do {
            shot = shadowOf(home).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.getAction()));
        // The app passed a content URI for the photo in EXTRA_OUTPUT. A 40 × 60 blue PNG is
        // written there, as a camera app would write it, before the result is delivered.
        try (java.io.OutputStream file = app.getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            photo.eraseColor(android.graphics.Color.BLUE);
            photo.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // RESULT_OK with no data intent, so the app has to read the photo from the file it handed
        // out. It then shows the photo on DutySlipShowFragment before the upload.
        shadowOf(home).receiveResult(shot, Activity.RESULT_OK, null);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DutySlipShowFragment));
        StartAppTest.show(home, "duty_slip");
    }

    /**
     * The operator-cum-driver ends his customer's one-way trip within its booked 100 km on a phone
     * set to German: the end is sent, with his earning, and the settlement is that earning less the
     * bill he collects.
     */
    @Test
    public void opCumDriverEndsTripWithinItsDistanceOnACommaLocale() throws Exception {
        // An operator-cum-driver's account, so the end below runs on EndTripCustomerOpCumDriver.
        login("5552050001", "OP_CUM_DRIVER", "Mohan Driver");
        // The same stored fee and GST rates as in the owner's trip.
        splashTaxes();
        String payaId = dueTrip("5552050002", "DL01TR2051", false).getPaya_id();
        // started at 1200 km, with the GST and fees the customer's booking priced
        StubSeed.setTrip(server, payaId, "trip_status", "Running");
        // The trip is put straight into Running, with an opening of 1200 km and the booking's GST
        // of 125, fee of 500 and conv_vonwer of 250, the amounts the end settles against.
        StubSeed.setTrip(server, payaId, "starting_km", "1200");
        StubSeed.setTrip(server, payaId, "total_gst", "125");
        StubSeed.setTrip(server, payaId, "paya_conv_fees", "500");
        StubSeed.setTrip(server, payaId, "conv_vonwer", "250");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TripDetailMyOpCumDriver screen = new TripDetailMyOpCumDriver();
        screen.setArguments(tripArgs(detail(payaId)));
        // The operator-cum-driver's own detail screen: on a running trip its start button ends the
        // trip and opens EndTripCustomerOpCumDriver.
        View start = open(home, screen).getView().findViewById(R.id.start_trip_btn);
        assertTrue(StubBackend.waitFor(start::hasOnClickListeners));
        start.performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof EndTripCustomerOpCumDriver && JobsSupport.visible(home).getView() != null));
        BookingJobsTest.idle();
        View end = JobsSupport.visible(home).getView();
        ((TextView) end.findViewById(R.id.otp_view)).setText("001280");
        // German is the default only around the click that sends the end, where it makes numbers
        // format with a decimal comma. The finally puts the old default back even when the wait
        // fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            end.findViewById(R.id.buttonOk).performClick();
            assertTrue(StubBackend.waitFor(() -> "Rating Pending".equals(status(payaId))));
        } finally {
            Locale.setDefault(before);
        }
        JsonObject ended = StubSeed.trip(server, payaId);
        // 1280 - 1200 = 80 km, within the booked 100, so no extra km are billed.
        assertEquals(80, ended.get("actual_running_km").getAsInt());
        // bill 2500 + 125 GST + 500 fee = 3125; his earning leaves out the GST, the fee and Paya's 250
        assertEquals(3125, ended.get("final_bill_amount").getAsInt());
        // has fails when the field was left out of the end request entirely.
        assertTrue("his earning is sent", ended.has("your_erning"));
        // 2500 less the 250 gives 2250. Gson's getAsInt fails on a string such as "2250,00", so
        // this also shows the amount was not sent in German number format.
        assertEquals(2250, ended.get("your_erning").getAsInt());
        // The settlement is his earning less the bill he collects: 2250 - 3125 = -875.
        assertEquals(-875, ended.get("settment_amount").getAsInt());
    }

    /** The taxes the splash stores from api/taxes. */
    private static void splashTaxes() throws Exception {
        // Both fees and both GST halves are stored as percentage strings under the keys the splash
        // uses; with CGST 2.5 and SGST 2.5 the GST comes to 5%.
        PayaApplication.getSnappyDb().put("CONV_FEE", "20");
        PayaApplication.getSnappyDb().put("PAYA_CONV_FEE", "10");
        PayaApplication.getSnappyDb().put("CGST", "2.5");
        PayaApplication.getSnappyDb().put("SGST", "2.5");
    }

    @Test
    public void pointToPointTripStartsOnTheCustomersOtp() throws Exception {
        // A provider account whose point-to-point trip needs the customer's OTP to start.
        login("5552010001", "OPER_TAXIOWN", "Mohan Owner");
        splashTaxes();
        // The due trip is point-to-point, and the trip's OTP comes with its detail.
        getTripDetail trip = dueTrip("5552010002", "DL01TR2011", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Fragment start = tapStart(home, trip.getPaya_id(), StartTripOwnerFragment.class);
        TextView otp = start.getView().findViewById(R.id.enter_otp);
        // Any OTP but the trip's: 2222 if the real one is 1111, otherwise 1111. Typing it alone
        // already raises the wrong-OTP toast, before OK is pressed.
        otp.setText(trip.getTripotp().equals("1111") ? "2222" : "1111");
        assertEquals(start.getString(R.string.plese_enter_correct_otp), ShadowToast.getTextOfLatestToast());
        // OK with the wrong OTP does not start the trip: once the pending work has run, the trip
        // is still ACCEPTED.
        start.getView().findViewById(R.id.buttonOk).performClick();
        BookingJobsTest.idle();
        assertEquals("ACCEPTED", status(trip.getPaya_id()));
        // With the right OTP typed, OK moves the trip to Running.
        otp.setText(trip.getTripotp());
        start.getView().findViewById(R.id.buttonOk).performClick();
        assertTrue(StubBackend.waitFor(() -> "Running".equals(status(trip.getPaya_id()))));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof MyTripsFragment));

        // it ends with no closing km, on the fare the app works out
        Fragment end = tapStart(home, trip.getPaya_id(), EndTripCustomerType.class);
        // The end screen of this trip asks for no closing km; the test hands it to
        // StartAppTest.show before finishing.
        StartAppTest.show(home, "end_point_to_point");
        // Tapping the Finish the trip text ends the trip on the app's fare and brings the list
        // back.
        StartAppTest.tapWord(end.getView(), "Finish the trip");
        assertTrue(StubBackend.waitFor(() -> "Rating Pending".equals(status(trip.getPaya_id()))));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof MyTripsFragment));
    }

    /**
     * A point-to-point trip that a hotel booked with a 10 % discount, not in cash, on the cab of an owner
     * whose wallet covers it: its end takes the whole bill from his wallet, the discount once.
     */
    @Test
    public void pointToPointTripOfAHotelEndsOnItsWholeBill() throws Exception {
        // The owner is seeded with 5000 before the app logs in on the same mobile, so his account
        // can carry the whole bill and to_be_paid ends at 0.
        StubSeed.user(server, "5552260001", "OPER_TAXIOWN", "", 5000);
        login("5552260001", "OPER_TAXIOWN", "Kabir Owner");
        splashTaxes();
        // A due point-to-point trip booked from a HOTEL_CORP user's app.
        getTripDetail trip = dueTrip("5552260002", "HOTEL_CORP", "DL01TR2261", true);
        // The vehicle gets a point-to-point fare of 500 and the trip a 10% discount, both set on
        // the server before any screen opens.
        StubSeed.call(server, token(), "vehicles/add", "{\"_id\":\"" + trip.getVehicle_id() + "\",\"point_to_point_rate\":{\"fare\":500}}");
        StubSeed.setTrip(server, trip.getPaya_id(), "discout_per", "10");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Started with OK and no OTP typed; the next line checks the trip is Running.
        tapStart(home, trip.getPaya_id(), StartTripOwnerFragment.class).getView().findViewById(R.id.buttonOk).performClick();
        assertTrue(StubBackend.waitFor(() -> "Running".equals(status(trip.getPaya_id()))));
        // For this booking the end screen is EndTripOwnerApp, not EndTripCustomerType.
        Fragment end = tapStart(home, trip.getPaya_id(), EndTripOwnerApp.class);
        StartAppTest.tapWord(end.getView(), "Finish the trip");
        assertTrue(StubBackend.waitFor(() -> "Rating Pending".equals(status(trip.getPaya_id()))));
        JsonObject ended = StubSeed.trip(server, trip.getPaya_id());
        // 500 with the 10 % fee, less the 10 % discount of 50
        assertEquals(500.0, ended.get("bill_amount").getAsDouble(), 0.001);
        // Worked: 500 plus the 10% fee is 550, less the 10% discount of 50 taken once gives 500.
        // All of it is deductable, leaving 0 to be paid; doubles are compared within 0.001.
        assertEquals(500.0, ended.get("deductable_amount").getAsDouble(), 0.001);
        assertEquals(0.0, ended.get("to_be_paid").getAsDouble(), 0.001);
    }

    /** The start-trip alert of a trip the customer has cancelled meanwhile: the refusal shows and the alert stays. */
    @Test
    public void startTripAlertShowsWhyTheStartIsRefused() throws Exception {
        login("5552030001", "OPER_TAXIOWN", "Vijay Owner");
        getTripDetail trip = dueTrip("5552030002", "DL01TR2031", false);
        // The booking customer cancels through the server with his own token, found from the
        // trip's owner_id.
        StubSeed.call(server, StubSeed.userById(server, trip.getOwner_id()).get("token").getAsString(), "trip/tripcancelbycustomer",
                "{\"payaid\":\"" + trip.getPaya_id() + "\",\"cancel_reason\":\"Travel date is changed\"}");
        // The alert opens as its notification opens it, with the trip's id in the Message extra.
        Intent alert = new Intent(app, DriverOnTimeTripStartNotifyActivity.class).putExtra("Message", trip.getPaya_id());
        DriverOnTimeTripStartNotifyActivity screen = Robolectric.buildActivity(DriverOnTimeTripStartNotifyActivity.class, alert).setup().get();
        ((TextView) screen.findViewById(R.id.otp_view)).setText("001200");
        // OK with an opening of 1200 km asks to start a trip the server now holds as Cancelled.
        screen.findViewById(R.id.buttonOk).performClick();
        // The refusal, with the trip's status, is shown in the alert's window.
        assertTrue(StubBackend.waitFor(() -> word(screen.getWindow().getDecorView(), "Trip can not be started: Cancelled") != null));
        // The alert stays open, so the refusal can still be read.
        assertFalse(screen.isFinishing());
    }

    /** The provider side of a trip the logged-in customer booked: accepted, run 1000 to 1100 km, ended. */
    private String completedCustomerTrip(String providerMobile, String vehicleNumber) throws Exception {
        // The provider is seeded with 1000, and the logged-in customer books on his new Sedan. The
        // provider then accepts, starts at 1000 km and ends at 1100 km through the server, leaving
        // the trip Rating Pending for the rating tests.
        JsonObject provider = StubSeed.user(server, providerMobile, "OPER_TAXIOWN", "", 1000);
        String providerToken = provider.get("token").getAsString();
        String vehicle = onlineVehicle(providerToken, vehicleNumber, "Sedan");
        String payaId = book(token(), vehicle, vehicle, "Sedan");
        // The shared start of the three request bodies, each closed with its own fields.
        String p = "{\"payaid\":\"" + payaId + "\"";
        StubSeed.call(server, providerToken, "trip/accrptedornotLocalrental", p + ",\"isaccept\":true}");
        StubSeed.call(server, providerToken, "trip/started", p + ",\"starting_km\":\"1000\",\"starting_dt\":\"1-Jan-2030,10:00 AM\"}");
        StubSeed.call(server, providerToken, "trip/completed", p + ",\"closing_km\":\"1100\",\"closing_dt\":\"1-Jan-2030,02:30 PM\"}");
        assertEquals("Rating Pending", StubSeed.trip(server, payaId).get("trip_status").getAsString());
        return payaId;
    }

    /** A tap on the last star of a rating bar. */
    private static void rateFull(View bar) {
        // A bar that has not been laid out has no width to map a touch to, so it is measured and
        // laid out as 500 × 100 first.
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 500, 100);
        // A single ACTION_UP at x 499, the right edge of a 500-wide bar, sets the bar to its
        // highest value, five stars.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 499, 50, 0));
    }

    /** The trip-end push's bill, its provider button, and the rating screen it opens with both bars at five stars. */
    private NotificationofTripRatingAfterCompletion ratedFull(String payaId) throws Exception {
        // The trip-end push opens the bill screen for the trip.
        push("tripend", payaId);
        Intent bill = waitForStarted(NotificationSendToTripProviderAfterCompletion.class);
        NotificationSendToTripProviderAfterCompletion billScreen =
                Robolectric.buildActivity(NotificationSendToTripProviderAfterCompletion.class, bill).setup().get();
        // The test waits until the provider button exists and has a listener before it is clicked.
        assertTrue(StubBackend.waitFor(() -> billScreen.findViewById(R.id.trip_provider) != null
                && billScreen.findViewById(R.id.trip_provider).hasOnClickListeners()));
        billScreen.findViewById(R.id.trip_provider).performClick();
        Intent rate = waitForStarted(NotificationofTripRatingAfterCompletion.class);
        // The rating screen is built from the intent the bill screen started, so it gets the trip
        // the way the app hands it over.
        NotificationofTripRatingAfterCompletion screen = Robolectric.buildActivity(NotificationofTripRatingAfterCompletion.class, rate).setup().get();
        rateFull(screen.findViewById(R.id.ratingBar_driver));
        rateFull(screen.findViewById(R.id.ratingBar_vehicle));
        // Both bars are full; callers add or leave out the comment and submit.
        return screen;
    }

    @Test
    public void rateTripAfterCompletion() throws Exception {
        login("5553600001", "CUSTOMER", "Meena Customer");
        String payaId = completedCustomerTrip("5553600002", "DL01TR3601");

        // Both bars at five stars on the screen the trip-end push leads to.
        NotificationofTripRatingAfterCompletion screen = ratedFull(payaId);
        ((TextView) screen.findViewById(R.id.comment)).setText("On time");
        // With stars and a comment the rating goes out.
        screen.findViewById(R.id.btn_submit).performClick();

        // The server moves the trip to Completed and keeps a driver rating of 5.
        assertTrue(StubBackend.waitFor(() -> "Completed".equals(StubSeed.trip(server, payaId).get("trip_status").getAsString())));
        assertEquals(5, StubSeed.trip(server, payaId).get("rating_driver").getAsInt());
    }

    @Test
    public void ratingAfterCompletionNeedsAComment() throws Exception {
        login("5553610001", "CUSTOMER", "Meena Customer");
        String payaId = completedCustomerTrip("5553610002", "DL01TR3611");

        NotificationofTripRatingAfterCompletion screen = ratedFull(payaId);
        // stars but no comment: the screen asks for one and sends nothing
        screen.findViewById(R.id.btn_submit).performClick();
        // Waits for requests in flight to be answered, so a rating sent in spite of the missing
        // comment would already show on the server.
        StubBackend.answered();

        // The submit button stays enabled for a second try.
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        // The trip is still Rating Pending: nothing was sent.
        assertEquals("Rating Pending", StubSeed.trip(server, payaId).get("trip_status").getAsString());
    }

    /** An operator-cum-driver rates the point-to-point trip he booked on his screen's one rating, the vehicle's not shown. */
    @Test
    public void ratingWithoutTheVehicleRatingShown() throws Exception {
        login("5553620001", "OP_CUM_DRIVER", "Mohan Driver");
        String payaId = completedCustomerTrip("5553620002", "DL01TR3621");
        // With the source set to point_to_point the trip is a point-to-point one, for which the
        // screen shows a single rating.
        StubSeed.setTrip(server, payaId, "source", "point_to_point");
        // the trip as the trip-end bill hands it to the rating screen
        TripDetail trip = CommonFunction.getObjectFromJSON(JobsSupport.call(l -> TripServiceHandler.getInstance().getTripByPayaId(payaId, l)).getAsJsonObject("data"), TripDetail.class);
        // The screen gets only the list_data extra; no push or bill screen is involved.
        NotificationofTripRatingAfterCompletion screen = Robolectric.buildActivity(NotificationofTripRatingAfterCompletion.class,
                new Intent(app, NotificationofTripRatingAfterCompletion.class).putExtra("list_data", trip)).setup().get();
        // isShown is false if the vehicle rating or any of its parents is hidden.
        assertFalse(screen.findViewById(R.id.vehc_rating).isShown());
        rateFull(screen.findViewById(R.id.ratingBar_driver));
        ((TextView) screen.findViewById(R.id.comment)).setText("On time");
        screen.findViewById(R.id.btn_submit).performClick();
        // A driver rating and a comment are enough to complete the trip.
        assertTrue(StubBackend.waitFor(() -> "Completed".equals(status(payaId))));
    }

    @Test
    public void cancelledTripPopsUpOnOpenScreen() throws Exception {
        login("5554200001", "OPER_TAXIOWN", "Arun Owner");
        // Two trips of the same owner, each booked by a different customer, so two cancellations
        // can arrive together.
        getTripDetail trip = scheduledTrip("5554200002", "DL01TR4201");
        getTripDetail other = scheduledTrip("5554200003", "DL01TR4202");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The app is marked as in the foreground, so the socket events are handled as on an open
        // screen.
        PayaApplication.isbg = false;
        // The socket service connects the logged-in provider; the wait below holds until the
        // server lists his id as online, so the cancel events are sent while he is connected.
        Robolectric.setupService(SocketService.class);
        assertTrue(StubBackend.waitFor(() -> server.online(trip.getAssign_to())));
        // both customers cancel at once; the server tells the provider over the socket, and both
        // events arrive before the main thread takes the first
        cancelByCustomer(trip, "Travel date is changed");
        cancelByCustomer(other, "Vehicle owner asked to cancel");
        // Half a second for both events to come in before the wait runs the main thread; a popup
        // must then show for each reason, not just for one.
        Thread.sleep(500);
        assertTrue(StubBackend.waitFor(() -> cancelShown("Travel date is changed") && cancelShown("Vehicle owner asked to cancel")));
    }

    private void cancelByCustomer(getTripDetail trip, String reason) throws Exception {
        // The booking customer cancels on the server with his own token, found from the trip's
        // owner_id, and the reason given is the text the popup must show.
        StubSeed.call(server, StubSeed.userById(server, trip.getOwner_id()).get("token").getAsString(), "trip/tripcancelbycustomer",
                "{\"payaid\":\"" + trip.getPaya_id() + "\",\"cancel_reason\":\"" + reason + "\"}");
    }

    /**
     * Looks through every dialog the shadow has seen shown for one that is still showing and whose
     * due_to text is exactly the reason. Dialogs without a due_to view are skipped.
     */
    private static boolean cancelShown(String why) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView reason = d.findViewById(R.id.due_to);
            if (d.isShowing() && reason != null && reason.getText().toString().equals(why)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cancelledTripPushPopsUp() throws Exception {
        login("5554230001", "OPER_TAXIOWN", "Arun Owner");
        getTripDetail trip = scheduledTrip("5554230002", "DL01TR4231");
        Robolectric.buildActivity(HomeActivity.class).setup();
        PayaApplication.isbg = false;
        // the customer cancels; the provider's app gets the push
        cancelByCustomer(trip, "Travel date is changed");
        // The push the server stored for the provider is replayed into the open app, which must
        // show the cancel popup with the reason.
        push(StubSeed.lastPush(server, trip.getAssign_to()));
        assertTrue(StubBackend.waitFor(() -> cancelShown("Travel date is changed")));
    }

    @Test
    public void cancelledTripPopsUpOnTheScreenReturnedTo() throws Exception {
        login("5554210001", "OPER_TAXIOWN", "Arun Owner");
        getTripDetail trip = scheduledTrip("5554210002", "DL01TR4211");
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        PayaApplication.isbg = false;
        // he opens his promo codes and goes back to the home screen
        home.pause();
        // The lifecycle calls around this screen follow the order Android uses when going back
        // from one activity to another: home pauses, the promo screen is created and shown, back
        // pauses it, home resumes, and only then is the promo screen stopped and destroyed.
        org.robolectric.android.controller.ActivityController<PromoCodeActivity> promo = Robolectric.buildActivity(PromoCodeActivity.class,
                new Intent().putExtra("promo_code_list", new java.util.ArrayList<Promocode>())).setup();
        promo.get().onBackPressed();
        promo.pause();
        home.resume();
        promo.stop().destroy();
        // The socket is connected only after home is back in front, so the cancel event arrives on
        // that screen.
        Robolectric.setupService(SocketService.class);
        assertTrue(StubBackend.waitFor(() -> server.online(trip.getAssign_to())));
        StubSeed.call(server, StubSeed.userById(server, trip.getOwner_id()).get("token").getAsString(), "trip/tripcancelbycustomer",
                "{\"payaid\":\"" + trip.getPaya_id() + "\",\"cancel_reason\":\"Travel date is changed\"}");
        // the popup opens on the home screen he sees, not on the closed one
        assertTrue(StubBackend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView reason = d.findViewById(R.id.due_to);
                if (d.isShowing() && reason != null && reason.getText().toString().equals("Travel date is changed")) {
                    // A dialog's context can be a wrapper, such as a themed one, so getBaseContext
                    // peels wrappers off until an Activity, or a context that wraps nothing, is
                    // reached.
                    Context owner = d.getContext();
                    while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                        owner = ((android.content.ContextWrapper) owner).getBaseContext();
                    }
                    // The popup must belong to the home activity, not to the destroyed promo
                    // screen.
                    return owner == home.get();
                }
            }
            return false;
        }));
    }

    @Test
    public void trackingScreenFollowsDriverPosition() throws Exception {
        // Location permissions are granted, so the tracker and the location service can read
        // positions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        User me = login("5554400001", "OPER_TAXIOWN", "Kiran Driver");
        // an owner who drives his own vehicle: what the login stores when owner_id is the user's own id
        PayaApplication.getSnappyDb().put("OWNER_ID_SELF", me.getId());
        // These two keys are what the app keeps for an owner who drives his own vehicle.
        PayaApplication.getSnappyDb().put("USERTYPE_ONE", "OP_CUM_DRIVER");
        getTripDetail trip = scheduledTrip("5554400002", "DL01TR4401");
        // The tracker follows the trip's driver, so the test first makes sure that driver is the
        // logged-in user.
        assertEquals(me.getId(), trip.getDriver_id());

        // The tracker gets the trip under paya_id, the same bundle the detail screens take.
        Intent open = new Intent(app, LiveTrackerActivity.class).putExtras(tripArgs(trip));
        org.robolectric.android.controller.ActivityController<LiveTrackerActivity> tracker = Robolectric.buildActivity(LiveTrackerActivity.class, open).setup();
        LiveTrackerActivity screen = tracker.get();
        // getMapAsync hands the map over through a callback, and the one-element array lets the
        // lambda store it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // This wait is not asserted; if the map never came, map[0] below would fail on null.
        StubBackend.waitFor(() -> map[0] != null);

        // The location service is started so the simulated fix reaches the app.
        Robolectric.setupService(LocationServiceNew.class);
        // A GPS fix with a bearing and the current time; simulateLocation on the shadowed
        // LocationManager hands it to the listeners registered there.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.2090);
        fix.setBearing(90f);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);

        try {
            // Some marker on the map must sit at the fix, to within 1e-6 degrees on each axis.
            assertTrue(StubBackend.waitFor(() -> {
                for (Marker m : map[0].getMarkers()) {
                    if (Math.abs(m.getPosition().latitude - 28.6139) < 1e-6 && Math.abs(m.getPosition().longitude - 77.2090) < 1e-6) {
                        return true;
                    }
                }
                return false;
            }));
        } finally {
            // leaving the screen stops its once-a-second refresh
            tracker.pause().stop().destroy();
        }
    }

    /** A customer who gave the app no location access follows his driver on the point-to-point tracking screen. */
    @Test
    public void trackingWorksWithoutLocationPermission() throws Exception {
        // A customer with no location permission granted, unlike the tracking test above.
        login("5554500001", "CUSTOMER", "Ravi Customer");
        getTripDetail trip = detail(acceptedCustomerTrip("5554500002", "DL01TR4501"));
        // The point-to-point tracking screen, given the accepted trip the same way as the tracker
        // above.
        org.robolectric.android.controller.ActivityController<com.dormelor.paya.activities.LiveTrackingScreen> tracker = Robolectric.buildActivity(
                com.dormelor.paya.activities.LiveTrackingScreen.class, new Intent(app, com.dormelor.paya.activities.LiveTrackingScreen.class).putExtras(tripArgs(trip))).setup();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tracker.get().getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // This time the map's arrival is asserted before anything is written.
        assertTrue(StubBackend.waitFor(() -> map[0] != null));
        // Lets the screen's own start-up requests finish before the driver's positions come in.
        BookingJobsTest.idle();
        // the driver's phone reports his position twice, as it does while he drives
        java.util.Map<String, String> fix = new java.util.HashMap<>();
        // Every field the driver's phone writes is set to 0 except provider, latitude and
        // longitude.
        for (String key : new String[]{"bearing", "accuracy", "altitude", "bearingaccuracydegrees", "vericalaccuracymeter", "elapsedrealtimenanos", "speed", "time"}) {
            fix.put(key, "0");
        }
        fix.put("provider", "gps");
        fix.put("latitude", "28.7041");
        // Two writes under the firebase_path node for the driver, with the longitude moving from
        // 77.1000 to 77.1025. Each write gets its own copy of the map, since the loop changes fix
        // between writes.
        for (String longitude : new String[]{"77.1000", "77.1025"}) {
            fix.put("longitude", longitude);
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference(app.getString(R.string.firebase_path)).child(trip.getDriver_id()).setValue(new java.util.HashMap<>(fix));
        }
        try {
            // The marker must end on the second fix, the latest one.
            assertTrue("the driver's car shows where he is", StubBackend.waitFor(() -> {
                for (Marker m : map[0].getMarkers()) {
                    if (Math.abs(m.getPosition().latitude - 28.7041) < 1e-6 && Math.abs(m.getPosition().longitude - 77.1025) < 1e-6) {
                        return true;
                    }
                }
                return false;
            }));
        } finally {
            // The finally leaves the screen even when the wait fails.
            tracker.pause().stop().destroy();
        }
    }

    @Test
    public void upcomingTripOpensFromTripHistoryAndIsCancelled() throws Exception {
        User me = login("5552100001", "OPER_TAXIOWN", "Vijay Owner");
        // This vehicle carries the trip under test; the other upcoming trip comes from
        // scheduledTrip on a second vehicle.
        String vehicle = onlineVehicle("DL01TR2101", "SEDAN");
        // an upcoming trip booked before, an hour later, and a phone set to Hindi: the list sorts both by their English pickup times
        getTripDetail other = scheduledTrip("5552100003", "DL01TR2102");
        // The earlier-booked trip's pickup moves to 11:00 AM, an hour after the 10:00 AM of the
        // trip booked next, so the two sort in the opposite order from their booking.
        StubSeed.setTrip(server, other.getPaya_id(), "pickup_time", "11:00 AM");
        String payaId = customerBooks("5552100002", vehicle, "SEDAN");
        StubSeed.call(server, token(), "trip/accrptedornotLocalrental", "{\"payaid\":\"" + payaId + "\",\"isaccept\":true}");
        getTripDetail trip = detail(payaId);
        Locale before = Locale.getDefault();
        // The list is built while Hindi is the default locale, and the finally puts the previous
        // locale back whatever happens inside.
        Locale.setDefault(new Locale("hi", "IN"));
        HomeActivity home;
        View history;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Trip history is opened from the drawer, and My Trips from there.
            MiscJobsTest.drawer(home, R.id.nav_trip_history);
            assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof TripHistoryFragment));
            JobsSupport.visible(home).getView().findViewById(R.id.my_trip).performClick();
            assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof MyTripsFragment));
            history = JobsSupport.visible(home).getView();
            assertTrue(StubBackend.waitFor(() -> word(history, trip.getPaya_id()) != null));
            // The upcoming tab is the second child fragment of My Trips, and its list must hold
            // both trips.
            android.support.v7.widget.RecyclerView upcoming = JobsSupport.visible(home).getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
            assertEquals(2, upcoming.getAdapter().getItemCount());
        } finally {
            Locale.setDefault(before);
        }
        // word finds the text view that shows the trip's id; walking up its parents reaches the
        // row holding click_list_detail, the part that opens the detail.
        View row = word(history, trip.getPaya_id());
        while (row.findViewById(R.id.click_list_detail) == null) row = (View) row.getParent();
        row.findViewById(R.id.click_list_detail).performClick();

        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof TripDetailMyTrip));
        View detail = JobsSupport.visible(home).getView();
        // The detail shows the trip's id and its city at once; the customer's name and the
        // vehicle's number and model, joined by three spaces, arrive later, which is why the next
        // check waits.
        assertNotNull(word(detail, trip.getPaya_id()));
        assertNotNull(word(detail, "Delhi"));
        // the booking customer and the vehicle come from the server
        assertTrue(StubBackend.waitFor(() -> word(detail, "User 5552100002") != null && word(detail, "DL01TR2101   SEDAN") != null));
        // his card too, though he has no photo
        assertEquals("User 5552100002", ((TextView) detail.findViewById(R.id.cust_name)).getText().toString());

        // Cancel opens the reasons dialog; the idle lets its list fill before the first reason is
        // tapped.
        detail.findViewById(R.id.cancel_trip_btn).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        BookingJobsTest.idle();
        android.support.v7.widget.RecyclerView list = reasons.findViewById(R.id.list);
        list.getChildAt(0).findViewById(R.id.radio_reason).performClick();
        reasons.findViewById(R.id.cancel_trip).performClick();
        // Ok on the confirm dialog that follows sends the cancel.
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
        assertTrue(StubBackend.waitFor(() -> "Cancelled".equals(status(trip.getPaya_id()))));
        // The owner's first reason reaches the server as the cancel_reason, and the trip records
        // him as the one who cancelled.
        assertEquals(me.getId(), StubSeed.trip(server, trip.getPaya_id()).get("cancelled_by").getAsString());
        assertEquals("Customer has cancelled the booking", StubSeed.trip(server, trip.getPaya_id()).get("cancel_reason").getAsString());
    }

    /** His upcoming trip comes in his trips' answer without its vehicle: it is listed all the same. */
    @Test
    public void upcomingTripWithoutItsVehicleIsListed() throws Exception {
        login("5552100011", "OPER_TAXIOWN", "Vijay Owner");
        getTripDetail trip = scheduledTrip("5552100012", "DL01TR2105");
        // a vehicle the server no longer lists
        StubSeed.setTrip(server, trip.getPaya_id(), "vehicle_id", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View trips = open(home, new MyTripsFragment()).getView();
        // The trip points at no vehicle, and its id must still appear in the list.
        assertTrue(StubBackend.waitFor(() -> word(trips, trip.getPaya_id()) != null));
    }

    /** The provider side of a trip the logged-in customer booked, accepted by that provider; returns its paya id. */
    private String acceptedCustomerTrip(String providerMobile, String vehicleNumber) throws Exception {
        // The provider is seeded with 1000. The logged-in user books on the provider's new Sedan
        // with his own token, and the provider accepts on the server.
        String providerToken = StubSeed.user(server, providerMobile, "OPER_TAXIOWN", "", 1000).get("token").getAsString();
        String vehicle = onlineVehicle(providerToken, vehicleNumber, "Sedan");
        String payaId = book(token(), vehicle, vehicle, "Sedan");
        StubSeed.call(server, providerToken, "trip/accrptedornotLocalrental", "{\"payaid\":\"" + payaId + "\",\"isaccept\":true}");
        return payaId;
    }

    /**
     * A customer's home opens on the booking screen, which starts from the stored location fix; it is
     * put up when the rating check answers, replacing what shows, so screens are opened after it.
     */
    private static HomeActivity customerHome() throws Exception {
        // The stored address and coordinates give the booking screen its starting point without a
        // real location fix.
        PayaApplication.getSnappyDb().put("CURR_ADDRESS", "Connaught Place, Delhi");
        PayaApplication.getSnappyDb().put("CURR_LAT", "28.6315");
        PayaApplication.getSnappyDb().put("CURR_LONG", "77.2167");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Callers open their fragments only after this, so OneWayOfferTrip does not replace them
        // when it comes up.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        return home;
    }

    private TripDetailCustomerTrip customerDetail(HomeActivity home, String payaId) throws Exception {
        // The customer's detail fragment, given the trip as the server holds it now.
        TripDetailCustomerTrip screen = new TripDetailCustomerTrip();
        screen.setArguments(tripArgs(detail(payaId)));
        return open(home, screen);
    }

    /** From the customer's ride screen: support, then a dispute whose reason is tapped. */
    @Test
    public void customerDisputesFromTheRideScreen() throws Exception {
        login("5552130001", "CUSTOMER", "Neha Customer");
        String payaId = acceptedCustomerTrip("5552130002", "DL01TR2131");
        // The ride screen with the trip and taxes stored, as rideScreen sets it up.
        BookingRequestActivity ride = rideScreen(payaId).get();
        // support opens once the trip's status is in (TripStatusCallback enables it)
        View supportButton = ride.findViewById(R.id.support_btn);
        // The test waits until the support button is both shown and enabled before tapping it.
        assertTrue(StubBackend.waitFor(() -> supportButton.isShown() && supportButton.isEnabled()));
        show(ride, "ride_support");
        tap(supportButton);
        // Each screen the ride leads to is built from the intent the app started it with.
        TripSupportActivity support = Robolectric.buildActivity(TripSupportActivity.class, waitForStarted(TripSupportActivity.class)).setup().get();
        tap(support.findViewById(R.id.dispute_lay));
        DisputeActivity dispute = Robolectric.buildActivity(DisputeActivity.class, waitForStarted(DisputeActivity.class)).setup().get();
        // lay2 is the reason picked; with the written detail, send makes the trip's status Dispute
        // on the server.
        tap(dispute.findViewById(R.id.lay2));
        ((android.widget.EditText) dispute.findViewById(R.id.share_detail)).setText("Driver took a longer route");
        tap(dispute.findViewById(R.id.send));
        assertTrue(StubBackend.waitFor(() -> "Dispute".equals(status(payaId))));
        // support now opens the dispute's history, whose back icon leads back to support
        tap(support.findViewById(R.id.dispute_lay));
        // The same support entry, tapped on the support screen built earlier, now starts
        // DisputeHistoryActivity.
        org.robolectric.android.controller.ActivityController<DisputeHistoryActivity> screen =
                Robolectric.buildActivity(DisputeHistoryActivity.class, waitForStarted(DisputeHistoryActivity.class)).setup();
        show(screen.get(), "dispute_history");
        tap(screen.get().findViewById(R.id.ib_back));
        // The back icon finishes the history screen, which returns the customer to support.
        assertTrue(screen.get().isFinishing());
        // the finished screen goes, and with it its chat poll
        screen.destroy();
    }

    /** The dispute's history gives the day the dispute was raised where the customer is, in India. */
    @Test
    public void disputeHistoryShowsTheLocalDay() throws Exception {
        login("5552140001", "CUSTOMER", "Neha Customer");
        String payaId = acceptedCustomerTrip("5552140002", "DL01TR2141");
        // raised at 1:30 AM on 2 January, Indian time
        StubSeed.setTrip(server, payaId, "dispute_time", "2030-01-01T20:00:00.000Z");
        // Worked: the stored time is 20:00 UTC, and India's offset of five and a half hours makes
        // it 01:30 on the next day, so the shown day moves forward by one.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The zone is set before the screen is built and restored in the finally.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            org.robolectric.android.controller.ActivityController<DisputeHistoryActivity> screen = Robolectric.buildActivity(DisputeHistoryActivity.class,
                    new Intent(app, DisputeHistoryActivity.class).putExtra("paya_id", detail(payaId)).putExtra("dispute_id", "")).setup();
            // The txt2 field shows the day in dd-MMM-yyyy form as the Indian clock reads it.
            assertEquals("02-Jan-2030", ((TextView) screen.get().findViewById(R.id.txt2)).getText().toString());
            screen.destroy();
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** An owner on an Indian device opens cancel on a customer's ride and keeps the trip with don't cancel. */
    @Test
    public void ownerKeepsCustomerTripFromRideScreen() throws Exception {
        // Kolkata is set first, so the login, the booking and the ride screen all run on Indian
        // time.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            login("5552160001", "OPER_TAXIOWN", "Ravi Owner");
            String vehicle = onlineVehicle("DL01TR2161", "Sedan");
            String payaId = customerBooks("5552160002", vehicle, "Sedan");
            StubSeed.call(server, token(), "trip/accrptedornotLocalrental", "{\"payaid\":\"" + payaId + "\",\"isaccept\":true}");
            // The owner's accepted trip, opened on the ride screen with cancel tapped.
            Dialog reasons = cancelFromRideScreen(payaId);
            assertTrue("cancel dialog", reasons != null && reasons.isShowing());
            // Don't cancel closes the dialog and leaves the trip ACCEPTED on the server.
            reasons.findViewById(R.id.dont_cancel).performClick();
            assertTrue("dialog stays open", StubBackend.waitFor(() -> !reasons.isShowing()));
            assertEquals("ACCEPTED", StubSeed.trip(server, payaId).get("trip_status").getAsString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** An owner cancels the trip he booked himself from its ride screen. */
    @Test
    public void ownerCancelsOwnTripFromRideScreen() throws Exception {
        login("5552165001", "OPER_TAXIOWN", "Ravi Owner");
        // The logged-in owner books on another provider's vehicle, so here he is the trip's
        // booker.
        String payaId = acceptedCustomerTrip("5552165002", "DL01TR2165");
        Dialog reasons = cancelFromRideScreen(payaId);
        // Lets the reasons list fill before its first reason is picked.
        BookingJobsTest.idle();
        ((android.support.v7.widget.RecyclerView) reasons.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.radio_reason).performClick();
        // Cancel with a reason picked ends the trip; no Ok tap follows here.
        reasons.findViewById(R.id.cancel_trip).performClick();
        assertTrue(StubBackend.waitFor(() -> "Cancelled".equals(status(payaId))));
    }

    /** The trip's ride screen, as its acceptance's push leaves it: the push stores the trip that the screen follows. */
    private static org.robolectric.android.controller.ActivityController<BookingRequestActivity> rideScreen(String payaId) throws Exception {
        // The taxes and PAYA_ID are stored as the acceptance push would leave them; the screen
        // follows the trip held under PAYA_ID, with the same id also in the payaId extra.
        splashTaxes();
        PayaApplication.getSnappyDb().put("PAYA_ID", payaId);
        return Robolectric.buildActivity(BookingRequestActivity.class, new Intent().putExtra("payaId", payaId)).setup();
    }

    /** The trip's ride screen, as its acceptance's push leaves it, with cancel tapped: the reasons dialog. */
    private Dialog cancelFromRideScreen(String payaId) throws Exception {
        // The screen is built fresh, as rideScreen sets it up.
        BookingRequestActivity ride = rideScreen(payaId).get();
        View cancel = ride.findViewById(R.id.cancel_trip_btn);
        // The test waits until the cancel button is shown and enabled before clicking it.
        assertTrue(StubBackend.waitFor(() -> cancel.isShown() && cancel.isEnabled()));
        cancel.performClick();
        // The latest dialog is the reasons dialog only if the click opened one, so the caller
        // checks that it shows.
        return ShadowDialog.getLatestDialog();
    }

    /** Puts the trip's driver some 55 km north of the Connaught Place pickup. */
    private void driverAnHourAway(JsonObject trip) throws Exception {
        // location lists the longitude first, then the latitude. 77.2167 is the pickup's
        // longitude, and 29.1315 is 0.5 degrees north of the pickup's 28.6315, about 55 km at
        // roughly 111 km a degree of latitude.
        StubSeed.call(server, token(), "Users/UpdateLatlang", "{\"UserID\":\"" + trip.get("driver_id").getAsString() + "\",\"location\":[77.2167,29.1315,0.0]}");
    }

    /** The ongoing-trip screen tells the customer his driver is on the way while he is still over an hour off. */
    @Test
    public void ongoingTripShowsDriverAnHourAway() throws Exception {
        login("5552150001", "CUSTOMER", "Asha Customer");
        JsonObject trip = StubSeed.trip(server, acceptedCustomerTrip("5552150002", "DL01TR2151"));
        driverAnHourAway(trip);
        // The screen takes a list of trips under trip_data, and here it holds only this one.
        org.robolectric.android.controller.ActivityController<OngoingTripActivity> screen = Robolectric.buildActivity(OngoingTripActivity.class,
                new Intent(app, OngoingTripActivity.class).putExtra("trip_data", new java.util.ArrayList<>(java.util.Collections.singletonList(detail(trip.get("paya_id").getAsString()))))).setup();
        TextView eta = screen.get().findViewById(R.id.ETA);
        // The ETA text is filled once the driver's position is in; it must mention hours and start
        // with the on_way text.
        assertTrue(StubBackend.waitFor(() -> eta.getText().toString().contains("hour")));
        assertTrue(eta.getText().toString().startsWith(screen.get().getString(R.string.on_way)));
        // The screen is taken through pause, stop and destroy before the test ends.
        screen.pause().stop().destroy();
    }

    /** The ride screen tells the customer his driver is on the way while he is still over an hour off. */
    @Test
    public void rideScreenShowsDriverAnHourAway() throws Exception {
        login("5552180001", "CUSTOMER", "Asha Customer");
        String payaId = acceptedCustomerTrip("5552180002", "DL01TR2181");
        driverAnHourAway(StubSeed.trip(server, payaId));
        // The ride screen is kept as a controller, so the test can end it at the close.
        org.robolectric.android.controller.ActivityController<BookingRequestActivity> ride = rideScreen(payaId);
        TextView eta = ride.get().findViewById(R.id.ETA);
        assertTrue(StubBackend.waitFor(() -> eta.getText().toString().contains("hour")));
        assertTrue(eta.getText().toString().startsWith(ride.get().getString(R.string.on_way)));
        ride.pause().stop().destroy();
    }

    /** Share on the ride screen when the trip's vehicle is no longer there: the tap leaves the customer on the ride. */
    @Test
    public void rideScreenShareWithoutTheVehicleStaysOnTheRide() throws Exception {
        login("5552185001", "CUSTOMER", "Asha Customer");
        String payaId = acceptedCustomerTrip("5552185002", "DL01TR2185");
        // The trip is given a vehicle id that names no vehicle on the server.
        StubSeed.setTrip(server, payaId, "vehicle_id", "removed");
        BookingRequestActivity ride = rideScreen(payaId).get();
        TextView driver = ride.findViewById(R.id.driver_name);
        // The share button is tapped only after the driver's name has loaded, so the tap acts on a
        // fully loaded ride.
        assertTrue(StubBackend.waitFor(() -> ride.findViewById(R.id.share_btn).isShown() && driver.length() > 0));
        tap(ride.findViewById(R.id.share_btn));
        // The tap must leave the ride screen running.
        assertFalse(ride.isFinishing());
    }

    @Test
    public void cancelTripNeedsReason() throws Exception {
        login("5552110001", "CUSTOMER", "Neha Customer");
        String payaId = acceptedCustomerTrip("5552110002", "DL01TR2111");
        // The customer's home, opened before the detail so the booking screen does not replace it.
        HomeActivity home = customerHome();
        TripDetailCustomerTrip trip = customerDetail(home, payaId);
        show(home, "trip-detail");
        // a tap on the word Support lands on its button; the support's back button leads back to the
        // trip, the trip's own to the customer's trips
        tapWord(trip.getView(), home.getString(R.string.trip_support));
        // The tap on the Support text reaches its button and opens TripSupportFragment.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof TripSupportFragment));
        tap(JobsSupport.visible(home).getView().findViewById(R.id.ib_back));
        // Back from support returns to the same detail fragment instance, not a new one.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == trip));
        tap(trip.getView().findViewById(R.id.back_button));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof YourTripsFragment));

        // A new detail is opened for the cancel, since the first one went back to the trip list.
        TripDetailCustomerTrip screen = customerDetail(home, payaId);
        screen.getView().findViewById(R.id.cancel_trip_btn).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // A condition that never holds just waits out the whole wait, which lets the reasons list
        // load.
        StubBackend.waitFor(() -> false);
        // Cancel with no reason picked raises the Please select reason toast and keeps the dialog
        // open.
        reasons.findViewById(R.id.cancel_trip).performClick();
        assertEquals("Please select reason", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isShowing());

        android.support.v7.widget.RecyclerView list = reasons.findViewById(R.id.list);
        // The customer's second reason is Travel date is changed, which the server then stores as
        // cancel_reason.
        list.getChildAt(1).findViewById(R.id.radio_reason).performClick();
        reasons.findViewById(R.id.cancel_trip).performClick();
        // The confirm dialog is the one shown after the cancel tap; Ok on it sends the cancel.
        Dialog warning = ShadowDialog.getLatestDialog();
        tapWord(warning.getWindow().getDecorView(), "Ok");

        assertTrue(StubBackend.waitFor(() -> "Cancelled".equals(StubSeed.trip(server, payaId).get("trip_status").getAsString())));
        assertEquals("Travel date is changed", StubSeed.trip(server, payaId).get("cancel_reason").getAsString());
        // After the cancel the app returns to the customer's trip list.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof YourTripsFragment));
    }

    /** Share on his trip's detail while the trip's vehicle is not in: the tap leaves him on the screen. */
    @Test
    public void shareWithoutTheVehicleStaysOnTheTrip() throws Exception {
        login("5552190001", "CUSTOMER", "Neha Customer");
        String payaId = acceptedCustomerTrip("5552190002", "DL01TR2191");
        HomeActivity home = customerHome();
        TripDetailCustomerTrip screen = customerDetail(home, payaId);
        // Share is tapped at once, before anything else is awaited, and the same detail must stay
        // the visible fragment.
        tap(screen.getView().findViewById(R.id.share_details));
        assertTrue(JobsSupport.visible(home) == screen);
    }

    /** He looks up a vehicle to share his trip with and goes on to his trips before the answer comes: it opens nothing over them. */
    @Test
    public void shareAnswerAfterLeavingOpensNothing() throws Exception {
        login("5553710001", "OPER_TAXIOWN", "Kamal Owner");
        getTripDetail trip = scheduledTrip("5553710002", "DL01TR3711");
        // A second owner with a SEDAN online gives the number search something to find.
        JsonObject friend = StubSeed.user(server, "5553710003", "OPER_TAXIOWN", "", 1000);
        onlineVehicle(friend.get("token").getAsString(), "DL01TR3712", "SEDAN");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment share = open(home, ShareTripFragment.getInstance(tripArgs(trip)));
        ((TextView) share.getView().findViewById(R.id.vehicle_no)).setText("DL01TR3712");
        // Find starts the search; the trip list then replaces the share screen before the answer
        // comes.
        share.getView().findViewById(R.id.find).performClick();
        FragmentFactory.replaceFragment(home, YourTripsFragment.getInstance(null));
        // executePendingTransactions runs the replace at once, so the share screen is gone before
        // StubBackend.answered lets the answer arrive.
        home.getSupportFragmentManager().executePendingTransactions();
        StubBackend.answered();
        // The late answer must not have put any screen over the trip list.
        assertTrue(JobsSupport.visible(home) instanceof YourTripsFragment);
    }

    /** He sends a dispute on his trip and goes on to his trips before the answers come: they open nothing over them. */
    @Test
    public void disputeAnswerAfterLeavingOpensNothing() throws Exception {
        login("5553720001", "OPER_TAXIOWN", "Kamal Owner");
        getTripDetail trip = scheduledTrip("5553720002", "DL01TR3721");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle args = tripArgs(trip);
        // from names the detail the dispute screen was opened from.
        args.putString("from", "TripDetailMyTrip");
        Fragment dispute = open(home, DisputeFragment.getInstance(args));
        // Send goes out with nothing entered, and the server still marks the trip Dispute.
        dispute.getView().findViewById(R.id.send).performClick();
        FragmentFactory.replaceFragment(home, YourTripsFragment.getInstance(null));
        // The replace runs at once, so the dispute screen is gone before the answers arrive.
        home.getSupportFragmentManager().executePendingTransactions();
        StubBackend.answered();
        assertEquals("Dispute", status(trip.getPaya_id()));
        assertTrue(JobsSupport.visible(home) instanceof YourTripsFragment);
    }

    /** A customer on an Indian device cancels his trip from its detail screen. */
    @Test
    public void customerCancelsTripInIndia() throws Exception {
        login("5552170001", "CUSTOMER", "Neha Customer");
        String payaId = acceptedCustomerTrip("5552170002", "DL01TR2171");
        HomeActivity home = customerHome();
        // The zone changes only after the home is up, and the finally restores it.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            customerDetail(home, payaId).getView().findViewById(R.id.cancel_trip_btn).performClick();
            Dialog reasons = ShadowDialog.getLatestDialog();
            // A condition that never holds, used to wait for the reasons list to load.
            StubBackend.waitFor(() -> false);
            ((android.support.v7.widget.RecyclerView) reasons.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.radio_reason).performClick();
            reasons.findViewById(R.id.cancel_trip).performClick();
            tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
            // The cancel reaches the server as on any other device.
            assertTrue(StubBackend.waitFor(() -> "Cancelled".equals(StubSeed.trip(server, payaId).get("trip_status").getAsString())));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void trackTripAndDownloadInvoice() throws Exception {
        login("5552120001", "CUSTOMER", "Asha Customer");
        String payaId = acceptedCustomerTrip("5552120002", "DL01TR2121");
        // The provider's token is found through the trip's assign_to, so the test can run his side
        // of the trip.
        String providerToken = StubSeed.userById(server, StubSeed.trip(server, payaId).get("assign_to").getAsString()).get("token").getAsString();
        String p = "{\"payaid\":\"" + payaId + "\"";
        // The provider starts the trip at 1000 km through the server, making it a running trip.
        StubSeed.call(server, providerToken, "trip/started", p + ",\"starting_km\":\"1000\",\"starting_dt\":\"1-Jan-2030,10:00 AM\"}");
        HomeActivity home = customerHome();

        // a running trip can be followed on the map
        customerDetail(home, payaId).getView().findViewById(R.id.track_trip_btn).performClick();
        // Track on a running trip's detail starts LiveTrackerActivity with the trip under paya_id.
        Intent track = waitForStarted(LiveTrackerActivity.class);
        assertEquals(payaId, ((getTripDetail) track.getSerializableExtra("paya_id")).getPaya_id());

        // an ended trip gives its invoice as a PDF
        StubSeed.call(server, providerToken, "trip/completed", p + ",\"closing_km\":\"1100\",\"closing_dt\":\"1-Jan-2030,02:30 PM\"}");
        // A new detail is opened after the end, so the duty slip button acts on the completed
        // trip.
        customerDetail(home, payaId).getView().findViewById(R.id.duty_slip_btn).performClick();
        // The invoice is written to a folder on external storage; the wait ends once the first
        // file there is not empty.
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Paya Invoices");
        assertTrue(StubBackend.waitFor(() -> {
            java.io.File[] pdfs = folder.listFiles();
            return pdfs != null && pdfs.length > 0 && pdfs[0].length() > 0;
        }));
        // A PDF file starts with the four ASCII bytes %PDF, read here from the first file in the
        // folder.
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(folder.listFiles()[0])) {
            in.read(head);
        }
        assertEquals("%PDF", new String(head, "US-ASCII"));
    }

    @Test
    public void pastTripsSortByTheWordCancelled() throws Exception {
        login("5553200001", "CUSTOMER", "Ravi Customer");
        String done = acceptedCustomerTrip("5553200002", "DL01PC3201");
        String cancelled = acceptedCustomerTrip("5553200003", "DL01PC3202");
        // The statuses are set straight on the server, so one past trip is Completed and one
        // Cancelled.
        StubSeed.setTrip(server, done, "trip_status", "Completed");
        StubSeed.setTrip(server, cancelled, "trip_status", "Cancelled");
        HomeActivity home = customerHome();
        // FleetJobsTest.open opens the past-trips fragment on the customer's home.
        YourPastFragment past = FleetJobsTest.open(home, new YourPastFragment());
        android.support.v7.widget.RecyclerView list = past.getView().findViewById(R.id.recyclerView);
        // Both past trips must be listed before the filter.
        assertTrue(StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        show(home, "past-trips");
        // the sort options open in a dialog; each word is a trip status to keep
        tap(past.getView().findViewById(R.id.img_new));
        // Tapping the cancelled word in the sort dialog keeps only the trips with that status.
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.cancelled));
        assertEquals(1, list.getAdapter().getItemCount());
        // The one row left is the cancelled trip.
        assertNotNull(word(FleetJobsTest.row(list, 0).itemView, cancelled));
        // his profile, from the drawer's photo, has no owner-cum-driver switch for a customer
        ((android.support.v4.widget.DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        // The drawer was opened without animation, so the header held in HomeActivity.headerView
        // is ready for the photo tap.
        tap(HomeActivity.headerView.findViewById(R.id.profile_picture));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof com.dormelor.paya.fragments.user.ProfileFragment));
        // A customer's profile hides the owner-cum-driver part.
        assertFalse(JobsSupport.visible(home).getView().findViewById(R.id.detail_ui_show).isShown());
    }

    /** What the server pushed, as FCM hands its data to the app's messaging service. */
    static void push(JsonObject data) {
        // Each value is copied as a string through getAsString, which throws for a JSON object, so
        // every value in the push must be a JSON primitive.
        Bundle b = new Bundle();
        for (String key : data.keySet()) {
            b.putString(key, data.get(key).getAsString());
        }
        // A new messaging service handles the bundle, the same path as the two-argument push.
        Robolectric.setupService(PayaFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(b));
    }

    /**
     * An owner swaps his trip onto his other vehicle and shares it with a second owner, who takes
     * it from the share push; the first owner then gets the shareaccept push.
     */
    @Test
    public void swapAndShareUpcomingTrip() throws Exception {
        User me = login("5553700001", "OPER_TAXIOWN", "Kamal Owner");
        getTripDetail trip = scheduledTrip("5553700002", "DL01TR3701");
        // a vehicle of the model with no driver, which can't take the trip
        String driverless = onlineVehicle("DL01TR3704", "SEDAN");
        // a second vehicle of the model, which the owner drives himself
        String spare = onlineVehicle("DL01TR3703", "SEDAN");
        // Users/UPdateVehicleIDOwer ties the owner's own user id to the spare vehicle; the next
        // two calls give the second owner his own vehicle and driver the same way.
        StubSeed.call(server, token(), "Users/UPdateVehicleIDOwer", "{\"UserID\":\"" + me.getId() + "\",\"Vehicles_id\":\"" + spare + "\"}");
        JsonObject friend = StubSeed.user(server, "5553700003", "OPER_TAXIOWN", "", 1000);
        String friendVehicle = onlineVehicle(friend.get("token").getAsString(), "DL01TR3702", "SEDAN");
        // he drives it himself
        StubSeed.call(server, friend.get("token").getAsString(), "Users/UPdateVehicleIDOwer", "{\"UserID\":\""
                + friend.getAsJsonObject("user").get("_id").getAsString() + "\",\"Vehicles_id\":\"" + friendVehicle + "\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // the owner swaps the trip onto his other vehicle
        Fragment detail = myTrip(home, trip.getPaya_id());
        // The detail must show the call text before the swap.
        assertNotNull(StartAppTest.word(detail.getView(), home.getString(R.string.call)));
        detail.getView().findViewById(R.id.swipe_btn).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehiclesListForSwipe));
        android.support.v7.widget.RecyclerView candidates = JobsSupport.visible(home).getView().findViewById(R.id.list);
        // Of the owner's three SEDANs the list holds one candidate: the trip's own vehicle and the
        // driverless one are left out.
        assertTrue(StubBackend.waitFor(() -> candidates.getAdapter() != null && candidates.getAdapter().getItemCount() == 1));
        StartAppTest.tapRow(candidates, 0);
        // The server's trip now names the spare as its vehicle.
        assertTrue(StubBackend.waitFor(() -> spare.equals(StubSeed.trip(server, trip.getPaya_id()).get("vehicle_id").getAsString())));
        // After the swap a new TripDetailMyTrip instance shows, not the one opened before.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof TripDetailMyTrip && JobsSupport.visible(home) != detail));

        // and shares it with another provider's vehicle
        JobsSupport.visible(home).getView().findViewById(R.id.share_btn).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof ShareTripFragment));
        Fragment share = JobsSupport.visible(home);
        ((TextView) share.getView().findViewById(R.id.vehicle_no)).setText("DL01TR3702");
        share.getView().findViewById(R.id.find).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehicleListFragmentShareAval));
        // The first vehicle found is picked, and the confirm dialog's positive button sends the
        // share.
        tapRow(JobsSupport.visible(home).getView().findViewById(R.id.list), 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        String friendId = friend.getAsJsonObject("user").get("_id").getAsString();
        // share_to may be absent until the share is stored, so has is checked before it is read.
        assertTrue(StubBackend.waitFor(() -> StubSeed.trip(server, trip.getPaya_id()).has("share_to")
                && friendId.equals(StubSeed.trip(server, trip.getPaya_id()).get("share_to").getAsString())));
        assertEquals(friendVehicle, StubSeed.trip(server, trip.getPaya_id()).get("share_vehicle_id").getAsString());
        // The reason sent has two spaces between its words and is compared exactly as sent.
        assertEquals("vehicle  breakdown", StubSeed.trip(server, trip.getPaya_id()).get("share_reason").getAsString());
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof TripDetailMyTrip));

        // the friend's app gets the share as the server sends it, and he takes the trip
        String sharerToken = token();
        // The friend's push and the owner's token are both taken before the login below, which
        // replaces USER_TOKEN with the friend's.
        JsonObject pushed = StubSeed.lastPush(server, friendId);
        login("5553700003", "OPER_TAXIOWN", "Ravi Friend");
        push(pushed);
        Intent offered = waitForStarted(NotificationSendToFriendForShare.class);
        NotificationSendToFriendForShare offer = Robolectric.buildActivity(NotificationSendToFriendForShare.class, offered).setup().get();
        StartAppTest.show(offer, "share_offer");
        // The offer names the sharing owner by his login name, followed directly by the
        // wants_to_share_booking_with_you text.
        assertNotNull(StartAppTest.word(offer.getWindow().getDecorView(), "Kamal Owner" + offer.getString(R.string.wants_to_share_booking_with_you)));
        StartAppTest.tap(offer.findViewById(R.id.accept));
        // Accepting moves assign_to to the friend and the trip's vehicle to his.
        assertTrue(StubBackend.waitFor(() -> friendId.equals(StubSeed.trip(server, trip.getPaya_id()).get("assign_to").getAsString())));
        assertEquals(friendVehicle, StubSeed.trip(server, trip.getPaya_id()).get("vehicle_id").getAsString());
        // accepted: the popup hands back to the app's start, where the trip is among his trips
        waitForStarted(PayaApplication.isbg ? MainActivity.class : HomeActivity.class);
        // The friend's own home then lists the trip under trip history, My Trips.
        HomeActivity friendHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MiscJobsTest.drawer(friendHome, R.id.nav_trip_history);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(friendHome) instanceof TripHistoryFragment));
        StartAppTest.tap(JobsSupport.visible(friendHome).getView().findViewById(R.id.my_trip));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(friendHome) instanceof MyTripsFragment
                && StartAppTest.word(JobsSupport.visible(friendHome).getView(), trip.getPaya_id()) != null));

        // the owner's app, open: "shareaccept" tells him the provider took the trip
        JsonObject accepted = StubSeed.lastPush(server, me.getId());
        // The last push stored for the first owner must be shareaccept.
        assertEquals("shareaccept", accepted.get("message").getAsString());
        push(accepted);
        String okay = home.getString(R.string.trip_provider_is_kay_with_trip_sharing);
        // The first owner's home, still open from earlier, must show a dialog with the
        // trip_provider_is_kay_with_trip_sharing text.
        assertTrue(StubBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && word(d.getWindow().getDecorView(), okay) != null)));

        // Each of the four vehicles is switched off for one-way trips with its own owner's token:
        // the sharing owner's three with the token kept earlier, the friend's with his.
        for (String[] v : new String[][]{{sharerToken, trip.getVehicle_id()}, {sharerToken, spare}, {sharerToken, driverless}, {friend.get("token").getAsString(), friendVehicle}}) {
            StubSeed.call(server, v[0], "vehicles/add", "{\"_id\":\"" + v[1] + "\",\"oneWay\":false}");
        }
    }
}
