package app.billing;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.RechargeActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * Checks the number and amount, then shows the MPIN dialog. RechargeSubmitListener handles the
 * submit, using the dialog's input field.
 */
public final class MpinDialogListener implements View.OnClickListener {
    public final RechargeActivity activity;
    public MpinDialogListener(RechargeActivity receiver) {
        activity = receiver;
    }

    @Override
    public final void onClick(View view) {
        RechargeActivity rechargeActivity = this.activity;
        boolean validPass = false;
        {

            // The number is checked before the amount, so only one snackbar appears, for the first
            // empty field.
            if (!TextUtils.isEmpty(rechargeActivity.numberInput.getText())) {
                if (!TextUtils.isEmpty(rechargeActivity.amountInput.getText())) {
                    validPass = true;
                } else {
                    String setValid = "Invalid Amount";
                    rechargeActivity.showSnackbar(setValid);
                }
            } else {
                String str3 = "Invalid Number";
                rechargeActivity.showSnackbar(str3);
            }

            if (validPass) {
                // Connectivity is checked only after both fields pass.
                boolean anyOneOnline2 = rechargeActivity.isOnline();
                if (anyOneOnline2) {
                    LayoutInflater inflater2 = rechargeActivity.getLayoutInflater();
                    // The OTP layout is reused for MPIN entry; its title and hint are rewritten
                    // below.
                    View dialogView = inflater2.inflate(R.layout.add_sender_otp_dialog_layout,  null, false);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(rechargeActivity);
                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    Window Window2 = alertDialog.getWindow();
                    d.a.a.a.UiHelpers.showDialog(0, Window2, alertDialog, false, dialogView);
                    ImageView imgClose = dialogView.findViewById(R.id.img_close);
                    TextView txtName = dialogView.findViewById(R.id.text_user_registration);
                    EditText otpInput = dialogView.findViewById(R.id.et_otp);
                    Button btnCancel = dialogView.findViewById(R.id.btn_cancel);
                    Button btnSubmit = dialogView.findViewById(R.id.btn_submit);
                    // The close icon and the Cancel button are both bound to this dialog instance.
                    imgClose.setOnClickListener(new RechargeDialogCancelListener(rechargeActivity, alertDialog));
                    String str = "MPIN Verification";
                    txtName.setText(str);
                    str = "MPIN";
                    otpInput.setHint(str);
                    btnCancel.setOnClickListener(new RechargeDialogDismissListener(rechargeActivity, alertDialog));
                    btnSubmit.setOnClickListener(new RechargeSubmitListener(rechargeActivity, otpInput));
                } else {
                    String str2 = "No Internet";
                    rechargeActivity.showSnackbar(str2);
                }
            }
        }
    }
}
