/*
 * Click listener for the forgot-password dialog's cancel control: it closes the given dialog and
 * sends no request.
 */
package app.billing;

import android.view.View;

import com.briterel.mpaymitra.activity.LoginActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * The LoginActivity argument is not kept; a click only dismisses the dialog.
 */
public class ForgotPasswordCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public ForgotPasswordCancelListener(LoginActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing else happens on cancel, and any "Required" errors set on the fields stay in
        // place.
        dialog.dismiss();
    }
}
