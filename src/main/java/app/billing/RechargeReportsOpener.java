/*
 * Click listener that opens the recharge reports screen with an explicit intent started from the
 * recharge activity it holds.
 */
package app.billing;

import android.content.Intent;
import android.view.View;

import com.briterel.mpaymitra.activity.RechargeActivity;
import com.briterel.mpaymitra.activity.RechargeReports;

import java.util.Objects;

public final class RechargeReportsOpener implements View.OnClickListener {
    public final RechargeActivity activity;

    public RechargeReportsOpener(RechargeActivity receiver) {
        activity = receiver;
    }

    @Override
    public final void onClick(View view) {
        RechargeActivity rechargeActivity = this.activity;
        // A null activity throws NullPointerException at click time, before any intent is built.
        Objects.requireNonNull(rechargeActivity);
        rechargeActivity.startActivity(new Intent(rechargeActivity, RechargeReports.class));
    }
}
