/*
 * Drives the recharge screens end to end under Robolectric against the test API server. Each test
 * starts from the seed user RT1001, goes from a dashboard tile through the operator grid to the
 * recharge form, and submits a number, an amount and an MPIN. It then checks both what the screens
 * show and the server's store of users and recharges. The helpers form, recharge, laidOut and
 * pickDate do the shared clicking. They rely on TestSupport idling the main looper and waiting for
 * network answers. Assertions compare joined screen texts, so the order of text views on screen
 * matters.
 */
package com.briterel.mpaymitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.mpaymitra.activity.LoginActivity;
import com.briterel.mpaymitra.activity.OperatorActivity;
import com.briterel.mpaymitra.activity.RechargeActivity;
import com.briterel.mpaymitra.activity.RechargeReports;
import com.briterel.mpaymitra.activity.RechargeStatusActivity;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import apiserver.Store;

/** Issue 5: operators, recharge with MPIN, recharge status, contact pick, recharge reports. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Runs before every test, so the server is reseeded and the seed user's login preferences
     * exist before any activity reads them; the balance checks below expect 5000 at the start.
     */
    @Before
    public void server() {
        TestSupport.startServer();
        TestSupport.signIn("RT1001");
    }

    /** Lays a list out so that its rows exist as a user would see them. */
    static <T extends View> T laidOut(T list) {
        // Measures the list at exactly 1080 by 5000 pixels. RecyclerView creates row views only
        // for the space it is given, so the tall height lets every row that fits be bound and then
        // read by TestSupport.texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // Layout after measure is what attaches the child views; without it getChildCount stays
        // zero.
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The dashboard's tile, then the operator's cell in the grid: the recharge form it opens. */
    static RechargeActivity form(int tileId, String operatorName) {
        // dashboard() returns only once the balance and device info are in and no dialog is up, so
        // the tile click is not lost behind a progress dialog.
        MainActivity main = TestSupport.dashboard();
        TestSupport.click(main.getWindow().getDecorView(), tileId);
        OperatorActivity operators = TestSupport.next(main, OperatorActivity.class);
        // The operator list comes over the network, so the grid is laid out only after its adapter
        // has been set.
        TestSupport.await(() -> operators.operatorList.getAdapter() != null);
        RecyclerView grid = laidOut(operators.operatorList);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A cell matches only when its single visible text is the operator name, e.g. "JIO\n";
            // a cell with more text, or a longer name that contains it, does not match.
            if (TestSupport.texts(cell).equals(operatorName + "\n")) {
                TestSupport.click(cell, R.id.operator_container);
                // Tapping an operator must close the grid as well as open the form.
                assertTrue(operators.isFinishing());
                return TestSupport.next(operators, RechargeActivity.class);
            }
        }
        // Lists every text in the grid, so a failing run shows which operators were offered.
        throw new AssertionError("no operator " + operatorName + " in " + TestSupport.texts(grid));
    }

    /** Number, amount, Recharge, then the MPIN typed into the MPIN dialog and submitted. */
    static void recharge(RechargeActivity form, String number, String amount, String mpin) {
        View root = form.getWindow().getDecorView();
        TestSupport.type(root, R.id.et_recharge_number, number);
        TestSupport.type(root, R.id.et_recharge_amount, amount);
        // The MPIN dialog appears only after this click, and submitMpin waits for its title before
        // typing into it.
        TestSupport.click(root, R.id.btn_recharge);
        TestSupport.submitMpin(mpin);
    }

    /**
     * True while any shown dialog is a ProgressDialog still on screen; the tests use it to check
     * that each path, success or error, dismisses its spinner.
     */
    static boolean progressShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void prepaidTileListsOperatorsAndOpensTheFormForTheTappedOne() {
        RechargeActivity form = form(R.id.prepaid_layout, "JIO");
        String shown = TestSupport.texts(form.getWindow().getDecorView());
        // The form's header is its title, the user's balance to two decimals, then the chosen
        // operator's name.
        assertTrue(shown, shown.startsWith("Prepaid Recharge\n\u20b9 5000.00\nJIO\n"));
        // The form keeps the tapped operator's id, which for JIO is "2" in the server's list.
        assertEquals("2", form.operatorId);
    }

    @Test
    public void rechargeWithMpinShowsSuccessMovesTheBalanceAndShowsItsStatus() {
        RechargeActivity form = form(R.id.prepaid_layout, "JIO");
        recharge(form, "9876501234", "50", "1234");
        // The success dialog is recognised by its View details button, which is present only once
        // the recharge answer has arrived.
        TestSupport.await(() -> TestSupport.dialog().findViewById(R.id.btn_view_details) != null);
        Dialog success = TestSupport.dialog();
        assertTrue(TestSupport.texts(success), TestSupport.texts(success).contains("9876501234\n\u20b9 50\n"));
        // 50 taken from the starting 5000 leaves 4950; compareTo is used because BigDecimal.equals
        // would treat 4950 and 4950.00 as different.
        assertEquals(0, new BigDecimal("4950").compareTo(ApiServer.store.users.get("RT1001").balance));
        assertFalse(progressShown());

        success.findViewById(R.id.btn_view_details).performClick();
        RechargeStatusActivity status = TestSupport.next(form, RechargeStatusActivity.class);
        // The status screen fills in asynchronously, so the test waits for the status text before
        // reading the other fields.
        TestSupport.await(() -> "Success".contentEquals(status.statusText.getText()));
        // The newest recharge in the store is the one just made, so its transaction id must be the
        // one shown.
        Store.Recharge last = ApiServer.store.recharges.get(ApiServer.store.recharges.size() - 1);
        assertEquals(last.txnId, status.transactionIdText.getText().toString());
        String shown = TestSupport.texts(status.getWindow().getDecorView());
        assertTrue(shown, shown.contains("\u20b9 50.00\n") && shown.contains("9876501234\n") && shown.contains("JIO\n"));
    }

    @Test
    public void wrongMpinShowsTheServerMessageAndRechargesNothing() {
        RechargeActivity form = form(R.id.prepaid_layout, "JIO");
        // Counts recharges first, so the test can show that a rejected MPIN adds no record.
        int before = ApiServer.store.recharges.size();
        recharge(form, "9876501234", "50", "9999");
        TestSupport.await(() -> TestSupport.snackbar(form) != null);
        // The snackbar repeats the server's message word for word.
        assertEquals("Invalid MPIN", TestSupport.snackbar(form));
        assertEquals(before, ApiServer.store.recharges.size());
        assertFalse(progressShown());
    }

    @Test
    public void emptyNumberShowsInvalidNumber() {
        RechargeActivity form = form(R.id.postpaid_layout, "Airtel Postpaid");
        TestSupport.type(form.getWindow().getDecorView(), R.id.et_recharge_amount, "50");
        TestSupport.click(form.getWindow().getDecorView(), R.id.btn_recharge);
        // The snackbar is read right after the click without waiting, so the empty number is
        // caught before any MPIN dialog or request.
        assertEquals("Invalid Number", TestSupport.snackbar(form));
    }

    @Test
    public void amountAboveTheBalanceShowsTheFailureStatus() {
        RechargeActivity form = form(R.id.dish_layout, "Tata Sky");
        // 6000 is above the 5000 balance, so the server records a FAILURE recharge and the balance
        // stays at 5000.
        recharge(form, "1012345678", "6000", "1234");
        // The failure dialog is recognised by its status line.
        TestSupport.await(() -> TestSupport.dialog().findViewById(R.id.tv_recharge_dialogue_status) != null);
        assertTrue(TestSupport.texts(TestSupport.dialog()).contains("Status : Insufficient balance"));
        assertEquals(0, new BigDecimal("5000").compareTo(ApiServer.store.users.get("RT1001").balance));
        assertEquals("FAILURE", ApiServer.store.recharges.get(ApiServer.store.recharges.size() - 1).status);
    }

    @Test
    public void expiredSessionAtMpinClosesTheProgressAndSendsTheUserToLogin() {
        RechargeActivity form = form(R.id.prepaid_layout, "Airtel");
        // Removing the user after the form is open makes the session fail only at the MPIN step.
        ApiServer.store.users.remove("RT1001");
        recharge(form, "9876501234", "50", "1234");
        TestSupport.await(() -> TestSupport.texts(TestSupport.dialog()).contains("You have to login again."));
        assertFalse(progressShown());
        ((androidx.appcompat.app.AlertDialog) TestSupport.dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work left by the button click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.next(form, LoginActivity.class);
        // Logging the user out must clear every saved preference, including those signIn wrote.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(form).getAll().isEmpty());
    }

    /** The phone numbers the contact picker hands back. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {"+91 98765 43210"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedContactFillsTheNumberWithoutPrefixOrSpaces() {
        // Registers Contacts under the contacts authority, so the form's query on the picked uri
        // reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RechargeActivity form = form(R.id.prepaid_layout, "Airtel");
        TestSupport.click(form.getWindow().getDecorView(), R.id.img_directory);
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, picker.intent.getType());
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        // "+91 98765 43210" must come back as "9876543210", with the country prefix and the spaces
        // dropped.
        assertEquals("9876543210", form.numberInput.getText().toString());
    }

    /**
     * Opens the date dialog behind layoutId, sets it to daysAgo days before today, and confirms.
     * Calendar handles month and year roll-over, e.g. 10 days before the 3rd lands in the previous
     * month.
     */
    static void pickDate(RechargeReports reports, int layoutId, int daysAgo) {
        TestSupport.click(reports.getWindow().getDecorView(), layoutId);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) TestSupport.dialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the date listener's follow-up work before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsListTheLastMonthNewestFirstAndFilterByDates() {
        MainActivity main = TestSupport.dashboard();
        TestSupport.click(main.getWindow().getDecorView(), R.id.bottom_reports_layout);
        RechargeReports reports = TestSupport.next(main, RechargeReports.class);
        TestSupport.await(() -> reports.reportRecycler.getAdapter() != null);
        String rows = TestSupport.texts(laidOut(reports.reportRecycler));
        int[] at = {rows.indexOf("TXN90005"), rows.indexOf("TXN90004"), rows.indexOf("TXN90003"),
                rows.indexOf("TXN90002"), rows.indexOf("TXN90001")};
        // Each of the store's recharges TXN90001 to TXN90005 must appear, and each must come
        // before the older one, newest first.
        assertTrue(rows, at[0] >= 0 && at[0] < at[1] && at[1] < at[2] && at[2] < at[3] && at[3] < at[4]);
        assertTrue(rows, rows.contains("VODAFONE\nFAILURE\nNumber\n9833344455\nAmount\n\u20b9 149.00\n"));

        // A window from 10 to 5 days ago keeps only the recharges inside it. TXN90005 and TXN90002
        // fall outside it, and the list now ends with TXN90003.
        pickDate(reports, R.id.from_date_layout, 10);
        pickDate(reports, R.id.to_date_layout, 5);
        TestSupport.click(reports.getWindow().getDecorView(), R.id.btn_filter);
        // The filtered list comes back over the network, so the test waits until the newest
        // recharge has dropped out.
        TestSupport.await(() -> !TestSupport.texts(laidOut(reports.reportRecycler)).contains("TXN90005"));
        rows = TestSupport.texts(laidOut(reports.reportRecycler));
        assertTrue(rows, rows.startsWith("Tata Sky\nSUCCESS\n") && rows.endsWith("TXN90003\n") && !rows.contains("TXN90002"));

        // A window from 60 to 40 days ago holds none of the recharges, so the empty text replaces
        // the list.
        pickDate(reports, R.id.from_date_layout, 60);
        pickDate(reports, R.id.to_date_layout, 40);
        TestSupport.click(reports.getWindow().getDecorView(), R.id.btn_filter);
        TestSupport.await(() -> reports.noDataText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reports.reportRecycler.getVisibility());
        assertFalse(progressShown());
    }

    @Test
    public void filteringWithADateUnsetShowsTheAlert() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeReports.class);
        // Opens the reports screen directly instead of through the dashboard. Its first load shows
        // a progress dialog, which has to close before the date layout is clicked.
        RechargeReports reports = Robolectric.buildActivity(RechargeReports.class, intent).setup().get();
        TestSupport.await(() -> !progressShown());
        pickDate(reports, R.id.from_date_layout, 3);
        TestSupport.click(reports.getWindow().getDecorView(), R.id.btn_filter);
        // With only the From date set, filtering is refused with an alert instead of a request.
        assertTrue(TestSupport.texts(TestSupport.dialog()).contains("Please select both From date and To Date"));
    }
}
