/*
 * Starts the recharge reports activity from the held main activity whenever the attached view is
 * tapped; no extras are put on the intent.
 */
package app.ui.actions;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.RechargeReports;

public final class RechargeReportsClickListener implements android.view.View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, RechargeReports.class));
    }

    public RechargeReportsClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}
