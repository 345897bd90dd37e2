/*
 * Drives the fleet owner's screens of HomeActivity under Robolectric and checks both what the
 * screens show and what the server behind StubBackend has stored. Each test gets the server
 * started in startServer and its process ended in endProcess. Each test then logs in a fresh owner
 * through login, which also syncs the types and writes a wallet balance. The tests move between
 * screens with open, taps on words or clicks, and feed gallery, crop and place results straight
 * into the fragments' onActivityResult. Helpers such as ownVehicle, drivesItHimself and
 * serverVehicle set up and read server data through JobsSupport.call, and lastMessage and prompted
 * read visible text by walking view trees.
 */
package com.dormelor.paya.jobs;

import static com.dormelor.paya.StartAppTest.show;
import static com.dormelor.paya.StartAppTest.tap;
import static com.dormelor.paya.StartAppTest.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.vehicle.VehicleDocumentsFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesListFragment;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.crop.CropImage;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import android.os.Bundle;
import com.dormelor.paya.fragments.user.VehiclesAlignSelfFragment;
import com.dormelor.paya.fragments.booking.FutureBookingModule;
import com.dormelor.paya.fragments.trip.VehicleAvailabilityFragment;
import com.dormelor.paya.fragments.trip.tripstype.AddFareFutureOneway;
import android.widget.CheckBox;
import com.dormelor.paya.fragments.driver.AddDriverFragment;
import com.dormelor.paya.fragments.driver.DriverListFragment;
import com.dormelor.paya.fragments.driver.NotAlignDriverListFragment;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.fragments.user.ProfileFragment;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.utilities.ui.SwitchButton;
import com.dormelor.paya.fragments.trip.GetBookingFragment;
import com.dormelor.paya.fragments.HelpnSupportFragment;
import com.dormelor.paya.fragments.trip.rate.LocalOutTripManagerFragment;
import com.dormelor.paya.fragments.trip.rate.PointToPointFareManager;
import com.dormelor.paya.fragments.vehicle.EditVehicleFragment;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.models.vehicle.RouteModel;
import com.dormelor.paya.models.CarRateCityWise;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.JsonElement;
import android.support.v4.app.Fragment;

import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.ViewFutureBookingActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.vehicle.AddVehicleFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.request.TypeSync;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.handlers.TypesServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The fleet owner's jobs: vehicles with documents, drivers, profile, going
 * online, rates and future availability, driven through the screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetJobsTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    /**
     * Static because JUnit makes a new instance of the class for each test, and an instance field
     * would restart at 0 every time and hand out the same numbers again. login and the driver
     * tests both draw from it, with prefixes 97300 and 97301, so every number they build from one
     * counter value is distinct.
     */
    private static int nextMobile = 0;


    @Before
    public void startServer() throws Exception {
        // Other code in the class also calls StubBackend.start() for its return value, the server
        // handle that stubserver.StubSeed needs (see drivesItHimself and the profile tests).
        StubBackend.start();
    }

    /**
     * An owner of the type logged in through JobsSupport, with the types synced as the splash
     * syncs them and the wallet balance the login would store.
     */
    static User login(String type, double wallet) throws Exception {
        // Asks TypesServiceHandler for the types since the fixed TypeSync timestamp, takes the
        // reply's data array, converts it into TypeEntity objects with
        // CommonFunction.getListFromJSONArray, and stores them with DatabaseService.syncTypes.
        // This happens before the login call, so the types are already in the database when login
        // runs.
        DatabaseService.syncTypes(CommonFunction.getListFromJSONArray(JobsSupport.call(l -> TypesServiceHandler.getInstance()
                .syncTypes(new TypeSync("2001-04-09T11:43:06.363Z"), l)).getAsJsonArray("data"), TypeEntity.class));
        // The counter is padded to five digits and post-incremented: a counter of 7 gives
        // 9730000007, and the next login gets 9730000008. The type, name and city go to
        // JobsSupport.login unchanged.
        User me = JobsSupport.login(String.format("97300%05d", nextMobile++), type, "Fleet Owner", "Jaipur");
        // Written as a string under WALLET_BAL after the login. The tests rely on the value: 100
        // gets the low-balance prompt in lowWalletTakesEveryVehicleOffline, while 500 lets
        // goOnlineAndGetBookings show its vehicle list.
        PayaApplication.getSnappyDb().put("WALLET_BAL", String.valueOf(wallet));
        return me;
    }

    static HomeActivity home() {
        // setup() moves the activity through create, start, resume and visible, so its views and
        // first fragment are live when it returns. Each call builds a new activity, and the tests
        // call it after their logins.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * The type parameter hands back the same fragment type the caller passed in, which is why
     * callers cast the result of getInstance at the call site.
     */
    static <T extends Fragment> T open(HomeActivity home, T screen) throws Exception {
        // FragmentFactory performs the replacement and the view appears later, so the wait below
        // is needed before getView() is read.
        FragmentFactory.replaceFragment(home, screen);
        StubBackend.waitFor(() -> screen.getView() != null);
        // The result of waitFor is not asserted above, so this is the check that fails the test
        // when the view never appeared.
        assertNotNull(screen.getView());
        return screen;
    }

    static void click(View root, int id) {
        // performClick returns true only when a click listener ran, so a view that takes no click
        // fails the assertion here. An id that is not in the tree makes findViewById return null
        // and throws instead.
        assertTrue(root.findViewById(id).performClick());
        // Idling the main looper runs whatever the listener posted, such as a dialog show or a
        // committed fragment transaction, so the caller sees the result straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the middle of the row and picks from the choice it opens (the user's choice in the drop-down). */
    static void choose(View row, int position) throws InterruptedException {
        tap(row);
        // The cast assumes the newest dialog is the AlertDialog the tap opened; any other dialog
        // type makes it throw ClassCastException.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the row's choice opens", choice.isShowing());
        // The position is passed as both position and id with a null view, which fires the
        // dialog's item-click handling as a real selection would.
        choice.getListView().performItemClick(null, position, position);
        // Runs the dismissal and the screen update that the choice posted, so the caller can read
        // the chosen text at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a date in the date dialog the last click opened. */
    static void pickDate(int yearsAhead) {
        // The cast fails unless the last click really opened a DatePickerDialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 5 is June. The date is the 15th of June of the
        // current year plus yearsAhead. With yearsAhead -1 the date lies in the past, which is how
        // the licence-expiry check is provoked.
        dialog.updateDate(Calendar.getInstance().get(Calendar.YEAR) + yearsAhead, 5, 15);
        // The positive button fires the dialog's date-set listener with the values just set, as a
        // user's confirm would.
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo file as the gallery or the crop screen hands it back. */
    static Uri photo(String name) throws Exception {
        // The file goes into the application's cache directory and is named after the argument, so
        // each call with a new name leaves its own file and does not overwrite an earlier one.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // A 40 by 30 ARGB bitmap filled with one colour is enough for the image to decode and
        // upload.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // try-with-resources closes the stream before the Uri is returned, so the file is complete
        // when a screen reads it. The quality argument of 100 is ignored for PNG, which is
        // lossless.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Picks the city in the place search the screen started for its result. */
    static Intent pickCity(HomeActivity home, String city) {
        // Takes the intent the screen passed to startActivityForResult. The shadow's getNext call
        // removes it from the recorded queue.
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        // Builds the place-search activity from that very intent, so it runs with the options the
        // screen chose.
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        // Relies on the activity's content having a first child group whose child 0 is the search
        // field and child 1 is the result list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(city);
        ListView list = (ListView) layout.getChildAt(1);
        // Clicking row 0 picks the first result for the typed text.
        list.performItemClick(null, 0, 0);
        // Returns whatever the activity set as its result. The caller passes it to the fragment's
        // onActivityResult with AUTOCOMPLETE_REQUEST_CODE, since no real activity result is
        // delivered here.
        return shadowOf(places).getResultIntent();
    }

    /**
     * Adds a vehicle through the full form: five document photos, a picture, a model, an owner
     * name, dates, a year, fuel, AC and a city. A short number is refused first, and the server's
     * copy is checked at the end.
     */
    @Test
    public void addVehicleWithDocuments() throws Exception {
        login("OPER_TAXIOWN", 0);
        HomeActivity home = home();
        // getInstance does not return the list type itself, so the cast fixes open's type
        // parameter to VehiclesListFragment.
        VehiclesListFragment list = open(home, (VehiclesListFragment) VehiclesListFragment.getInstance(null));
        tapWord(list.getView(), home.getString(R.string.conform_booking_button_add_vehicle));
        // The add screen replaces the list asynchronously, so the test waits for
        // JobsSupport.visible to report it before reading its view.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof AddVehicleFragment));
        AddVehicleFragment screen = (AddVehicleFragment) JobsSupport.visible(home);
        View v = screen.getView();

        // the documents: five photos, each uploaded as it is picked
        click(v, R.id.documents);
        // No wait is needed here because click already idled the looper that ran the fragment
        // transaction.
        VehicleDocumentsFragment documents = (VehicleDocumentsFragment) JobsSupport.visible(home);
        // The five image slots of the vehicle's documents, in the order the loop below fills them.
        int[] slots = {R.id.vehicle_registration, R.id.vehicle_registration_back, R.id.insurance_view, R.id.permit_one, R.id.permit_two};
        // a pick left in the gallery uploads nothing and leaves the screen's submit usable
        click(documents.getView(), slots[0]);
        // The slot's click shows a dialog. It is dismissed, and the picker's answer is delivered
        // directly to onActivityResult as if the gallery had returned.
        ShadowDialog.getLatestDialog().dismiss();
        // RESULT_CANCELED with null data checks that the screen copes with no intent at all.
        documents.onActivityResult(PayaConstants.ACTION_REQUEST_GALLERY, Activity.RESULT_CANCELED, null);
        assertTrue("submit after a cancelled pick", documents.getView().findViewById(R.id.submit).isEnabled());
        for (int i = 0; i < slots.length; i++) {
            click(documents.getView(), slots[i]);
            ShadowDialog.getLatestDialog().dismiss();
            // Each slot gets its own file (doc0 to doc4), so the five uploads are five separate
            // images.
            documents.onActivityResult(PayaConstants.ACTION_REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(photo("doc" + i)));
            View submit = documents.getView().findViewById(R.id.submit);
            // The test treats submit becoming enabled again as the sign that slot i's upload has
            // finished. If it never does, the message names the index.
            assertTrue("document " + i + " uploaded", StubBackend.waitFor(submit::isEnabled));
        }
        click(documents.getView(), R.id.submit);
        // The submit leads back to the add screen, so the fragment and its view are read again
        // instead of reusing the old references.
        screen = (AddVehicleFragment) JobsSupport.visible(home);
        v = screen.getView();

        // The vehicle picture arrives as a crop result whose extra holds the file Uri as a string,
        // not as data on the intent.
        screen.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", photo("car").toString()));
        ((EditText) v.findViewById(R.id.vehicle_no)).setText("RJ14C4321");
        RecyclerView models = v.findViewById(R.id.horizontal_recycler_view);
        // The model strip has not been laid out in the test. Measuring with unspecified specs and
        // laying it out in a 2000 by 300 box creates its view holders; without them
        // findViewHolderForAdapterPosition(0) would return null.
        models.measure(0, 0);
        models.layout(0, 0, 2000, 300);
        // Clicks the first model's image to select that model.
        models.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        ((EditText) v.findViewById(R.id.ow_name)).setText("Ram Lal");
        click(v, R.id.insurance_date);
        // One year ahead keeps the insurance date in the future.
        pickDate(1);
        show(home, "add_vehicle");
        // Picks the third entry of the year list.
        choose(v.findViewById(R.id.vehicle_year), 2);
        // The year shown must equal the third entry of CommonFunction.vehicleModelYears(), so the
        // list keeps the order of that array.
        assertEquals(CommonFunction.vehicleModelYears()[2], ((TextView) v.findViewById(R.id.year)).getText().toString());
        click(v, R.id.fit_date);
        // Fitness date two years ahead.
        pickDate(2);
        choose(v.findViewById(R.id.fuel_lay), 1);
        // Position 1 of the fuel choice must show Diesel.
        assertEquals("Diesel", ((TextView) v.findViewById(R.id.fule_type)).getText().toString());
        click(v, R.id.ac);
        click(v, R.id.city_name);
        // The place search's result intent goes straight to the add screen's onActivityResult.
        screen.onActivityResult(PayaConstants.AUTOCOMPLETE_REQUEST_CODE, Activity.RESULT_OK, pickCity(home, "Jaipur"));
        assertEquals("Jaipur", ((TextView) v.findViewById(R.id.city_name)).getText().toString());

        ((EditText) v.findViewById(R.id.vehicle_no)).setText("RJ14-C12");
        // Saves with the short, hyphenated number. The size check of 1 at the end confirms that
        // this attempt stored nothing.
        click(v, R.id.save_bottom);
        // The refusal shows in the snackbar after the click returns, so waitFor polls lastMessage
        // until it matches.
        assertTrue(StubBackend.waitFor(() -> "Minimum 8 characters!".equals(lastMessage(home))));
        ((EditText) v.findViewById(R.id.vehicle_no)).setText("RJ14C4321");
        click(v, R.id.save_bottom);
        // The success text is read from the PromptDialog shown last, matched exactly, as its
        // spelling stands.
        assertTrue("saved", StubBackend.waitFor(() -> prompted("VehicleData Added Sucessfully")));
        // Reads the logged-in owner's vehicles from the server through the same handler the app
        // uses, to check what the save really stored.
        JsonArray mine = JobsSupport.call(l -> VehicleServiceHandler.getInstance().vehicleListWD(l)).getAsJsonArray("data");
        assertEquals(1, mine.size());
        JsonObject car = mine.get(0).getAsJsonObject();
        assertEquals("RJ14C4321", car.get("vehicle_number").getAsString());
        assertEquals("Jaipur", car.get("base_city").getAsString());
        // Five stored documents, one for each slot filled above.
        assertEquals(5, car.getAsJsonArray("documents").size());
    }

    /** Typing a whole number looks it up on the transport portal while the screen stays free; its owner fills in when the portal answers. */
    @Test
    public void registrationLookupLeavesTheScreenFree() throws Exception {
        // The first owner saves a vehicle with this number, so the server already knows its owner
        // name when the second owner, logged in next, types it.
        login("OPER_TAXIOWN", 0);
        ownVehicle("RJ14CD5555", "Jaipur");
        login("OPER_TAXIOWN", 0);
        HomeActivity home = home();
        VehiclesListFragment list = open(home, (VehiclesListFragment) VehiclesListFragment.getInstance(null));
        tapWord(list.getView(), home.getString(R.string.conform_booking_button_add_vehicle));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof AddVehicleFragment));
        // The add screen is the visible fragment by now, per the wait just above.
        View v = JobsSupport.visible(home).getView();
        TextView owner = v.findViewById(R.id.ow_name);
        ((EditText) v.findViewById(R.id.vehicle_no)).setText("RJ14CD5555");
        // Read right after setText: an empty owner field shows that typing the number does not
        // wait for the lookup on the main thread.
        assertEquals("typing returns before the portal answers", "", owner.getText().toString());
        // The owner name saved by ownVehicle arrives later, once the lookup replies.
        assertTrue(StubBackend.waitFor(() -> "RAM LAL".equals(owner.getText().toString())));
    }

    /** He drives his cab himself: it is the vehicle of his user record. */
    private static void drivesItHimself(User me, Vehicle car) throws Exception {
        // Calls the server's Users/UPdateVehicleIDOwer endpoint directly through StubSeed, using
        // the token login stored under USER_TOKEN. The JSON body is built by concatenating the
        // user's id and the vehicle's id. StubBackend.start() supplies the server handle.
        stubserver.StubSeed.call(StubBackend.start(), PayaApplication.getSnappyDb().get("USER_TOKEN"), "Users/UPdateVehicleIDOwer",
                "{\"UserID\":\"" + me.getId() + "\",\"Vehicles_id\":\"" + car.get_id() + "\"}");
    }

    /** A vehicle of the logged-in owner, saved on the server as the add screen saves it. */
    static Vehicle ownVehicle(String number, String city) throws Exception {
        // Builds a vehicle with fixed details and the given number. The city is used as both base
        // and current city.
        Vehicle car = new Vehicle();
        car.setVehicleNumber(number);
        car.setVehicleModel("Dzire");
        car.setVehicleType("SEDAN");
        car.setModelYear("2021");
        car.setVownername("RAM LAL");
        car.setInsuranceExpiry("2030-01-01");
        car.setFitnessupto("2030-01-01");
        car.setFueltype("Diesel");
        car.setBase_city(city);
        car.setCurrent_city(city);
        // The picture is an ImageId with a fixed id and path. No upload happens for it.
        car.setImage(new ImageId("img", "vehicle/car.png"));
        // Copies the fixed-size list from Arrays.asList into an ArrayList, so the vehicle holds a
        // list that can grow.
        car.setFacilities(new java.util.ArrayList<>(java.util.Arrays.asList("AC")));
        // Saved with the app's own addVehicle handler. The reply's data object is the stored
        // vehicle.
        JsonObject saved = JobsSupport.call(l -> VehicleServiceHandler.getInstance().addVehicle(car, l)).getAsJsonObject("data");
        // Parsing the reply, not returning car, gives the caller the id the server assigned, which
        // get_id() then returns.
        return CommonFunction.getObjectFromJSON(saved, Vehicle.class);
    }

    /**
     * Reads one vehicle by id from the server, for checks on what a screen saved.
     */
    static JsonObject serverVehicle(String id) throws Exception {
        Vehiclesid ask = new Vehiclesid();
        ask.Vehicles_id = id;
        // The reply's data is taken as a JsonElement because its shape can vary.
        JsonElement data = JobsSupport.call(l -> VehicleServiceHandler.getInstance().getVehiclebyID(ask, l)).get("data");
        // When data is an array, its first element is taken, so an empty array throws. When it is
        // an object, it is used as is.
        return data.isJsonArray() ? data.getAsJsonArray().get(0).getAsJsonObject() : data.getAsJsonObject();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws Exception {
        // Waits until the adapter exists and holds more than position items; for position 1 that
        // means at least two.
        assertTrue(StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position));
        // Measures and lays out the list at exactly 1080 by 1920 so its view holders are created.
        // A position beyond what fits in 1920 pixels still gets null back.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Opens a saved vehicle from the list, edits its owner name, saves it, checks the server's
     * copy, then goes back through the list to the dashboard.
     */
    @Test
    public void vehicleListEditAndDocuments() throws Exception {
        login("OPER_TAXIOWN", 0);
        Vehicle car = ownVehicle("RJ14CB1111", "Jaipur");
        HomeActivity home = home();
        VehiclesListFragment list = open(home, (VehiclesListFragment) VehiclesListFragment.getInstance(null));
        // Getting the holder of row 0 also waits for the list to load from the server.
        RecyclerView.ViewHolder first = row(list.getView().findViewById(R.id.list), 0);
        // The count shows the one vehicle this owner has.
        assertEquals("1", ((TextView) list.getView().findViewById(R.id.count_total)).getText().toString());
        assertEquals(home.getString(R.string.vehicles_list), ((TextView) list.getView().findViewById(R.id.tv_title)).getText().toString());
        show(home, "vehicle-list");
        // The row's detail control opens the edit screen.
        first.itemView.findViewById(R.id.vehicleDetail).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof EditVehicleFragment));
        View v = JobsSupport.visible(home).getView();
        ((EditText) v.findViewById(R.id.ow_name)).setText("SHYAM LAL");
        // Uses StartAppTest.tap instead of click, so no performClick result is asserted for the
        // save.
        tap(v.findViewById(R.id.save_bottom));
        assertTrue("saved", StubBackend.waitFor(() -> prompted("Success")));
        // The new owner name must be on the server's copy of the vehicle, found by its id.
        assertEquals("SHYAM LAL", serverVehicle(car.get_id()).get("vownername").getAsString());
        // Ok leads back to the list, whose back button leads to the dashboard
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehiclesListFragment));
        // The list's back button.
        tap(JobsSupport.visible(home).getView().findViewById(R.id.back_button));
        assertTrue("back on the dashboard", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
    }

    /**
     * Takes a vehicle online from get booking with a 500 balance. It opens the return-trip
     * calendar twice, sets local/outstation rates from the row's switch, and then sets a
     * point-to-point fare that is refused once and then accepted.
     */
    @Test
    public void goOnlineAndGetBookings() throws Exception {
        // A balance of 500 does not get the low-balance prompt that 100 gets in
        // lowWalletTakesEveryVehicleOffline.
        User me = login("OPER_TAXIOWN", 500);
        Vehicle car = ownVehicle("RJ14CC2222", "Jaipur");
        // he drives it himself: the list ("with driver") holds only cabs that have a driver
        drivesItHimself(me, car);
        HomeActivity home = home();
        // the dashboard's tile opens by a tap on its word
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
        show(home, "dashboard");
        // tapWord on the activity searches the whole window for the tile's text.
        tapWord(home, home.getString(R.string.dashboard_button_get_booking));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof GetBookingFragment));
        show(home, "get-booking");
        View v = JobsSupport.visible(home).getView();
        RecyclerView list = v.findViewById(R.id.vehicle_list);
        // An adapter on the list means the vehicles have been loaded.
        assertTrue(StubBackend.waitFor(() -> list.getAdapter() != null));
        // Before the toggle, the screen shows its off-screen image and the switch-online text.
        assertNotNull(((ImageView) v.findViewById(R.id.off_screen_img)).getDrawable());
        assertNotNull(StartAppTest.word(v, home.getString(R.string.switch_online)));
        // Going online shows the vehicle list.
        tap(v.findViewById(R.id.toggle_vehicle_selection));
        assertEquals(View.VISIBLE, list.getVisibility());
        // each tap of the return-trip switch opens the vehicle's calendar of return trips
        for (int i = 0; i < 2; i++) {
            // Clearing the recorded starts first means the peek below sees only the start caused
            // by this tap.
            shadowOf(home).clearNextStartedActivities();
            // row lays the list out again before each tap, so the holder is fresh.
            row(list, 0).itemView.findViewById(R.id.return_trip).performClick();
            assertTrue("calendar " + i, StubBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
            // getNextStartedActivity removes the intent it returns, so the queue is empty for the
            // next round.
            assertEquals(ViewFutureBookingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // switching local/outstation on leads to its rates, saved with the vehicle
        ((SwitchButton) row(list, 0).itemView.findViewById(R.id.switch_localOrOut)).setChecked(true);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof LocalOutTripManagerFragment));
        // setRates fills in and saves the rates, then waits until get booking is back.
        setRates(home);
        // The saved vehicle now has localRental set.
        assertTrue(serverVehicle(car.get_id()).get("localRental").getAsBoolean());
        tap(JobsSupport.visible(home).getView().findViewById(R.id.back_button));
        assertTrue("back on the dashboard", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
        // switching point-to-point on leads to its fares: a base fare below 10, typed after 20, is refused
        tapWord(home, home.getString(R.string.dashboard_button_get_booking));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof GetBookingFragment));
        RecyclerView again = JobsSupport.visible(home).getView().findViewById(R.id.vehicle_list);
        ((SwitchButton) row(again, 0).itemView.findViewById(R.id.switch_point_to_point)).setChecked(true);
        // The point-to-point switch leads to its fare screen.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof PointToPointFareManager));
        View fares = JobsSupport.visible(home).getView();
        ((EditText) fares.findViewById(R.id.fare)).setText("20");
        ((EditText) fares.findViewById(R.id.fare)).setText("5");
        ((EditText) fares.findViewById(R.id.rate_per_km)).setText("10");
        ((EditText) fares.findViewById(R.id.ride_time_charge)).setText("1");
        ((EditText) fares.findViewById(R.id.waiting_fee_per_min)).setText("1");
        // The base fare field ends on 5, so the save is refused.
        click(fares, R.id.buttonOk);
        // click has already idled the looper, so the message can be read without waiting.
        assertEquals(home.getString(R.string.add_valid_base_rate), lastMessage(home));
        // The refusal keeps the fare screen open.
        assertTrue(JobsSupport.visible(home) instanceof PointToPointFareManager);
        ((EditText) fares.findViewById(R.id.fare)).setText("20");
        // With 20 the save goes through and leads back to get booking.
        click(fares, R.id.buttonOk);
        assertTrue("back on get booking", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof GetBookingFragment));
        // The server stores the fare as a number, compared with a tolerance of 0.001.
        assertEquals(20.0, serverVehicle(car.get_id()).getAsJsonObject("point_to_point_rate").get("fare").getAsDouble(), 0.001);
    }

    /** The local/outstation rates of the vehicle the row opened. */
    static void setRates(HomeActivity home) throws Exception {
        // Fills the five rate fields of the visible local/outstation screen and saves them. It
        // serves both the row's switch in goOnlineAndGetBookings and the directly opened screen in
        // the setRates test.
        View v = JobsSupport.visible(home).getView();
        ((EditText) v.findViewById(R.id.per_hour)).setText("250");
        ((EditText) v.findViewById(R.id.per_km)).setText("12");
        ((EditText) v.findViewById(R.id.min_km_per_day)).setText("250");
        ((EditText) v.findViewById(R.id.night_allown)).setText("300");
        ((EditText) v.findViewById(R.id.day_allown)).setText("200");
        click(v, R.id.save_bottom);
        // In both callers the save lands on get booking, including when the screen was opened
        // directly with type getbooking.
        assertTrue("back on get booking", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof GetBookingFragment));
    }

    /**
     * Opens the local/outstation rate screen directly for a saved vehicle, checks that an empty
     * hourly rate is refused, then saves the rates and reads them back from the server.
     */
    @Test
    public void setRates() throws Exception {
        login("OPER_TAXIOWN", 500);
        Vehicle car = ownVehicle("RJ14CD3333", "Jaipur");
        HomeActivity home = home();
        Bundle args = new Bundle();
        // The screen takes the vehicle as a Serializable under data_avl and the caller under type;
        // getbooking is the same type the get booking flow would give.
        args.putSerializable("data_avl", car);
        args.putString("type", "getbooking");
        View v = open(home, LocalOutTripManagerFragment.getInstance(args)).getView();
        ((EditText) v.findViewById(R.id.per_hour)).setText("");
        click(v, R.id.save_bottom);
        // The message is read right after the click, which has already idled the looper.
        assertEquals(home.getString(R.string.add_valid_per_hour_rate), lastMessage(home));
        setRates(home);
        JsonObject saved = serverVehicle(car.get_id());
        // The hourly rate is stored under lcl_per_hr.per_hr.
        assertEquals(250.0, saved.getAsJsonObject("lcl_per_hr").get("per_hr").getAsDouble(), 0.001);
        // The per-km rate is stored under out_per_km.out_per_km.
        assertEquals(12.0, saved.getAsJsonObject("out_per_km").get("out_per_km").getAsDouble(), 0.001);
        // The minimum kilometres per day is stored as a whole number under out_per_km.min_km_per.
        assertEquals(250, saved.getAsJsonObject("out_per_km").get("min_km_per").getAsInt());
    }

    /** A vehicle without rates: the default 150 an hour and 6 a km saved untouched carry their 5 % GST and net rate. */
    @Test
    public void defaultRatesSavedWithTheirTax() throws Exception {
        login("OPER_TAXIOWN", 500);
        Vehicle car = ownVehicle("RJ14CD4444", "Jaipur");
        // Clears the local and outstation fare models on the object handed to the screen, so the
        // screen starts with no rates of its own.
        car.setLocalFareModel(null);
        car.setOutstationModel(null);
        HomeActivity home = home();
        Bundle args = new Bundle();
        args.putSerializable("data_avl", car);
        args.putString("type", "getbooking");
        View v = open(home, LocalOutTripManagerFragment.getInstance(args)).getView();
        show(home, "default-rates");
        // Saves without typing anything, so the defaults are what get stored.
        click(v, R.id.save_bottom);
        assertTrue("back on get booking", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof GetBookingFragment));
        JsonObject saved = serverVehicle(car.get_id());
        // The expected values split each gross rate into the 5 % GST it includes, rate × 5 / 105,
        // and the net rate, rate × 100 / 105. For 150 an hour that gives 750 / 105 ≈ 7.1429 GST
        // and 15000 / 105 ≈ 142.8571 net, which add back to 150. Dividing by 105.0 keeps the
        // result a double, so nothing is truncated.
        assertEquals(150 * 5 / 105.0, saved.getAsJsonObject("lcl_per_hr").get("gst").getAsDouble(), 0.001);
        assertEquals(150 * 100 / 105.0, saved.getAsJsonObject("lcl_per_hr").get("your_rate").getAsDouble(), 0.001);
        // For 6 a km the same split gives 30 / 105 ≈ 0.2857 GST and 600 / 105 ≈ 5.7143 net.
        assertEquals(6 * 5 / 105.0, saved.getAsJsonObject("out_per_km").get("gst").getAsDouble(), 0.001);
        assertEquals(6 * 100 / 105.0, saved.getAsJsonObject("out_per_km").get("your_rate").getAsDouble(), 0.001);
    }

    /**
     * With a balance of 100, going online is refused with the low-balance prompt, the list stays
     * hidden, the stored switch stays off, and the prompt's Ok leads to adding money.
     */
    @Test
    public void lowWalletTakesEveryVehicleOffline() throws Exception {
        // 100 is the balance that gets the low-balance prompt in this flow, where 500 does not.
        login("OPER_TAXIOWN", 100);
        Vehicle car = ownVehicle("RJ14CE4444", "Jaipur");
        HomeActivity home = home();
        // Opened directly; get booking takes no arguments.
        GetBookingFragment screen = open(home, new GetBookingFragment());
        View v = screen.getView();
        RecyclerView list = v.findViewById(R.id.vehicle_list);
        assertTrue(StubBackend.waitFor(() -> list.getAdapter() != null));
        // The toggle is what asks to go online.
        click(v, R.id.toggle_vehicle_selection);
        assertTrue("the low-balance prompt", StubBackend.waitFor(() -> prompted(home.getString(R.string.paya_less_bal))));
        // Refused: the list stays hidden.
        assertEquals(View.GONE, list.getVisibility());
        // The stored online switch under switch_Key stays false.
        assertFalse(PayaApplication.getSnappyDb().getBoolean("switch_Key"));
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        // Ok on the prompt leads to the add-money screen.
        tapWord(prompt.getWindow().getDecorView(), "Ok");
        assertTrue("to add money", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof AddMoneyFragment));
    }

    /** He leaves get booking for help before his list comes: the list's low-balance prompt does not open over help. */
    @Test
    public void listAfterLeavingPromptsNothing() throws Exception {
        User me = login("OPER_TAXIOWN", 0);
        Vehicle car = ownVehicle("RJ14CK1212", "Jaipur");
        drivesItHimself(me, car);
        HomeActivity home = home();
        // executePendingTransactions after each replace makes get booking really attach and begin
        // loading before help replaces it.
        FragmentFactory.replaceFragment(home, new GetBookingFragment());
        home.getSupportFragmentManager().executePendingTransactions();
        FragmentFactory.replaceFragment(home, HelpnSupportFragment.getInstance(null));
        home.getSupportFragmentManager().executePendingTransactions();
        StubBackend.answered();
        // Help must still be the visible screen.
        assertTrue(JobsSupport.visible(home) instanceof HelpnSupportFragment);
        // prompted is false when the latest dialog is not a showing PromptDialog or does not say
        // the text.
        assertFalse("no prompt over help", prompted(home.getString(R.string.paya_less_bal)));
    }

    /** His cab is saved for outstation trips only: get booking shows it online. */
    @Test
    public void outstationOnlyCabShowsOnline() throws Exception {
        User me = login("OPER_TAXIOWN", 500);
        // Jodhpur is no place of the list: no booking finds the cab
        Vehicle car = ownVehicle("RJ19CF5555", "Jodhpur");
        // Marks the returned vehicle, which carries the server's id, as outstation only and saves
        // it again through addVehicle.
        car.setOutstation(true);
        JobsSupport.call(l -> VehicleServiceHandler.getInstance().addVehicle(car, l));
        drivesItHimself(me, car);
        HomeActivity home = home();
        RecyclerView list = open(home, new GetBookingFragment()).getView().findViewById(R.id.vehicle_list);
        assertTrue(StubBackend.waitFor(() -> list.getAdapter() != null));
        // The list shows without any tap on the toggle, so the cab counts as online.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** The text of the message bar the screen showed last. */
    static String lastMessage(HomeActivity home) {
        // Idles first, so a snackbar that is posted but not yet shown gets added to the window.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Collects only TextViews with the snackbar text id from the activity's window, in
        // depth-first order.
        collect(home.getWindow().getDecorView(), shown);
        // The last one found is taken as the newest message; null means no snackbar text is on
        // screen.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Whether the dialog shown last is a PromptDialog that says the text. */
    static boolean prompted(String text) {
        // Looks only at the newest dialog, so an older prompt hidden behind a newer dialog is not
        // found.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // A dialog of another type, or one already dismissed, counts as not prompted.
        if (!(d instanceof PromptDialog) || !d.isShowing()) return false;
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Id 0 collects every TextView in the dialog, whatever its id.
        collect(d.getWindow().getDecorView(), shown, 0);
        // contains on the list needs an exact match of one view's whole text, not a part of it.
        return shown.contains(text);
    }

    private static void collect(View view, java.util.List<String> into) {
        // The snackbar's text view carries the design support library's snackbar_text id.
        collect(view, into, android.support.design.R.id.snackbar_text);
    }

    private static void collect(View view, java.util.List<String> into, int id) {
        // Id 0 works as "any id" because View.NO_ID is -1, so 0 never excludes views without an
        // id.
        if (view instanceof TextView && (id == 0 || view.getId() == id)) {
            into.add(((TextView) view).getText().toString());
        }
        // Walks into every child group, so the order is depth-first with children taken in index
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into, id);
            }
        }
    }

    /**
     * Opens the profile from the drawer header, checks its layout, and saves a new name and email
     * once a photo is given. It then aligns the second of two vehicles to the owner through the
     * search on the align screen.
     */
    @Test
    public void profileOfTheOwner() throws Exception {
        User me = login("OPER_TAXIOWN", 0);
        HomeActivity home = home();
        // the drawer header photo (the user placeholder until he has one) opens the profile
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // headerView is a static field on HomeActivity, not looked up in the activity's view tree.
        ImageView photo = HomeActivity.headerView.findViewById(R.id.profile_picture);
        // The header photo has a drawable even before any photo is set.
        assertNotNull(photo.getDrawable());
        tap(photo);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof ProfileFragment));
        ProfileFragment screen = (ProfileFragment) JobsSupport.visible(home);
        View v = screen.getView();
        // he is asked whether he drives himself: the switch shows on its labelled row
        assertNotNull(StartAppTest.word(v.findViewById(R.id.are_u_own_cum_dri), home.getString(R.string.are_you_owner_cum_driver)));
        assertTrue(v.findViewById(R.id.detail_ui_show).isShown());
        // the empty language list takes no room from the form: the email line shows whole
        Rect seen = new Rect();
        // getLocalVisibleRect returns true when part of the view is visible; a visible height
        // equal to the view's height means the email line is not clipped.
        assertTrue(v.findViewById(R.id.email_id).getLocalVisibleRect(seen) && seen.height() == v.findViewById(R.id.email_id).getHeight());
        ((EditText) v.findViewById(R.id.driver_name)).setText("Fleet Owner Renamed");
        ((EditText) v.findViewById(R.id.email_id)).setText("owner" + me.getMobileNumber() + "@example.com");
        click(v, R.id.save_bottom);
        // The save is refused for want of a profile photo.
        assertEquals("Please select driver image", lastMessage(home));
        // the photo it asks for shows the user placeholder; a tap on it offers the gallery or the camera
        ImageView own = v.findViewById(R.id.profile_image);
        // The profile photo also starts with a drawable.
        assertNotNull(own.getDrawable());
        // the drawer the header photo was tapped in has slid shut
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START, false);
        show(home, "profile");
        // CAMERA is granted to the application through its shadow before the photo is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(own);
        // The tap opens the image-capture dialog with its title text.
        assertNotNull(StartAppTest.word(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.image_capture_dialog_title)));
        ShadowDialog.getLatestDialog().dismiss();
        // The chosen photo arrives as a crop result whose extra is the file Uri as a string.
        screen.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", photo("me").toString()));
        // the photo's upload ends before the save
        long uploaded = System.currentTimeMillis() + 1500;
        // Uses waitFor as a fixed pause of about 1.5 seconds: the condition only turns true once
        // the clock passes the mark, and the result is not checked.
        StubBackend.waitFor(() -> System.currentTimeMillis() > uploaded);
        click(v, R.id.save_bottom);
        assertTrue("saved", StubBackend.waitFor(() -> prompted("Update Successfully Thank you")));
        // The server handle for StubSeed.userById.
        stubserver.Main server = StubBackend.start();
        // Polls the server's user record until the profile name is the new one.
        assertTrue(StubBackend.waitFor(() -> "Fleet Owner Renamed".equals(stubserver.StubSeed.userById(server, me.getId())
                .getAsJsonObject("profile").get("name").getAsString())));

        // the owner drives a vehicle himself: from the profile he aligns it to himself, found by its number
        ShadowDialog.getLatestDialog().dismiss();
        // Two vehicles, so the search on the align screen has one to filter out.
        ownVehicle("RJ14CH6666", "Jaipur");
        Vehicle car = ownVehicle("RJ14CH7777", "Jaipur");
        // The header photo opens the profile again.
        assertTrue(HomeActivity.headerView.findViewById(R.id.profile_picture).performClick());
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof ProfileFragment));
        // label1 opens the screen for aligning a vehicle to the owner.
        click(JobsSupport.visible(home).getView(), R.id.label1);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehiclesAlignSelfFragment));
        RecyclerView cars = JobsSupport.visible(home).getView().findViewById(R.id.list);
        // Waits until both vehicles are listed.
        row(cars, 1);
        ((EditText) JobsSupport.visible(home).getView().findViewById(R.id.inputSearch)).setText("7777");
        assertEquals(1, cars.getAdapter().getItemCount());
        row(cars, 0);
        // Tapping the only row aligns it and leads back to the profile.
        StartAppTest.tapRow(cars, 0);
        assertTrue("back on the profile", StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof ProfileFragment));
        // The server's current user record now holds that vehicle's id.
        assertEquals(car.get_id(), JobsSupport.call(l -> UserServiceHandler.getInstance().Getcurrentuser(me.getMobileNumber(), l))
                .getAsJsonObject("data").get("vehicle_id").getAsString());
    }

    /**
     * Renames an owner whose profile already holds a photo uploaded as at signup; the save needs
     * no new photo and keeps the photo on the server.
     */
    @Test
    public void profileRenamedWithThePhotoFromSignup() throws Exception {
        User me = login("OPER_TAXIOWN", 0);
        HomeActivity home = home();
        // signup uploads the photo with source PROFILE and saves it on the profile
        java.util.Map<String, String> source = new java.util.HashMap<>();
        // The upload is tagged with source PROFILE.
        source.put("source", com.dormelor.paya.main.PayaConstants.DOCUMENTS_TYPE.PROFILE.toString());
        // The photo's file is sent as a multipart part named image.
        Uri picked = photo("signup");
        JsonObject doc = JobsSupport.call(l -> com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew.getInstance()
                .addDocument(source, CommonFunction.prepareFilePart(home, "image", picked), l)).getAsJsonObject("data");
        // The uploaded document's id and url become the profile image.
        me.getProfile().setImage(new ImageId(doc.get("_id").getAsString(), doc.get("document_url").getAsString()));
        // Saves the user with addDriver and makes the reply the app's current user, so the profile
        // screen starts with the photo set.
        PayaApplication.getApp().setCurrentUser(CommonFunction.getObjectFromJSON(JobsSupport.call(l -> DriverServiceHandler.getInstance()
                .addDriver(me, l)).getAsJsonObject("data"), User.class));

        assertTrue(HomeActivity.headerView.findViewById(R.id.profile_picture).performClick());
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof ProfileFragment));
        View v = JobsSupport.visible(home).getView();
        ((EditText) v.findViewById(R.id.driver_name)).setText("Fleet Owner Renamed");
        // Only the name changes; the success prompt shows that the save needed no new photo.
        click(v, R.id.save_bottom);
        assertTrue("saved", StubBackend.waitFor(() -> prompted("Update Successfully Thank you")));
        // Reads the user record directly from the server.
        JsonObject profile = stubserver.StubSeed.userById(StubBackend.start(), me.getId()).getAsJsonObject("profile");
        assertEquals("Fleet Owner Renamed", profile.get("name").getAsString());
        // The profile still refers to the uploaded document's id. The assertion message prints the
        // whole profile when it fails.
        assertTrue(profile.toString(), profile.toString().contains(doc.get("_id").getAsString()));
    }

    /**
     * Adds a driver through the full form, including an expiry refused for being in the past, five
     * documents, a language, and a number refused for being registered already. The driver is then
     * aligned to the owner's vehicle from the vehicle list.
     */
    @Test
    public void addDriverAndAlignToVehicle() throws Exception {
        User owner = login("OPER_TAXIOWN", 0);
        Vehicle car = ownVehicle("RJ14CF5555", "Jaipur");
        // Stored as strings under CURR_LAT and CURR_LONG before the activity is built.
        PayaApplication.getSnappyDb().put("CURR_LAT", "26.9124");
        PayaApplication.getSnappyDb().put("CURR_LONG", "75.7873");
        HomeActivity home = home();
        DriverListFragment drivers = open(home, new DriverListFragment());
        // The list's add_driver control opens the add-driver screen.
        click(drivers.getView(), R.id.add_driver);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof AddDriverFragment));
        AddDriverFragment screen = (AddDriverFragment) JobsSupport.visible(home);
        View v = screen.getView();
        show(home, "add_driver");
        // The form is taken as the title's grandparent view.
        View form = (View) v.findViewById(R.id.tv_title).getParent().getParent();
        // Checks that the form takes more than half of the window's height.
        assertTrue("the form takes the screen", form.getHeight() > v.getRootView().getHeight() / 2);
        // The driver's photo arrives as a crop result.
        screen.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", photo("driver").toString()));
        ((EditText) v.findViewById(R.id.driver_name)).setText("Mohan Singh");
        // Prefix 97301 and the shared counter give a number that no login in the class has used.
        String mobile = String.format("97301%05d", nextMobile++);
        ((EditText) v.findViewById(R.id.driver_mobile_no)).setText(mobile);
        click(v, R.id.licence_expiry);
        // A date a year in the past.
        pickDate(-1);
        // The expiry is refused with the message shown.
        assertEquals("Please enter licence expiry", saveAndRead(home, v));
        click(v, R.id.licence_expiry);
        // Two years ahead is accepted.
        pickDate(2);

        click(v, R.id.document);
        Fragment documents = JobsSupport.visible(home);
        // The driver's slots are not the vehicle's: there is no second permit, and there is a back
        // side of the insurance slot.
        int[] slots = {R.id.vehicle_registration, R.id.vehicle_registration_back, R.id.permit_one, R.id.insurance_view, R.id.insurance_view_back};
        // a pick left in the gallery uploads nothing and leaves the screen's submit usable
        click(documents.getView(), slots[0]);
        ShadowDialog.getLatestDialog().dismiss();
        // A cancelled pick with null data, as on the vehicle documents screen.
        documents.onActivityResult(PayaConstants.ACTION_REQUEST_GALLERY, Activity.RESULT_CANCELED, null);
        assertTrue("submit after a cancelled pick", documents.getView().findViewById(R.id.submit).isEnabled());
        for (int i = 0; i < slots.length; i++) {
            click(documents.getView(), slots[i]);
            ShadowDialog.getLatestDialog().dismiss();
            // Each slot gets its own file, licence0 to licence4.
            documents.onActivityResult(PayaConstants.ACTION_REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(photo("licence" + i)));
            View submit = documents.getView().findViewById(R.id.submit);
            // Submit becoming enabled again is taken as the end of slot i's upload.
            assertTrue("document " + i + " uploaded", StubBackend.waitFor(submit::isEnabled));
        }
        click(documents.getView(), R.id.submit);
        // Returns to the same add-driver instance, so v still refers to the form filled above.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));

        // Opens the language list.
        click(v, R.id.select_language);
        Fragment languages = JobsSupport.visible(home);
        CheckBox hindi = row(languages.getView().findViewById(R.id.list), 0).itemView.findViewById(R.id.check);
        // The checkbox is marked pressed, as a finger's touch would leave it, before the click.
        hindi.setPressed(true);
        hindi.performClick();
        // button_continue leads back to the form.
        click(languages.getView(), R.id.button_continue);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));

        // a number already registered is refused by the server; with the driver's own number the save goes through
        ((EditText) v.findViewById(R.id.driver_mobile_no)).setText(owner.getMobileNumber());
        tap(v.findViewById(R.id.save_bottom));
        // The server's refusal arrives as a snackbar after the tap, so waitFor polls lastMessage.
        assertTrue(StubBackend.waitFor(() -> "Mobile number already registered".equals(lastMessage(home))));
        ((EditText) v.findViewById(R.id.driver_mobile_no)).setText(mobile);
        tap(v.findViewById(R.id.save_bottom));
        assertTrue("saved", StubBackend.waitFor(() -> prompted("Success")));
        // The owner's driver list on the server holds exactly the new driver.
        JsonArray mine = JobsSupport.call(l -> DriverServiceHandler.getInstance().getDriverList(l)).getAsJsonArray("data");
        assertEquals(1, mine.size());
        JsonObject driver = mine.get(0).getAsJsonObject();
        assertEquals(mobile, driver.get("mobile_number").getAsString());
        // All five documents are stored on the driver's profile.
        assertEquals(5, driver.getAsJsonObject("profile").getAsJsonArray("documents").size());

        // align: the vehicle row's "patch driver" lists the drivers without a vehicle
        tapWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
        VehiclesListFragment list = open(home, (VehiclesListFragment) VehiclesListFragment.getInstance(null));
        // The first vehicle row's patch_driver control.
        row(list.getView().findViewById(R.id.list), 0).itemView.findViewById(R.id.patch_driver).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof NotAlignDriverListFragment));
        RecyclerView free = JobsSupport.visible(home).getView().findViewById(R.id.lvExp);
        // Taps the first driver without a vehicle, which is the one just added.
        StartAppTest.tapRow(free, 0);
        // Polls the server until the first driver's vehicle_id is the car's id.
        assertTrue("aligned", StubBackend.waitFor(() -> {
            try {
                return car.get_id().equals(JobsSupport.call(l -> DriverServiceHandler.getInstance().getDriverList(l))
                        .getAsJsonArray("data").get(0).getAsJsonObject().get("vehicle_id").getAsString());
            } catch (Exception e) {
                // An exception from the call or from reading the list counts as not aligned yet,
                // so the wait goes on instead of failing at once.
                return false;
            }
        }));
    }

    /**
     * A driver already aligned to a vehicle keeps that vehicle when the owner opens his profile
     * from the driver list and saves it unchanged.
     */
    @Test
    public void driverProfileSavedAsItIsKeepsHisVehicle() throws Exception {
        login("OPER_TAXIOWN", 0);
        Vehicle car = ownVehicle("RJ14CJ9191", "Jaipur");
        User driver = new User();
        // A number from the shared counter with the driver prefix.
        driver.setMobileNumber(String.format("97301%05d", nextMobile++));
        driver.setProfile(new com.dormelor.paya.models.models.user.Profile());
        driver.getProfile().setName("Ravi Kumar");
        driver.getProfile().setLicence_expiry("2030-01-01");
        // The new driver's id comes from the reply's data.
        String id = JobsSupport.call(l -> DriverServiceHandler.getInstance().addDriver(driver, l)).getAsJsonObject("data").get("_id").getAsString();
        com.dormelor.paya.models.UpdateVehicle align = new com.dormelor.paya.models.UpdateVehicle();
        align.UserID = id;
        align.Vehicles_id = car.get_id();
        // Aligns the driver to the vehicle through UPdateVehicleID.
        JobsSupport.call(l -> UserServiceHandler.getInstance().UPdateVehicleID(align, l));

        // the owner opens the driver's profile from his list and saves it unchanged
        HomeActivity home = home();
        DriverListFragment drivers = open(home, new DriverListFragment());
        // Waits for the driver's name to show in the list.
        assertTrue(StubBackend.waitFor(() -> StartAppTest.word(drivers.getView(), "Ravi Kumar") != null));
        tapWord(drivers.getView(), "Ravi Kumar");
        // the list takes the tap once the finger's press has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The row's view_profile control shows only once the row has opened.
        assertTrue("the row opens", StubBackend.waitFor(() -> drivers.getView().findViewById(R.id.view_profile) != null));
        tap(drivers.getView().findViewById(R.id.view_profile));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof com.dormelor.paya.fragments.driver.DriverProfileFragment));
        // Saves the profile as the screen filled it.
        click(JobsSupport.visible(home).getView(), R.id.save_bottom);
        assertTrue("saved", StubBackend.waitFor(() -> prompted("Update Successfully Thank you")));
        // The server's record of the driver still holds the vehicle's id.
        assertEquals(car.get_id(), stubserver.StubSeed.userById(StubBackend.start(), id).get("vehicle_id").getAsString());
    }

    /** The vehicle's future-booking module, opened from its availability screen in Jaipur. */
    private static FutureBookingModule futureBooking(HomeActivity home, Vehicle car) throws Exception {
        // Opens the vehicle's availability screen with Jaipur as base city and type getbooking,
        // then clicks future_booking.
        Bundle args = new Bundle();
        args.putString("base_city", "Jaipur");
        args.putSerializable("data_avl", car);
        args.putString("type", "getbooking");
        click(open(home, VehicleAvailabilityFragment.getInstance(args)).getView(), R.id.future_booking);
        // The module replaces the availability screen asynchronously.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof FutureBookingModule));
        return (FutureBookingModule) JobsSupport.visible(home);
    }

    /**
     * Saves a future availability for tomorrow at 10 on the Jaipur to Delhi route, with a fare
     * that is refused at 0 and accepted at 3150. The test then checks the stored offer, the row
     * the module shows and the intent of its view-all control.
     */
    @Test
    public void futureAvailabilityOnARoute() throws Exception {
        login("OPER_TAXIOWN", 500);
        Vehicle car = ownVehicle("RJ14CG6666", "Jaipur");
        HomeActivity home = home();
        FutureBookingModule screen = futureBooking(home, car);
        View v = screen.getView();
        // Saving before any time is chosen is refused.
        click(v, R.id.save);
        assertEquals(home.getString(R.string.select_avail_time), lastMessage(home));

        // tomorrow in the day strip, then a time in the time dialog
        row(v.findViewById(R.id.calendarView), 1).itemView.performClick();
        // The time row opens the time dialog.
        click(v, R.id.triptime_layout);
        View timeDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.TimePicker) timeDialog.findViewById(R.id.time_picker)).setCurrentHour(10);
        // The dialog's yes button confirms the time.
        assertTrue(timeDialog.findViewById(R.id.button_yes).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // the route the route screen hands back
        Bundle route = new Bundle();
        route.putString("from", "Jaipur");
        route.putString("to", "Delhi");
        // onFragmentPopStackBack is called directly with the from and to cities that the route
        // screen would return.
        screen.onFragmentPopStackBack(route);

        // add_fare opens the fare screen for the route.
        click(v, R.id.add_fare);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof AddFareFutureOneway));
        View fare = JobsSupport.visible(home).getView();
        show(home, "add_fare");
        // Each field's hint text must also show as a visible label with a height above zero, found
        // by StartAppTest.word.
        for (int id : new int[]{R.id.fare, R.id.kms, R.id.extra_km, R.id.gst, R.id.total_fare}) {
            CharSequence hint = ((TextView) fare.findViewById(id)).getHint();
            TextView label = StartAppTest.word(fare, hint.toString());
            assertTrue(hint + " labelled", label != null && label.isShown() && label.getHeight() > 0);
        }
        ((EditText) fare.findViewById(R.id.fare)).setText("0");
        // A fare of 0 is refused.
        click(fare, R.id.buttonOk);
        assertEquals(home.getString(R.string.add_valid_vehicle_rate), lastMessage(home));
        ((EditText) fare.findViewById(R.id.fare)).setText("3150");
        // The total shows the fare without the 5 % GST it includes: 3150 × 100 / 105 = 3000,
        // written with two decimals.
        TextView total = fare.findViewById(R.id.total_fare);
        assertEquals("Fare without GST 3000.00", total.getHint() + " " + total.getText());
        ((EditText) fare.findViewById(R.id.kms)).setText("280");
        ((EditText) fare.findViewById(R.id.extra_km)).setText("11");
        // Kilometres and the extra-km rate are filled, and the fare is saved.
        click(fare, R.id.buttonOk);
        // The fare screen leads back to the same module instance.
        assertTrue("back on the module", StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        // The server's availability list for this vehicle.
        JsonArray offers = JobsSupport.call(l -> VehicleServiceHandler.getInstance().Availabilitygetalistbyvehicle(car.get_id(), l)).getAsJsonArray("data");
        assertEquals(1, offers.size());
        assertEquals("Jaipur", offers.get(0).getAsJsonObject().get("from_city").getAsString());
        // The saved fare appears somewhere in the stored offer.
        assertTrue(offers.toString(), offers.toString().contains("3150"));
        // the first saved row shows on the module, with the control that opens all dates
        StubBackend.answered();
        show(home, "future_booking_saved");
        // The saved route shows as from->to in the module's list.
        TextView row = StartAppTest.word(v.findViewById(R.id.recy_list), "Jaipur->Delhi");
        assertTrue("saved row shown", row != null && row.isShown());
        // Cleared so the wait below sees only the start caused by the tap.
        shadowOf(home).clearNextStartedActivities();
        tapWord(v, "View All Available Dates");
        assertTrue(StubBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewFutureBookingActivity.class.getName(), all.getComponent().getClassName());
        // The calendar gets the saved time table as a Serializable list with one entry.
        assertEquals(1, ((java.util.List<?>) all.getSerializableExtra("future_time_table")).size());
    }

    /** The day strip opens on today, selected: its time dialog opens before any day is tapped. */
    @Test
    public void futureAvailabilityTimeForToday() throws Exception {
        login("OPER_TAXIOWN", 500);
        Vehicle car = ownVehicle("RJ14CG7777", "Jaipur");
        HomeActivity home = home();
        // The time row is clicked without choosing a day first.
        click(futureBooking(home, car).getView(), R.id.triptime_layout);
        android.app.Dialog timeDialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing and must hold the time picker.
        assertTrue(timeDialog != null && timeDialog.isShowing() && timeDialog.findViewById(R.id.time_picker) != null);
    }

    /** A vehicle without routes, opened after one with a route, takes that route as its own: the first vehicle's routes are not its. */
    @Test
    public void availabilityRoutesStayWithTheirVehicle() throws Exception {
        login("OPER_TAXIOWN", 500);
        Vehicle first = ownVehicle("RJ14CH8888", "Jaipur");
        // The first vehicle gets a Jaipur to Delhi route and a matching rate.
        RouteModel jaipurDelhi = new RouteModel();
        jaipurDelhi.setFrom_city("Jaipur");
        jaipurDelhi.setTo_city("Delhi");
        CarRateCityWise rate = new CarRateCityWise();
        rate.setFrom_city("Jaipur");
        rate.setTo_city("Delhi");
        // Mutable copies of the one-element lists, set on the first vehicle.
        first.setCities(new java.util.ArrayList<>(java.util.Arrays.asList(jaipurDelhi)));
        first.setCities_rate(new java.util.ArrayList<>(java.util.Arrays.asList(rate)));
        // Saved again with its id, so the server's first vehicle has the route.
        JobsSupport.call(l -> VehicleServiceHandler.getInstance().addVehicle(first, l));
        // The second vehicle has no routes.
        Vehicle second = ownVehicle("RJ14CJ9999", "Jaipur");
        HomeActivity home = home();
        Bundle args = new Bundle();
        args.putString("base_city", "Jaipur");
        args.putSerializable("data_avl", first);
        args.putString("type", "getbooking");
        // The first vehicle's availability screen is opened first, with its route.
        open(home, VehicleAvailabilityFragment.getInstance(args));

        // The same Bundle is reused, with only the vehicle replaced by the second one.
        args.putSerializable("data_avl", second);
        VehicleAvailabilityFragment screen = open(home, (VehicleAvailabilityFragment) VehicleAvailabilityFragment.getInstance(args));
        // the route the route screen hands back
        Bundle route = new Bundle();
        route.putString("from", "Jaipur");
        route.putString("to", "Delhi");
        // Adds Jaipur to Delhi to the second vehicle, as the route screen would hand it back.
        screen.onFragmentPopStackBack(route);
        // No duplicate-city toast, so the second screen did not take the first vehicle's route as
        // its own.
        assertFalse("This City already present in the list".equals(ShadowToast.getTextOfLatestToast()));
        StubBackend.answered();
        // The server's priority_city_rate of the second vehicle now holds the new route.
        assertTrue(serverVehicle(second.get_id()).getAsJsonArray("priority_city_rate").toString().contains("Delhi"));
    }

    /** Saves the driver form and reads the message it shows. */
    static String saveAndRead(HomeActivity home, View form) {
        // click idles the looper, so the message from the save is already in the window when it is
        // read.
        click(form, R.id.save_bottom);
        return lastMessage(home);
    }
}
