/*
 * Click handler that closes one AlertDialog, supplied at construction, each time the view it is
 * registered on is tapped; nothing else changes.
 */
package app.billing;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;

public class DismissBalanceDialogListener implements View.OnClickListener {

    public final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public DismissBalanceDialogListener(CreditDebitBalanceActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }
}
