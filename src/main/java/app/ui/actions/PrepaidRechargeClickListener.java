/*
 * Opens the operator screen for prepaid mobile recharge on tap, with the same four extra keys as
 * the postpaid and DTH listeners.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.OperatorActivity;

public final class PrepaidRechargeClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, OperatorActivity.class);
        intent.putExtra("title", "Prepaid Recharge");
        // The service is "Mobile" while the title says Prepaid; these two extras are set
        // independently of each other.
        intent.putExtra("service", "Mobile");
        intent.putExtra("serviceId", "1");
        intent.putExtra("balance", activity.balance);
        activity.startActivity(intent);
    }

    public PrepaidRechargeClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}
