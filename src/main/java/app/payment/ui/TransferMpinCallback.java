/*
 * Second step of a bank transfer, run when the mpin check request returns. On success it passes
 * the stored transfer details to RecipientAdapter.submitTransfer. "AL" asks the user to log in
 * again through LogoutClickListener. "ERR", any other code, a non-success response, a bad body and
 * a network failure all show "Something went wrong.". Every path dismisses the progress dialog
 * held by this callback, not the adapter's.
 */
package app.payment.ui;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the mpin check. Only response_code "TXN" goes on to submitTransfer. Codes are compared
 * case-insensitively.
 */
public class TransferMpinCallback implements Callback<JsonObject> {
    public final RecipientAdapter parent;
    public final ProgressDialog progressDialog;
    /**
     * Stored so that submitTransfer receives the same values after the mpin check; nothing here
     * validates them.
     */
    public final String accountNumber, amount, bankName, beneficiaryId, ifscCode, name;

    /**
     * The parameter order differs from the field declaration order. Callers must pass
     * beneficiaryId, amount, accountNumber, bankName, ifscCode and then name.
     */
    public TransferMpinCallback(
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
    public void onFailure(Call<JsonObject> apiCall, Throwable th) {
        // This alert has no title or button, and the builder stays cancelable, so Back closes it.
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
        builder.setMessage("Something went wrong.");
        builder.show();
    }

    @Override
    public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
        // A non-success response shows the generic error.
        if (!response.isSuccessful()) {
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
            builder.setMessage("Something went wrong.");
            builder.show();
            return;
        }
        try {
            // A body that is not JSON, or one without response_code, throws and ends in the catch
            // with the generic error.
            String responseCode = new JSONObject(String.valueOf(response.body())).getString("response_code");
            if (responseCode.equalsIgnoreCase("TXN")) {
                progressDialog.dismiss();
                // Dismissed first, because submitTransfer shows its own dialog and stores it on
                // the adapter.
                RecipientAdapter.submitTransfer(parent, beneficiaryId, amount, accountNumber, bankName, ifscCode, name);
            } else if (responseCode.equalsIgnoreCase("ERR")) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
                builder.setMessage("Something went wrong.");
                builder.show();
            } else if(responseCode.equalsIgnoreCase("AL")){
                progressDialog.dismiss();
                AlertDialog.Builder logoutBuilder = new AlertDialog.Builder(parent.context);
                logoutBuilder.setMessage("You have to login again.");
                // LogoutClickListener is given this callback. Because the dialog is not
                // cancelable, Ok is the only way to close it.
                logoutBuilder.setPositiveButton("Ok", new LogoutClickListener(this));
                logoutBuilder.setCancelable(false);
                logoutBuilder.show();
            }else{
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
                builder.setMessage("Something went wrong.");
                builder.show();
            }
        } catch (Exception e) {
            // Catches Exception rather than only JSONException, so a runtime error in the branches
            // above, including one thrown from submitTransfer, also ends here.
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
            builder.setMessage("Something went wrong.");
            builder.show();
        }
    }
}
