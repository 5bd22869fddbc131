/*
 * Exercises the ledger report, the downline ledger report, the fund request form and add money
 * under Robolectric against an in-process server that is restarted before every test. Each test
 * opens its screen through the navigation drawer or the dashboard, sometimes after seeding or
 * breaking Store state, then checks the rendered text and the objects the server recorded. The
 * code idles the main looper after date picks and spinner selections so their listeners run before
 * the next click.
 */
package com.briterel.mpaymitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.briterel.mpaymitra.activity.AddMoneyActivity;
import com.briterel.mpaymitra.activity.FundTransferActivity;
import com.briterel.mpaymitra.activity.LedgerReportActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.Store;

/** Issue 10: ledger reports, fund request, add money. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    @Before
    public void server() {
        // Only the server is started here; each test picks its own user through the drawer or
        // signIn, because different tests need a retailer and distributors.
        TestSupport.startServer();
    }


    /** Eight more ledger entries of RT1001 two days ago, so that it has 13 in the last month. */
    private static void moreEntries() {
        for (int i = 1; i <= 8; i++) {
            // All eight entries are credits of 10 from 100 to 110, with balance ids B901 to B908
            // and matching pay references ADJ1 to ADJ8.
            Store.LedgerEntry e = new Store.LedgerEntry();
            e.balanceId = "B90" + i;
            e.userId = "RT1001";
            e.oldBal = new BigDecimal("100");
            e.newBal = new BigDecimal("110");
            e.amount = BigDecimal.TEN;
            e.crDrType = "CR";
            e.transactionType = "Adjustment";
            e.remarks = "Adjustment " + i;
            e.payRefId = "ADJ" + i;
            e.ipAddress = "NA";
            // The date is relative to today, so the entries always fall inside the last month.
            // LocalDate prints as yyyy-MM-dd and the time is appended after a space.
            e.date = LocalDate.now().minusDays(2) + " 10:00:00";
            ApiServer.store.ledger.add(e);
        }
    }

    /**
     * Opens the date dialog behind the given layout, sets the date and confirms it, as a user
     * would.
     */
    private static void pickDate(View root, int layout, LocalDate date) {
        TestSupport.click(root, layout);
        DatePickerDialog picker = (DatePickerDialog) TestSupport.dialog();
        // DatePickerDialog counts months from zero, so March (month 3) is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener run and fill the field before the caller clicks Filter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ledgerReportShowsTheFirstTenEntriesAndViewMoreOpensOne() {
        moreEntries();
        LedgerReportActivity ledger = TestSupport.drawer("RT1001", R.id.nav_ledger_report, LedgerReportActivity.class);
        TestSupport.await(() -> ledger.ledgerRecycler.getChildCount() > 0);
        // RT1001 now has 13 entries in the last month, but the adapter holds only the first 10.
        assertEquals(10, ledger.ledgerRecycler.getAdapter().getItemCount());
        View first = ledger.ledgerRecycler.getChildAt(0);
        String row = TestSupport.texts(first);
        // B908, the last entry added, must lead the list, and its row shows the type and the date
        // two days ago.
        assertTrue(row, row.contains("B908\nType\nAdjustment\nDate\n" + LocalDate.now().minusDays(2)));
        TestSupport.click(first, R.id.btn_view_more);
        String entry = TestSupport.texts(TestSupport.dialog());
        // The detail dialog for the first row carries that entry's pay reference, remarks and
        // credit/debit type.
        assertTrue(entry, entry.contains("ADJ8") && entry.contains("Adjustment 8") && entry.contains("CR"));
    }

    @Test
    public void ledgerFilterNeedsBothDatesThenShowsAllEntriesInTheRange() {
        moreEntries();
        LedgerReportActivity ledger = TestSupport.drawer("RT1001", R.id.nav_ledger_report, LedgerReportActivity.class);
        View root = ledger.getWindow().getDecorView();
        // Waits for the initial load to finish so that it cannot replace the filtered list later.
        TestSupport.await(() -> ledger.ledgerRecycler.getAdapter() != null);
        pickDate(root, R.id.from_date_layout, LocalDate.now().minusDays(10));
        TestSupport.click(root, R.id.btn_filter);
        // With only the from date set, Filter shows the Select Details alert instead of querying.
        assertTrue(TestSupport.texts(TestSupport.dialog()).contains("Select Details"));

        pickDate(root, R.id.to_date_layout, LocalDate.now());
        TestSupport.click(root, R.id.btn_filter);
        // 8 added, and of the 5 seeded the recharges 9 (SUCCESS), 4 and 1 days ago and the credit 5 days ago.
        TestSupport.await(() -> ledger.ledgerRecycler.getAdapter().getItemCount() == 12);
    }

    @Test
    public void downlineLedgerListsTheDownlinesEntriesWithTheirDates() {
        // AD2001's downline ledger lists entries of the users under it.
        LedgerReportActivity ledger = TestSupport.drawer("AD2001", R.id.nav_downline_ledger_report, LedgerReportActivity.class);
        TestSupport.await(() -> ledger.ledgerRecycler.getChildCount() > 0);
        String row = TestSupport.texts(ledger.ledgerRecycler.getChildAt(0));
        // Downline rows show the full timestamp, including the time, not just the date.
        assertTrue(row, row.contains("Recharge\nDate\n" + LocalDate.now().minusDays(1) + " 10:15:00"));
    }

    @Test
    public void downlineLedgerOfADistributorWithNoUsersShowsNoData() {
        LedgerReportActivity ledger = TestSupport.drawer("AD2002", R.id.nav_downline_ledger_report, LedgerReportActivity.class);
        // AD2002 has no users under it, so the empty text must become visible and the list be
        // hidden.
        TestSupport.await(() -> ledger.noDataFoundTv.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ledger.ledgerRecycler.getVisibility());
    }

    @Test
    public void fundRequestListsTheBanksAndRecordsTheRequest() {
        FundTransferActivity fund = TestSupport.drawer("RT1001", R.id.nav_fund_request, FundTransferActivity.class);
        View root = fund.getWindow().getDecorView();
        // Waits for both seeded bank accounts to be laid out as rows.
        TestSupport.await(() -> fund.bankRecycler.getChildCount() == 2);
        String banks = TestSupport.texts(fund.bankRecycler);
        assertTrue(banks, banks.contains("Bank :- State Bank of India\nAccount :- 30123456789\nIFSC :- SBIN0000691"));
        // Spinner position 2 is the mode the server records as Online; position 0 counts as no
        // mode chosen.
        fund.paymentModeSpinner.setSelection(2);
        TestSupport.type(root, R.id.et_amount, "2500");
        TestSupport.type(root, R.id.et_reference_number, "UTR778899");
        TestSupport.type(root, R.id.et_remarks, "Deposit");
        TestSupport.click(root, R.id.btn_submit);

        TestSupport.await(() -> TestSupport.dialog() != null
                && TestSupport.texts(TestSupport.dialog()).contains("Status :Success"));
        Store.PaymentRequest request = ApiServer.store.paymentRequests.get(0);
        assertEquals("RT1001", request.userId);
        assertEquals("Online", request.paymentType);
        assertEquals("UTR778899", request.txnNo);
        assertEquals("W1001", request.wid);
        // compareTo ignores scale, so a stored 2500.00 equals 2500.
        assertEquals(0, new BigDecimal("2500").compareTo(request.amount));

        // The success dialog is dismissed so that the later awaitDialog finds the new error dialog
        // rather than this one.
        TestSupport.dialog().dismiss();
        ApiServer.store.paymentRequests = null; // the server fails on the next request
        TestSupport.click(root, R.id.btn_submit);
        TestSupport.awaitDialog("Something went wrong.");
        // The progress dialog must also be dismissed on the failure path.
        assertFalse(fund.progressDialog.isShowing());
    }

    @Test
    public void fundRequestNeedsAModeAndAnAmount() {
        FundTransferActivity fund = TestSupport.drawer("RT1001", R.id.nav_fund_request, FundTransferActivity.class);
        View root = fund.getWindow().getDecorView();
        // With no mode chosen the form stops at the Select Payment Mode alert.
        TestSupport.click(root, R.id.btn_submit);
        assertTrue(TestSupport.texts(TestSupport.dialog()).contains("Select Payment Mode"));
        fund.paymentModeSpinner.setSelection(1);
        // Lets the spinner's selection listener run before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.click(root, R.id.btn_submit);
        // getError returns a CharSequence, so String.valueOf turns it into comparable text and a
        // missing error into "null".
        assertEquals("Enter Amount", String.valueOf(fund.amountField.getError()));
        // Neither refused submit reaches the server's payment requests.
        assertTrue(ApiServer.store.paymentRequests.isEmpty());
    }

    @Test
    public void addMoneyOpensTheUpiGatewayWithTheAmountUpiIdAndUser() {
        // The gateway link carries the signed-in user's name and mobile, so a session must exist
        // before the dashboard opens.
        TestSupport.signIn("RT1001");
        MainActivity main = TestSupport.dashboard();
        main.addMoneyLayout.performClick();
        AddMoneyActivity add = TestSupport.next(main, AddMoneyActivity.class);
        View root = add.getWindow().getDecorView();
        TestSupport.type(root, R.id.et_amount, "500");
        TestSupport.type(root, R.id.et_upi_id, "ravi@okaxis");
        TestSupport.click(root, R.id.btn_add_money);

        // Add money hands off to an external ACTION_VIEW intent, recorded on the application's
        // shadow, rather than opening a screen of the app.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri page = browser.getData();
        assertEquals("upigateway.com", page.getHost());
        // The amount, the typed UPI id, and the user's name and mobile all travel as query
        // parameters.
        assertEquals("500", page.getQueryParameter("amount"));
        assertEquals("ravi@okaxis", page.getQueryParameter("client_vpa"));
        assertEquals("Ravi Kumar", page.getQueryParameter("client_name"));
        assertEquals("9876543210", page.getQueryParameter("client_mobile"));
    }

    @Test
    public void addMoneyRefusesAMalformedUpiIdAndEmptyFields() {
        TestSupport.signIn("RT1001");
        AddMoneyActivity add = TestSupport.launch(AddMoneyActivity.class);
        View root = add.getWindow().getDecorView();
        TestSupport.click(root, R.id.btn_add_money);
        assertEquals("All fields are mandatory.", TestSupport.snackbar(add));
        // Four seconds lets the first snackbar time out, so the next read returns the new message
        // rather than the old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestSupport.type(root, R.id.et_amount, "500");
        // An id without the @ separator passes the empty check but fails the UPI format check.
        TestSupport.type(root, R.id.et_upi_id, "ravi.okaxis");
        TestSupport.click(root, R.id.btn_add_money);
        assertEquals("Invalid UPI", TestSupport.snackbar(add));
    }
}
