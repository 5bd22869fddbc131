/*
 * Closes the AlertDialog given to the constructor each time the bound view is clicked. The adapter
 * argument is not stored.
 */
package app.payment.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogButtonListener(RecipientAdapter recipientAdapter, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
