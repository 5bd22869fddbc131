/*
 * Drives the electricity bill screen end to end under Robolectric against an in-process API
 * server, with a fresh server and a signed-in RT1001 session before every test. open() reaches the
 * screen from the dashboard tile. fetch() builds on it to pick an operator, enter the numbers and
 * fetch a bill, and pay() goes on from there through proceed, PAY and the MPIN prompt. Assertions
 * check both the rendered text and the server's Store, so a test sees the bill state and user
 * balance the server actually recorded.
 */
package com.briterel.mpaymitra;

import static com.briterel.mpaymitra.TestSupport.await;
import static com.briterel.mpaymitra.TestSupport.click;
import static com.briterel.mpaymitra.TestSupport.texts;
import static com.briterel.mpaymitra.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.briterel.mpaymitra.activity.ElectricityActivity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import apiserver.Store;

/** Issue 8: the electricity bill, from the dashboard's electricity tile. */
@RunWith(RobolectricTestRunner.class)
public class ElectricityTest {

    @Before
    public void server() {
        // The server is started anew for each test, so a bill paid in one test is unpaid again in
        // the next.
        TestSupport.startServer();
        TestSupport.signIn("RT1001");
    }

    private static ElectricityActivity open() {
        // Goes through the dashboard tile rather than launching the activity directly, so the
        // tile's click handler is covered too.
        MainActivity main = TestSupport.dashboard();
        click(main.getWindow().getDecorView(), R.id.electricity_layout);
        ElectricityActivity electricity = TestSupport.next(main, ElectricityActivity.class);
        // Tests act only once the operator list has arrived from the server, because fetch() opens
        // the operator picker straight away.
        await(() -> electricity.operatorNames != null);
        return electricity;
    }

    private static View root(ElectricityActivity electricity) {
        return electricity.getWindow().getDecorView();
    }

    private static View view(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }


    /** Picks the operator in the picker, types the consumer and mobile numbers, and clicks Proceed. */
    private static void fetch(ElectricityActivity electricity, String consumerNumber) {
        click(root(electricity), R.id.tv_operator_name);
        // Relies on the picker layout: the dialog's custom container holds one root view group,
        // and that group's third child (index 2) is the operator list.
        ViewGroup picker = (ViewGroup) ((ViewGroup) TestSupport.dialog().findViewById(android.R.id.custom)).getChildAt(0);
        ListView operators = (ListView) picker.getChildAt(2);
        // The seed data holds exactly two electricity operators; a different count means the
        // picker was filled from other data.
        assertEquals(2, operators.getAdapter().getCount());
        // Selecting by position with a null view and id 0 is enough for the list's item listener
        // to choose the first operator.
        operators.performItemClick(null, 0, 0);
        type(root(electricity), R.id.et_consumer_number, consumerNumber);
        type(root(electricity), R.id.et_mobile_number, "9876543210");
        click(root(electricity), R.id.btn_proceed);
    }

    private static Store.Bill bill() {
        // Dates in the assertions are read from this stored bill rather than written as literals,
        // so the expected text always matches whatever the server seeded.
        return ApiServer.store.bills.get(0);
    }

    @Test
    public void aFetchedBillIsShownAndFillsThePaymentPanel() {
        ElectricityActivity electricity = open();
        fetch(electricity, "100200300");
        Dialog billDialog = TestSupport.awaitDialog("Suresh Yadav");
        // The dialog must show the customer name, bill number, both dates and the amount in
        // exactly this order, with the amount formatted to two decimals after the rupee sign.
        assertTrue(texts(billDialog).contains("Suresh Yadav\nBill Number\nBRPL5501\nBill Date\n" + bill().billDate
                + "\nDue Date\n" + bill().dueDate + "\nBill Amount\n\u20b9 1250.50\n"));

        click(view(billDialog), R.id.btn_proceed_to_pay);
        // Proceeding must close the bill dialog before the payment panel on the activity is
        // filled.
        assertFalse(billDialog.isShowing());
        String panel = texts(electricity.billPaymentLayout);
        // The panel shows the amount twice: once with a space after the rupee sign, and once on
        // the PAY label without one.
        assertTrue(panel, panel.contains("Name:- Suresh Yadav\nBill Number. BRPL5501\n\u20b9 1250.50\nBill Date:- "
                + bill().billDate + "\nBill Period:- MONTHLY\nBill Due:- " + bill().dueDate + "\nPAY \u20b91250.50\n"));
    }

    @Test
    public void fetchRefusesMissingFieldsAndAnUnknownConsumer() {
        ElectricityActivity electricity = open();
        click(root(electricity), R.id.btn_proceed);
        // With both fields empty the check fails before any server call, so the snackbar text is
        // available without waiting.
        assertEquals("Above fields are mandatory.", TestSupport.snackbar(electricity));
        fetch(electricity, "999999999");
        // Consumer 999999999 is not in the store, so the server's failure leads to the generic
        // error alert.
        Dialog alert = TestSupport.awaitDialog("Something went wrong");
        ((androidx.appcompat.app.AlertDialog) alert).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming the error alert must finish the screen; await allows for the finish happening
        // after the click returns.
        await(electricity::isFinishing);
    }

    /** Fetches the first seed bill, proceeds to pay, clicks PAY and submits the MPIN. */
    private static void pay(ElectricityActivity electricity, String mpin) {
        fetch(electricity, "100200300");
        click(view(TestSupport.awaitDialog("Suresh Yadav")), R.id.btn_proceed_to_pay);
        click(root(electricity), R.id.btn_pay);
        TestSupport.submitMpin(mpin);
    }

    @Test
    public void payingTheBillShowsTheResultAndChargesTheBalanceOnce() {
        ElectricityActivity electricity = open();
        pay(electricity, "1234");
        Dialog result = TestSupport.awaitDialog("Bill Payment Status");
        // The status dialog repeats the result, the bill number and the amount without a currency
        // sign.
        assertTrue(texts(result), texts(result).contains("SUCCESS\nBRPL5501\n1250.50\n"));
        ImageView icon = view(result).findViewById(R.id.img_success_failure);
        // Checks which drawable resource the icon was built from, so a failure icon with the same
        // layout would not pass.
        assertEquals(R.drawable.successicon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(bill().paid);
        // BigDecimal.equals compares scale, so the balance is scaled to 2 places before comparing.
        // A second debit of 1250.50 would leave it 1250.50 lower again and fail here.
        assertEquals(new BigDecimal("3749.50"), ApiServer.store.users.get("RT1001").balance.setScale(2));

        click(view(result), R.id.btn_ok);
        // OK on the status dialog finishes the activity at once, with no wait needed.
        assertTrue(electricity.isFinishing());
    }

    @Test
    public void aWrongMpinShowsTheServersMessageAndPaysNothing() {
        ElectricityActivity electricity = open();
        pay(electricity, "9999");
        // The MPIN is checked by the server asynchronously, so the test polls for the snackbar
        // instead of reading it once.
        await(() -> "Invalid MPIN".equals(TestSupport.snackbar(electricity)));
        // The rejected MPIN must leave the stored bill unpaid.
        assertFalse(bill().paid);
    }
}
