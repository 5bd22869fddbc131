/*
 * Click listener that forwards each click on its view to the recharge screen's back handling, as
 * if the back key were pressed.
 */
package app.billing;

import android.view.View;

import com.briterel.mpaymitra.activity.RechargeActivity;

public final class BackPressListener implements View.OnClickListener {
    public final RechargeActivity activity;

    public BackPressListener(RechargeActivity receiver) {
        activity = receiver;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
