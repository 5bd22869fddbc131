/*
 * Closes the recharge alert dialog given at construction whenever the view this listener is
 * attached to is clicked.
 */
package app.billing;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.RechargeActivity;

public class RechargeDialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public RechargeDialogDismissListener(RechargeActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
