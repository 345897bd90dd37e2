/*
 * Drives the app's money flows end to end under Robolectric against a stub backend: choosing a
 * taxi-mandi plan, paying at checkout from the wallet or through the gateway, topping up the
 * wallet, requesting statements, and sending money to a bank with the IFSC finder. Each test
 * usually starts the stub server, logs a user in, and may seed a wallet balance both on the server
 * and in the local SnappyDB cache. It then builds a HomeActivity and steps through screens with
 * the helpers here, checking what is visible through JobsSupport.visible. Results are read back
 * from the stub's stored data through StubSeed, so each check covers both the screen and what the
 * server recorded.
 */
package com.dormelor.paya.jobs;

import static com.dormelor.paya.StartAppTest.show;
import static com.dormelor.paya.StartAppTest.tap;
import static com.dormelor.paya.StartAppTest.tapWord;
import static com.dormelor.paya.StartAppTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.StartAppTest;
import com.dormelor.paya.StubBackend;
import com.dormelor.paya.activities.ChangeLanguageActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.fragments.account.AccountDetailFragment;
import com.dormelor.paya.fragments.account.AccountFragment;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.fragments.account.SelectDurationActivity;
import com.dormelor.paya.fragments.account.SendMoneyToBankFragment;
import com.dormelor.paya.fragments.account.StatementRequestActivity;
import com.dormelor.paya.fragments.account.ifsc.BankListActivity;
import com.dormelor.paya.fragments.account.ifsc.FindIFSCFragment;
import com.dormelor.paya.fragments.adminsetting.subscriber.AllSubscriberFragment;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.fragments.taxi_mandi.premium.AfterSignupTMWelcome;
import com.dormelor.paya.fragments.taxi_mandi.premium.SelectPlanTexiMandi;
import com.dormelor.paya.fragments.trip.PaymentCheckoutActivity;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.utils.Convertor;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Main;
import stubserver.StubSeed;

/**
 * Money jobs: the taxi-mandi plan choice, the wallet, checkout and sending money
 * to a bank, each driven through the screens a logged-in user opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Runs after every test, so the stub process a test started is ended even when an assertion
     * failed part way.
     */
    @After
    public void endProcess() throws Exception {
        StubBackend.endProcess();
    }


    /** Each test is a fresh start of the app: the one-shot start flags are as the process begins. */
    @org.junit.Before
    public void freshStart() {
        // Runs before every test, paired with endProcess above.
        StubBackend.freshProcess();
    }

    /**
     * Builds the home screen the way a launch would, with an optional "type" extra (the tests pass
     * "newsubscription", "expaired" or null). setup() drives the activity through create, start
     * and resume, so its first fragment is already placed when this returns.
     */
    static HomeActivity home(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        if (type != null) intent.putExtra("type", type);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The screen last looked at, named in failure messages. */
    static String last;

    static boolean shows(HomeActivity home, Class<? extends Fragment> screen) {
        // String.valueOf turns a missing fragment into "null", so a failure message still reads
        // when no screen is shown yet.
        last = String.valueOf(JobsSupport.visible(home));
        // isInstance is false for null, so this just reports not yet while nothing is visible,
        // which lets it be polled inside waitFor.
        return screen.isInstance(JobsSupport.visible(home));
    }

    /** A tap, then the main looper runs (Butter Knife's debounce lets the next tap through only then). */
    static void click(HomeActivity home, int id) {
        // Looks the view up in the visible fragment's own view, not the activity, so an id
        // repeated on a screen further back in the stack is not the one clicked.
        JobsSupport.visible(home).getView().findViewById(id).performClick();
        // Runs every task posted to the main looper, so whatever the click posted, such as a
        // fragment change, has happened before the next check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads from the visible fragment; throws a ClassCastException if the id is not a TextView and
     * a NullPointerException if it is absent.
     */
    static String text(HomeActivity home, int id) {
        return ((TextView) JobsSupport.visible(home).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void taxiMandiSubscriptionAfterSignup() throws Exception {
        // The returned server handle is what StubSeed reads from and writes into for the rest of
        // the test.
        Main server = StubBackend.start();
        User owner = JobsSupport.login("7100000601", "OPER_TAXIOWN", "Mandi Owner", "Delhi");
        HomeActivity home = home("newsubscription");
        // Each wait passes `last` as the message, so a timeout names the screen that was showing
        // instead.
        assertTrue(last, StubBackend.waitFor(() -> shows(home, AfterSignupTMWelcome.class)));
        click(home, R.id.btNext);
        assertTrue(last, StubBackend.waitFor(() -> shows(home, SelectPlanTexiMandi.class)));

        // tv0 is the free plan: the total then reads the currency sign and 0.
        click(home, R.id.tv0);
        assertEquals(home.getString(R.string.Rs) + " 0", text(home, R.id.tvTotal));
        click(home, R.id.btNext);

        assertTrue(last, StubBackend.waitFor(() -> shows(home, DashBoardFragment.class)));
        // The flow is only proven by what the server stored: a Free subscription lasting 365 days
        // for this user.
        JsonObject sub = StubSeed.subscription(server, owner.getId());
        assertEquals("Free", sub.get("subs_type").getAsString());
        assertEquals(365, sub.get("days").getAsInt());
    }

    @Test
    public void paidPlanGoesToCheckoutAndStaysUnsubscribedWhileTheGatewayIsUnpaid() throws Exception {
        Main server = StubBackend.start();
        User owner = JobsSupport.login("7100000602", "OPER_TAXIOWN", "Unpaid Owner", "Delhi");
        // the plans are reached from the settings' change of plan
        HomeActivity dashboard = MiscJobsTest.home();
        MiscJobsTest.drawer(dashboard, R.id.setting);
        // Robolectric records started activities without launching them, so each next screen is
        // built by hand from the intent the previous one started.
        ChangeLanguageActivity settings = Robolectric.buildActivity(ChangeLanguageActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.btChangePlan));
        // The change-plan button starts a new HomeActivity, which opens on the same welcome screen
        // as after signup.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(StubBackend.waitFor(() -> shows(home, AfterSignupTMWelcome.class)));
        click(home, R.id.btNext);
        assertTrue(StubBackend.waitFor(() -> shows(home, SelectPlanTexiMandi.class)));
        // a plan is picked by its name
        tapWord(home, "Contessa");
        assertEquals(home.getString(R.string.Rs) + " 1399", text(home, R.id.tvTotal));
        show(home, "taxi-mandi-plans");
        click(home, R.id.btNext);
        assertTrue(StubBackend.waitFor(() -> shows(home, CheckoutFragment.class)));
        // to_pay uses the lower-case rupee string and two decimals, unlike the plan screen's
        // total.
        assertEquals(home.getString(R.string.rs) + "1399.00", text(home, R.id.to_pay));

        // Nothing chosen: refused with the screen's message.
        click(home, R.id.pay);
        // Pay with no method ticked must not start anything; the latest toast carries the refusal.
        assertEquals("Please Select Payment Method", ShadowToast.getTextOfLatestToast());

        // The empty wallet does not cover 1399: the gateway is asked for the rest, and it answers unpaid.
        click(home, R.id.paya_cash);
        click(home, R.id.pay);
        Intent gateway = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentCheckoutActivity.class.getName(), gateway.getComponent().getClassName());
        // The whole 1399 goes to the gateway because no credit was seeded, so the wallet covers
        // nothing of it.
        assertEquals(1399.0, gateway.getDoubleExtra("finalPay", 0), 0.001);
        // The condition never holds and the result is ignored: the wait only gives any late answer
        // time to arrive before the screen and the server are checked.
        StubBackend.waitFor(() -> false);
        assertTrue(shows(home, CheckoutFragment.class));
        // No subscription row exists while the gateway has not reported payment.
        assertNull(StubSeed.subscription(server, owner.getId()));
    }

    @Test
    public void checkoutDebitsTheWalletWhenItCoversTheAmount() throws Exception {
        Main server = StubBackend.start();
        User owner = JobsSupport.login("7100000603", "OPER_TAXIOWN", "Paying Owner", "Delhi");
        // The server balance and the local cached balance are both set to 1500, so the screen and
        // the server agree before paying.
        StubSeed.credit(server, owner.getId(), 1500);
        PayaApplication.getSnappyDb().put("WALLET_BAL", "1500.0");
        // The "expaired" type opens straight on the plan list, skipping the welcome screen.
        HomeActivity home = home("expaired");
        assertTrue(StubBackend.waitFor(() -> shows(home, SelectPlanTexiMandi.class)));
        click(home, R.id.tv2);
        click(home, R.id.btNext);
        assertTrue(StubBackend.waitFor(() -> shows(home, CheckoutFragment.class)));
        show(home, "checkout");

        // an option is chosen by its words, which take no tap themselves: their row's listener ticks it
        TextView card = JobsSupport.visible(home).getView().findViewById(R.id.dc_tick);
        TextView wallet = JobsSupport.visible(home).getView().findViewById(R.id.recharge_txt);
        tapWord(home, home.getString(R.string.debit_card));
        // getCompoundDrawables is ordered left, top, right, bottom: the card's tick sits at index
        // 0 and the wallet's at index 2.
        assertEquals(R.drawable.round_black_fill, shadowOf(card.getCompoundDrawables()[0]).getCreatedFromResId());
        tapWord(home, home.getString(R.string.paya_cash));
        assertEquals(R.drawable.round_black_fill, shadowOf(wallet.getCompoundDrawables()[2]).getCreatedFromResId());
        // Ticking the wallet unticks the card, back to the hollow round_black, so only one method
        // is chosen at a time.
        assertEquals(R.drawable.round_black, shadowOf(card.getCompoundDrawables()[0]).getCreatedFromResId());
        click(home, R.id.pay);

        assertTrue(StubBackend.waitFor(() -> shows(home, DashBoardFragment.class)));
        // The plan on tv2 costs 999: 1500 in the wallet minus 999 leaves 501, both on the server
        // and in the local cache.
        assertEquals(501.0, StubSeed.userById(server, owner.getId()).get("wallet_bal").getAsDouble(), 0.001);
        assertEquals("501.0", PayaApplication.getSnappyDb().get("WALLET_BAL"));
        assertEquals("Impala", StubSeed.subscription(server, owner.getId()).get("subs_type").getAsString());

        // the admin finds him in Settings → Subscribers, with the day his plan ends
        String ends = Convertor.getFormatedDateTime(Convertor.DATEFORMAT1, StubSeed.subscription(server, owner.getId()).get("expiry_ms").getAsLong());
        JobsSupport.login("5550100005", "OPER_TAXIOWN", "Admin", "Delhi");
        HomeActivity admin = MiscJobsTest.home();
        MiscJobsTest.drawer(admin, R.id.adminSetting);
        tap(JobsSupport.visible(admin).getView().findViewById(R.id.iv_Subscription));
        assertTrue(StubBackend.waitFor(() -> shows(admin, AllSubscriberFragment.class)));
        RecyclerView list = JobsSupport.visible(admin).getView().findViewById(R.id.recycler_view);
        // The subscriber list loads from the server, so the wait lasts until a row shows this
        // owner's number.
        assertTrue(StubBackend.waitFor(() -> word(list, "7100000603") != null));
        show(admin, "subscribers");
        // findContainingItemView climbs from the matched number to its row, so the expiry read is
        // the one on that owner's row.
        assertEquals(ends, ((TextView) list.findContainingItemView(word(list, "7100000603")).findViewById(R.id.tvExpairy)).getText().toString());
    }

    @Test
    public void newOwnerOpensOffersFromTheDrawer() throws Exception {
        JobsSupport.login("7100000605", "OPER_TAXIOWN", "Offer Owner", "Delhi");
        HomeActivity home = home(null);
        assertTrue(StubBackend.waitFor(() -> shows(home, DashBoardFragment.class)));
        android.support.v4.widget.DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opening and closing with animate set to false makes the drawer change at once, without
        // looper time for an animation.
        drawer.openDrawer(android.view.Gravity.START, false);
        home.findViewById(R.id.nav_offers).performClick();
        drawer.closeDrawer(android.view.Gravity.START, false);
        assertTrue(StubBackend.waitFor(() -> shows(home, com.dormelor.paya.fragments.offer.OffersTabFragment.class)));
        // No offer push yet: the offers tab shows an empty list.
        assertTrue(StubBackend.waitFor(() -> home.findViewById(R.id.offers_item) != null
                && ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.offers_item)).getAdapter() != null));
        // The adapter exists but holds no items, which tells the empty list apart from a list that
        // never loaded.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.offers_item)).getAdapter().getItemCount());
    }

    @Test
    public void walletBalanceAddMoneyAndStatement() throws Exception {
        Main server = StubBackend.start();
        User owner = JobsSupport.login("7100000604", "OPER_TAXIOWN", "Wallet Owner", "Delhi");
        StubSeed.credit(server, owner.getId(), 250);
        HomeActivity home = home(null);
        assertTrue(StubBackend.waitFor(() -> shows(home, DashBoardFragment.class)));
        android.support.v4.widget.DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(android.view.Gravity.START, false);
        home.findViewById(R.id.nav_wallet).performClick();
        drawer.closeDrawer(android.view.Gravity.START, false);
        assertTrue(StubBackend.waitFor(() -> shows(home, AccountFragment.class)));
        // The wallet tab shows the server's balance.
        assertTrue(StubBackend.waitFor(() -> AccountDetailFragment.editText != null
                && "250.00".equals(AccountDetailFragment.editText.getText().toString())));

        // Add money: an empty amount is refused; 500 goes to the gateway, which answers unpaid.
        AccountDetailFragment.editText.getRootView().findViewById(R.id.bank1).performClick();
        assertTrue(StubBackend.waitFor(() -> shows(home, AddMoneyFragment.class)));
        assertTrue(StubBackend.waitFor(() -> JobsSupport.visible(home).getView().findViewById(R.id.add_money).getVisibility() == android.view.View.VISIBLE));
        click(home, R.id.add_money);
        // The refusal is searched for anywhere in the window by its text, since it may be shown
        // outside the fragment's view.
        assertTrue(StubBackend.waitFor(() -> word(home.getWindow().getDecorView(), home.getString(R.string.enter_correct_num)) != null));
        ((TextView) JobsSupport.visible(home).getView().findViewById(R.id.add_money_txt)).setText("500");
        click(home, R.id.add_money);
        click(home, R.id.paytm_add_money);
        StubBackend.waitFor(() -> false);
        // The server balance stays 250 because the gateway never confirmed the 500.
        assertEquals(250.0, StubSeed.userById(server, owner.getId()).get("wallet_bal").getAsDouble(), 0.001);
        assertTrue(shows(home, AddMoneyFragment.class));

        // Statement: the server makes the PDF, the screen downloads it.
        // a duration is chosen by its name
        StatementRequestActivity statement = Robolectric.buildActivity(StatementRequestActivity.class).setup().get();
        show(statement, "statement");
        tapWord(statement, "3 Months");
        // The pink circle marks the second option chosen, and the first option's image shows the
        // unselected background.
        assertEquals(R.drawable.circl_pink, shadowOf(((ImageView) statement.findViewById(R.id.imgSelect1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.unselect_lang_bg, shadowOf(((ImageView) statement.findViewById(R.id.imgSelect0)).getDrawable()).getCreatedFromResId());
        statement.findViewById(R.id.proceed).performClick();
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Paya Statement");
        // Done means exactly one non-empty file in the folder and proceed enabled again, so the
        // whole download has finished, not only begun.
        assertTrue(StubBackend.waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1
                && folder.listFiles()[0].length() > 0 && statement.findViewById(R.id.proceed).isEnabled()));
        byte[] pdf = java.nio.file.Files.readAllBytes(folder.listFiles()[0].toPath());
        // Every PDF file begins with the ASCII bytes "%PDF", so this checks the saved bytes are a
        // real PDF and not an error page.
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        // A download that fails (no server at the file's address) is said.
        String cdn = PayaApplication.CDN_URL;
        // Port 1 on loopback has nothing listening, so the file request fails at once.
        PayaApplication.CDN_URL = "http://127.0.0.1:1/";
        statement.findViewById(R.id.proceed).performClick();
        assertTrue(StubBackend.waitFor(() -> statement.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast())));
        // The address is a shared static, so it is put back before any later step or test can use
        // it.
        PayaApplication.CDN_URL = cdn;

        // Chosen dates: without storage permission no file is saved, which is said, and the screen stays;
        // once it is granted, the statement is saved and handed back.
        tapWord(statement, "Select dates");
        SelectDurationActivity dates = Robolectric.buildActivity(SelectDurationActivity.class, shadowOf(statement).getNextStartedActivity()).setup().get();
        // Cleared so the toast checked below can only come from this submit.
        ShadowToast.reset();
        // the request (seen in the app's request log) names the start date the picker shows, left untouched
        java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
        // A handler on the logger named after OkHttpClient captures whatever is logged under that
        // name into `sent`.
        java.util.logging.StreamHandler log = new java.util.logging.StreamHandler(sent, new java.util.logging.SimpleFormatter());
        java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName()).addHandler(log);
        tapWord(dates, dates.getString(R.string.submit));
        // Submit is done once button_yes is enabled again, which marks the request as answered.
        assertTrue(StubBackend.waitFor(() -> dates.findViewById(R.id.button_yes).isEnabled()));
        // StreamHandler buffers its output, so it must be flushed before `sent` is read; it is
        // then removed so later requests don't write into it.
        log.flush();
        java.util.logging.Logger.getLogger(okhttp3.OkHttpClient.class.getName()).removeHandler(log);
        android.widget.DatePicker start = dates.findViewById(R.id.customCalendar);
        // DatePicker months start at zero, hence the +1: a month index of 0 must appear as "01".
        // The trailing ampersand shows the start date was sent as a whole parameter.
        assertTrue(sent.toString().contains(String.format("start_date=%d-%02d-%02d&", start.getYear(), start.getMonth() + 1, start.getDayOfMonth())));
        assertEquals(dates.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // Without permission the screen stays open so the user can retry.
        assertFalse(dates.isFinishing());
        // Granting both storage permissions on the shadow application makes the same submit
        // succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapWord(dates, dates.getString(R.string.submit));
        assertTrue(StubBackend.waitFor(dates::isFinishing));
        // f_fill is a static on the statement screen that holds what was handed back; it is
        // non-empty once saving has succeeded.
        assertTrue(StatementRequestActivity.f_fill.length() > 0);
    }

    @Test
    public void sendMoneyToBankWithIfscFinder() throws Exception {
        Main server = StubBackend.start();
        User owner = JobsSupport.login("7100000605", "OPER_TAXIOWN", "Bank Owner", "Delhi");
        StubSeed.credit(server, owner.getId(), 300);
        PayaApplication.getSnappyDb().put("WALLET_BAL", "300.0");
        HomeActivity home = home(null);
        assertTrue(StubBackend.waitFor(() -> shows(home, DashBoardFragment.class)));
        // Places the account screen directly rather than through the drawer, since only its bank
        // button matters here.
        com.dormelor.paya.fragments.common.FragmentFactory.replaceFragment(home, new AccountFragment());
        assertTrue(StubBackend.waitFor(() -> AccountDetailFragment.editText != null));
        AccountDetailFragment.editText.getRootView().findViewById(R.id.bank).performClick();
        assertTrue(StubBackend.waitFor(() -> shows(home, SendMoneyToBankFragment.class)));
        // The available balance comes from the 300 seeded both on the server and in the cache.
        assertEquals("300.00", text(home, R.id.aval_bal_amt));

        // IFSC finder: bank, state, district and branch pickers, then the code.
        click(home, R.id.ifsc_code);
        assertTrue(StubBackend.waitFor(() -> shows(home, FindIFSCFragment.class)));
        // Kept because the picker results below are delivered straight to this fragment.
        Fragment finder = JobsSupport.visible(home);
        click(home, R.id.tie_bank);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(BankListActivity.class.getName(), picker.getComponent().getClassName());
        // The bank list: a search with a letter deleted still narrows it, and a letter's header is no bank.
        BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, picker).setup().get();
        RecyclerView bankRows = banks.findViewById(R.id.recyclerView);
        // Six rows in all, counting letter headers with banks.
        assertTrue(StubBackend.waitFor(() -> bankRows.getAdapter() != null && bankRows.getAdapter().getItemCount() == 6));
        TextView search = banks.findViewById(R.id.inputSearch);
        search.setText("ICI");
        // Deleting one character from "ICI" leaves "IC", and the list still narrows to one row, so
        // filtering follows edits as well as new text.
        search.getEditableText().delete(2, 3);
        assertEquals(1, bankRows.getAdapter().getItemCount());
        search.setText("");
        // Row 0 is a letter header: tapping it must neither pick a bank nor close the list.
        StartAppTest.tapRow(bankRows, 0);
        assertFalse(banks.isFinishing());
        StartAppTest.tapRow(bankRows, 1);
        // Row 1 is a bank; its name comes back as the "bank" extra of the result.
        assertEquals("HDFC Bank", shadowOf(banks).getResultIntent().getStringExtra("bank"));
        // Request codes 100 to 400 stand for the bank, state, district and branch pickers; results
        // are fed in directly instead of building each picker activity.
        finder.onActivityResult(100, android.app.Activity.RESULT_OK, new Intent().putExtra("bank", "State Bank of India"));
        finder.onActivityResult(200, android.app.Activity.RESULT_OK, new Intent().putExtra("state", "Maharashtra"));
        finder.onActivityResult(300, android.app.Activity.RESULT_OK, new Intent().putExtra("district", "Mumbai"));
        // A branch the server knows no code for: no code is shown.
        finder.onActivityResult(400, android.app.Activity.RESULT_OK, new Intent().putExtra("branch_name", "Colaba"));
        // Lets the branch lookup's answer arrive before checking that the code row stays hidden.
        StubBackend.answered();
        assertEquals(android.view.View.GONE, JobsSupport.visible(home).getView().findViewById(R.id.ll_ifsc).getVisibility());
        finder.onActivityResult(400, android.app.Activity.RESULT_OK, new Intent().putExtra("branch_name", "Fort"));
        // A branch the server does know yields a code, shown in tv_ifsc once the answer arrives.
        assertTrue(StubBackend.waitFor(() -> "SBIN0000300".equals(text(home, R.id.tv_ifsc))));
        click(home, R.id.continue_btn);
        assertTrue(StubBackend.waitFor(() -> shows(home, SendMoneyToBankFragment.class)));
        // Continue carries the chosen branch and bank back into the transfer form's fields.
        assertTrue(StubBackend.waitFor(() -> "Fort".equals(text(home, R.id.branch))));
        assertEquals("State Bank of India", text(home, R.id.bank_name));

        // Back from the finder before its code comes: the late answer finds the screen gone.
        click(home, R.id.ifsc_code);
        assertTrue(StubBackend.waitFor(() -> shows(home, FindIFSCFragment.class)));
        Fragment left = JobsSupport.visible(home);
        left.onActivityResult(100, android.app.Activity.RESULT_OK, new Intent().putExtra("bank", "State Bank of India"));
        left.onActivityResult(200, android.app.Activity.RESULT_OK, new Intent().putExtra("state", "Maharashtra"));
        left.onActivityResult(300, android.app.Activity.RESULT_OK, new Intent().putExtra("district", "Pune"));
        left.onActivityResult(400, android.app.Activity.RESULT_OK, new Intent().putExtra("branch_name", "Camp"));
        left.getView().findViewById(R.id.ib_back).performClick();
        // Runs the pending back navigation at once, so the finder is already gone when its lookup
        // answers.
        home.getSupportFragmentManager().executePendingTransactions();
        StubBackend.answered();
        // The late answer must neither crash nor change the screen.
        assertTrue(shows(home, SendMoneyToBankFragment.class));
        // Back before a lookup that fails (no server at the app's address): the failure finds the screen gone.
        click(home, R.id.ifsc_code);
        assertTrue(StubBackend.waitFor(() -> shows(home, FindIFSCFragment.class)));
        Fragment offline = JobsSupport.visible(home);
        String api = PayaApplication.API_MAIN_URL;
        // The base address is set to nothing only around starting this lookup and restored at
        // once, so later steps use the real address.
        PayaApplication.API_MAIN_URL = "http://127.0.0.1:1/";
        offline.onActivityResult(400, android.app.Activity.RESULT_OK, new Intent().putExtra("branch_name", "Camp"));
        PayaApplication.API_MAIN_URL = api;
        offline.getView().findViewById(R.id.ib_back).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // Gives the failing lookup time to come back after the screen has gone.
        StubBackend.waitFor(() -> false);
        assertTrue(shows(home, SendMoneyToBankFragment.class));

        // The form: the first empty field is named; the filled form goes to the payout, which answers unpaid.
        click(home, R.id.proceed);
        // With the whole form empty, the first field named is the account number.
        assertTrue(word(home.getWindow().getDecorView(), home.getString(R.string.please_enter_account_num)) != null);
        ((TextView) JobsSupport.visible(home).getView().findViewById(R.id.account_num)).setText("123456789012");
        ((TextView) JobsSupport.visible(home).getView().findViewById(R.id.account_holder_name)).setText("Bank Owner");
        ((TextView) JobsSupport.visible(home).getView().findViewById(R.id.amount_enter)).setText("100");
        click(home, R.id.proceed);
        // The payout's unpaid answer shows as a dialog containing "Failure".
        assertTrue(StubBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && word(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Failure") != null));
        // A failed payout leaves the server balance at 300.
        assertEquals(300.0, StubSeed.userById(server, owner.getId()).get("wallet_bal").getAsDouble(), 0.001);

        // A second tap while the transfer is on its way sends no second transfer: one answer comes back.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // The count before the double tap, so the final check measures only the dialogs this tap
        // adds.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        android.view.View proceed = JobsSupport.visible(home).getView().findViewById(R.id.proceed);
        // A real touch posts its click to the looper rather than running it at once, unlike
        // performClick.
        touch(proceed);
        // The first tap's click runs alone, so the answer can't come back before the second tap.
        for (int task = 0; task < 10 && proceed.isEnabled(); task++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        touch(proceed);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StubBackend.answered();
        // Exactly one more dialog means the second tap sent no second transfer.
        assertEquals(dialogs + 1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    /** A finger's tap on the view, without waiting for the answers of calls on their way. */
    static void touch(android.view.View view) {
        // Both events share this down time, and the up event is stamped 50 ms later, which keeps
        // the pair a short tap rather than a long press.
        long now = android.os.SystemClock.uptimeMillis();
        // Touches land at the view's centre in its own coordinates, so they fall inside the view
        // whatever its size.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }
}
