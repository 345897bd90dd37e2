/*
 * Robolectric tests that drive HomeActivity's market screens against the server run by
 * StubBackend: picking a Taxi Mandi route, offering and requesting cabs on a route, and selling or
 * buying a vehicle with the commission paid through CheckoutFragment. Each test starts from
 * StubBackend.freshProcess and ends with StubBackend.endProcess. It logs in through
 * JobsSupport.login, which fills SnappyDB and the app's current user, and only then opens
 * HomeActivity and waits for DashBoardFragment. Screens are reached by taps or by adding fragments
 * with FragmentFactory, and results are checked on views, toasts and the records StubSeed reads
 * back from the server, such as posts and wallet_bal.
 */
package com.dormelor.paya.jobs;

import static com.dormelor.paya.StartAppTest.tapWord;
import static com.dormelor.paya.StartAppTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.fragments.olx.OlxWelcomeFragment;
import com.dormelor.paya.fragments.olx.VehicleListFragment;
import com.dormelor.paya.fragments.olx.SaleTaxiFragment;
import com.dormelor.paya.fragments.olx.buy.BuyTaxiDetailFragment;
import com.dormelor.paya.fragments.olx.buy.BuyTaxiFragment;
import com.dormelor.paya.fragments.trip.PaymentCheckoutActivity;
import com.google.gson.JsonObject;
import com.dormelor.paya.fragments.taxi_mandi.city_search.CitiesFragment;
import com.dormelor.paya.fragments.taxi_mandi.make_edit_avail.MakeAvailVehicleFragment;
import com.dormelor.paya.fragments.taxi_mandi.share.ShareAvailVehicleFragment;
import com.dormelor.paya.fragments.taxi_mandi.request_cab.RequiredCabFragment;
import com.dormelor.paya.fragments.taxi_mandi.show_avail.AvailVehicleFragment;
import com.dormelor.paya.fragments.taxi_mandi.operator_group.OperatorGroupFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Main;
import stubserver.StubSeed;

/**
 * Market jobs: Taxi Mandi routes and selling a vehicle through checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    /**
     * Paired with freshStart, so each test runs between StubBackend.freshProcess and
     * StubBackend.endProcess.
     */
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    @Before
    public void freshStart() {
        StubBackend.freshProcess();
    }
    /** Taps the row (its rl_parent) of the list that shows the text. */
    static boolean tapRow(ViewGroup list, String text) {
        // Only the list's current children are searched, so a row that is not laid out yet, or has
        // scrolled away, is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (word(list.getChildAt(i), text) != null) {
                // Returns performClick's result, which is true only if rl_parent has a click
                // listener; every row must contain R.id.rl_parent, or findViewById gives null
                // here.
                return list.getChildAt(i).findViewById(R.id.rl_parent).performClick();
            }
        }
        // False while no row shows the text, so a caller inside StubBackend.waitFor, as at 431,
        // keeps retrying until the list has loaded.
        return false;
    }

    /** Taps the Taxi Mandi screen's from or to field and picks the city from the list it opens. */
    private static void pickCity(HomeActivity home, OperatorGroupFragment mandi, int field, String city) throws Exception {
        // Each step waits before the next: the city list must be on top, then the city must be
        // listed, because it can appear later than the screen, and only then is it tapped.
        StartAppTest.tap(mandi.getView().findViewById(field));
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, CitiesFragment.class)));
        assertTrue(StubBackend.waitFor(() -> word(JobsSupport.visible(home).getView(), city) != null));
        tapWord(JobsSupport.visible(home).getView(), city);
        // Returns only once the Taxi Mandi screen is back on top, so two calls in a row, from and
        // then to, do not overlap.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, OperatorGroupFragment.class)));
    }

    /** Opens the owner's availability list for the route, as Taxi Mandi's bt_show_avail does once a route is chosen. */
    static MakeAvailVehicleFragment openAvailability(HomeActivity home, String from, String to) throws Exception {
        // The route is handed over as fragment arguments under the keys from and to.
        Bundle route = new Bundle();
        route.putString("from", from);
        route.putString("to", to);
        MakeAvailVehicleFragment avail = new MakeAvailVehicleFragment();
        avail.setArguments(route);
        FragmentFactory.addFragment(home, avail);
        // Compares the instance with ==, not the class, so a second call, as at 561, waits for its
        // own new screen and not for the one opened before it.
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == avail));
        return avail;
    }

    /** Scrolls the list on row by row until the row's holder shows another model than the given one. */
    static void scrollUntilReused(android.support.v7.widget.RecyclerView rows, View row, String model) {
        // At most eight steps, each one held row's height; the loop ends early once the same view
        // object no longer shows the model, meaning it was rebound to another position.
        for (int i = 0; i < 8 && word(row, model) != null; i++) {
            rows.scrollBy(0, row.getHeight());
        }
        // Fails if eight steps were not enough for the view to be reused.
        assertTrue(word(row, model) == null);
    }

    /** Scrolls the list to the model's row and gives the resource its car picture was made from. */
    static int carPicture(android.support.v7.widget.RecyclerView rows, int position, String model) throws Exception {
        // scrollToPosition only asks for a scroll, so the wait below lets the layout bind the row
        // before it is read.
        rows.scrollToPosition(position);
        assertTrue(StubBackend.waitFor(() -> word(rows, model) != null));
        // Takes the parent of the view showing the model as the row, finds its iv_car and, through
        // Robolectric's shadow, returns the drawable resource its background was created from.
        return shadowOf(((View) word(rows, model).getParent()).findViewById(R.id.iv_car).getBackground()).getCreatedFromResId();
    }

    @Test
    public void taxiMandiRouteFromCityPicker() throws Exception {
        // The server handle is needed to seed another user and his offering before the tested user
        // logs in.
        Main server = StubBackend.start();
        // another owner's cab, offered today on the route (as MakeAvailVehicleFragment posts it)
        JobsSupport.syncTypes();
        // A second owner created directly on the server; his token posts the offering that the
        // availability list must later show.
        JsonObject other = StubSeed.user(server, "7100000618", "OPER_TAXIOWN", "", 0);
        // The date comes from Convertor with offset 0, in DATEFORMAT1, so the offering is dated
        // the day the test runs.
        StubSeed.call(server, other.get("token").getAsString(), "showoneway_vehclAvl", "{\"From_City\":\"Agra\",\"To_City\":\"Ahmedabad\","
                + "\"standardRatesWIthModels\":[{\"operator_name\":\"Taj Cabs\",\"mobile_number\":\"7100000618\",\"model\":\"SEDAN\",\"count\":\"1\","
                + "\"s_rates\":2100,\"avl_date\":\"" + com.dormelor.paya.utils.Convertor.getFormatedDateTime(com.dormelor.paya.utils.Convertor.DATEFORMAT1, 0) + "\"}]}");
        // Logged in after seeding, so SnappyDB and the app's current user hold this owner.
        User owner = JobsSupport.login("7100000611", "OPER_TAXIOWN", "Mandi Router", "Agra");
        // HomeActivity is started only after login has stored the session keys.
        HomeActivity home = MoneyJobsTest.home(null);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, DashBoardFragment.class)));
        ((DashBoardFragment) JobsSupport.visible(home)).itemClick(0, 1);
        // itemClick(0, 1) on the dashboard must lead to Taxi Mandi; this wait checks that
        // OperatorGroupFragment opened.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, OperatorGroupFragment.class)));
        OperatorGroupFragment mandi = (OperatorGroupFragment) JobsSupport.visible(home);

        // No route yet: the availability screens are refused.
        StartAppTest.tap(mandi.getView().findViewById(R.id.bt_show_avail));
        // Compared with the string resource, not literal text, so the check holds in any locale
        // the resources provide.
        assertEquals(home.getString(R.string.please_select_your_oneway_route), ShadowToast.getTextOfLatestToast());

        // From is picked before to; each pickCity returns only with Taxi Mandi back on top.
        pickCity(home, mandi, R.id.ll_from, "Agra");
        pickCity(home, mandi, R.id.ll_to, "Ahmedabad");

        // The route is registered and listed on the screen.
        assertEquals("Agra", mandi.from_val);
        // from_val and to_val are read straight from the fragment's fields, apart from what the
        // labels show.
        assertEquals("Ahmedabad", mandi.to_val);
        // The adapter is set only once the route list has loaded, so the count below is read after
        // that.
        assertTrue(StubBackend.waitFor(() -> ((android.support.v7.widget.RecyclerView) mandi.getView()
                .findViewById(R.id.recycler_view)).getAdapter() != null));
        // One item: the Agra to Ahmedabad route just registered.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) mandi.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The cities swapped and a new drop city picked: the route registered and listed is the
        // one the screen shows, from Ahmedabad to Ajmer.
        StartAppTest.tap(mandi.getView().findViewById(R.id.iv_switch_location));
        // After the swap, the from label shows Ahmedabad, the earlier to city.
        assertEquals("Ahmedabad", MoneyJobsTest.text(home, R.id.tv_from));
        // Only the drop city is picked again; the from city stays as the swap left it.
        pickCity(home, mandi, R.id.ll_to, "Ajmer");
        assertEquals("Ajmer", MoneyJobsTest.text(home, R.id.tv_to));
        // Waits for the new route's Ajmer to be listed; Ahmedabad, its from city, must then be in
        // the list too.
        assertTrue(StubBackend.waitFor(() -> word(mandi.getView().findViewById(R.id.recycler_view), "Ajmer") != null));
        assertNotNull(word(mandi.getView().findViewById(R.id.recycler_view), "Ahmedabad"));
        // and back to the first route
        pickCity(home, mandi, R.id.ll_from, "Agra");
        // The two picks restore Agra to Ahmedabad, the route the seeded cab was offered on.
        pickCity(home, mandi, R.id.ll_to, "Ahmedabad");

        // "see availability" lists the cabs offered on the route today
        StartAppTest.tap(mandi.getView().findViewById(R.id.bt_avail_vehicle));
        // bt_avail_vehicle, not bt_show_avail, opens the list of other operators' cabs on the
        // route.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, AvailVehicleFragment.class)));
        android.support.v7.widget.RecyclerView cabs = JobsSupport.visible(home).getView().findViewById(R.id.recycler_view);
        FleetJobsTest.row(cabs, 0);
        // Taj Cabs is the operator_name posted by the other owner at 249, so it shows only if the
        // list comes from the server's offerings for this route.
        assertNotNull(word(cabs, "Taj Cabs"));
    }

    @Test
    public void sellVehicleThroughCheckout() throws Exception {
        Main server = StubBackend.start();
        User owner = JobsSupport.login("7100000612", "OPER_TAXIOWN", "Seller", "Agra");
        // The owner has a vehicle numbered UP80AB1234 in Agra to sell.
        FleetJobsTest.ownVehicle("UP80AB1234", "Agra");
        // A commission of 2.0 is set locally; it is the 2.00 that checkout must ask for at 326.
        PayaApplication.getSnappyDb().putDouble("Sell_Commission", 2.0);
        // Server wallet and local WALLET_BAL are both set to 1, less than the 2.0 fee, so the
        // first payment cannot come from the wallet.
        StubSeed.credit(server, owner.getId(), 1);
        PayaApplication.getSnappyDb().put("WALLET_BAL", "1.0");
        HomeActivity home = MoneyJobsTest.home(null);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, DashBoardFragment.class)));

        // The first to sell (no listing on the market yet): his vehicles are listed, a row opens the sale form.
        StartAppTest.tapWord(home, home.getString(R.string.dash_sell_taxi));
        // The dashboard's sell entry opens the welcome screen first, not the vehicle list.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, OlxWelcomeFragment.class)));
        MoneyJobsTest.click(home, R.id.bt_sell);
        // The list must have at least one laid-out row before getChildAt(0) is read below.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, VehicleListFragment.class)
                && ((ViewGroup) JobsSupport.visible(home).getView().findViewById(R.id.rv_vehicle)).getChildCount() > 0));
        View row = ((ViewGroup) JobsSupport.visible(home).getView().findViewById(R.id.rv_vehicle)).getChildAt(0);
        assertNotNull(word(row, "Dzire"));
        // Tapping the row's vehicleDetail view opens the sale form for that vehicle.
        row.findViewById(R.id.vehicleDetail).performClick();
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, SaleTaxiFragment.class)));
        SaleTaxiFragment sale = (SaleTaxiFragment) JobsSupport.visible(home);

        ((TextView) sale.getView().findViewById(R.id.et_selling_price)).setText("350000");
        ((TextView) sale.getView().findViewById(R.id.et_total_km)).setText("85000");
        MoneyJobsTest.click(home, R.id.bt_confirm);
        // With price and kilometres filled but no image ids, confirm stops at this toast and
        // checkout does not open.
        assertEquals("Please Select Vehicle Image", ShadowToast.getTextOfLatestToast());
        // The picture screen hands back the uploaded image ids.
        Bundle images = new Bundle();
        // The image ids travel under the key id; the test calls onFragmentPopStackBack itself, as
        // when the picture screen closes.
        images.putStringArrayList("id", new ArrayList<>(Arrays.asList("doc-1")));
        sale.onFragmentPopStackBack(images);
        MoneyJobsTest.click(home, R.id.bt_confirm);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, CheckoutFragment.class)));
        // Sell_Commission 2.0 shown with two decimals after the rupee sign.
        assertEquals(home.getString(R.string.rs) + "2.00", MoneyJobsTest.text(home, R.id.to_pay));

        // The wallet short of the fee and the gateway unpaid: no listing.
        MoneyJobsTest.click(home, R.id.paya_cash);
        // paya_cash is chosen but the wallet holds 1 against a fee of 2.
        MoneyJobsTest.click(home, R.id.pay);
        // getNextStartedActivity returns and removes the latest started intent; here it must be
        // the payment gateway.
        assertEquals(PaymentCheckoutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        unpaid(home);
        // Nothing was granted, so the server has no Sell listing for the owner.
        assertEquals(0, mySales().size());

        // 1 plus 49 gives 50 on the server, matched by the local WALLET_BAL.
        StubSeed.credit(server, owner.getId(), 49);
        PayaApplication.getSnappyDb().put("WALLET_BAL", "50.0");
        // The same checkout is still on screen, so pay is tapped again without reopening it.
        MoneyJobsTest.click(home, R.id.pay);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, DashBoardFragment.class)));
        // showedToast matches any toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("Vehicle Added Successfully"));
        // 50 minus the fee of 2 leaves 48.
        assertEquals(48.0, StubSeed.userById(server, owner.getId()).get("wallet_bal").getAsDouble(), 0.001);
        // The first Sell listing is the vehicle sold, read from its vehc_data.
        assertEquals("UP80AB1234", mySales().get(0).getAsJsonObject().getAsJsonObject("vehc_data").get("vehicle_number").getAsString());
    }

    /** The checkout, a while after the gateway answered unpaid: it stays, nothing was granted. */
    static void unpaid(HomeActivity home) throws Exception {
        // A deadline 1.5 seconds ahead; waitFor's result is ignored and only the delay is used,
        // giving the checkout time to react before it is checked.
        long polled = System.currentTimeMillis() + 1500;
        StubBackend.waitFor(() -> System.currentTimeMillis() > polled);
        // Still on checkout after the delay means the unpaid answer did not move on to a granted
        // screen.
        assertTrue(MoneyJobsTest.shows(home, CheckoutFragment.class));
    }

    /** The owner's own listings, as the sell screen asks for them. */
    static com.google.gson.JsonArray mySales() throws Exception {
        // The same request the sell screen makes with Sell; call fails the test if the server
        // refuses it.
        return JobsSupport.call(l -> com.dormelor.paya.services.web.handlers.VehicleServiceHandler.getInstance()
                .getAvlVehcSellnBuyQueryBased("Sell", l)).getAsJsonArray("data");
    }

    /** The Sell button's empty form looks the typed number up on the RC-status page; an unknown number stays unverified and is said invalid. */
    @Test
    public void saleFormLooksUpTheTypedNumber() throws Exception {
        // login starts the server itself, so this test needs no separate StubBackend.start.
        JobsSupport.login("7100000615", "OPER_TAXIOWN", "Seller", "Agra");
        Vehicle mine = new Vehicle();
        mine.setVehicleNumber("MH12CD5678");
        mine.setVehicleModel("Honda City");
        mine.setVehicleType("Sedan");
        mine.setVownername("RAVI KUMAR");
        mine.setFueltype("DIESEL");
        mine.setModelYear("2019");
        mine.setFitnessupto("2027-03-15");
        mine.setInsuranceExpiry("2026-11-30");
        // The vehicle is saved on the server first, so looking up its number finds these details.
        SaleTaxiFragment sale = saleForm(mine);
        HomeActivity home = (HomeActivity) sale.getActivity();
        View verify = sale.getView().findViewById(R.id.tv_verify);

        ((TextView) sale.getView().findViewById(R.id.et_vehicle_no)).setText("MH12CD9999");
        // MH12CD9999 was never saved, so the lookup finds nothing.
        MoneyJobsTest.click(home, R.id.tv_verify);
        // Taken right after the tap, this is the progress dialog of the lookup; once it closes,
        // the lookup is over.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(StubBackend.waitFor(() -> !progress.isShowing()));
        // An unknown number leaves tv_verify visible, so the number still reads as unverified.
        assertEquals(View.VISIBLE, verify.getVisibility());
        assertEquals("Invalid Vehicle Number", ShadowToast.getTextOfLatestToast());

        ((TextView) sale.getView().findViewById(R.id.et_vehicle_no)).setText("MH12CD5678");
        MoneyJobsTest.click(home, R.id.tv_verify);
        // A found number hides tv_verify; the waits ends when the lookup succeeded.
        assertTrue(StubBackend.waitFor(() -> verify.getVisibility() == View.GONE));
        // Model, year and fuel come from the vehicle saved above, not from anything typed.
        assertEquals("Honda City", MoneyJobsTest.text(home, R.id.tv_vehicle_model));
        assertEquals("2019", MoneyJobsTest.text(home, R.id.tv_model_year));
        assertEquals("DIESEL", MoneyJobsTest.text(home, R.id.et_fuel));
    }

    /** A registration whose fitness and insurance dates the portal shows empty is still looked up. */
    @Test
    public void saleFormLookupWithoutFitnessOrInsuranceDate() throws Exception {
        JobsSupport.login("7100000619", "OPER_TAXIOWN", "Seller", "Agra");
        Vehicle mine = new Vehicle();
        mine.setVehicleNumber("MH12CD4321");
        mine.setVehicleModel("Honda City");
        // Only number and model are set, so fitness and insurance dates are absent from the saved
        // record.
        SaleTaxiFragment sale = saleForm(mine);
        HomeActivity home = (HomeActivity) sale.getActivity();
        ((TextView) sale.getView().findViewById(R.id.et_vehicle_no)).setText("MH12CD4321");
        MoneyJobsTest.click(home, R.id.tv_verify);
        // The lookup must still finish and hide tv_verify when both dates are missing.
        assertTrue(StubBackend.waitFor(() -> sale.getView().findViewById(R.id.tv_verify).getVisibility() == View.GONE));
        assertEquals("Honda City", MoneyJobsTest.text(home, R.id.tv_vehicle_model));
    }

    /** The seller's vehicle saved, the sale form open over his dashboard. */
    private static SaleTaxiFragment saleForm(Vehicle mine) throws Exception {
        // The save goes through call, so a refusal fails the test here rather than later in the
        // form.
        JobsSupport.call(l -> com.dormelor.paya.services.web.handlers.VehicleServiceHandler.getInstance().addVehicle(mine, l));
        HomeActivity home = MoneyJobsTest.home(null);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, DashBoardFragment.class)));
        // Made with no arguments, so the form opens empty, with no vehicle chosen.
        SaleTaxiFragment sale = new SaleTaxiFragment();
        FragmentFactory.addFragment(home, sale);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, SaleTaxiFragment.class)));
        return sale;
    }

    @Test
    public void buyVehiclePaysCommissionForContact() throws Exception {
        Main server = StubBackend.start();
        JsonObject seller = StubSeed.user(server, "7100000613", "OPER_TAXIOWN", "", 0);
        // The seller's listing is posted straight to the server; its total_km 97531 is the text
        // that finds its row at 432.
        StubSeed.call(server, seller.get("token").getAsString(), "sellnbuyVehicle", "{\"type\":\"Sell\",\"user_name\":\"Old Owner\","
                + "\"user_mobile\":\"7100000613\",\"vehc_data\":{\"city\":\"Agra\",\"vehicle_number\":\"UP80CD5678\","
                + "\"vehicle_model\":\"SWIFT DZIRE\",\"model_year\":\"2017\",\"fuel_type\":\"Diesel\",\"total_km\":97531,"
                + "\"selling_price\":300000,\"documentsId\":[]}}");
        // Types are synced before login, as the splash does.
        JobsSupport.syncTypes();
        User buyer = JobsSupport.login("7100000614", "OPER_TAXIOWN", "Buyer", "Agra");
        // Buy commission 5.0 with a wallet of 3 on server and device, so the wallet cannot cover
        // it.
        PayaApplication.getSnappyDb().putDouble("Buy_Commission", 5.0);
        StubSeed.credit(server, buyer.getId(), 3);
        PayaApplication.getSnappyDb().put("WALLET_BAL", "3.0");
        HomeActivity home = MoneyJobsTest.home(null);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, DashBoardFragment.class)));
        FragmentFactory.addFragment(home, new BuyTaxiFragment());
        // tapRow inside waitFor retries until the row is shown and its tap is handled.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, BuyTaxiFragment.class)
                && tapRow(JobsSupport.visible(home).getView().findViewById(R.id.recycler_view), "97531 km")));
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, BuyTaxiDetailFragment.class)));
        View contact = JobsSupport.visible(home).getView().findViewById(R.id.rl_user_deatil);
        // The seller's contact is hidden until the commission is paid.
        assertEquals(View.GONE, contact.getVisibility());

        // Buy_Commission through checkout: a wallet short of it goes to the payment gateway.
        MoneyJobsTest.click(home, R.id.bt_pay);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, CheckoutFragment.class)));
        // Buy_Commission 5.0 shown with two decimals after the rupee sign.
        assertEquals(home.getString(R.string.rs) + "5.00", MoneyJobsTest.text(home, R.id.to_pay));
        MoneyJobsTest.click(home, R.id.paya_cash);
        MoneyJobsTest.click(home, R.id.pay);
        // Every started intent is drained, since more than one may be queued; the flag turns true
        // if any one of them opens the gateway.
        boolean gateway = false;
        for (android.content.Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped by the null check, which keeps getClassName
            // from being called on null.
            gateway |= next.getComponent() != null && PaymentCheckoutActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(gateway);
        unpaid(home);
        // The unpaid attempt left the wallet at 3 on the server.
        assertEquals(3.0, StubSeed.userById(server, buyer.getId()).get("wallet_bal").getAsDouble(), 0.001);

        // With enough Paya cash the fee is debited and the seller's contact shows.
        StubSeed.credit(server, buyer.getId(), 7);
        // 3 plus 7 gives 10, matched by the local WALLET_BAL, enough for the fee of 5.
        PayaApplication.getSnappyDb().put("WALLET_BAL", "10.0");
        MoneyJobsTest.click(home, R.id.pay);
        // Paying returns to the detail screen, and the wait lasts until the contact shows.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, BuyTaxiDetailFragment.class)
                && JobsSupport.visible(home).getView().findViewById(R.id.rl_user_deatil).getVisibility() == View.VISIBLE));
        // The mobile shown is the seller's user_mobile from the posted listing.
        assertEquals("7100000613", MoneyJobsTest.text(home, R.id.tv_mobile));
        // 10 minus the fee of 5 leaves 5.
        assertEquals(5.0, StubSeed.userById(server, buyer.getId()).get("wallet_bal").getAsDouble(), 0.001);
    }

    @Test
    public void requestCabOnRoute() throws Exception {
        Main server = StubBackend.start();
        JobsSupport.syncTypes();
        // An operator based in Kochi, the destination city; login then runs again, and its db.put
        // calls overwrite the stored keys with the Cab Seeker's.
        JobsSupport.login("7100000617", "OPER_TAXIOWN", "Kochi Tours", "Kochi");
        User owner = JobsSupport.login("7100000616", "OPER_TAXIOWN", "Cab Seeker", "Agra");
        HomeActivity home = MoneyJobsTest.home(null);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, DashBoardFragment.class)));
        // what the availability screen's request button opens for the route
        Bundle route = new Bundle();
        // The arguments the request screen is opened with: route, a direct flag and the requesting
        // operator's name and mobile.
        route.putString("from", "Agra");
        route.putString("to", "Kochi");
        route.putString("direct", "direct");
        route.putString("operator_name", "Cab Seeker");
        route.putString("operator_mobile", "7100000616");
        FragmentFactory.addFragment(home, RequiredCabFragment.getInstance(route));
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, RequiredCabFragment.class)));

        // No rate entered and nothing selected, so submit is refused with this toast.
        MoneyJobsTest.click(home, R.id.bt_submit);
        assertEquals(home.getString(R.string.please_add_atleast_one_vehicle), ShadowToast.getTextOfLatestToast());

        android.support.v7.widget.RecyclerView rows = JobsSupport.visible(home).getView().findViewById(R.id.rv_vehicle);
        assertTrue(StubBackend.waitFor(() -> rows.getChildCount() > 0));
        // a rate typed with a thousands comma is no number, and the screen stays
        ((TextView) rows.getChildAt(0).findViewById(R.id.et_rate)).setText("1,500");
        // Running the main looper's pending work makes any handling of the typed text happen
        // before the screen is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MoneyJobsTest.shows(home, RequiredCabFragment.class));
        // the SEDAN category's row, the first, shows its car (ETIOS's picture)
        assertEquals(R.drawable.ic_model5, carPicture(rows, 0, "SEDAN"));
        // and the SWIFT DZIRE row, the seventh, its own
        assertEquals(R.drawable.ic_model1, carPicture(rows, 6, "SWIFT DZIRE"));
        // Back at the top, with the looper idled so row 0 is bound again before it is tapped.
        rows.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Marks the SEDAN row as selected.
        rows.getChildAt(0).findViewById(R.id.select_click).performClick();
        // scrolled on, the tapped SEDAN row is reused for a row not tapped, and shows it unmarked
        View tapped = rows.getChildAt(0);
        // The same view object must end up showing another category.
        scrollUntilReused(rows, tapped, "SEDAN");
        // The reused view's selection image is circl_grey, so the mark did not travel with the
        // view.
        assertEquals(R.drawable.circl_grey, shadowOf(((android.widget.ImageView) tapped.findViewById(R.id.selected_image)).getDrawable()).getCreatedFromResId());
        MoneyJobsTest.click(home, R.id.bt_submit);
        // Submit is accepted here because SEDAN was selected at 494.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, AvailVehicleFragment.class)));
        // The server's last recorded post is the request just sent.
        JsonObject post = StubSeed.posts(server).get(StubSeed.posts(server).size() - 1);
        // user_id is the logged-in Cab Seeker, not the Kochi owner who logged in before him.
        assertEquals(owner.getId(), post.get("user_id").getAsString());
        assertEquals("Required", post.get("booking_type").getAsString());
        // The operator_name in the first rate entry comes from the route arguments.
        assertEquals("Cab Seeker", post.getAsJsonArray("standardRatesWIthModels").get(0).getAsJsonObject().get("operator_name").getAsString());
        // the operators the request went to are listed, those of the destination city first
        android.support.v7.widget.RecyclerView told = JobsSupport.visible(home).getView().findViewById(R.id.recycler_view);
        assertTrue(StubBackend.waitFor(() -> told.getChildCount() > 0));
        // Kochi Tours comes first, as the destination city's operator, above the Agra operators.
        assertNotNull(word(told.getChildAt(0), "Kochi Tours"));
    }

    /** The availability clock offers no day past the 30 days its time is held to. */
    @Test
    public void availabilityDateStaysWithinThirtyDays() throws Exception {
        // syncTypes starts the server itself, so no StubBackend.start is needed.
        JobsSupport.syncTypes();
        JobsSupport.login("7100000620", "OPER_TAXIOWN", "Route Owner", "Agra");
        HomeActivity home = MoneyJobsTest.home(null);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, DashBoardFragment.class)));
        android.support.v7.widget.RecyclerView rows = openAvailability(home, "Agra", "Kota").getView().findViewById(R.id.rv_vehicle);
        assertTrue(StubBackend.waitFor(() -> rows.getChildCount() > 0));
        // Tapping the first row's clock opens a dialog holding the date picker.
        StartAppTest.tap(rows.getChildAt(0).findViewById(R.id.rl_clock));
        android.widget.DatePicker date = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        // The upper bound is checked against the time now plus 30 days, so a max date set a moment
        // earlier still passes.
        assertTrue(date.getMaxDate() <= System.currentTimeMillis() + java.util.concurrent.TimeUnit.DAYS.toMillis(30));
    }

    @Test
    public void makeVehicleAvailableOnRoute() throws Exception {
        Main server = StubBackend.start();
        JobsSupport.syncTypes();
        User owner = JobsSupport.login("7100000615", "OPER_TAXIOWN", "Route Owner", "Agra");
        HomeActivity home = MoneyJobsTest.home(null);
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, DashBoardFragment.class)));
        MakeAvailVehicleFragment avail = openAvailability(home, "Agra", "Ahmedabad");
        // the owner's screen has no operator name and mobile fields
        assertEquals(View.GONE, avail.getView().findViewById(R.id.lluser).getVisibility());

        // Submit before any rate is entered is refused with this toast.
        MoneyJobsTest.click(home, R.id.bt_submit);
        assertEquals(home.getString(R.string.please_add_atleast_one_vehicle), ShadowToast.getTextOfLatestToast());

        android.support.v7.widget.RecyclerView rows = avail.getView().findViewById(R.id.rv_vehicle);
        assertTrue(StubBackend.waitFor(() -> rows.getChildCount() > 0));
        // SEDAN's rate is typed, then its row scrolls out of sight and back and shows the rate again
        assertNotNull(word(rows.getChildAt(0), "SEDAN"));
        // The rate field is reached through tv_edit_rate first, as on the screen.
        StartAppTest.tap(rows.getChildAt(0).findViewById(R.id.tv_edit_rate));
        ((TextView) rows.getChildAt(0).findViewById(R.id.et_rate)).setText("1800");
        // Scrolling the whole range down and back makes the list rebind its rows, so the rate
        // below must be kept apart from the row view.
        rows.scrollBy(0, rows.computeVerticalScrollRange());
        rows.scrollBy(0, -rows.computeVerticalScrollRange());
        assertNotNull(word(rows.getChildAt(0), "SEDAN"));
        // Parsed as a double, so 1800 and 1800.0 both pass.
        assertEquals(1800, Double.parseDouble(((TextView) rows.getChildAt(0).findViewById(R.id.et_rate)).getText().toString()), 0);
        // scrolled on row by row, SEDAN's row is reused for a model given no rate, and shows none
        View sedanRow = rows.getChildAt(0);
        // SEDAN's view is followed until it shows another model.
        scrollUntilReused(rows, sedanRow, "SEDAN");
        // The reused view shows an empty rate, so SEDAN's 1800 is not shown for another model.
        assertEquals("", ((TextView) sedanRow.findViewById(R.id.et_rate)).getText().toString());
        MoneyJobsTest.click(home, R.id.bt_submit);
        // With one rate entered, submit posts and moves on to sharing.
        assertTrue(StubBackend.waitFor(() -> MoneyJobsTest.shows(home, ShareAvailVehicleFragment.class)));
        JsonObject post = StubSeed.posts(server).get(StubSeed.posts(server).size() - 1);
        assertEquals(owner.getId(), post.get("user_id").getAsString());
        assertEquals("Ahmedabad", post.get("To_City").getAsString());
        // The first rate entry carries the 1800 typed for SEDAN.
        assertEquals(1800, post.getAsJsonArray("standardRatesWIthModels").get(0).getAsJsonObject().get("s_rates").getAsInt());

        // a second route opens without the first route's rates, and an untouched list posts nothing
        MakeAvailVehicleFragment avail2 = openAvailability(home, "Agra", "Kota");
        // The second route's list is read from its own screen, avail2.
        android.support.v7.widget.RecyclerView rows2 = avail2.getView().findViewById(R.id.rv_vehicle);
        assertTrue(StubBackend.waitFor(() -> rows2.getChildCount() > 0));
        assertNotNull(word(rows2.getChildAt(0), "SEDAN"));
        // No rate is carried over from the first route.
        assertEquals("", ((TextView) rows2.getChildAt(0).findViewById(R.id.et_rate)).getText().toString());
        rows2.scrollBy(0, rows2.computeVerticalScrollRange());
        rows2.scrollBy(0, -rows2.computeVerticalScrollRange());
        // Posts counted before submit, so the check below shows whether this submit added one.
        int posted = StubSeed.posts(server).size();
        // The toast expected below has the same text as the one at 537, so clearing first makes
        // sure it comes from this submit.
        ShadowToast.reset();
        MoneyJobsTest.click(home, R.id.bt_submit);
        assertEquals(home.getString(R.string.please_add_atleast_one_vehicle), ShadowToast.getTextOfLatestToast());
        // An untouched list adds no post to the server.
        assertEquals(posted, StubSeed.posts(server).size());
    }
}
