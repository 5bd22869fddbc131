/*
 * Closes the given OTP dialog when clicked and does nothing else. The LoginActivity argument is
 * ignored.
 */
package app.billing;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.LoginActivity;

public class OtpDialogCancelListener implements View.OnClickListener {

    public final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public OtpDialogCancelListener(LoginActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }
}
