/*
 * Validates the recharge form and opens an MPIN dialog. A click needs non-empty number and amount
 * fields, then a device that the activity reports as online; each failed check shows a single
 * snackbar. On success it inflates the OTP dialog layout, relabels its title and hint for MPIN,
 * and wires close, cancel and submit to the recharge dialog listeners.
 */
package app.billing;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.RechargeActivity;

import androidx.appcompat.app.AlertDialog;

public final class MpinDialogListener implements View.OnClickListener {
    public final RechargeActivity activity;
    public MpinDialogListener(RechargeActivity receiver) {
        activity = receiver;
    }

    @Override
    public final void onClick(View view) {
        boolean validPass = false;
        {

            // The number is checked before the amount, so with both empty only "Invalid Number" is
            // shown.
            if (!TextUtils.isEmpty(activity.numberInput.getText())) {
                if (!TextUtils.isEmpty(activity.amountInput.getText())) {
                    validPass = true;
                } else {
                    activity.showSnackbar("Invalid Amount");
                }
            } else {
                activity.showSnackbar("Invalid Number");
            }

            if (validPass) {
                // Connectivity is checked only after both inputs pass.
                if (activity.isOnline()) {
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.add_sender_otp_dialog_layout,  null, false);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    d.a.a.a.UiHelpers.showDialog(0, alertDialog.getWindow(), alertDialog, false, dialogView);
                    ImageView imgClose = dialogView.findViewById(R.id.img_close);
                    TextView txtName = dialogView.findViewById(R.id.text_user_registration);
                    EditText otpInput = dialogView.findViewById(R.id.et_otp);
                    Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                    Button btnSubmit = dialogView.findViewById(R.id.btn_submit);
                    imgClose.setOnClickListener(new RechargeDialogCancelListener(activity, alertDialog));
                    // The OTP layout is reused; only the title and input hint change.
                    txtName.setText("MPIN Verification");
                    otpInput.setHint("MPIN");
                    btnCancel.setOnClickListener(new RechargeDialogDismissListener(activity, alertDialog));
                    // Submit receives the EditText itself rather than its text, so the MPIN is
                    // read when submit is pressed.
                    btnSubmit.setOnClickListener(new RechargeSubmitListener(activity, otpInput));
                } else {
                    activity.showSnackbar("No Internet");
                }
            }
        }
    }
}
