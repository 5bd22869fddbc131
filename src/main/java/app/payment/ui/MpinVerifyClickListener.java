/*
 * Runs when the amount dialog's Proceed button is pressed. With an amount entered it closes that
 * dialog and opens a second one asking for the MPIN, whose Submit button hands the MPIN field, the
 * trimmed amount and the recipient details to PayClickListener; with no amount it flags the field
 * and leaves the dialog open.
 */
package app.payment.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;

public final class MpinVerifyClickListener implements View.OnClickListener {

    public final RecipientAdapter adapter;

    public final EditText amountInput;

    public final AlertDialog dialog;

    public final String beneficiaryId;

    public final String accountNumber;

    public final String bankName;

    public final String ifscCode;

    public final String beneficiaryName;

    public MpinVerifyClickListener(RecipientAdapter adapter, EditText amountInput, AlertDialog dialog, String beneficiaryId, String accountNumber, String bankName, String ifscCode, String beneficiaryName) {
        this.adapter = adapter;
        this.amountInput = amountInput;
        this.dialog = dialog;
        this.beneficiaryId = beneficiaryId;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.beneficiaryName = beneficiaryName;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(amountInput.getText())) {
            // The amount dialog is dismissed before the MPIN dialog is shown, so only one of them
            // is on screen.
            dialog.dismiss();
            String amount = amountInput.getText().toString().trim();
            // Reuses add_sender_otp_dialog_layout; the title and hint set below turn it into an
            // MPIN prompt.
            View dialogView = adapter.activity.getLayoutInflater().inflate(R.layout.add_sender_otp_dialog_layout, null, false);
            AlertDialog mpinDialog = new AlertDialog.Builder(adapter.context).create();
            d.a.a.a.UiHelpers.showDialog(0, mpinDialog.getWindow(), mpinDialog, false, dialogView);
            ImageView closeImage = dialogView.findViewById(R.id.img_close);
            TextView titleText = dialogView.findViewById(R.id.text_user_registration);
            EditText mpinInput = dialogView.findViewById(R.id.et_otp);
            Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
            Button submitButton = dialogView.findViewById(R.id.btn_submit);
            closeImage.setOnClickListener(new DismissDialogListener(adapter, mpinDialog));
            titleText.setText("MPIN Verification");
            mpinInput.setHint("MPIN");
            cancelButton.setOnClickListener(new DismissDialogButtonListener(adapter, mpinDialog));
            // The amount goes in as a string read now, while the MPIN goes in as the EditText so
            // that it is read when Submit is pressed.
            submitButton.setOnClickListener(new PayClickListener(adapter, mpinInput, mpinDialog, beneficiaryId, amount, accountNumber, bankName, ifscCode, beneficiaryName));
            return;
        }
        // Reached only when the field is empty; setError marks the field with the message and the
        // dialog stays open.
        amountInput.setError("Enter Amount");
    }
}
