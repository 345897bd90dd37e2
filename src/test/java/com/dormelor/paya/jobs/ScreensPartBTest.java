package com.dormelor.paya.jobs;

import static com.dormelor.paya.StartAppTest.tap;
import static com.dormelor.paya.StartAppTest.tapWord;
import static com.dormelor.paya.StartAppTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelor.paya.PathTest;
import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.ChangeLanguageActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.RefernEarnFragment;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.dashboard.OutstationFragment.OutstationFragmentAll;
import com.dormelor.paya.fragments.general.LoginFragment;
import com.dormelor.paya.fragments.lead_management.CreateLeadFragment;
import com.dormelor.paya.fragments.lead_management.LeadManagerDashboard;
import com.dormelor.paya.fragments.lead_management.OneWayTripLead;
import com.dormelor.paya.fragments.lead_management.VehicleListLeadTourOp;
import com.dormelor.paya.fragments.placeapisearch.PlacesAutoCompleteFragmentOutStation;
import com.dormelor.paya.fragments.taxi_mandi.premium.AfterSignupTMWelcome;
import com.dormelor.paya.fragments.taxi_mandi.premium.SelectPlanTexiMandi;
import com.dormelor.paya.fragments.user.SignupFragment;
import com.dormelor.paya.main.PayaApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Main;
import stubserver.StubSeed;

/** Screens of issue 12, part B: each reached the way the app gets there and tapped where its word shows. */
@RunWith(RobolectricTestRunner.class)
public class ScreensPartBTest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    @Test
    public void newOwnerOpensThePhotoPickerByTappingThePhoto() throws Exception {
        LoginFragment login = PathTest.toLogin();
        ((EditText) login.getView().findViewById(R.id.et_mobile_no)).setText("9870000281");
        ((android.widget.CheckBox) login.getView().findViewById(R.id.cb_terms)).setChecked(true);
        login.getView().findViewById(R.id.rl_continue).performClick();
        StubBackend.waitFor(() -> StubBackend.lastOtp("9870000281") != null);
        HomeActivity home = PathTest.enterOtp(login, "9870000281");
        SignupFragment signup = StartAppTest.waitFor(home, SignupFragment.class);
        StartAppTest.show(home, "signup");
        tapWord(signup.getView(), "Add photo");
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull("the photo picker", picker);
        assertTrue(picker.isShowing());
        assertNotNull(word(picker.getWindow().getDecorView(), home.getString(R.string.image_capture_dialog_label_gallery)));
    }

    @Test
    public void referAndEarnSharesByATapOnWhatsApp() throws Exception {
        JobsSupport.login("7000280103", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = MiscJobsTest.home();
        MiscJobsTest.drawer(home, R.id.nav_refer);
        RefernEarnFragment screen = (RefernEarnFragment) JobsSupport.visible(home);
        // the drawer slides shut while the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        StartAppTest.show(home, "refer");
        tapWord(screen.getView(), "WhatsApp");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertNotNull("the share sheet", chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PayaApplication.getApp().getCurrentUser().getOffer_id()));
    }

    @Test
    public void ownerPicksATaxiMandiPlanByItsName() throws Exception {
        JobsSupport.login("7000280104", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = MiscJobsTest.home();
        MiscJobsTest.drawer(home, R.id.setting);
        ChangeLanguageActivity settings = Robolectric.buildActivity(ChangeLanguageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.btChangePlan).performClick();
        HomeActivity plans = Robolectric.buildActivity(HomeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        StartAppTest.waitFor(plans, AfterSignupTMWelcome.class).getView().findViewById(R.id.btNext).performClick();
        SelectPlanTexiMandi select = StartAppTest.waitFor(plans, SelectPlanTexiMandi.class);
        TextView total = select.getView().findViewById(R.id.tvTotal);
        assertEquals(plans.getString(R.string.Rs) + " 0", total.getText().toString());
        tapWord(select.getView(), "Contessa");
        assertEquals(plans.getString(R.string.Rs) + " 1399", total.getText().toString());
        StartAppTest.show(plans, "taxi-mandi-plans");
    }

    @Test
    public void multiCityTripTakesItsStopsFromTheAddCityRow() throws Exception {
        StubBackend.start();
        JobsSupport.syncTypes();
        JobsSupport.login("7000280105", "CUSTOMER", "Asha", "Jaipur");
        com.google.android.libraries.places.api.model.Place jaipur = com.google.android.libraries.places.api.PlaceList.search("Jaipur", null).get(0);
        com.snappydb.DB db = PayaApplication.getSnappyDb();
        db.put("CURR_LAT", String.valueOf(jaipur.getLatLng().latitude));
        db.put("CURR_LONG", String.valueOf(jaipur.getLatLng().longitude));
        db.put("CURR_ADDRESS", "Jaipur, India");
        HomeActivity home = MiscJobsTest.home();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        tap(JobsSupport.visible(home).getView().findViewById(R.id.outstation));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OutstationFragmentAll));
        View form = JobsSupport.visible(home).getView();
        tapWord(form, home.getString(R.string.multi_city));
        StartAppTest.show(home, "outstation-multi-city");
        tapWord(form, "Add City");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof PlacesAutoCompleteFragmentOutStation));
    }

    @Test
    public void bookingLeadOpensTheDealOfACab() throws Exception {
        MiscJobsTest.hotelWithCabNearby("7000280101", "TN09LD2801", BookingJobsTest.rateToAgra("Chennai"), "Chennai", "7000280102", "Hotel Marina");
        com.snappydb.DB db = PayaApplication.getSnappyDb();
        db.put("PAYA_CONV_FEE", "10");
        db.put("CGST", "2.5");
        db.put("SGST", "2.5");
        HomeActivity home = MiscJobsTest.home();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayOfferTrip));
        MiscJobsTest.drawer(home, R.id.lead);
        assertTrue(JobsSupport.visible(home) instanceof LeadManagerDashboard);
        JobsSupport.visible(home).getView().findViewById(R.id.fab_Add).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof OneWayTripLead));
        OneWayTripLead screen = (OneWayTripLead) JobsSupport.visible(home);
        View form = screen.getView();
        tap(form.findViewById(R.id.textView_drop_location));
        BookingJobsTest.pickPlace(home, "Agra");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) == screen));
        tap(form.findViewById(R.id.bt_trip_start_time));
        BookingJobsTest.pickStart(home, 90);
        RecyclerView models = form.findViewById(R.id.horizontal_recycler_view);
        assertTrue(StubBackend.waitFor(() -> models.getAdapter() != null && models.getAdapter().getItemCount() > 0
                && models.getLayoutManager().findViewByPosition(0) != null));
        models.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageview).performClick();
        BookingJobsTest.idle();
        StartAppTest.show(home, "lead-capture");
        tap(form.findViewById(R.id.bt_continue));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof CreateLeadFragment));
        View customer = JobsSupport.visible(home).getView();
        ((EditText) customer.findViewById(R.id.et_CustomerName)).setText("meera joshi");
        ((EditText) customer.findViewById(R.id.et_CustomerNumber)).setText("9414000028");
        // a booking, not an enquiry: the cabs for the trip are listed
        ((android.widget.RadioButton) customer.findViewById(R.id.rb2)).setChecked(true);
        customer.findViewById(R.id.bt_next).performClick();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof VehicleListLeadTourOp));
        View deal = JobsSupport.visible(home).getView();
        RecyclerView cabs = deal.findViewById(R.id.list);
        assertTrue(StubBackend.waitFor(() -> cabs.getAdapter() != null && cabs.getAdapter().getItemCount() == 1
                && cabs.getLayoutManager().findViewByPosition(0) != null));
        cabs.getLayoutManager().findViewByPosition(0).findViewById(R.id.view_deal).performClick();
        assertTrue("the deal shows", StubBackend.waitFor(() -> deal.findViewById(R.id.vehc_details).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, deal.findViewById(R.id.pay_layout).getVisibility());
        // the cab list gives the deal the lower part of the screen
        assertEquals(0.71f, ((PercentRelativeLayout.LayoutParams) cabs.getLayoutParams()).getPercentLayoutInfo().heightPercent, 0.001f);
        StartAppTest.show(home, "lead-view-deal");
    }
}
