package app.payment.ui;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

/**
 * Handles the mpin check. Only response_code "TXN" goes on to submitTransfer. Codes are compared
 * case-insensitively.
 */
public class TransferCallback implements l.d_2<d.b.c.r> {
    public final RecipientAdapter parent;
    public final ProgressDialog progressDialog;
    public final String accountNumber, amount, bankName, beneficiaryId, ifscCode, name;

    public TransferCallback(
        RecipientAdapter parent, ProgressDialog progressDialog, String beneficiaryId,
        String amount, String accountNumber, String bankName, String ifscCode, String name
    ) {
        this.parent = parent;
        this.progressDialog = progressDialog;
        this.beneficiaryId = beneficiaryId;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.name = name;
    }

    @Override
    public void a(l.b<d.b.c.r> apiCall, Throwable th) {
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
        builder.setMessage("Something went wrong.");
        builder.show();
    }

    @Override
    public void b(l.b<d.b.c.r> apiCall, l.x<d.b.c.r> apiResponseWrapper) {
        // A non-success response shows the generic error.
        if (!apiResponseWrapper.a()) {
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
            builder.setMessage("Something went wrong.");
            builder.show();
            return;
        }
        try {
            // A body that is not JSON, or one without response_code, throws and ends in the catch
            // with the generic error.
            String string = new JSONObject(String.valueOf(apiResponseWrapper.b)).getString("response_code");
            if (string.equalsIgnoreCase("TXN")) {
                progressDialog.dismiss();
                // Dismissed first, because submitTransfer shows its own dialog and stores it on
                // the adapter.
                RecipientAdapter.submitTransfer(parent, beneficiaryId, amount, accountNumber, bankName, ifscCode, name);
            } else if (string.equalsIgnoreCase("ERR")) {
                progressDialog.dismiss();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(parent.context);
                builder2.setMessage("Something went wrong.");
                builder2.show();
            } else if(string.equalsIgnoreCase("AL")){
                progressDialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(parent.context);
                builder1.setMessage("You have to login again.");
                builder1.setPositiveButton("Ok", new LogoutClickListener(this));
                builder1.setCancelable(false);
                builder1.show();
            }else{
                progressDialog.dismiss();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(parent.context);
                builder2.setMessage("Something went wrong.");
                builder2.show();
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
            builder.setMessage("Something went wrong.");
            builder.show();
        }
    }
}
