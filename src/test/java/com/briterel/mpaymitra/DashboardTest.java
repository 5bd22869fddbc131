/*
 * Robolectric tests of the dashboard activity, run against the local API server started before
 * each test. Helpers sign a user in and open the dashboard, fire drawer menu items directly, and
 * check the intent each action queued along with its string extras. Tests read and change
 * ApiServer.store to steer the server's answers. They then check how the screen reacts: balance
 * refresh, banner scrolling, timer shutdown on destroy, offline state, retailer versus distributor
 * menus, support contacts, password change and logout. Each UI action is followed by its check
 * before the next action, because started intents are taken from a queue in order.
 */
package com.briterel.mpaymitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.briterel.mpaymitra.activity.AddMoneyActivity;
import com.briterel.mpaymitra.activity.AddUserActivity;
import com.briterel.mpaymitra.activity.ChangePasswordActivity;
import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;
import com.briterel.mpaymitra.activity.CreditDebitReportActivity;
import com.briterel.mpaymitra.activity.DMTActivity;
import com.briterel.mpaymitra.activity.ElectricityActivity;
import com.briterel.mpaymitra.activity.FundTransferActivity;
import com.briterel.mpaymitra.activity.LedgerReportActivity;
import com.briterel.mpaymitra.activity.LoginActivity;
import com.briterel.mpaymitra.activity.OperatorActivity;
import com.briterel.mpaymitra.activity.RechargeReports;
import com.briterel.mpaymitra.activity.ViewCustomerActivity;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Issue 4: dashboard, service tiles, drawer, support, change password, logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Runs before every test and ahead of any sign-in, since every test below talks to this server
     * and reads back ApiServer.store.
     */
    @Before
    public void server() {
        TestSupport.startServer();
    }

    /**
     * signIn comes first so the dashboard opens as that user. RT1001 gets retailer tiles and
     * AD2001 gets distributor ones.
     */
    private static MainActivity dashboard(String userId) {
        TestSupport.signIn(userId);
        return TestSupport.dashboard();
    }

    /** Checks the screen the activity started last, and the extras given as name, value pairs. */
    private static void opened(Activity from, Class<?> screen, String... extras) {
        // getNextStartedActivity takes the oldest intent not yet checked and removes it, so each
        // call consumes one started screen. If nothing was started it returns null, and the next
        // line fails with a NullPointerException rather than an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Extras come as pairs, a name at each even index and its expected value after it. For
        // example "title", "Credit Balance" checks getStringExtra("title"). Extras not listed are
        // not checked, and an odd count would read past the end.
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private static void drawer(MainActivity main, int itemId) {
        // Runs the item's action through the menu itself, with flags 0. The drawer does not have
        // to be open and the item does not have to be visible for this to work.
        main.navigationView.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void dashboardShowsTheUserAndABalanceThatRefreshesAndTurnsItsBanners() {
        TestSupport.signIn("RT1001");
        // The controller is kept, unlike in the other tests, so the lifecycle can later be driven
        // by hand to refresh the balance and then destroy the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View header = main.navigationView.getHeaderView(0);
        assertEquals("Ravi Kumar(RT)", ((TextView) header.findViewById(R.id.nav_header_username)).getText().toString());
        assertEquals("9876543210", ((TextView) header.findViewById(R.id.nav_header_mobile)).getText().toString());
        // The balance comes from the server asynchronously, so the test polls the text until it
        // matches rather than reading it once.
        TestSupport.await(() -> main.balanceText.getText().toString().equals("₹ 5000.00"));

        // The store is changed behind the app's back, so 4200.00 can only appear if the screen
        // fetches the balance again.
        ApiServer.store.users.get("RT1001").balance = new BigDecimal("4200.00");
        // Goes through pause, stop, restart and back to resume without recreating the activity,
        // which is the path on which the refetch must happen.
        controller.pause().stop().restart().start().resume();
        TestSupport.await(() -> main.balanceText.getText().toString().equals("₹ 4200.00"));

        // The pager must reach page 1 with no touch from the test, which shows the auto-scroll
        // task is running.
        TestSupport.await(() -> main.bannerPager.getCurrentItem() == 1);
        controller.pause().stop().destroy();
        // java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
        // and the task here is new. So this proves that destroying the activity cancelled
        // main.timer.
        assertThrows(IllegalStateException.class, () -> main.timer.schedule(main.new AutoScrollTask(), 1));
    }

    @Test
    public void offlineTheDashboardShowsNoInternet() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline. It is set before sign-in and
        // launch, so the very first connectivity check sees no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestSupport.signIn("RT1001");
        MainActivity main = TestSupport.launch(MainActivity.class);
        TestSupport.await(() -> "No Internet".equals(TestSupport.snackbar(main)));
        // With no network the balance keeps its initial text ₹ 00.00. That text has two leading
        // zeros, unlike the 5000.00-style figures the server gives.
        assertEquals("₹ 00.00", main.balanceText.getText().toString());
    }

    @Test
    public void aRetailersTilesOpenTheirScreensAndItsDrawerHidesTheDownlineItems() {
        MainActivity main = dashboard("RT1001");
        View root = main.getWindow().getDecorView();
        TestSupport.click(root, R.id.prepaid_layout);
        // Prepaid is the only tile whose balance extra is checked. The user's 5000.00 is passed on
        // to the operator screen along with the title, service and serviceId 1, where postpaid
        // uses 2 and DTH uses 3.
        opened(main, OperatorActivity.class, "title", "Prepaid Recharge", "service", "Mobile", "serviceId", "1",
                "balance", "5000.00");
        TestSupport.click(root, R.id.postpaid_layout);
        opened(main, OperatorActivity.class, "title", "Postpaid Recharge", "service", "Postpaid", "serviceId", "2");
        TestSupport.click(root, R.id.dish_layout);
        opened(main, OperatorActivity.class, "title", "DTH Recharge", "service", "DTH", "serviceId", "3");
        TestSupport.click(root, R.id.electricity_layout);
        // For electricity and money transfer only the started activity is checked, not any extras.
        opened(main, ElectricityActivity.class);
        TestSupport.click(root, R.id.dmt_layout);
        opened(main, DMTActivity.class);

        // A retailer's drawer hides all six downline items while its own ledger report stays
        // visible.
        for (int id : new int[] {R.id.nav_credit_balance, R.id.nav_debit_balance, R.id.nav_debit_report,
                R.id.nav_add_user, R.id.nav_view_user, R.id.nav_downline_ledger_report}) {
            assertFalse(main.navigationView.getMenu().findItem(id).isVisible());
        }
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_ledger_report).isVisible());
    }

    @Test
    public void aDistributorsDrawerOpensEachScreenWithItsExtras() {
        MainActivity main = dashboard("AD2001");
        View root = main.getWindow().getDecorView();
        TestSupport.click(root, R.id.prepaid_layout);
        // For a distributor the prepaid tile starts nothing. null means no intent was queued,
        // where a retailer would have got OperatorActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.click(root, R.id.bottom_reports_layout);
        opened(main, RechargeReports.class);
        TestSupport.click(root, R.id.add_money_layout);
        opened(main, AddMoneyActivity.class);

        TestSupport.click(root, R.id.img_drawer);
        // Lets the drawer's open animation timers run for one second of the looper's clock before
        // the scroll step below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll(); // the slide moves on at each drawing, which Robolectric does not do
        // Runs whatever the scroll step posted, so isDrawerOpen reflects the finished slide.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Each drawer call is checked at once by opened, which consumes exactly one intent. An
        // item that started nothing, or started two screens, would throw every later check off by
        // one.
        drawer(main, R.id.nav_credit_balance);
        // Credit and debit balance open the same activity, told apart only by the title extra. The
        // three ledger reports share LedgerReportActivity in the same way.
        opened(main, CreditDebitBalanceActivity.class, "title", "Credit Balance");
        drawer(main, R.id.nav_debit_balance);
        opened(main, CreditDebitBalanceActivity.class, "title", "Debit Balance");
        drawer(main, R.id.nav_debit_report);
        opened(main, CreditDebitReportActivity.class);
        drawer(main, R.id.nav_add_user);
        opened(main, AddUserActivity.class, "sType", "addUser");
        drawer(main, R.id.nav_view_user);
        opened(main, ViewCustomerActivity.class);
        drawer(main, R.id.nav_downline_ledger_report);
        opened(main, LedgerReportActivity.class, "title", "Downline Ledger Report");
        drawer(main, R.id.nav_ledger_report);
        opened(main, LedgerReportActivity.class, "title", "Ledger Report");
        drawer(main, R.id.nav_aeps_ledger_report);
        opened(main, LedgerReportActivity.class, "title", "AEPS Ledger Report");
        drawer(main, R.id.nav_fund_request);
        opened(main, FundTransferActivity.class);
        drawer(main, R.id.nav_change_password);
        opened(main, ChangePasswordActivity.class);
    }

    @Test
    public void theSupportDialogCallsMailsAndOpensWhatsApp() {
        MainActivity main = dashboard("RT1001");
        TestSupport.click(main.getWindow().getDecorView(), R.id.support_layout);
        View dialog = TestSupport.dialog().getWindow().getDecorView();
        TestSupport.click(dialog, R.id.call_layout1);
        Intent call = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the support number filled in. It does not place
        // the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+911234567890", call.getDataString());
        TestSupport.click(dialog, R.id.mail_layout);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.support_email), mail.getDataString());

        // No com.whatsapp package is installed yet, so the tap only shows the toast and the null
        // below confirms that no intent was started.
        TestSupport.click(dialog, R.id.whats_app_layout);
        assertEquals("Install WhatsApp first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Installing a PackageInfo with just the package name is enough for the second tap to
        // pass. It then opens the api.whatsapp.com send link with the same support number as the
        // call row.
        shadowOf(main.getPackageManager()).installPackage(whatsApp);
        TestSupport.click(dialog, R.id.whats_app_layout);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString()
                .startsWith("http://api.whatsapp.com/send?phone=+911234567890"));
    }

    @Test
    public void changePasswordShowsTheServersAnswerClosesAndTheNewPasswordLogsIn() throws Exception {
        MainActivity main = dashboard("RT1001");
        drawer(main, R.id.nav_change_password);
        ChangePasswordActivity screen = TestSupport.next(main, ChangePasswordActivity.class);
        View root = screen.getWindow().getDecorView();
        TestSupport.type(root, R.id.et_current_password, "Pass@123");
        TestSupport.type(root, R.id.et_new_password, "New@4567");
        TestSupport.type(root, R.id.et_confirm_password, "New@4567");
        TestSupport.click(root, R.id.btn_change_password);
        // The reply arrives asynchronously. The dialog's title and message must match what the
        // server answered for a successful change.
        TestSupport.await(() -> TestSupport.texts(TestSupport.dialog()).contains("Password Changed"));
        assertTrue(TestSupport.texts(TestSupport.dialog()).contains("Your password has been changed successfully."));
        // button1 is the platform id of an alert's positive button. Pressing it must also finish
        // the change-password screen.
        TestSupport.click(TestSupport.dialog().getWindow().getDecorView(), android.R.id.button1);
        assertTrue(screen.isFinishing());

        // A fresh login with New@4567 reaching the OTP step proves the server stored the new
        // password. The old password is not tried.
        LoginActivity login = TestSupport.launch(LoginActivity.class);
        TestSupport.type(login.getWindow().getDecorView(), R.id.et_user_id, "RT1001");
        TestSupport.type(login.getWindow().getDecorView(), R.id.et_user_password, "New@4567");
        TestSupport.click(login.getWindow().getDecorView(), R.id.btn_login);
        TestSupport.await(() -> TestSupport.texts(TestSupport.dialog()).contains("OTP Verification"));
    }

    @Test
    public void changePasswordNeedsEachFieldAndMatchingPasswords() {
        TestSupport.signIn("RT1001");
        ChangePasswordActivity screen = TestSupport.launch(ChangePasswordActivity.class);
        View root = screen.getWindow().getDecorView();
        // With every field empty, the first error is placed on the current-password field, and no
        // request is made.
        TestSupport.click(root, R.id.btn_change_password);
        assertEquals("Current Password can't be empty.", screen.currentPasswordField.getError().toString());
        TestSupport.type(root, R.id.et_current_password, "Pass@123");
        TestSupport.type(root, R.id.et_new_password, "New@4567");
        TestSupport.click(root, R.id.btn_change_password);
        // The new password is now filled, so validation moves on and stops at the empty confirm
        // field.
        assertEquals("Confirm Password can't be empty.", ((EditText) root.findViewById(R.id.et_confirm_password)).getError().toString());
        TestSupport.type(root, R.id.et_confirm_password, "Other@4567");
        TestSupport.click(root, R.id.btn_change_password);
        // A mismatch is reported by a toast rather than by a field error.
        assertEquals("Password and Confirm Password must be same", ShadowToast.getTextOfLatestToast());
        TestSupport.type(root, R.id.et_current_password, "Wrong@123");
        TestSupport.type(root, R.id.et_confirm_password, "New@4567");
        // The fields now match but the current password is wrong, so this is the first attempt
        // that reaches the server. Its answer comes back as a field error.
        TestSupport.click(root, R.id.btn_change_password);
        TestSupport.await(() -> "Current Password is wrong.".equals(String.valueOf(screen.currentPasswordField.getError())));
        // The progress dialog must be closed on this error path too, and the stored password must
        // stay Pass@123.
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("Pass@123", ApiServer.store.users.get("RT1001").password);
    }

    @Test
    public void logoutFromTheDrawerClearsThePreferencesAndOpensLogin() {
        MainActivity main = dashboard("AD2001");
        // Logout from the distributor's drawer finishes the dashboard, and it must leave the
        // default shared preferences with no keys at all, not only without the user id.
        drawer(main, R.id.nav_logout);
        TestSupport.next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getAll().isEmpty());
    }
}
