/*
 * Tests the plan pickers reachable from the recharge form: plans browsed by circle, offers for a
 * number, DTH plans, and DTH customer info. The form starts each picker for a result, which
 * Robolectric only records. picker() therefore builds the recorded intent into a real activity,
 * and pick() taps a row and hands the picker's result to form.onActivityResult by hand.
 * RechargeTest supplies the form and the layout step. Empty or failed lookups end in the No Plans
 * Found alert, whose OK closes the picker.
 */
package com.briterel.mpaymitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.briterel.mpaymitra.activity.DthPlansActivity;
import com.briterel.mpaymitra.activity.MplanActivity;
import com.briterel.mpaymitra.activity.PlansActivity;
import com.briterel.mpaymitra.activity.RechargeActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import apiserver.ApiServer;

/** Issue 6: browse plans, my plans, DTH plans, DTH customer info; each from the recharge form. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    @Before
    public void server() {
        TestSupport.startServer();
        // Every test runs as RT1001 against a freshly started server.
        TestSupport.signIn("RT1001");
    }

    /** Launches the screen the form started for a result, of the expected class and request code. */
    static <T extends Activity> T picker(RechargeActivity form, Class<T> expected, int requestCode) {
        // Takes the most recent recorded start-for-result and checks both its target class and its
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // Builds the picker from the form's own intent, so it sees the same extras the form
        // passed.
        return Robolectric.buildActivity(expected, started.intent).setup().get();
    }

    /** Taps the row's view in the list, then hands the picker's result back to the form. */
    static void pick(RechargeActivity form, int requestCode, Activity picker, ListView list, int row, int viewId) {
        // ListView creates its row views only during layout, so without this getChildAt would
        // return null.
        RechargeTest.laidOut(list);
        TestSupport.click(list.getChildAt(row), viewId);
        // Tapping a row must set a result and finish the picker before the result is passed back.
        assertTrue(picker.isFinishing());
        form.onActivityResult(requestCode, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Waits for the "No Plans Found" alert; its OK closes the screen. */
    static void noPlansFoundCloses(Activity screen) {
        TestSupport.awaitDialog("No Plans Found");
        ((androidx.appcompat.app.AlertDialog) TestSupport.dialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
        // Runs the alert's button handler so the screen can finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    static RechargeActivity circle(String circle) {
        // Opens a prepaid form for one operator and submits the circle dialog from Browse Plans.
        RechargeActivity form = RechargeTest.form(R.id.prepaid_layout, "Airtel");
        TestSupport.click(form.getWindow().getDecorView(), R.id.btn_browse_palns);
        View dialog = TestSupport.dialog().getWindow().getDecorView();
        if (circle != null) {
            ((Spinner) dialog.findViewById(R.id.spinner_state)).setSelection(Arrays.asList(form.circles).indexOf(circle) + 1);
        }
        TestSupport.click(dialog, R.id.btn_submit);
        return form;
    }

    @Test
    public void browsePlansShowsTheCategoryTabsAndATappedPlanFillsTheAmount() {
        RechargeActivity form = circle("Delhi NCR");
        // Browse plans is started with request code 1.
        PlansActivity plans = picker(form, PlansActivity.class, 1);
        TestSupport.await(() -> plans.viewPager.getAdapter() != null);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < plans.tabLayout.getTabCount(); i++) {
            tabs.append(plans.tabLayout.getTabAt(i).getText()).append(',');
        }
        // The tabs appear in this fixed order, one per plan category.
        assertEquals("Full Talktime,Top Up,Data,Rate Cutter,2G Data,SMS,Roaming,Combo,", tabs.toString());
        plans.tabLayout.getTabAt(2).select();
        // Selecting a tab and idling lets the pager create that fragment's view before the list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each category fragment uses the same list id, so the fragment is taken from the adapter
        // by tab index 2.
        ListView list = ((app.payment.ui.FragmentTabAdapter) plans.viewPager.getAdapter()).getItem(2).getView()
                .findViewById(R.id.top_up_list);
        RechargeTest.laidOut(list);
        assertTrue(TestSupport.texts(list), TestSupport.texts(list).startsWith("₹ \n199\n"));
        assertTrue(TestSupport.texts(list), TestSupport.texts(list).contains("Unlimited calls, 100 SMS/day\nValidity: \n28 Days\n"));
        // Row 0 is 199, so tapping row 1 must fill 299.
        pick(form, 1, plans, list, 1, R.id.plans_layout);
        assertEquals("299", form.amountInput.getText().toString());
    }

    @Test
    public void browsePlansWithoutACircleShowsSelectCircle() {
        RechargeActivity form = circle(null);
        assertTrue(TestSupport.texts(TestSupport.dialog()).contains("Select Circle"));
        // Without a circle only the Select Circle alert appears and nothing is started.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aCircleWithoutPlansShowsNoPlansFoundAndCloses() {
        RechargeActivity form = circle("Kerala");
        PlansActivity plans = picker(form, PlansActivity.class, 1);
        noPlansFoundCloses(plans);
    }

    /** Types the number on the form and opens My Plans. */
    static MplanActivity myPlans(RechargeActivity form, String number) {
        TestSupport.type(form.getWindow().getDecorView(), R.id.et_recharge_number, number);
        TestSupport.click(form.getWindow().getDecorView(), R.id.btn_my_palns);
        // My Plans shares request code 1 with browse plans.
        return picker(form, MplanActivity.class, 1);
    }

    @Test
    public void myPlansListsTheOffersForTheNumberAndATappedOneFillsTheAmount() {
        RechargeActivity form = RechargeTest.form(R.id.prepaid_layout, "Airtel");
        MplanActivity plans = myPlans(form, "9876543210");
        TestSupport.await(() -> plans.planList.getAdapter() != null);
        RechargeTest.laidOut(plans.planList);
        // Row 0 shows 155 for this number, and tapping row 1 must fill 265.
        assertTrue(TestSupport.texts(plans.planList).startsWith("₹ \n155\n"));
        pick(form, 1, plans, plans.planList, 1, R.id.plans_layout);
        assertEquals("265", form.amountInput.getText().toString());

        MplanActivity other = myPlans(RechargeTest.form(R.id.prepaid_layout, "Airtel"), "9811100022");
        TestSupport.await(() -> other.planList.getAdapter() != null);
        RechargeTest.laidOut(other.planList);
        String shown = TestSupport.texts(other.planList);
        // A second number gets its own offers; the absence of 155 shows the list depends on the
        // number.
        assertTrue(shown, shown.startsWith("₹ \n119\n") && shown.contains("₹ \n449\n") && !shown.contains("155"));

        MplanActivity none = myPlans(RechargeTest.form(R.id.prepaid_layout, "Airtel"), "9700011122");
        // A number with no offers ends at the No Plans Found alert.
        noPlansFoundCloses(none);

        ApiServer.store.specialPlans = null; // the server fails on the next request
        // A failed server request also ends at the No Plans Found alert.
        noPlansFoundCloses(myPlans(RechargeTest.form(R.id.prepaid_layout, "Airtel"), "9876543210"));
    }

    @Test
    public void myPlansWithAShortNumberAsksForTheNumber() {
        RechargeActivity form = RechargeTest.form(R.id.prepaid_layout, "Airtel");
        TestSupport.type(form.getWindow().getDecorView(), R.id.et_recharge_number, "98765");
        TestSupport.click(form.getWindow().getDecorView(), R.id.btn_my_palns);
        // A five-digit number is refused locally with a field error, and no picker is started.
        assertEquals("Enter Number.", String.valueOf(form.numberInput.getError()));
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void dthPlansListThePricesAndATappedOneFillsTheAmount() {
        RechargeActivity form = RechargeTest.form(R.id.dish_layout, "Tata Sky");
        TestSupport.click(form.getWindow().getDecorView(), R.id.btn_browse_palns_dth);
        // DTH plans use request code 2.
        DthPlansActivity plans = picker(form, DthPlansActivity.class, 2);
        TestSupport.await(() -> plans.planList.getAdapter() != null);
        RechargeTest.laidOut(plans.planList);
        String shown = TestSupport.texts(plans.planList.getChildAt(0));
        assertTrue(shown, shown.contains("Hindi Basic\n") && shown.contains("180+ channels incl. 25 HD\n"));
        // Each plan row shows its name, its channel summary and four prices.
        assertTrue(shown, shown.contains("299\n") && shown.contains("849\n") && shown.contains("1650\n") && shown.contains("3200\n"));
        // Tapping this price button on row 0 must fill 849 into the amount.
        pick(form, 2, plans, plans.planList, 0, R.id.btn_rs_three);
        assertEquals("849", form.amountInput.getText().toString());
    }

    @Test
    public void myInfoShowsTheDthCustomer() {
        RechargeActivity form = RechargeTest.form(R.id.dish_layout, "Tata Sky");
        TestSupport.type(form.getWindow().getDecorView(), R.id.et_recharge_number, "1012345678");
        TestSupport.click(form.getWindow().getDecorView(), R.id.btn_my_info);
        // Waits until the info dialog has replaced any progress dialog, which shows once its OK
        // button exists.
        TestSupport.await(() -> TestSupport.dialog().findViewById(R.id.btn_info_ok) != null);
        String shown = TestSupport.texts(TestSupport.dialog());
        // The next recharge date is expected five days from today, matching the relative seed
        // date.
        String next = java.time.LocalDate.now().plusDays(5).toString();
        assertTrue(shown, shown.contains("Ramesh Chand\n") && shown.contains("\u20b9 45.50\n") && shown.contains("Active\n")
                && shown.contains(next + "\n") && shown.contains("\u20b9 299\n") && shown.contains("Hindi Basic\n"));
        TestSupport.click(TestSupport.dialog().getWindow().getDecorView(), R.id.btn_info_ok);
        // OK on the info dialog dismisses it.
        assertTrue(!TestSupport.dialog().isShowing());
    }

    @Test
    public void myInfoWithoutANumberIsRequiredAndAnUnknownOneShowsTheServerMessage() {
        RechargeActivity form = RechargeTest.form(R.id.dish_layout, "Tata Sky");
        TestSupport.click(form.getWindow().getDecorView(), R.id.btn_my_info);
        // With no number entered the field gets the Required error, and no request is made.
        assertEquals("Required", String.valueOf(form.numberInput.getError()));
        TestSupport.type(form.getWindow().getDecorView(), R.id.et_recharge_number, "1099999999");
        TestSupport.click(form.getWindow().getDecorView(), R.id.btn_my_info);
        // An unknown number shows the server's own message in a dialog.
        TestSupport.await(() -> TestSupport.texts(TestSupport.dialog()).contains("Customer not found"));
        // The progress dialog must be dismissed on this error path too.
        assertTrue(!form.progressDialog.isShowing());
    }
}
