/*
 * Click listener that dismisses the AlertDialog given to its constructor; TransferClickListener
 * sets it on the MPIN dialog's close icon.
 */
package app.billing;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
