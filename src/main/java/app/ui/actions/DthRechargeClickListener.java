/*
 * Opens the operator screen set up for DTH on tap, passing a title, a service name, a service id
 * and the activity's balance as intent extras.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.OperatorActivity;

public final class DthRechargeClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, OperatorActivity.class);
        intent.putExtra("title", "DTH Recharge");
        intent.putExtra("service", "DTH");
        intent.putExtra("serviceId", "3");
        // The balance is read at tap time, so the screen gets whatever value the activity holds at
        // that moment.
        intent.putExtra("balance", activity.balance);
        activity.startActivity(intent);
    }

    public DthRechargeClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}
