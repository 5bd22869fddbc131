/*
 * The form checks run in a fixed order and report only the first problem. The MPIN dialog reuses
 * the sender OTP dialog layout, changing only its title and hint. Its close icon and cancel button
 * close it. The submit button's listener receives the EditText itself rather than its text, so it
 * can read the MPIN at submit time.
 */
package app.billing;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;

/**
 * Handles the transfer button. It validates the form, then opens an MPIN dialog whose submit
 * button hands the entered value to CreditDebitMpinSubmitListener.
 */
public final class TransferClickListener implements View.OnClickListener {

    public final CreditDebitBalanceActivity activity;

    public TransferClickListener(CreditDebitBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks do nothing until usersLoaded is true, which UserListCallback sets once the user
        // list has loaded.
        if (activity.usersLoaded) {
            boolean valid = true;

            // The else-if chain stops at the first failure. With amount and remark both empty,
            // only amountField gets an error, and the remark error appears on a later click.
            if (TextUtils.isEmpty(activity.amountField.getText())) {
                valid = false;
                activity.amountField.setError("Enter Amount.");
            } else if (TextUtils.isEmpty(activity.remarkField.getText())) {
                valid = false;
                activity.remarkField.setError("Add Remark.");
            } else if (activity.selectUserLabel.equalsIgnoreCase("Select User")) {
                // Reached while selectUserLabel still holds the placeholder; the comparison
                // ignores letter case.
                valid = false;
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                alertBuilder.setMessage("Select User");
                alertBuilder.setPositiveButton("Ok", null);
                alertBuilder.show();
            }
            if (valid) {
                // The network check comes after validation, so "No Internet" is shown only for a
                // form that would otherwise be sent.
                if (activity.isNetworkAvailable()) {
                    View layout = activity.getLayoutInflater().inflate(R.layout.add_sender_otp_dialog_layout, null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The dialog is created with no content. The inflated layout is handed with it
                    // to UiHelpers.showDialog, and the views below are looked up in that same
                    // layout.
                    AlertDialog dialog = builder.create();

                    d.a.a.a.UiHelpers.showDialog(
                            0,
                            dialog.getWindow(),
                            dialog,
                            false,
                            layout
                    );

                    ImageView dialogCloseBtn
                            = layout.findViewById(R.id.img_close);
                    TextView titleText
                            = layout.findViewById(R.id.text_user_registration);

                    EditText mpinInput
                            = layout.findViewById(R.id.et_otp);
                    Button cancelBtn
                            = layout.findViewById(R.id.btn_cancel);
                    Button submitBtn
                            = layout.findViewById(R.id.btn_submit);

                    dialogCloseBtn.setOnClickListener(
                            new DialogDismissListener(dialog)
                    );

                    titleText.setText("MPIN Verification");
                    mpinInput.setHint("MPIN");

                    // Cancel goes through DismissBalanceDialogListener, which also receives the
                    // activity. The close icon only dismisses the dialog.
                    cancelBtn.setOnClickListener(
                            new DismissBalanceDialogListener(activity, dialog)
                    );

                    submitBtn.setOnClickListener(
                            new CreditDebitMpinSubmitListener(activity, mpinInput)
                    );
                } else {
                    activity.showMessage("No Internet");
                }
            }
        }
    }
}
