/*
 * Opens the operator screen for postpaid on tap, passing the title, service "Postpaid", service id
 * "2" and the activity's balance as extras.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.OperatorActivity;

public final class PostpaidRechargeClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, OperatorActivity.class);
        intent.putExtra("title", "Postpaid Recharge");
        intent.putExtra("service", "Postpaid");
        // Ids are strings: "1" for prepaid, "2" here and "3" for DTH in the sibling listeners, so
        // getStringExtra, not getIntExtra, reads them back.
        intent.putExtra("serviceId", "2");
        intent.putExtra("balance", activity.balance);
        activity.startActivity(intent);
    }

    public PostpaidRechargeClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}
