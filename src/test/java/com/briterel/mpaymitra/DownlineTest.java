/*
 * Robolectric tests of the distributor's downline screens: adding a user, listing users, moving
 * balance up or down, and the credit/debit report. Each screen is opened from the drawer as a
 * given distributor. The tests wait for the screen's asynchronous data before they act, such as a
 * listener being set, an adapter being present or a flag being raised. Pickers are list dialogs,
 * driven by finding the ListView in the top dialog and clicking the first row that starts with a
 * given text. Results are checked both on screen and in ApiServer.store.
 */
package com.briterel.mpaymitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.briterel.mpaymitra.activity.AddUserActivity;
import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;
import com.briterel.mpaymitra.activity.CreditDebitReportActivity;
import com.briterel.mpaymitra.activity.ViewCustomerActivity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;
import apiserver.Store;
import app.api.ApiClient;

/** Issue 9: add user, view users, credit and debit balance, the credit/debit report. */
@RunWith(RobolectricTestRunner.class)
public class DownlineTest {

    /**
     * Runs before each test. Users such as AD2001, RT1001 and RT1002 and their seeded balances
     * come from this server's store.
     */
    @Before
    public void server() {
        TestSupport.startServer();
    }



    /** Picks the row starting with the text in the list picker dialog on top. */
    private static void pick(String text) {
        // The picker's list is found by its type, searching the top dialog's views rather than
        // using an id.
        ListView list = listIn(TestSupport.dialog().getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            // Matching on the start of the text lets callers pass a name such as "Ravi Kumar"
            // while a row may show more after it.
            if (String.valueOf(list.getItemAtPosition(i)).startsWith(text)) {
                // Clicking goes through the list's item listener. Idling the main looper then runs
                // what the click posted, such as loading the cities for a picked state.
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Ends the test if no row starts with the text.
        fail(text + " not offered");
    }

    private static ListView listIn(View view) {
        // Searches depth first in child order, returning the first ListView met, or null when the
        // tree holds none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void addUserCreatesAUserUnderTheDistributor() {
        AddUserActivity add = TestSupport.drawer("AD2001", R.id.nav_add_user, AddUserActivity.class);
        View root = add.getWindow().getDecorView();
        // The state picker only gets its click listener once states have loaded, so the test waits
        // rather than clicking too early.
        TestSupport.await(() -> add.stateView.hasOnClickListeners());
        TestSupport.click(root, R.id.spinner_state);
        pick("Delhi");
        // Picking a state must make both the city and the pin-code pickers ready.
        TestSupport.await(() -> add.cityView.hasOnClickListeners() && add.pinCodeView.hasOnClickListeners());
        TestSupport.click(root, R.id.spinner_city);
        pick("Dwarka");
        TestSupport.click(root, R.id.spinner_pin_code);
        pick("110075");
        TestSupport.type(root, R.id.et_firm_name, "Gupta Mobiles");
        TestSupport.type(root, R.id.et_name, "Kiran Gupta");
        TestSupport.type(root, R.id.et_contact_name, "9876512345");
        TestSupport.type(root, R.id.et_email, "kiran@example.com");
        TestSupport.type(root, R.id.et_address, "5 Sector 10");
        TestSupport.type(root, R.id.et_pan_card, "GHIPK6789L");
        TestSupport.type(root, R.id.et_aadhar, "789012345678");
        TestSupport.click(root, R.id.btn_sign_up);
        // Every field is filled except user type and scheme, so sign-up is still refused and no
        // user by that name exists.
        TestSupport.await(() -> "All fields are mandatory".equals(TestSupport.snackbar(add)));
        assertTrue(ApiServer.store.users.values().stream().noneMatch(u -> "Kiran Gupta".equals(u.name)));

        // The schemes offered are those of the type picked for the new user (RT), not the distributor's own.
        add.userTypeSpinner.setSelection(1);
        // User type position 1 is RT. Its schemes arrive asynchronously, and the spinner only has
        // an adapter once they do.
        TestSupport.await(() -> add.schemeSpinner.getAdapter() != null);
        assertEquals(java.util.List.of("Retailer Basic", "Retailer Gold"), add.schemeNames);
        // Spinner position 2 is what the server later stores as schemeId 2.
        add.schemeSpinner.setSelection(2);
        TestSupport.click(root, R.id.btn_sign_up);

        assertTrue(TestSupport.texts(TestSupport.awaitDialog("Status")).contains("User created successfully"));
        Store.User created = ApiServer.store.users.values().stream()
                .filter(u -> "Kiran Gupta".equals(u.name)).findFirst().get();
        // The new user's parent is the signed-in distributor, and the city and pin code are the
        // ones picked.
        assertEquals("AD2001", created.parent);
        assertEquals("RT", created.type);
        assertEquals("2", created.schemeId);
        assertEquals("Dwarka", created.city);
        assertEquals("110075", created.pincode);
    }

    @Test
    public void addUserWithAnEmptyFieldIsRefused() {
        AddUserActivity add = TestSupport.drawer("AD2001", R.id.nav_add_user, AddUserActivity.class);
        TestSupport.await(() -> add.stateView.hasOnClickListeners());
        TestSupport.type(add.getWindow().getDecorView(), R.id.et_firm_name, "Gupta Mobiles");
        TestSupport.click(add.getWindow().getDecorView(), R.id.btn_sign_up);
        assertEquals("All fields are mandatory", TestSupport.snackbar(add));
    }

    @Test
    public void addUserOpensWithNoSavedUserTypeAndClosesWhenTheSchemesCannotBeFetched() throws Exception {
        // Launched without any sign-in, so no user type is saved and userTypeList stays empty,
        // with no crash.
        AddUserActivity signedOut = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class)
                .putExtra("sType", "addUser"));
        assertTrue(signedOut.userTypeList.isEmpty());

        AddUserActivity add = TestSupport.drawer("AD2001", R.id.nav_add_user, AddUserActivity.class);
        TestSupport.await(() -> add.stateView.hasOnClickListeners());
        // Clearing the cached ApiClient.instance makes the next request build its client on this
        // base URL, so the scheme fetch fails.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/"); // nothing listens there
        ApiClient.instance = null;
        add.userTypeSpinner.setSelection(1);
        // This alert is the platform android.app.AlertDialog, unlike the AndroidX one used in the
        // money-transfer tests.
        Dialog alert = TestSupport.awaitDialog("Something went wrong.");
        ((android.app.AlertDialog) alert).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the finish that the button's handler posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
    }

    @Test
    public void viewUsersListsTheDistributorsUsers() {
        ViewCustomerActivity view = TestSupport.drawer("AD2001", R.id.nav_view_user, ViewCustomerActivity.class);
        // Waiting for RT1002, the second user, means the whole list has loaded before its text is
        // read.
        TestSupport.await(() -> TestSupport.texts(view.customerRecycler).contains("User ID :- RT1002"));
        String shown = TestSupport.texts(view.customerRecycler);
        assertTrue(shown, shown.contains("Name :- Ravi Kumar\nUser ID :- RT1001"));
        assertTrue(shown, shown.contains("Name :- Sita Devi"));
    }

    @Test
    public void viewUsersOfADistributorWithNoneSaysSo() {
        ViewCustomerActivity view = TestSupport.drawer("AD2002", R.id.nav_view_user, ViewCustomerActivity.class);
        // Waits for any snackbar to appear, then checks its text.
        TestSupport.await(() -> TestSupport.snackbar(view) != null);
        assertEquals("No User Found!!!", TestSupport.snackbar(view));
    }

    /** Picks the user, enters amount and remark, proceeds and enters the MPIN. */
    private static void transfer(CreditDebitBalanceActivity screen, String user, String amount, String mpin) {
        View root = screen.getWindow().getDecorView();
        // The user picker is usable only once the users have loaded.
        TestSupport.await(() -> screen.userView.hasOnClickListeners());
        TestSupport.click(root, R.id.tv_user);
        pick(user);
        // Picking a user fetches their wallet balance, and the amount is typed only after that
        // balance is shown.
        TestSupport.await(() -> screen.walletBalanceView.getText().toString().startsWith("Balance : "));
        TestSupport.type(root, R.id.et_credit_debit_amount, amount);
        TestSupport.type(root, R.id.et_credit_debit_remark, "Float");
        TestSupport.click(root, R.id.btn_proceed);
        View mpinDialog = TestSupport.dialog().getWindow().getDecorView();
        // The MPIN is typed into a field with the OTP field's id, then submitted.
        TestSupport.type(mpinDialog, R.id.et_otp, mpin);
        TestSupport.click(mpinDialog, R.id.btn_submit);
    }

    @Test
    public void creditBalanceMovesBothBalances() {
        CreditDebitBalanceActivity credit = TestSupport.drawer("AD2001", R.id.nav_credit_balance, CreditDebitBalanceActivity.class);
        // AD2001 credits 250 to RT1001, so 5000.00 becomes 5250.00 and the distributor drops by
        // 250 to 19750.00.
        transfer(credit, "Ravi Kumar", "250", "4321");
        String shown = TestSupport.texts(TestSupport.awaitDialog("Balance :"));
        assertTrue(shown, shown.contains("Balance :5250.00"));
        assertEquals(new BigDecimal("5250.00"), ApiServer.store.users.get("RT1001").balance.setScale(2));
        assertEquals(new BigDecimal("19750.00"), ApiServer.store.users.get("AD2001").balance.setScale(2));
    }

    @Test
    public void debitWithoutAmountOrAboveTheUsersBalanceIsRefusedAndKeepsTheSession() {
        CreditDebitBalanceActivity debit = TestSupport.drawer("AD2001", R.id.nav_debit_balance, CreditDebitBalanceActivity.class);
        // usersLoaded shows the list has arrived. Proceeding with no amount is caught on the field
        // before any request.
        TestSupport.await(() -> debit.usersLoaded);
        TestSupport.click(debit.getWindow().getDecorView(), R.id.btn_proceed);
        assertEquals("Enter Amount.", String.valueOf(debit.amountField.getError()));

        // RT1002 holds 1500.00, so a 2000 debit is refused as Insufficient balance and her balance
        // stays at 1500.00.
        transfer(debit, "Sita Devi", "2000", "4321");
        Dialog status = TestSupport.awaitDialog("Insufficient balance");
        // Closing the status dialog must neither finish the screen nor start login, since an
        // insufficient balance does not end the session.
        TestSupport.click(status.getWindow().getDecorView(), R.id.btn_recharge_dialog);
        assertFalse(debit.isFinishing());
        assertNull(shadowOf(debit).getNextStartedActivity());
        assertEquals(new BigDecimal("1500.00"), ApiServer.store.users.get("RT1002").balance.setScale(2));
    }

    /**
     * Builds the text one report row shows, with labels and values on alternate lines in the order
     * debit user, credit user, amount and type.
     */
    private static String row(String debitUser, String creditUser, String amount, String type) {
        return "Debit User\n" + debitUser + "\nCredit User\n" + creditUser + "\nAmount\n" + amount
                + "\nPayment Type\n" + type;
    }

    /**
     * A 1200dp-tall screen lets the RecyclerView lay out all three rows at once. getChildCount
     * counts only the rows that are laid out.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void creditDebitReportListsTheUsersCreditsAndDebits() {
        // A debit from RT1002 back to AD2001, dated today at 09:00, is added directly to the
        // store. The report then holds it alongside the two seeded credits.
        Store.Transfer debit = new Store.Transfer();
        debit.debitUser = "RT1002";
        debit.creditUser = "AD2001";
        debit.paymentType = "Debit";
        debit.amount = new BigDecimal("200");
        debit.remarks = "Returned";
        debit.date = java.time.LocalDate.now() + " 09:00:00";
        ApiServer.store.transfers.add(debit);

        CreditDebitReportActivity report = TestSupport.drawer("AD2001", R.id.nav_debit_report, CreditDebitReportActivity.class);
        TestSupport.await(() -> report.reportRecycler.getChildCount() == 3);
        String shown = TestSupport.texts(report.reportRecycler);
        assertTrue(shown, shown.contains(row("MD3001", "AD2001", "5000.00", "Credit")));
        assertTrue(shown, shown.contains(row("AD2001", "RT1001", "1000.00", "Credit")));
        // The stored 200 is shown with two decimals as 200.00.
        assertTrue(shown, shown.contains(row("RT1002", "AD2001", "200.00", "Debit")));
    }

    @Test
    public void creditDebitReportWithNoTransfersShowsNoData() {
        CreditDebitReportActivity report = TestSupport.drawer("AD2002", R.id.nav_debit_report, CreditDebitReportActivity.class);
        // AD2002 has no transfers, so the no-data text shows and the list is GONE rather than
        // empty and visible.
        TestSupport.await(() -> report.noDataText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, report.reportRecycler.getVisibility());
    }
}
