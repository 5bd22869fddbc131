package app.payment.ui;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClient;
import app.auth.AuthConfig;

import com.briterel.mpaymitra.R;

/**
 * Text typed into mpinInput is sent as the mpin argument to getMpin. The transfer amount is the
 * one given to the constructor. TransferMpinCallback starts the transfer only when the check passes.
 */
public class PayClickListener implements View.OnClickListener {
    public final RecipientAdapter parent;
    public final EditText mpinInput;
    public final AlertDialog dialog;
    public final String beneficiaryId;
    public final String amount;
    public final String accountNumber;
    public final String bankName;
    public final String ifscCode;
    public final String name;

    public PayClickListener(RecipientAdapter recipientAdapter, EditText mpinInput, AlertDialog alertDialog,
                     String beneficiaryId, String amount, String accountNumber, String bankName, String ifscCode, String name) {
        this.parent = recipientAdapter;
        this.mpinInput = mpinInput;
        this.dialog = alertDialog;
        this.beneficiaryId = beneficiaryId;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        // Empty input shows an error and leaves the entry dialog open without sending a request.
        if (TextUtils.isEmpty(this.mpinInput.getText())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.context);
            builder.setMessage("Something went wrong.");
            builder.show();
            return;
        }
        String mpin = d.a.a.a.UiHelpers.textOf(this.mpinInput);
        // The entry dialog is closed only after its text has been read.
        this.dialog.dismiss();
        // This progress dialog is local and passed to TransferMpinCallback. It is not stored on the
        // adapter.
        ProgressDialog progressDialog = new ProgressDialog(parent.context,R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Recomputes parent.checksum from userId and fcmToken. The later transfer and delete
        // calls send this value.
        parent.checksum = d.b.a.c.RequestHelpers.requestToken(
            parent.userId, parent.fcmToken
        );
        ApiClient.getInstance().createService().getMpin(
            AuthConfig.authHeader, parent.userId, mpin, parent.checksum, "APP", parent.deviceInfo
        ).enqueue(new TransferMpinCallback(parent, progressDialog, beneficiaryId, amount, accountNumber, bankName, ifscCode, name));
    }
}
