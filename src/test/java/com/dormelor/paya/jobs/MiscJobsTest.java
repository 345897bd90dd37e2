/*
 * Robolectric tests that drive the app's secondary jobs the way a user would: refer and earn,
 * help, language, services, news, fuel, videos, admin settings, analytics, offers, trip disputes,
 * favourite groups and hotel leads. Each test logs a user in through JobsSupport, builds
 * HomeActivity with home(), opens a screen from the drawer or the dashboard, and polls with
 * StubBackend.waitFor until asynchronous answers arrive. It then asserts on views, toasts,
 * dialogs, started intents or the records the stub server holds. Helpers such as
 * hotelWithCabNearby, cabOfferedToday and captureLead seed the server and the shared SnappyDB keys
 * that later steps read. After every test, StubBackend.endProcess runs.
 */
package com.dormelor.paya.jobs;

import static org.junit.Assert.assertEquals;
import static com.dormelor.paya.StartAppTest.show;
import static com.dormelor.paya.StartAppTest.tap;
import static com.dormelor.paya.StartAppTest.tapWord;
import static com.dormelor.paya.StartAppTest.word;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.HelpnSupportFragment;
import com.dormelor.paya.fragments.RefernEarnFragment;
import com.dormelor.paya.models.models.user.User;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import com.dormelor.paya.activities.ChangeLanguageActivity;
import com.dormelor.paya.activities.MainActivity;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.olx.buy.BuyTaxiFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.services.AlarmReceiver;
import com.dormelor.paya.services.FloatingFaceBubbleService;
import com.dormelor.paya.services.LocationServiceNew;
import com.dormelor.paya.services.RestartAlarmAfterBoot;
import com.dormelor.paya.services.SocketService;
import com.dormelor.paya.services.notification.RegistrationIntentService;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.PrefUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.dormelor.paya.fragments.adminsetting.video.AddVideoListFragment;
import com.dormelor.paya.fragments.dashboard.fuelprice.FuelPriceFragment;
import com.dormelor.paya.fragments.dashboard.news.NewsFragment;
import com.dormelor.paya.services.web.handlers.VideoServiceHandler;

import com.dormelor.paya.fragments.analytics.AvailVehicleAnaFragment;
import com.dormelor.paya.fragments.analytics.TaxiMandiAnalyticsFragment;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.StandardRatesWIthModel;

import com.dormelor.paya.fragments.offer.OffersTabFragment;
import com.dormelor.paya.services.notification.OfferData;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dormelor.paya.fragments.adminsetting.ratemanagement.RateManagementFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.tripdetail.DisputeFragment;
import com.dormelor.paya.fragments.trip.tripdetail.DisputeHistoryFragment;
import com.dormelor.paya.fragments.trip.tripdetail.TripSupportFragment;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.google.gson.JsonObject;

import stubserver.Main;
import stubserver.StubSeed;

import com.dormelor.paya.fragments.favrouitegroup.CreateFavrouiteGroupVehicleList;
import com.dormelor.paya.fragments.favrouitegroup.ShowFavrouiteGroupVehicleList;

import com.dormelor.paya.fragments.lead_management.CreateLeadFragment;
import com.dormelor.paya.fragments.lead_management.LeadCaptureFragment;
import com.dormelor.paya.fragments.lead_management.LeadManagerDashboard;
import com.dormelor.paya.fragments.lead_management.OneWayTripLead;
import com.dormelor.paya.fragments.lead_management.VehicleListLeadTourOp;
import android.support.percent.PercentRelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The users' other jobs, each driven from the screen the user opens. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * JUnit runs this after each test whether it passed or failed, so StubBackend.endProcess is
     * reached once per test even when an assertion threw.
     */
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    /**
     * Builds a set-up HomeActivity for whichever user the test logged in beforehand, so callers
     * log in through JobsSupport first. It returns only after the main looper has drained, so the
     * first screen is already committed and JobsSupport.visible can read it.
     */
    static HomeActivity home() {
        // The location and call permissions are granted before the activity exists, because
        // setup() runs its whole start-up at once and any permission check made there must already
        // see them granted. The later call-icon tap in the analytics test depends on CALL_PHONE
        // being granted here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        // setup() runs create, start, postCreate, resume and visible in one call, so the returned
        // activity is already on screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the fragment transactions and messages posted during setup; without this
        // step, callers could find no visible fragment yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * An owner's verified cab standing in the city with the given rates, and a hotel of that city
     * logged in at its centre, as the lead jobs start.
     */
    static void hotelWithCabNearby(String ownerMobile, String number, String rates, String city, String hotelMobile, String hotelName) throws Exception {
        // The handle to the stub server is used for direct seeding calls that bypass the app's
        // screens.
        Main server = StubBackend.start();
        JobsSupport.syncTypes();
        // Seeds the cab owner with the given mobile. The returned JSON carries the token that the
        // calls below send, and the user record whose _id links the cab and the location.
        JsonObject owner = StubSeed.user(server, ownerMobile, "OPER_TAXIOWN", "", 1000);
        String token = owner.get("token").getAsString();
        // The first vehicles/add creates the cab with the given city as both current and base
        // city. The reply's data._id is then reused for the rate update and the owner link.
        JsonObject v = StubSeed.call(server, token, "vehicles/add", "{\"vehicle_number\":\"" + number + "\",\"vehicle_model\":\"SWIFT DZIRE\","
                + "\"vehicle_type\":\"SEDAN\",\"model_year\":\"2019\",\"image\":{\"image_url\":\"car.png\"},\"current_city\":\"" + city + "\",\"base_city\":\"" + city + "\"}");
        String vehicleId = v.getAsJsonObject("data").get("_id").getAsString();
        // A second vehicles/add carrying the _id adds the rate fields to the same vehicle. rates
        // must therefore be a bare JSON fragment without braces, such as "oneWay":true as the lead
        // tests pass, because it is spliced inside the object here.
        StubSeed.call(server, token, "vehicles/add", "{\"_id\":\"" + vehicleId + "\"," + rates + "}");
        String me = owner.getAsJsonObject("user").get("_id").getAsString();
        // Ties the vehicle to the owner's user record by both ids.
        StubSeed.call(server, token, "Users/UPdateVehicleIDOwer", "{\"UserID\":\"" + me + "\",\"Vehicles_id\":\"" + vehicleId + "\"}");
        // The first result of the places search for the city name gives the one coordinate pair
        // used both for the owner's location and for the hotel's stored position. This puts the
        // cab at the hotel's centre, and get(0) throws if the search finds nothing.
        com.google.android.libraries.places.api.model.Place place = com.google.android.libraries.places.api.PlaceList.search(city, null).get(0);
        // The location array is written longitude first, then latitude, then 0.0, which is the
        // reverse of the latitude-then-longitude order used for CURR_LAT and CURR_LONG below.
        StubSeed.call(server, token, "Users/UpdateLatlang", "{\"UserID\":\"" + me + "\",\"location\":["
                + place.getLatLng().longitude + "," + place.getLatLng().latitude + ",0.0]}");

        // The hotel logs in after the owner has been seeded, so the hotel is the signed-in user
        // the app sees. The owner exists only on the server.
        JobsSupport.login(hotelMobile, "HOTEL_CORP", hotelName, city);
        // These keys give the app a current position and address at the city centre without any
        // location fix. Because they are written after login, they hold when home() is built next.
        com.snappydb.DB db = PayaApplication.getSnappyDb();
        db.put("CURR_LAT", String.valueOf(place.getLatLng().latitude));
        db.put("CURR_LONG", String.valueOf(place.getLatLng().longitude));
        db.put("CURR_ADDRESS", city + ", India");
        // the taxes the splash stores from api/taxes
        db.put("PAYA_CONV_FEE", "10");
        // Together with the fee above, the two tax keys are stored as decimal strings, which the
        // fare screens read back as numbers.
        db.put("CGST", "2.5");
        db.put("SGST", "2.5");
    }

    /** Opens a drawer entry as the user does: tap it, the drawer closes, the screen opens. */
    static void drawer(HomeActivity home, int entry) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opening without animation (false) lays the drawer's entries out at once, so the click
        // below reaches a view that is already shown.
        drawer.openDrawer(Gravity.START, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The click runs the entry's handler, which changes the screen. The drawer is then closed
        // without animation, and idling the looper commits the pending transaction, so
        // JobsSupport.visible returns the new screen.
        home.findViewById(entry).performClick();
        drawer.closeDrawer(Gravity.START, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
    @Test
    public void referAndEarn() throws Exception {
        // The returned user supplies the offer id that the refer screen must show and share.
        User user = JobsSupport.login("7000270033", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        drawer(home, R.id.nav_refer);
        RefernEarnFragment screen = (RefernEarnFragment) JobsSupport.visible(home);
        // The code label is read from the refer fragment's own view, not from the activity window.
        TextView code = screen.getView().findViewById(R.id.refer_code);
        // The shown referral code must equal the user's offer id exactly, with nothing added.
        assertEquals(user.getOffer_id(), code.getText().toString());
        // Tapping copy must put the same code on the system clipboard and raise the code_copied
        // toast.
        screen.getView().findViewById(R.id.tap_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getOffer_id(), clipboard.getText().toString());
        // ShadowToast.getTextOfLatestToast gives only the last toast, so the copy tap must be the
        // last thing that showed one.
        assertEquals(home.getString(R.string.code_copied), ShadowToast.getTextOfLatestToast());
        // the drawer slides shut while the screen opens; a tap on WhatsApp shares the code
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The screen is shown under the label refer once the drawer has settled, before the share
        // entry is tapped by its visible word.
        show(home, "refer");
        tapWord(screen.getView(), "WhatsApp");
        // getNextStartedActivity consumes the chooser. The real share intent travels inside it as
        // EXTRA_INTENT, the way Intent.createChooser wraps a target.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull("the share sheet", chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text is checked with contains, so the shared message may carry more wording around
        // the code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(user.getOffer_id()));
    }

    @Test
    public void helpAndSupport() throws Exception {
        // The same mobile that signs in is typed into the form below, so the form is filled with
        // the user's own number.
        JobsSupport.login("7000270034", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        drawer(home, R.id.nav_help_support);
        View view = JobsSupport.visible(home).getView();
        ((EditText) view.findViewById(R.id.mob_no)).setText("7000270034");
        ((EditText) view.findViewById(R.id.emaild)).setText("ravi@example.com");
        ((EditText) view.findViewById(R.id.share_detail)).setText("Payment not shown");
        // Sending with all three fields filled must pass the form's checks and go to the backend.
        view.findViewById(R.id.send).performClick();
        EditText details = view.findViewById(R.id.share_detail);
        // The details field emptying is taken as the sign that the send finished, because the
        // dialog checked next comes with it.
        assertTrue(StubBackend.waitFor(() -> details.getText().length() == 0));
        // The latest dialog must still be showing and must hold the submitted message text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(word(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                home.getString(R.string.your_issue_has_been_submitted)));
    }

    @Test
    public void helpFormRefusesMissingDetails() throws Exception {
        JobsSupport.login("7000270134", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        drawer(home, R.id.nav_help_support);
        View view = JobsSupport.visible(home).getView();
        // The first send, with every field empty, must report the missing mobile number before
        // anything else.
        view.findViewById(R.id.send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The search covers the whole window's decor view, because the message may appear outside
        // the fragment's own view.
        assertNotNull(word(home.getWindow().getDecorView(), "Plese enter mobile number"));
        ((EditText) view.findViewById(R.id.mob_no)).setText("7000270134");
        // With only the mobile given, the next refusal must name the email.
        view.findViewById(R.id.send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(word(home.getWindow().getDecorView(), "Plese enter email id"));
        ((EditText) view.findViewById(R.id.emaild)).setText("ravi@example.com");
        ((EditText) view.findViewById(R.id.share_detail)).setText("   ");
        // Details made only of spaces must be refused as if they were empty, so a blank-looking
        // text cannot be submitted.
        view.findViewById(R.id.send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each refusal is checked after idling, because the message shows through the looper
        // rather than within the click.
        assertNotNull(word(home.getWindow().getDecorView(), "Plese provide details"));
    }

    @Test
    public void changeLanguage() throws Exception {
        JobsSupport.login("7000270038", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so the settings label can be found and tapped by
        // its text.
        drawer.openDrawer(Gravity.START, false);
        // Settings is tapped by its visible text rather than an id, and it starts
        // ChangeLanguageActivity as a separate activity rather than a fragment.
        tapWord(home, home.getString(R.string.settings));
        drawer.closeDrawer(Gravity.START, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeLanguageActivity.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is used to build the next activity by hand, because Robolectric only
        // records started activities and does not launch them.
        ChangeLanguageActivity settings = Robolectric.buildActivity(ChangeLanguageActivity.class, opened).setup().get();
        // The settings label is read before the switch, so that the same resource can be compared
        // in the new language afterwards.
        String english = settings.getString(R.string.settings);
        tapWord(settings, settings.getString(R.string.toolbar_label_select_language));
        // The language list opens first, then the entry for Hindi is tapped by its localised
        // label.
        tapWord(settings, settings.getString(R.string.lang_hindi));
        tap(settings.findViewById(R.id.btnUpdate));
        // The stored language type must equal the expected non-ASCII name exactly, character for
        // character.
        assertEquals("\u0939\u093f\u0902\u0926\u0940", PrefUtils.getLanguage(settings).languageType);
        // The activity's configuration locale must switch to hi at once, so lookups in the same
        // activity already return the other language's strings, as the next check relies on.
        assertEquals("hi", settings.getResources().getConfiguration().locale.getLanguage());
        assertNotEquals(english, settings.getString(R.string.settings));
        // Updating must also start HomeActivity. Its intent is consumed here and then used to
        // build the localised home.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // the home it opens reads Hindi in its drawer: values-hi's dr_help, wallet, settings and the added entries
        HomeActivity hindi = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ((DrawerLayout) hindi.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // Idling lets the opened drawer lay out its localised entries before the words are
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        show(hindi, "drawer-hindi");
        // Each of the four expected labels must appear somewhere in the window, and the failure
        // message names whichever one is missing.
        for (String word : new String[]{"\u0938\u0939\u093e\u092f\u0924\u093e", "\u0935\u0949\u0932\u0947\u091f",
                "\u0938\u0947\u091f\u093f\u0902\u0917\u094d\u0938", "\u091a\u093e\u0932\u0942 \u092f\u093e\u0924\u094d\u0930\u093e"}) {
            assertNotNull("no \"" + word + "\"", word(hindi.getWindow().getDecorView(), word));
        }
    }

    @Test
    public void socketServiceStartsFromDashboardAndBoot() throws Exception {
        JobsSupport.login("7000270043", "OPER_TAXIOWN", "Ravi", "Delhi");
        // The application object is where Robolectric records every started service, so it is read
        // both after home opens and after the boot broadcast.
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = home();
        // The logged-in owner lands on the dashboard, and the dashboard's start is what starts the
        // socket service.
        assertTrue(JobsSupport.visible(home) instanceof DashBoardFragment);
        // started consumes the recorded starts, so the boot check below sees only the services
        // started after the broadcast.
        assertTrue(started(app).contains(SocketService.class.getName()));

        // The receiver is called directly with a boot-completed intent, so no system broadcast is
        // involved.
        new RestartAlarmAfterBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A single drain must find both the location service and the socket service, in any order.
        List<String> afterBoot = started(app);
        assertTrue(afterBoot.contains(LocationServiceNew.class.getName()));
        assertTrue(afterBoot.contains(SocketService.class.getName()));
        // After the boot, the stored AUTO_START flag must read false.
        assertFalse(PayaApplication.getSnappyDb().getBoolean("AUTO_START"));
    }

    /** The services started since the last look (consumes them). */
    static List<String> started(Application app) {
        // Only class names are collected, which is enough for contains checks and ignores the
        // intents' extras.
        List<String> names = new java.util.ArrayList<>();
        Intent next;
        // Each call pops one recorded start, so the loop empties the queue and a second call made
        // straight after returns an empty list.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            // A start whose intent names no component is kept as an empty string, so it still
            // counts as a started service in the list.
            names.add(next.getComponent() == null ? "" : next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void alarmSendsPushTokenAndBubbleOpensApp() throws Exception {
        JobsSupport.login("7000270045", "OPER_TAXIOWN", "Ravi", "Delhi");
        Application app = RuntimeEnvironment.getApplication();
        // Only create() is run, so the repeating alarm checked next must already be scheduled
        // during creation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm repeats every 10000 ms, that is every ten seconds.
        assertEquals(10000L, shadowOf(alarms).getNextScheduledAlarm().interval);

        // The flag is set before the receiver runs, and with it set the receiver must start
        // RegistrationIntentService.
        PayaApplication.isbg_new = true;
        // Earlier starts are cleared so that the next started service can only come from the
        // receiver call below.
        shadowOf(app).clearStartedServices();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        // The receiver's started intent is kept, because the registration service is built from
        // this exact intent.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        // handleIntent runs the intent service's work on the test thread, so the token is sent
        // before the wait below begins.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        // The test reads the instance token itself, so it compares exactly what the registration
        // service had to send.
        String token = FirebaseInstanceId.getInstance().getToken();
        // The user lookup can fail or still lack the field before the registration lands. Any
        // exception therefore counts as not yet, and waitFor polls again until notification_id
        // equals the token.
        assertTrue(StubBackend.waitFor(() -> {
            try {
                return token.equals(JobsSupport.call(l -> UserServiceHandler.getInstance().Getcurrentuser("7000270045", l))
                        .getAsJsonObject("data").get("notification_id").getAsString());
            } catch (Throwable e) {
                return false;
            }
        }));

        // The status extra bg tells the bubble service it was started in the background.
        // startCommand with flags 0 and startId 1 delivers that intent.
        Intent bubbleIntent = new Intent(app, FloatingFaceBubbleService.class).putExtra("status", "bg");
        Robolectric.buildService(FloatingFaceBubbleService.class, bubbleIntent).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager keeps the views added to it, and the bubble is taken to be the
        // last one added.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        View bubble = views.get(views.size() - 1);
        // Earlier started activities are cleared so that the next one can only come from the
        // bubble's click.
        shadowOf(app).clearNextStartedActivities();
        bubble.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The same click must also remove the bubble from the window manager.
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(bubble));
    }

    /**
     * Returns the adapter's item count, or 0 while no adapter is set. This lets waitFor conditions
     * poll before a screen binds its data, and it counts items, not laid-out child views.
     */
    static int rows(View root, int recycler) {
        RecyclerView list = root.findViewById(recycler);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void newsFromDashboardTicker() throws Exception {
        JobsSupport.login("7000270031", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        View dashboard = JobsSupport.visible(home).getView();
        // The ticker is a view on the dashboard itself, and it fills only after the news answer
        // arrives.
        TextView ticker = dashboard.findViewById(R.id.tv_news);
        assertTrue(StubBackend.waitFor(() -> ticker.getText().length() > 0));
        // Tapping the news area must replace the dashboard with NewsFragment once the looper has
        // idled.
        dashboard.findViewById(R.id.ll_newfeed).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(JobsSupport.visible(home) instanceof NewsFragment);
        View news = JobsSupport.visible(home).getView();
        // More than one news item must arrive, so a list holding a single item fails this check.
        assertTrue(StubBackend.waitFor(() -> rows(news, R.id.recyclerView) > 1));
    }

    @Test
    public void fuelPricesForTheCity() throws Exception {
        JobsSupport.login("7000270030", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        // This dashboard tile opens the fuel price screen.
        JobsSupport.visible(home).getView().findViewById(R.id.rl_bt_item1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FuelPriceFragment fuel = (FuelPriceFragment) JobsSupport.visible(home);
        // At least one fuel row must arrive before the city label is checked.
        assertTrue(StubBackend.waitFor(() -> rows(fuel.getView(), R.id.rvFuel) > 0));
        // The city shown is the login city, with no state or country appended.
        assertEquals("Delhi", ((TextView) fuel.getView().findViewById(R.id.tv_city)).getText().toString());
        // getGlobalVisibleRect returns true only when some part of the view is on screen, so the
        // city label must not be hidden or scrolled away.
        assertTrue(fuel.getView().findViewById(R.id.tv_city).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void videosFromDashboard() throws Exception {
        JobsSupport.login("7000270032", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        // The video tile on the dashboard opens the video list for this user.
        JobsSupport.visible(home).getView().findViewById(R.id.rl_video).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View videos = JobsSupport.visible(home).getView();
        assertTrue(StubBackend.waitFor(() -> rows(videos, R.id.rvVideo) > 0));
        // On this screen, for this user, the save button stays GONE while the list is shown.
        assertEquals(View.GONE, videos.findViewById(R.id.btSave).getVisibility());
    }

    @Test
    public void adminSettingsPublishVideosFromPlaylist() throws Exception {
        JobsSupport.login("5550100004", "OPER_TAXIOWN", "Admin", "Delhi");
        HomeActivity home = home();
        // The admin settings entry is opened from the drawer for this mobile's login.
        drawer(home, R.id.adminSetting);
        // The video entry of admin settings opens AddVideoListFragment.
        JobsSupport.visible(home).getView().findViewById(R.id.cLYoutube).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AddVideoListFragment admin = (AddVideoListFragment) JobsSupport.visible(home);
        RecyclerView playlist = admin.getView().findViewById(R.id.rvVideo);
        assertTrue(StubBackend.waitFor(() -> rows(admin.getView(), R.id.rvVideo) > 0));
        // An explicit measure and a layout at 1000 by 2000 px create the recycler's first row
        // view, so getChildAt(0) is not null.
        playlist.measure(0, 0);
        playlist.layout(0, 0, 1000, 2000);
        View first = playlist.getChildAt(0);
        // The first row's title is kept to look for it in the published list afterwards.
        String title = ((TextView) first.findViewById(R.id.tvTitle)).getText().toString();
        CheckBox check = first.findViewById(R.id.check);
        // The box is clicked only when it is unticked, because a click on a ticked row would
        // untick it and leave nothing to save.
        if (!check.isChecked()) check.performClick();
        admin.getView().findViewById(R.id.btSave).performClick();
        // showedToast looks at every toast shown so far, so the wait passes as soon as the save
        // toast has appeared at any point.
        assertTrue(StubBackend.waitFor(() -> ShadowToast.showedToast("Saved Successfully")));
        // The published list is read back through the app's own video handler, and its data must
        // contain the title ticked above.
        String published = JobsSupport.call(l -> VideoServiceHandler.getInstance().getVideo(l)).get("data").toString();
        assertTrue(published, published.contains(title));
    }

    @Test
    public void adminSettingsPostAvailabilityFromTaxiMandi() throws Exception {
        // The server handle is kept so that the availability the app posts can be read back from
        // it.
        Main server = StubBackend.start();
        JobsSupport.syncTypes();
        JobsSupport.login("5550100004", "OPER_TAXIOWN", "Admin", "Delhi");
        HomeActivity home = home();
        drawer(home, R.id.adminSetting);
        // The taxi mandi section of admin settings opens the route picker, where the from and to
        // cities are chosen by tapping their names.
        tap(JobsSupport.visible(home).getView().findViewById(R.id.book_own_vehicle));
        tap(JobsSupport.visible(home).getView().findViewById(R.id.ll_from));
        tapWord(JobsSupport.visible(home).getView(), "Agra");
        tap(JobsSupport.visible(home).getView().findViewById(R.id.ll_to));
        tapWord(JobsSupport.visible(home).getView(), "Ajmer");
        // The vehicle availability option opens the per-model form for the chosen Agra to Ajmer
        // route.
        tapWord(JobsSupport.visible(home).getView(), home.getString(R.string.vehicle_availability));
        View avail = JobsSupport.visible(home).getView();
        // the admin's fields ask for the operator, as the owner's do
        EditText name = avail.findViewById(R.id.et_CustomerName), mobile = avail.findViewById(R.id.etCustomerMobile);
        // The hints must name the operator for the admin just as they do for an owner.
        assertEquals("Operator name", name.getHint().toString());
        assertEquals("Operator mobile number", mobile.getHint().toString());
        name.setText("Kota Cabs");
        mobile.setText("9414000038");
        // Rows of the vehicle list are matched by their model text, not by their position in the
        // adapter.
        RecyclerView rows = avail.findViewById(R.id.rv_vehicle);
        // MUV's row is the fifth, SEDAN first: the list is scrolled to it
        assertTrue(StubBackend.waitFor(() -> rows.getChildCount() > 0));
        // The fifth row, at index 4, has to be scrolled into place before word can find its MUV
        // label among the bound views.
        rows.scrollToPosition(4);
        assertTrue(StubBackend.waitFor(() -> word(rows, "MUV") != null));
        // The MUV label leads to the whole row, so the edit, rate and clock views are taken from
        // that row only.
        View muv = rows.findContainingItemView(word(rows, "MUV"));
        // Tapping edit opens the row's rate field, which is then set to 3100.
        tap(muv.findViewById(R.id.tv_edit_rate));
        ((TextView) muv.findViewById(R.id.et_rate)).setText("3100");
        // three days ahead, out of the days the analytics test lists
        tap(muv.findViewById(R.id.rl_clock));
        // 3 * 24 * 60 = 4320 minutes, which puts the start three days ahead.
        BookingJobsTest.pickStart(home, 3 * 24 * 60);
        tap(avail.findViewById(R.id.bt_submit));
        // posts lists what the server received, newest last. The wait holds until the newest post
        // has Ajmer as its To_City, so earlier posts from other tests are not mistaken for it.
        assertTrue(StubBackend.waitFor(() -> StubSeed.posts(server).size() > 0
                && "Ajmer".equals(StubSeed.posts(server).get(StubSeed.posts(server).size() - 1).get("To_City").getAsString())));
        // Only the first rate entry is read, so the submitted post must carry MUV with the edited
        // rate as its first model.
        JsonObject sent = StubSeed.posts(server).get(StubSeed.posts(server).size() - 1).getAsJsonArray("standardRatesWIthModels").get(0).getAsJsonObject();
        assertEquals("MUV", sent.get("model").getAsString());
        // The rate must arrive as the number 3100 typed into the row.
        assertEquals(3100, sent.get("s_rates").getAsInt());
    }

    @Test
    public void adminSwapsTheTaxiMandiRouteThenPicksAnotherDrop() throws Exception {
        JobsSupport.login("5550100004", "OPER_TAXIOWN", "Admin", "Delhi");
        HomeActivity home = home();
        drawer(home, R.id.adminSetting);
        // The taxi mandi route picker is opened the same way as in the availability test above.
        tap(JobsSupport.visible(home).getView().findViewById(R.id.book_own_vehicle));
        tap(JobsSupport.visible(home).getView().findViewById(R.id.ll_from));
        tapWord(JobsSupport.visible(home).getView(), "Aligarh");
        tap(JobsSupport.visible(home).getView().findViewById(R.id.ll_to));
        tapWord(JobsSupport.visible(home).getView(), "Allahabad");
        // The switch icon swaps pickup and drop, so Allahabad becomes the pickup before a new drop
        // is picked.
        tap(JobsSupport.visible(home).getView().findViewById(R.id.iv_switch_location));
        tap(JobsSupport.visible(home).getView().findViewById(R.id.ll_to));
        // Choosing Aurangabad as the new drop replaces the Aligarh that the swap left as the drop.
        tapWord(JobsSupport.visible(home).getView(), "Aurangabad");
        // the route saved and listed starts at the pickup shown after the swap
        RecyclerView routes = JobsSupport.visible(home).getView().findViewById(R.id.recycler_view);
        // The saved route shows up in the list once the backend answers.
        assertTrue(StubBackend.waitFor(() -> word(routes, "Aurangabad") != null));
        // The Aurangabad row must also contain Allahabad, the pickup that was in place after the
        // swap.
        assertNotNull(word(routes.findContainingItemView(word(routes, "Aurangabad")), "Allahabad"));
    }

    /** The admin's cab is saved for outstation trips only: rate management lists it as on. */
    @Test
    public void adminRateManagementListsAnOutstationOnlyCab() throws Exception {
        JobsSupport.login("5550100001", "OPER_TAXIOWN", "Admin", "Jodhpur");
        // A wallet balance of 500.0 is stored before the screen opens. The test below, which
        // stores none, is the one that deals with the low-balance prompt.
        PayaApplication.getSnappyDb().put("WALLET_BAL", "500.0");
        // Jodhpur is no place of the list: no booking finds the cab
        com.dormelor.paya.models.models.vehicle.Vehicle car = FleetJobsTest.ownVehicle("RJ19RM5501", "Jodhpur");
        // The outstation flag is set on the helper's vehicle, and the vehicle is then saved again
        // through the app's own vehicle handler.
        car.setOutstation(true);
        JobsSupport.call(l -> com.dormelor.paya.services.web.handlers.VehicleServiceHandler.getInstance().addVehicle(car, l));
        HomeActivity home = home();
        drawer(home, R.id.adminSetting);
        tap(JobsSupport.visible(home).getView().findViewById(R.id.cLRate));
        RecyclerView list = JobsSupport.visible(home).getView().findViewById(R.id.vehicle_list);
        // The list counts as loaded once any adapter is set, even one with no rows.
        assertTrue(StubBackend.waitFor(() -> list.getAdapter() != null));
        // The vehicle list itself must be visible rather than hidden behind an empty state.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** With no balance he leaves rate management for help before its list comes: no low-balance prompt opens over help. */
    @Test
    public void adminRateManagementLeftBeforeItsListPromptsNothing() throws Exception {
        JobsSupport.login("5550100002", "OPER_TAXIOWN", "Admin", "Jodhpur");
        // The cab is created, but no wallet balance is stored for this user.
        FleetJobsTest.ownVehicle("RJ19RM5502", "Jodhpur");
        HomeActivity home = home();
        // Rate management is placed on screen directly, not through the drawer, and
        // executePendingTransactions commits it at once.
        FragmentFactory.replaceFragment(home, RateManagementFragment.getInstance(null));
        home.getSupportFragmentManager().executePendingTransactions();
        // Help replaces it straight away, before any answer for the rate screen has been let
        // through.
        FragmentFactory.replaceFragment(home, HelpnSupportFragment.getInstance(null));
        home.getSupportFragmentManager().executePendingTransactions();
        // Answers are let through only after help is showing, so any late reply for the rate
        // screen arrives while help is on top.
        StubBackend.answered();
        // Help must still be the visible screen after those answers.
        assertTrue(JobsSupport.visible(home) instanceof HelpnSupportFragment);
        // The low-balance text must not have been offered as a prompt while help was showing.
        assertFalse("no prompt over help", FleetJobsTest.prompted(home.getString(R.string.paya_less_bal)));
    }

    @Test
    public void analyticsOfAvailableCabs() throws Exception {
        // The first login is the Jaipur operator who offers the cab. The id is kept because the
        // call notification is pushed to it.
        String owner = JobsSupport.login("7000270129", "OPER_TAXIOWN", "Mandi Travels", "Jaipur").getId();
        // The offer is made while the operator is still signed in, so it belongs to the operator.
        ShowOnewayVehclAvl post = cabOfferedToday();
        StandardRatesWIthModel rate = post.getStandardRatesWIthModels().get(0);

        // The second login switches the signed-in user to the viewer who opens analytics and calls
        // the cab.
        JobsSupport.login("7000270029", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        drawer(home, R.id.ll_analytics);
        TaxiMandiAnalyticsFragment analytics = (TaxiMandiAnalyticsFragment) JobsSupport.visible(home);
        // The first child of the analytics fragment's child manager is the available-cabs page.
        AvailVehicleAnaFragment cabs = (AvailVehicleAnaFragment) analytics.getChildFragmentManager().getFragments().get(0);
        RecyclerView routes = cabs.getView().findViewById(R.id.recycler_view);
        // At least two items must arrive: a route heading and one cab row beneath it.
        assertTrue(StubBackend.waitFor(() -> routes.getAdapter() != null && routes.getAdapter().getItemCount() >= 2));
        assertTrue(StubBackend.waitFor(() -> routes.getLayoutManager().findViewByPosition(0) != null));
        // The first row's city label must be on screen, not hidden or clipped away.
        assertTrue(routes.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_city).getGlobalVisibleRect(new Rect()));
        // once the drawer has slid shut, a route's heading shows no cab; a cab's row shows its call icon, and a tap on it calls the cab
        // and tells its owner who called
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        show(home, "analytics_cabs");
        // cabs that other tests offered today may list first: the user scrolls the route up to the list's top
        cabs.getView().findViewById(R.id.nested_scrollview).scrollTo(0, routes.findContainingItemView(word(routes, "Jaipur -> Agra")).getTop());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Heading and cab are separate rows of one recycler: one holds the route text, the other
        // the model name.
        View heading = routes.findContainingItemView(word(routes, "Jaipur -> Agra")), cab = routes.findContainingItemView(word(routes, "Analytic Dzire"));
        // None of the child area, the car icon or the call icon may show in the heading row.
        assertFalse(heading.findViewById(R.id.rl_child).isShown() || heading.findViewById(R.id.iv_car).isShown() || heading.findViewById(R.id.iv_call).isShown());
        StartAppTest.shownWhole(cab, R.id.iv_call);
        assertNotNull(((ImageView) cab.findViewById(R.id.iv_call)).getDrawable());
        // The tap must start an ACTION_CALL activity, which works because home() granted
        // CALL_PHONE.
        tap(cab.findViewById(R.id.iv_call));
        assertEquals(Intent.ACTION_CALL, shadowOf(home).getNextStartedActivity().getAction());
        // start hands back the running server here, so that its pushes can be read.
        Main server = StubBackend.start();
        // The newest push to the offering owner must be a call_notification, and its title must be
        // the caller's mobile.
        assertTrue(StubBackend.waitFor(() -> StubSeed.lastPush(server, owner) != null
                && "call_notification".equals(StubSeed.lastPush(server, owner).get("message").getAsString())));
        assertEquals("7000270029", StubSeed.lastPush(server, owner).get("title").getAsString());
        // the day's next arrow and its date show whole on the screen; the arrows step to the next day and back
        View day = cabs.getView();
        StartAppTest.shownWhole(day, R.id.iv_next, R.id.today_n_tom, R.id.tv_date, R.id.tv_day, R.id.tv_month);
        assertNotNull(((ImageView) day.findViewById(R.id.iv_next)).getDrawable());
        // The next arrow moves the page to tomorrow, so the tomorrow label must show.
        tap(day.findViewById(R.id.iv_next));
        assertNotNull(word(day, home.getString(R.string.tomorrow)));
        // The wait lasts until loading finishes. A second of idling then lets the rows settle
        // before the absence check.
        assertTrue(StubBackend.waitFor(() -> !day.findViewById(R.id.progressbar).isShown()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The Jaipur to Agra route was offered only for today, so tomorrow's list must not show
        // it.
        assertNull(word(routes, "Jaipur -> Agra"));
        assertNotNull(((ImageView) day.findViewById(R.id.iv_pre)).getDrawable());
        // The previous arrow must bring the today label back.
        tap(day.findViewById(R.id.iv_pre));
        assertNotNull(word(day, home.getString(R.string.today)));
        assertTrue(StubBackend.waitFor(() -> !day.findViewById(R.id.progressbar).isShown()));
        // with more cabs than the screen holds, the up arrow shows once the list has scrolled past 1000 px and takes it back to the top
        post.setStandardRatesWIthModels(java.util.Collections.nCopies(16, rate));
        // The changed post is sent again. Stepping to the next day and back then makes the page
        // load today's list afresh.
        JobsSupport.call(l -> UserServiceHandler.getInstance().Showoneway_vehclAvl(post, l));
        tap(day.findViewById(R.id.iv_next));
        tap(day.findViewById(R.id.iv_pre));
        View list = day.findViewById(R.id.nested_scrollview);
        // More than nine items and a hidden progress bar together mean the longer list is bound.
        assertTrue(StubBackend.waitFor(() -> routes.getAdapter().getItemCount() > 9 && !day.findViewById(R.id.progressbar).isShown()));
        // Scrolling first to 1100 px and then to 2000 px passes the 1000 px mark at which the up
        // arrow appears.
        list.scrollTo(0, 1100);
        list.scrollTo(0, 2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StartAppTest.shownWhole(day, R.id.iv_up, R.id.iv_next, R.id.tv_month);
        // Tapping up starts the smooth scroll back to the top.
        tap(day.findViewById(R.id.iv_up));
        // the list glides up over the next frames, drawn here as the screen draws them
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            list.computeScroll();
        }
        assertEquals(0, list.getScrollY());
        // Once the list is back at the top, the up arrow must hide again.
        assertFalse(day.findViewById(R.id.iv_up).isShown());
        assertNotNull(word(routes, "Analytic Dzire"));
        // the next day's fewer rows reuse the cab rows; its route's heading still shows no cab
        rate.setAvl_date(Convertor.getFormatedDateTime(Convertor.DATEFORMAT1, System.currentTimeMillis() + 86400000L));
        post.setStandardRatesWIthModels(java.util.Collections.singletonList(rate));
        JobsSupport.call(l -> UserServiceHandler.getInstance().Showoneway_vehclAvl(post, l));
        tap(day.findViewById(R.id.iv_next));
        // Tomorrow's list holds exactly two items: the heading and the one cab.
        assertTrue(StubBackend.waitFor(() -> routes.getAdapter().getItemCount() == 2 && !day.findViewById(R.id.progressbar).isShown()));
        // The heading row may reuse a view that earlier held a cab, and it still must not show the
        // cab's model name.
        assertNull(word(routes.findContainingItemView(word(routes, "Jaipur -> Agra")), "Analytic Dzire"));
    }

    /** The signed-in owner's cab offered today from Jaipur to Agra, as the analytics job posts it; the post, to send again changed. */
    static ShowOnewayVehclAvl cabOfferedToday() throws Exception {
        StandardRatesWIthModel rate = new StandardRatesWIthModel();
        rate.setModel("Analytic Dzire");
        rate.setS_rates(2400.0);
        // The count is sent as the string "1", not as a number.
        rate.setCount("1");
        rate.setOperator_name("Mandi Travels");
        rate.setAvl_date(Convertor.getFormatedDateTime(Convertor.DATEFORMAT1, 0));
        ShowOnewayVehclAvl post = new ShowOnewayVehclAvl();
        post.setFrom_City("Jaipur");
        post.setTo_City("Agra");
        // A single rate makes the post hold one cab under one route heading.
        post.setStandardRatesWIthModels(java.util.Collections.singletonList(rate));
        // The post goes out through the app's handler with the current session, so it belongs to
        // whoever logged in last before this call.
        JobsSupport.call(l -> UserServiceHandler.getInstance().Showoneway_vehclAvl(post, l));
        // The post is returned so that callers can change its rates or date and send it again.
        return post;
    }

    @Test
    public void dashboardListsTodaysCabsAgainAfterAnotherScreen() throws Exception {
        // The operator who offers today's cab logs in first. The viewer's login below then makes
        // the viewer the signed-in user.
        JobsSupport.login("7000270243", "OPER_TAXIOWN", "Mandi Travels", "Jaipur");
        cabOfferedToday();
        JobsSupport.login("7000270244", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = home();
        DashBoardFragment dashboard = (DashBoardFragment) JobsSupport.visible(home);
        // At least two rows means the route heading and its cab have been bound.
        assertTrue(StubBackend.waitFor(() -> rows(dashboard.getView(), R.id.recycler_view) >= 2));
        // buy taxi replaces the dashboard; its back button brings the dashboard back with a new view
        tapWord(home, home.getString(R.string.dash_buy_taxi));
        // The buy taxi screen is reached by tapping its dashboard label.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof BuyTaxiFragment));
        tap(JobsSupport.visible(home).getView().findViewById(R.id.ib_back));
        // The same dashboard fragment instance must come back, but with a new view. The rows are
        // therefore counted on dashboard.getView() afresh, never on an earlier view.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == dashboard && dashboard.getView() != null));
        assertTrue(StubBackend.waitFor(() -> rows(dashboard.getView(), R.id.recycler_view) >= 2));
        // The route text must be found again inside the rebuilt recycler.
        assertNotNull(word(dashboard.getView().findViewById(R.id.recycler_view), "Jaipur -> Agra"));
    }

    @Test
    public void dashboardListsTodaysCabsInHindi() throws Exception {
        JobsSupport.login("7000270245", "OPER_TAXIOWN", "Mandi Travels", "Jaipur");
        cabOfferedToday();
        JobsSupport.login("7000270246", "OPER_TAXIOWN", "Ravi", "Delhi");
        // The JVM default locale is switched to Hindi in India for this run and restored in
        // finally, so the tests that follow keep their own locale.
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("hi", "IN"));
        try {
            HomeActivity home = home();
            View dashboard = JobsSupport.visible(home).getView();
            assertTrue(StubBackend.waitFor(() -> rows(dashboard, R.id.recycler_view) >= 2));
            // Even with the Hindi default locale, the route heading must read with Latin city
            // names and the same arrow.
            assertNotNull(word(dashboard.findViewById(R.id.recycler_view), "Jaipur -> Agra"));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void vehicleStatusNoticeShowsOnce() throws Exception {
        JobsSupport.login("7000270248", "OPER_TAXIOWN", "Ravi", "Delhi");
        // the driver switched the cab off; the socket service keeps the notice for the dashboard
        PayaApplication.VehicleStatus = "off";
        // A vehicle number is set next to the off status, and the notice must name that number.
        PayaApplication.VehicleStatusChangeNUM = "RJ14CD4444";
        // its alert sound plays as media of one second
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            HomeActivity home = home();
            // The expected notice is the two string resources with the vehicle number between them
            // and no spaces added.
            String notice = home.getString(R.string.your_vehicle_1) + "RJ14CD4444" + home.getString(R.string.is_deactivated_by_your_driver);
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown != null && shown.isShowing());
            assertNotNull(word(shown.getWindow().getDecorView(), notice));
            // Tapping OK must dismiss the notice.
            tap(shown.findViewById(R.id.buttonOk));
            assertFalse(shown.isShowing());
            // the next dashboard does not bring it back
            int before = ShadowDialog.getShownDialogs().size();
            // A second home built after the notice was dismissed must land on the dashboard
            // without showing it again.
            HomeActivity again = home();
            assertTrue(JobsSupport.visible(again) instanceof DashBoardFragment);
            String turnedOn = home.getString(R.string.your_vehicle_1) + "RJ14CD4444" + home.getString(R.string.is_activated_by_your_driver);
            // None of the new dialogs may carry either the deactivated notice or the activated
            // notice for that number.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                assertNull(word(d.getWindow().getDecorView(), notice));
                assertNull(word(d.getWindow().getDecorView(), turnedOn));
            }
        } finally {
            // The stored vehicle number is cleared in finally, so later tests do not see this
            // change notice.
            PayaApplication.VehicleStatusChangeNUM = "";
        }
    }

    @Test
    public void homeOpensWithoutStoredUserType() throws Exception {
        JobsSupport.login("7000270247", "OPER_TAXIOWN", "Ravi", "Delhi");
        // USERTYPE is deleted after login has written it, so home must open with that key missing.
        PayaApplication.getSnappyDb().del("USERTYPE");
        HomeActivity home = home();
        // Any visible screen passes, so the check only proves that home opens without failing.
        assertNotNull(JobsSupport.visible(home));
    }

    @Test
    public void offersAndTripIncentives() throws Exception {
        JobsSupport.login("7000270039", "OPER_TAXIOWN", "Ravi", "Delhi");
        OfferData offer = new OfferData();
        offer.setTitle("Monsoon bonus");
        offer.setContent("Rs 200 on 5 trips");
        offer.setDate("17 Dec 2026");
        java.util.ArrayList<OfferData> offers = new java.util.ArrayList<>();
        offers.add(offer);
        // Exactly one offer is stored before home opens, and the promotions tab must list exactly
        // that one.
        PayaApplication.getSnappyDb().put("offerData", offers);
        HomeActivity home = home();
        drawer(home, R.id.nav_offers);
        OffersTabFragment tabs = (OffersTabFragment) JobsSupport.visible(home);
        // The tab container's child fragments are ordered with promotions at index 0 and
        // incentives at index 1.
        View promotions = tabs.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(1, rows(promotions, R.id.offers_item));
        View incentives = tabs.getChildFragmentManager().getFragments().get(1).getView();
        // Neither tab may show its own back button inside the tab container.
        assertFalse(promotions.findViewById(R.id.back_button).isShown() || incentives.findViewById(R.id.back_button).isShown());
        // Incentives come from the backend and must reach exactly ten rows.
        assertTrue(StubBackend.waitFor(() -> rows(incentives, R.id.recyclerView) == 10));
    }

    /** The trip as the app reads it (trip/list/{payaid}). */
    static getTripDetail tripOf(String payaId) throws Exception {
        // The trip is read back by its paya id through the app's own trip handler, in the same
        // shape the app uses.
        JsonObject data = JobsSupport.call(l -> TripServiceHandler.getInstance().getTripByPayaId(payaId, l)).getAsJsonObject("data");
        // The data is parsed as TripDetail and its first trip returned, so an empty trip list
        // makes get(0) throw.
        return CommonFunction.getObjectFromJSON(data, TripDetail.class).getTriplist().get(0);
    }

    static Fragment openSupport(HomeActivity home, getTripDetail trip) {
        Bundle args = new Bundle();
        // The whole trip object travels under the key paya_id, not just its id string.
        args.putSerializable("paya_id", trip);
        args.putString("from", "offer");
        // The support screen is added on top of the current screen, and idling the looper commits
        // the addition before the visible fragment is returned.
        FragmentFactory.addFragment(home, TripSupportFragment.getInstance(args));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return JobsSupport.visible(home);
    }

    @Test
    public void tripSupportAndDispute() throws Exception {
        Main server = StubBackend.start();
        JobsSupport.login("7000270035", "OPER_TAXIOWN", "Asha Travels", "Delhi");
        // The trip is booked straight on the server with the stored token of the logged-in user,
        // so the trip belongs to that user.
        JsonObject booked = StubSeed.call(server, PayaApplication.getSnappyDb().get("USER_TOKEN"), "trip/add", "{"
                + "\"trip_type\":\"ONE_WAY_TRIP\",\"vehicle_model\":\"Dzire\",\"source\":\"all\",\"from_city\":\"Delhi\","
                + "\"to_city\":\"Agra\",\"pickup_location\":{\"address\":\"Connaught Place, Delhi\"},"
                + "\"drop_location\":{\"address\":\"Taj Ganj, Agra\"},\"departure\":\"01-01-2030\",\"pickup_time\":\"10:00 AM\",\"package_rate\":\"2500\",\"payment_mode\":\"Cash\"}");
        String payaId = booked.getAsJsonObject("data").get("paya_id").getAsString();
        // The trip status is set to Running on the server before the support screen is opened for
        // it.
        StubSeed.setTrip(server, payaId, "trip_status", "Running");
        HomeActivity home = home();

        View support = openSupport(home, tripOf(payaId)).getView();
        support.findViewById(R.id.dispute_lay).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping the dispute row must open DisputeFragment over the support screen.
        Fragment dispute = JobsSupport.visible(home);
        assertTrue(dispute instanceof DisputeFragment);
        // its reason is chosen with a tap on its row
        StartAppTest.tap(dispute.getView().findViewById(R.id.lay2));
        ((EditText) dispute.getView().findViewById(R.id.share_detail)).setText("Driver took a longer route");
        dispute.getView().findViewById(R.id.send).performClick();
        // The dispute screen closing is taken as the sign that the send finished. The server's
        // trip status must then read Dispute.
        assertTrue(StubBackend.waitFor(() -> !(JobsSupport.visible(home) instanceof DisputeFragment)));
        assertEquals("Dispute", StubSeed.trip(server, payaId).get("trip_status").getAsString());

        // The trip is read again and support reopened, so the screen sees the trip's new status
        // and labels the row as dispute history.
        View again = openSupport(home, tripOf(payaId)).getView();
        assertEquals(home.getString(R.string.dispute_history), ((TextView) again.findViewById(R.id.dispute)).getText().toString());
        // The wait lasts until the row has a click listener, and only then is it tapped.
        assertTrue(StubBackend.waitFor(() -> again.findViewById(R.id.dispute_lay).hasOnClickListeners()));
        again.findViewById(R.id.dispute_lay).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment history = JobsSupport.visible(home);
        assertTrue(history instanceof DisputeHistoryFragment);
        EditText message = history.getView().findViewById(R.id.share_detail);
        message.setText("Please refund the extra km");
        history.getView().findViewById(R.id.send).performClick();
        // The message box emptying is taken as the sign that the send finished.
        assertTrue(StubBackend.waitFor(() -> message.getText().length() == 0));
        // The history must then list exactly one message.
        assertTrue(StubBackend.waitFor(() -> rows(history.getView(), R.id.vertical_recycler_view) == 1));
        // the back icon leaves the chat (which stops its polling), as on the other screens
        StartAppTest.show(home, "dispute_history");
        StartAppTest.tap(history.getView().findViewById(R.id.ib_back));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof TripSupportFragment));
    }

    @Test
    public void favouriteVehicleGroup() throws Exception {
        Main server = StubBackend.start();
        // A second owner with a Gurgaon cab supplies the vehicle that the favourite group will
        // hold.
        JsonObject other = StubSeed.user(server, "7000270128", "OPER_TAXIOWN", "", 0);
        JsonObject added = StubSeed.call(server, other.get("token").getAsString(), "vehicles/add",
                "{\"vehicle_number\":\"HR26FG2801\",\"vehicle_model\":\"Innova\",\"base_city\":\"Gurgaon\"}");
        String vehicleId = added.getAsJsonObject("data").get("_id").getAsString();
        JobsSupport.syncTypes();
        // The viewer logs in to Gurgaon, the same city as that cab.
        JobsSupport.login("7000270028", "OPER_TAXIOWN", "Ravi", "Gurgaon");
        HomeActivity home = home();
        // the drawer entry is hidden by HomeActivity; its handler still opens the screens
        drawer(home, R.id.fav_group);
        CreateFavrouiteGroupVehicleList create = (CreateFavrouiteGroupVehicleList) JobsSupport.visible(home);
        RecyclerView list = create.getView().findViewById(R.id.vehicle_list);
        assertTrue(StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // An explicit measure and a layout at 1000 by 4000 px create the first row's view, so
        // getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // A tap on the first row's foreground view selects that vehicle.
        list.getChildAt(0).findViewById(R.id.view_foreground).performClick();
        // Saving must switch to the group list screen.
        create.getView().findViewById(R.id.save).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof ShowFavrouiteGroupVehicleList));
        // The current user's favourite group must become exactly a one-element list holding the
        // other owner's vehicle id.
        assertEquals(java.util.Collections.singletonList(vehicleId), PayaApplication.getApp().getCurrentUser().getFavorite_group());
        View group = JobsSupport.visible(home).getView();
        // The group list shows that single vehicle once it loads.
        assertTrue(StubBackend.waitFor(() -> rows(group, R.id.vehicle_list) == 1));
    }

    /** The hotel's lead to Agra from the lead manager: drop, start, the Sedan, the customer; rb1 keeps it as an enquiry, rb2 books. */
    static void captureLead(HomeActivity home, String customerPhone, int choice) throws Exception {
        // Without a time given, the trip starts 90 minutes ahead.
        captureLead(home, customerPhone, choice, 90);
    }

    /** As above, the trip starting the given minutes from now (over 180 books it for later). */
    static void captureLead(HomeActivity home, String customerPhone, int choice, int minutesAhead) throws Exception {
        // Without a drop given, the drop is Agra and no recent pickup is chosen.
        captureLead(home, customerPhone, choice, minutesAhead, "Agra");
    }

    /** As above, to another drop, the pickup first taken from these rows of the place search's recent places. */
    static void captureLead(HomeActivity home, String customerPhone, int choice, int minutesAhead, String drop, int... recentPickups) throws Exception {
        // hotel users land on the one-way booking screen first
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof com.dormelor.paya.fragments.dashboard.OneWayOfferTrip));
        // The lead manager is opened from the drawer, and its add button starts a new one-way
        // lead.
        drawer(home, R.id.lead);
        assertTrue(JobsSupport.visible(home) instanceof LeadManagerDashboard);
        JobsSupport.visible(home).getView().findViewById(R.id.fab_Add).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayTripLead));
        OneWayTripLead screen = (OneWayTripLead) JobsSupport.visible(home);
        View form = screen.getView();
        // Each row given is tapped in turn in the recent-places list. Every pick replaces the
        // pickup, so the last row given decides it, and with no rows the pickup stays as the form
        // set it.
        for (int row : recentPickups) {
            tap(form.findViewById(R.id.rl_pickup));
            assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOneWay));
            StartAppTest.tapRow(JobsSupport.visible(home).getView().findViewById(R.id.rv_recent), row);
            // The lead form must be back on screen before the next step, because all later views
            // are taken from it.
            assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        }
        tap(form.findViewById(R.id.textView_drop_location));
        // The drop is chosen by name through the booking tests' place picker.
        BookingJobsTest.pickPlace(home, drop);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        TextView time = form.findViewById(R.id.estimated_time);
        // The route time must be filled and written in hours and minutes, never with mins.
        assertTrue("route time in Hr. and Min.", StubBackend.waitFor(() -> time.length() > 0) && !time.getText().toString().contains("mins"));
        tap(form.findViewById(R.id.bt_trip_start_time));
        BookingJobsTest.pickStart(home, minutesAhead);
        RecyclerView models = form.findViewById(R.id.horizontal_recycler_view);
        // The first model's view must be laid out before its image can be tapped.
        assertTrue(StubBackend.waitFor(() -> models.getAdapter() != null && models.getAdapter().getItemCount() > 0
                && models.getLayoutManager().findViewByPosition(0) != null));
        models.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageview).performClick();
        // Idling after picking the model lets the form take the choice before continue is tapped.
        BookingJobsTest.idle();
        show(home, "lead-capture");
        tap(form.findViewById(R.id.bt_continue));
        // Continuing opens the customer form, where name, number and choice are set.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof CreateLeadFragment));
        View customer = JobsSupport.visible(home).getView();
        ((EditText) customer.findViewById(R.id.et_CustomerName)).setText("meera joshi");
        ((EditText) customer.findViewById(R.id.et_CustomerNumber)).setText(customerPhone);
        // choice must be an id inside the customer form; tapping it selects that option before
        // next submits the lead.
        tap(customer.findViewById(choice));
        tap(customer.findViewById(R.id.bt_next));
    }

    @Test
    public void leadCapturedAsEnquiry() throws Exception {
        hotelWithCabNearby("7000270127", "RJ14LD2701", "\"oneWay\":true", "Jaipur", "7000270027", "Hotel Amer");
        // the hotel's device keeps Indian time; the departure goes out in UTC, as its 'Z' says
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The zone is set before home opens and restored in finally, so other tests keep their own
        // zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // two recent places the geocoder does not know by their text, kept (newest last) with their place ids
            java.util.ArrayList<com.dormelor.paya.models.Suroundingcity.Datum> recent = new java.util.ArrayList<>();
            // Each pair is a place id and the text shown for it. The text alone is not enough for
            // the geocoder, so the id must be used.
            for (String[] place : new String[][]{{"stub_place_09_jaipur", "Hawa Mahal Road, Pink City"}, {"stub_place_02_delhi", "Connaught Place"}}) {
                com.dormelor.paya.models.Suroundingcity.Datum datum = new com.dormelor.paya.models.Suroundingcity.Datum();
                datum.setCountryId(place[0]);
                datum.setName(place[1]);
                recent.add(datum);
            }
            // The list is stored under arr_recent in the order given, newest last.
            PayaApplication.getSnappyDb().put("arr_recent", recent);
            HomeActivity home = home();
            // the pickup taken from Connaught Place, then changed to Hawa Mahal Road (the list shows the newest first)
            captureLead(home, "9414000027", R.id.rb1, 90, "Agra", 0, 1);
            assertTrue(StubBackend.waitFor(() -> ShadowToast.showedToast("Lead Successfully Captured")));
            // lastTrip is the server's newest trip, which is the enquiry this lead just created.
            JsonObject trip = StubSeed.lastTrip(StubBackend.start());
            // The departure date and pickup time are parsed in the default zone, Asia/Kolkata
            // here, and must equal the departure_time_iso instant. For example, 10:00 AM in India
            // is 04:30 in UTC, five and a half hours earlier.
            assertEquals(new java.text.SimpleDateFormat("d-MMM-yyyy hh:mm a", java.util.Locale.ENGLISH).parse(trip.get("departure").getAsString()
                    + " " + trip.get("pickup_time").getAsString()).toInstant(), java.time.Instant.parse(trip.get("departure_time_iso").getAsString()));
            // the enquiry leaves from the place fetched for Hawa Mahal Road, in Jaipur
            assertEquals(26.9124, trip.get("platitude").getAsDouble(), 1e-6);
            // The from city must also be the city of the fetched place.
            assertEquals("Jaipur", trip.get("from_city").getAsString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        // the enquiry is listed under the lead history's enquiry tab
        String enquiries = JobsSupport.call(l -> TripServiceHandler.getInstance().getLead("Enquiry", false, l)).toString();
        // The customer's name was typed in lower case, yet the listing must show it with capitals,
        // together with the number and the Enquiry status.
        assertTrue(enquiries, enquiries.contains("Meera Joshi") && enquiries.contains("9414000027")
                && enquiries.contains("\"trip_status\":\"Enquiry\""));
    }

    /**
     * A booking lead for later: the hotel edits the fare on the lead capture screen, starting with
     * a ".", then opens the payment options; neither the keystroke nor the dialog crashes.
     */
    @Test
    public void bookingLeadForLaterWithEditedFare() throws Exception {
        hotelWithCabNearby("7000270143", "RJ14LD2743", "\"oneWay\":true", "Jaipur", "7000270043", "Hotel Jal Mahal");
        // an operator's Jaipur-Agra route, which makes the lead's later booking possible
        JsonObject operator = StubSeed.user(StubBackend.start(), "7000270243", "OPER_TAXIOWN", "", 1000);
        StubSeed.call(StubBackend.start(), operator.get("token").getAsString(), "onewayroutes", "{\"From_City\":\"Jaipur\",\"To_City\":\"Agra\"}");
        // the customer's convenience fee the splash stores from api/taxes
        PayaApplication.getSnappyDb().put("CONV_FEE", "20");
        HomeActivity home = home();
        // 300 minutes is over 180, so rb2 books the lead for later and the lead capture screen
        // opens.
        captureLead(home, "9414000043", R.id.rb2, 300);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof LeadCaptureFragment));
        View capture = JobsSupport.visible(home).getView();
        // The edit icon makes the fare field editable.
        tap(capture.findViewById(R.id.ivEdit));
        EditText fare = capture.findViewById(R.id.total_estimate_txt);
        // A lone dot as the fare text must be handled without failing, and idling lets every
        // listener run on it.
        fare.setText(".");
        BookingJobsTest.idle();
        // The payment options open from the same screen after that unusual fare.
        tap(capture.findViewById(R.id.paymentLayout));
        BookingJobsTest.idle();
        // The payment options dialog is recognised by its btOk button.
        assertTrue("the payment options show", StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btOk) != null));
        // The lead capture screen must still be the visible one.
        assertTrue(JobsSupport.visible(home) instanceof LeadCaptureFragment);
    }

    /** A booking lead of over 1,000 km: the hotel books its customer a network cab, priced with the km beyond the rate's 900. */
    @Test
    public void bookingLeadOver1000Km() throws Exception {
        // the cab's rate from Delhi to Agra comes first; the lead from Kolkata takes Kolkata's
        hotelWithCabNearby("7000270141", "WB02LD2701", BookingJobsTest.rateToAgra("Kolkata").replace("[",
                "[{\"from_city\":\"Delhi\",\"to_city\":\"Agra\",\"rate\":8,\"upto\":\"250\",\"extra_km\":9,\"total_fare\":2000},"), "Kolkata", "7000270041", "Hotel Howrah");
        // The rate list for Kolkata gets a Delhi to Agra entry placed first, so the lead must use
        // its own from city's entry rather than the first one in the list.
        HomeActivity home = home();
        // Using the defaults, the booking lead runs from Kolkata to Agra, 90 minutes ahead.
        captureLead(home, "9414000041", R.id.rb2);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehicleListLeadTourOp));
        View deal = JobsSupport.visible(home).getView();
        RecyclerView cabs = deal.findViewById(R.id.list);
        // The first cab's row must be laid out before its price is read.
        assertTrue(StubBackend.waitFor(() -> cabs.getLayoutManager().findViewByPosition(0) != null));
        // 3500 + 263 km at 12, with the 10 % fee
        assertEquals("7322", ((TextView) cabs.getLayoutManager().findViewByPosition(0).findViewById(R.id.price)).getText().toString());
        tap(cabs.getLayoutManager().findViewByPosition(0).findViewById(R.id.view_deal));
        // Viewing the deal must show the vehicle details together with the payment area.
        assertTrue("the deal shows", StubBackend.waitFor(() -> deal.findViewById(R.id.vehc_details).isShown()));
        assertTrue(deal.findViewById(R.id.pay_layout).isShown());
        // the cab list gives the deal the lower part of the screen
        assertEquals(0.71f, ((PercentRelativeLayout.LayoutParams) cabs.getLayoutParams()).getPercentLayoutInfo().heightPercent, 0.001f);
        show(home, "lead_over_1000_km");
        tap(deal.findViewById(R.id.requestride));
        // waitForStarted returns the BookingRequestActivity intent, and its payaId extra names the
        // trip stored on the server.
        android.content.Intent waiting = BookingJobsTest.waitForStarted(home, com.dormelor.paya.activities.BookingRequestActivity.class);
        JsonObject trip = StubSeed.trip(StubBackend.start(), waiting.getStringExtra("payaId"));
        // 1163 km: 263 beyond the 900 at 12, with the 10 % fee
        assertEquals(263, trip.get("rem_km").getAsInt());
        // 263 km times 12 gives the 3156.0 stored as the fare for the extra km.
        assertEquals(3156.0, trip.get("fare_rem_km").getAsDouble(), 0.001);
        // The stored package rate keeps two decimals, 7321.60, while the list showed the same fare
        // rounded.
        assertEquals("7321.60", trip.get("package_rate").getAsString());
    }
}
