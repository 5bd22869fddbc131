/*
 * Robolectric tests of the money-transfer screen as retailer RT1001, opened each time through the
 * dashboard tile. Helpers chain a lookup: select a mode, type the sender's number, press GO, then
 * wait until the progress dialog is gone and the beneficiary rows are laid out. Payment goes
 * through an amount dialog and then an MPIN dialog. Tests read ApiServer.store afterwards, such as
 * senders, OTPs, transfers and balances, to check what the server recorded. Some tests also change
 * the store to bring about registration, session expiry or an empty list.
 */
package com.briterel.mpaymitra;

import static com.briterel.mpaymitra.TestSupport.await;
import static com.briterel.mpaymitra.TestSupport.click;
import static com.briterel.mpaymitra.TestSupport.texts;
import static com.briterel.mpaymitra.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.DMTActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Store;

/** Issue 7: money transfer, from the dashboard's money-transfer tile. */
@RunWith(RobolectricTestRunner.class)
public class DmtTest {
    /**
     * A sender the store already holds. Going by the tests below, this sender has one beneficiary,
     * Amit Singh, and a limit of 25000.00.
     */
    private static final String SENDER = "9812345678";

    /**
     * Every test runs as RT1001, signed in once the server is up, whose balance starts at 5000.00.
     */
    @Before
    public void server() {
        TestSupport.startServer();
        TestSupport.signIn("RT1001");
    }

    /**
     * Goes through the dashboard tile, as a user would, instead of launching DMTActivity directly.
     */
    private static DMTActivity open() {
        MainActivity main = TestSupport.dashboard();
        click(main.getWindow().getDecorView(), R.id.dmt_layout);
        return TestSupport.next(main, DMTActivity.class);
    }

    private static View root(DMTActivity dmt) {
        return dmt.getWindow().getDecorView();
    }

    private static View view(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Picks IMPS (row 1; row 0 is the hint), types the sender number and clicks GO. */
    private static void go(DMTActivity dmt, int mode, String number) {
        // Position 0 is the hint row, which the screen refuses with "Please select transfer
        // mode.".
        dmt.modeSpinner.setSelection(mode);
        type(root(dmt), R.id.et_mobile_number, number);
        click(root(dmt), R.id.btn_go);
    }

    /** Looks a registered sender up and waits for their beneficiary list. */
    private static void lookUp(DMTActivity dmt, int rows) {
        go(dmt, 1, SENDER);
        // All three conditions are needed, because the list can be visible while the progress
        // dialog is still up or before its rows are laid out. The rows argument lets the same wait
        // confirm an empty list after a delete.
        await(() -> dmt.recipientRecyclerView.getVisibility() == View.VISIBLE
                && !dmt.progressDialog.isShowing() && dmt.recipientRecyclerView.getChildCount() == rows);
    }


    private static Store.Sender sender() {
        return ApiServer.store.senders.get(SENDER);
    }

    @Test
    public void lookupShowsTheSenderTheLimitAndTheBeneficiaries() {
        DMTActivity dmt = open();
        lookUp(dmt, 1);
        String shown = texts(root(dmt));
        // Each expected piece ends with a newline, so a name is matched as a whole line and not as
        // the start of a longer text.
        assertTrue(shown, shown.contains("Rahul Verma\n"));
        assertTrue(shown, shown.contains("\u20b9 25000.00\n"));
        assertTrue(shown, shown.contains("Amit Singh\nA/C No: \n123456789012\nBank: \nState Bank of India\n"));
    }

    @Test
    public void lookupRefusesNoModeAndAShortNumber() {
        DMTActivity dmt = open();
        // Row 0 fails on the mode before the number is checked. Then 981234567, nine digits and
        // one short of ten, fails on its length.
        go(dmt, 0, SENDER);
        TestSupport.awaitDialog("Please select transfer mode.").dismiss();
        go(dmt, 1, "981234567");
        await(() -> "Enter valid number.".equals(TestSupport.snackbar(dmt)));
    }

    @Test
    public void anUnknownSenderRegistersWithTheOtp() {
        DMTActivity dmt = open();
        // A number the store does not know leads to the registration form instead of a beneficiary
        // list.
        go(dmt, 1, "9800000001");
        Dialog register = TestSupport.awaitDialog("Sender Registration");
        type(view(register), R.id.et_full_name, "Kiran Rao");
        type(view(register), R.id.et_pin_code, "110001");
        click(view(register), R.id.btn_register);
        Dialog otp = TestSupport.awaitDialog("OTP Verification");

        // A wrong code brings up the generic error and leaves the OTP dialog open, so resend and
        // the retry happen in that same dialog.
        type(view(otp), R.id.et_otp, "000000");
        click(view(otp), R.id.btn_submit);
        TestSupport.awaitDialog("Something went wrong.").dismiss();
        // The OTP is read from the store before and after resend, which proves a new code was
        // issued rather than the old one being sent again.
        String first = ApiServer.store.otps.get("9800000001");
        click(view(otp), R.id.btn_resend_otp);
        await(() -> "OTP Sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.equals(ApiServer.store.otps.get("9800000001")));

        // The current valid code is read straight from the store, after the resend replaced the
        // first one.
        type(view(otp), R.id.et_otp, ApiServer.store.otps.get("9800000001"));
        click(view(otp), R.id.btn_submit);
        TestSupport.awaitDialog("Sender registered successfully");
        assertFalse(otp.isShowing());

        // GO with the same number now finds the new sender, shown with the full 25000.00 limit.
        click(root(dmt), R.id.btn_go);
        await(() -> texts(root(dmt)).contains("Kiran Rao\nAvailable Limit\n\u20b9 25000.00\n"));
    }

    @Test
    public void aBeneficiaryIsAddedWithABankFromTheList() {
        DMTActivity dmt = open();
        lookUp(dmt, 1);
        click(root(dmt), R.id.btn_add_beneficiary);
        Dialog form = TestSupport.awaitDialog("Add Beneficiary");
        AutoCompleteTextView bank = view(form).findViewById(R.id.et_bank_name);
        // The bank picker offers five names, with HDFC Bank at position 1.
        assertEquals(5, bank.getAdapter().getCount());
        assertEquals("HDFC Bank", bank.getAdapter().getItem(1));

        click(view(form), R.id.btn_submit);
        // An empty bank field is refused by the form itself before anything is sent.
        assertEquals("Invalid", bank.getError());
        bank.setText("HDFC Bank");
        // Fires the drop-down's item click by hand, with position and id 1, the path a user
        // tapping the HDFC Bank suggestion would take.
        bank.getOnItemClickListener().onItemClick(null, bank, 1, 1);
        type(view(form), R.id.et_recipient_name, "Priya Nair");
        type(view(form), R.id.et_recipient_number, "9822222222");
        type(view(form), R.id.et_account_number, "50100999888");
        type(view(form), R.id.et_ifsc_number, "HDFC0000456");
        click(view(form), R.id.btn_submit);
        TestSupport.awaitDialog("Beneficiary added successfully");
        // The new beneficiary is stored at index 1, after the seeded one.
        Store.Beneficiary added = sender().beneficiaries.get(1);
        assertEquals("HDFC Bank 50100999888 HDFC0000456", added.bankName + " " + added.accountNo + " " + added.ifsc);

        // The success dialog is closed first so GO on the screen beneath can be clicked.
        TestSupport.dialog().dismiss();
        click(root(dmt), R.id.btn_go);
        await(() -> texts(root(dmt)).contains("Priya Nair\nA/C No: \n50100999888\nBank: \nHDFC Bank\n"));

        click(root(dmt), R.id.btn_add_beneficiary);
        Dialog typed = TestSupport.awaitDialog("Add Beneficiary");
        AutoCompleteTextView typedBank = view(typed).findViewById(R.id.et_bank_name);
        // "ICICI Ban" only begins a listed name and is refused even with every other field filled.
        // The full "ICICI Bank", typed without picking, is then accepted.
        typedBank.setText("ICICI Ban");
        type(view(typed), R.id.et_recipient_name, "Ravi Menon");
        type(view(typed), R.id.et_recipient_number, "9833333333");
        type(view(typed), R.id.et_account_number, "000401234567");
        type(view(typed), R.id.et_ifsc_number, "ICIC0000004");
        click(view(typed), R.id.btn_submit);
        assertEquals("Invalid", typedBank.getError());
        typedBank.setText("ICICI Bank");
        click(view(typed), R.id.btn_submit);
        TestSupport.awaitDialog("Beneficiary added successfully");
        assertEquals("ICICI Bank", sender().beneficiaries.get(2).bankName);
    }

    /** Pay on the first beneficiary, the amount, then the MPIN. */
    private static void pay(DMTActivity dmt, String amount, String mpin) {
        // Always pays the first row, which is the seeded Amit Singh in these tests.
        dmt.recipientRecyclerView.getChildAt(0).findViewById(R.id.btn_pay).performClick();
        Dialog amountDialog = TestSupport.awaitDialog("Pay Beneficiary");
        type(view(amountDialog), R.id.et_amount, amount);
        click(view(amountDialog), R.id.btn_proceed);
        TestSupport.submitMpin(mpin);
    }

    @Test
    public void payingABeneficiaryShowsTheReceiptAndMovesBalanceAndLimit() {
        DMTActivity dmt = open();
        lookUp(dmt, 1);
        pay(dmt, "500", "1234");
        // The receipt is found by the start of its bank reference line. The full reference and
        // transaction id are then read from the stored transfer to build the expected text.
        Dialog receipt = TestSupport.awaitDialog("Bank Ref. ID : BR");
        Store.DmtTransfer transfer = ApiServer.store.dmtTransfers.get(0);
        String shown = texts(receipt);
        assertTrue(shown, shown.contains("Beneficiary Name : Amit Singh\nAccount Number : 123456789012\n"
                + "Bank Name : State Bank of India\nIfsc : SBIN0001234\nBank Ref. ID : " + transfer.brId
                + "\nTransaction Id : " + transfer.txnId + "\nAmount : 500\nDate and Time : " + transfer.date));
        // 500 comes off both the retailer's balance, 5000.00 to 4500.00, and the sender's limit,
        // 25000.00 to 24500.00. setScale(2) is there because BigDecimal.equals also compares
        // scale.
        assertEquals(new BigDecimal("4500.00"), ApiServer.store.users.get("RT1001").balance.setScale(2));
        assertEquals(new BigDecimal("24500.00"), sender().limit.setScale(2));
    }

    @Test
    public void aWrongMpinAndAnAmountAboveTheLimitAreRefused() {
        DMTActivity dmt = open();
        lookUp(dmt, 1);
        // A wrong MPIN gives the generic error. Then 30000, above the 25000.00 limit, is refused
        // as Transaction Failed.
        pay(dmt, "500", "9999");
        TestSupport.awaitDialog("Something went wrong.").dismiss();
        pay(dmt, "30000", "1234");
        TestSupport.awaitDialog("Transaction Failed");
        // Neither attempt may leave a transfer record or move the retailer's balance.
        assertTrue(ApiServer.store.dmtTransfers.isEmpty());
        assertEquals(new BigDecimal("5000.00"), ApiServer.store.users.get("RT1001").balance.setScale(2));
    }

    @Test
    public void anEndedSessionAtTheMpinCheckLogsOut() {
        DMTActivity dmt = open();
        lookUp(dmt, 1);
        // The user is removed after the lookup, so the lookup still succeeds and the MPIN check is
        // the first call the server answers as logged out.
        ApiServer.store.users.remove("RT1001");
        pay(dmt, "500", "1234");
        Dialog alert = TestSupport.awaitDialog("You have to login again.");
        // No progress dialog may still be showing behind the login alert.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        ((AlertDialog) alert).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming the alert must finish the screen, open login and clear the saved userId.
        await(dmt::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(dmt).getNextStartedActivity().getComponent().getClassName());
        assertNull(PreferenceManager.getDefaultSharedPreferences(dmt).getString("userId", null));
    }

    @Test
    public void deletingABeneficiaryClosesTheScreenAndDropsIt() {
        DMTActivity dmt = open();
        lookUp(dmt, 1);
        dmt.recipientRecyclerView.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        Dialog confirm = TestSupport.awaitDialog("Are you sure ?");
        ((AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirm, then acknowledge the status dialog; only the second button finishes the screen.
        Dialog status = TestSupport.awaitDialog("Beneficiary deleted successfully");
        ((AlertDialog) status).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(dmt::isFinishing);
        assertTrue(sender().beneficiaries.isEmpty());

        // Reopening and waiting for zero rows shows that the list the app gets matches the
        // now-empty store.
        DMTActivity again = open();
        lookUp(again, 0);
    }
}
