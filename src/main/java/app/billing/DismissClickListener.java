/*
 * Closes the AlertDialog given at construction whenever the view it is attached to is clicked.
 */
package app.billing;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements android.view.View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
