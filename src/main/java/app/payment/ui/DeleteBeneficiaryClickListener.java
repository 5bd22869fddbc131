/*
 * Asks for confirmation before deleting a beneficiary. On Yes it shows a non-cancelable progress
 * dialog and enqueues the delete request with the adapter's userId, senderMobile, txnMode,
 * deviceInfo and checksum plus this listener's accountId. DeleteBeneficiaryCallback receives the
 * response, closes the progress dialog and reports the outcome.
 */
package app.payment.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClient;
import app.auth.AuthConfig;

import com.briterel.mpaymitra.R;

/**
 * Delete button handler. After a confirmation, it calls the beneficiary delete endpoint for
 * accountId.
 */
public class DeleteBeneficiaryClickListener implements View.OnClickListener {
    public final RecipientAdapter parent;
    /**
     * Fixed when the listener is built. The adapter's fields, by contrast, are read only when Yes
     * is pressed, so they hold whatever values they have at that moment.
     */
    public final String accountId;

    public DeleteBeneficiaryClickListener(RecipientAdapter recipientAdapter, String accountId) {
        this.parent = recipientAdapter;
        this.accountId = accountId;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.context);
        builder.setTitle("Confirmation");
        builder.setMessage("Are you sure ?");
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                RecipientAdapter adapter = parent;
                String accountId = DeleteBeneficiaryClickListener.this.accountId;
                // The dialog is stored on the adapter because DeleteBeneficiaryCallback dismisses
                // it through parent.progressDialog.
                adapter.progressDialog = new ProgressDialog(adapter.context, R.style.MyTheme);
                adapter.progressDialog.setMessage("Loading....");
                adapter.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Cannot be cancelled, so only the callback closes it.
                adapter.progressDialog.setCancelable(false);
                // Shown before the request is enqueued, so it is already on screen when either
                // callback method runs; enqueue returns at once and delivers the result
                // asynchronously.
                adapter.progressDialog.show();
                // Sends whatever adapter.checksum currently holds, which PayClickListener may have
                // recomputed.
                ApiClient.getInstance().createService().billavenueDeleteBeneficiary(AuthConfig.authHeader, adapter.userId, adapter.senderMobile, adapter.txnMode, accountId, adapter.deviceInfo, adapter.checksum).enqueue(new DeleteBeneficiaryCallback(adapter));
            }
        };
        builder.setPositiveButton("Yes", confirmListener);
        // Cancel only closes the dialog; no request is sent.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
