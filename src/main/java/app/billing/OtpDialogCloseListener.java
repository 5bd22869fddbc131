/*
 * Works the same way as OtpDialogCancelListener: a click dismisses the stored dialog, and the
 * LoginActivity passed in is not kept.
 */
package app.billing;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.LoginActivity;

public class OtpDialogCloseListener implements View.OnClickListener {

    public final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public OtpDialogCloseListener(LoginActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }
}
