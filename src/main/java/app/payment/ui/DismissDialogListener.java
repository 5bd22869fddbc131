/*
 * Click listener that dismisses the AlertDialog passed to its constructor on every click. The
 * adapter argument is not stored.
 */
package app.payment.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(RecipientAdapter recipientAdapter, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
