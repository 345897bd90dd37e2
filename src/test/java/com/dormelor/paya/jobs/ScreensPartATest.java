package com.dormelor.paya.jobs;

import static com.dormelor.paya.StartAppTest.launch;
import static com.dormelor.paya.StartAppTest.show;
import static com.dormelor.paya.StartAppTest.tap;
import static com.dormelor.paya.StartAppTest.tapWord;
import static com.dormelor.paya.StartAppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.ChangeLanguageActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.MainActivity;
import com.dormelor.paya.fragments.account.StatementRequestActivity;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.general.IntroFragment;
import com.dormelor.paya.fragments.general.LanguageSettingFragment;
import com.dormelor.paya.fragments.general.LoginFragment;
import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.fragments.taxi_mandi.premium.SelectPlanTexiMandi;
import com.dormelor.paya.fragments.trip.GetBookingFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens of part A of issue 12, tried as a user does: a finger on the word that shows (a touch at
 * its middle, sent through the window), not a call on the view that holds the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensPartATest {
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    @Before
    public void freshStart() {
        StubBackend.freshProcess();
    }

    static int drawableRes(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static LanguageSettingFragment toLanguage(MainActivity activity) throws Exception {
        IntroFragment intro = waitFor(activity, IntroFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        tapWord(activity, "Continue");
        return waitFor(activity, LanguageSettingFragment.class);
    }

    @Test
    public void aLanguageIsChosenByATapOnItsName() throws Exception {
        MainActivity activity = launch();
        LanguageSettingFragment language = toLanguage(activity);
        tapWord(activity, activity.getString(R.string.lang_hindi));
        ImageView hindi = language.getView().findViewById(R.id.imgSelect2);
        assertEquals(R.drawable.circl_pink, drawableRes(hindi.getDrawable()));
        show(activity, "language-hindi");
        tap(language.getView().findViewById(R.id.btnUpdate));
        waitFor(activity, LoginFragment.class);
        assertEquals("\u0939\u093f\u0902\u0926\u0940", PrefUtils.getLanguage(activity).languageType);
    }

    @Test
    public void theLoginLabelTakesTheTap() throws Exception {
        MainActivity activity = launch();
        LanguageSettingFragment language = toLanguage(activity);
        tapWord(activity, activity.getString(R.string.lang_eng));
        tap(language.getView().findViewById(R.id.btnUpdate));
        LoginFragment login = waitFor(activity, LoginFragment.class);
        show(activity, "login");
        // the number is missing: rl_continue's listener answers the tap on its "Login" label
        tapWord(activity, "Login");
        assertTrue(show(activity, "login-tapped").contains(activity.getString(R.string.error_msg_mob_required)));
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.ll_top).getVisibility());
    }

    @Test
    public void getBookingOpensByATapOnItsTileLabel() throws Exception {
        JobsSupport.login("7000120001", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = MiscJobsTest.home();
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof DashBoardFragment));
        show(home, "dashboard");
        tapWord(home, home.getString(R.string.dashboard_button_get_booking));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof GetBookingFragment));
    }

    @Test
    public void theDrawerReadsHindiAfterAChangeToHindi() throws Exception {
        JobsSupport.login("7000120002", "OPER_TAXIOWN", "Ravi", "Delhi");
        HomeActivity home = MiscJobsTest.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        tapWord(home, home.getString(R.string.settings));
        drawer.closeDrawer(Gravity.START, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeLanguageActivity.class.getName(), opened.getComponent().getClassName());
        ChangeLanguageActivity settings = Robolectric.buildActivity(ChangeLanguageActivity.class, opened).setup().get();
        tapWord(settings, settings.getString(R.string.toolbar_label_select_language));
        tapWord(settings, settings.getString(R.string.lang_hindi));
        tap(settings.findViewById(R.id.btnUpdate));

        Intent next = shadowOf(settings).getNextStartedActivity();
        HomeActivity hindi = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        DrawerLayout hindiDrawer = hindi.findViewById(R.id.drawer_layout);
        hindiDrawer.openDrawer(Gravity.START, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        show(hindi, "drawer-hindi");
        // values-hi: dr_help, wallet, settings and the entries added for the drawer
        for (String word : new String[]{"\u0938\u0939\u093e\u092f\u0924\u093e", "\u0935\u0949\u0932\u0947\u091f",
                "\u0938\u0947\u091f\u093f\u0902\u0917\u094d\u0938", "\u091a\u093e\u0932\u0942 \u092f\u093e\u0924\u094d\u0930\u093e"}) {
            assertNotNull("no \"" + word + "\"", StartAppTest.word(hindi.getWindow().getDecorView(), word));
        }
    }

    @Test
    public void aStatementDurationIsChosenByItsName() throws Exception {
        JobsSupport.login("7000120003", "OPER_TAXIOWN", "Ravi", "Delhi");
        StatementRequestActivity statement = Robolectric.buildActivity(StatementRequestActivity.class).setup().get();
        show(statement, "statement");
        tapWord(statement, "3 Months");
        assertEquals(R.drawable.circl_pink, drawableRes(((ImageView) statement.findViewById(R.id.imgSelect1)).getDrawable()));
        assertEquals(R.drawable.unselect_lang_bg, drawableRes(((ImageView) statement.findViewById(R.id.imgSelect0)).getDrawable()));
    }

    @Test
    public void aCheckoutPaymentOptionIsChosenByItsName() throws Exception {
        JobsSupport.login("7000120004", "OPER_TAXIOWN", "Ravi", "Delhi");
        PayaApplication.getSnappyDb().put("WALLET_BAL", "1500.0");
        HomeActivity home = MoneyJobsTest.home("expaired");
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof SelectPlanTexiMandi));
        MoneyJobsTest.click(home, R.id.tv2);
        MoneyJobsTest.click(home, R.id.btNext);
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home) instanceof CheckoutFragment));
        show(home, "checkout");
        View checkout = JobsSupport.visible(home).getView();
        // the words "Paya Cash" take no tap themselves: their row's listener ticks the wallet
        tapWord(home, home.getString(R.string.paya_cash));
        TextView walletTick = checkout.findViewById(R.id.recharge_txt);
        assertEquals(R.drawable.round_black_fill, drawableRes(walletTick.getCompoundDrawables()[2]));
        tapWord(home, home.getString(R.string.debit_card));
        assertEquals(R.drawable.round_black_fill, drawableRes(((TextView) checkout.findViewById(R.id.dc_tick)).getCompoundDrawables()[0]));
        assertEquals(R.drawable.round_black, drawableRes(walletTick.getCompoundDrawables()[2]));
    }
}
