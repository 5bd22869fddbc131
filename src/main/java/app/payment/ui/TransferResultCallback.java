/*
 * Final step of a bank transfer; it handles the response to the request that submitTransfer
 * enqueues. On success it copies onto the RecipientAdapter the beneficiary details it was built
 * with, plus the bank reference, transaction id and date from the response. It then builds a
 * receipt dialog from those adapter fields rather than from locals. Network failures, non-success
 * responses and JSON errors show an "Alert!!!" dialog with "Something went wrong.".
 */
package app.payment.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the transfer response. On responsecode "000" it shows a receipt; any other code shows
 * "Transaction Failed". Every path dismisses parent.progressDialog, the dialog created by
 * submitTransfer.
 */
public class TransferResultCallback implements Callback<JsonObject> {
    /**
     * These five values come from the caller, not from the response. They reach the adapter only
     * inside the transaction loop.
     */
    public final String accountNumber;
    public final String amount;
    public final String bankName;
    public final String beneficiaryName;
    public final String ifscCode;
    public final RecipientAdapter parent;

    /**
     * Arguments run beneficiaryName, accountNumber, bankName, ifscCode, amount. This order differs
     * from the field order above and from TransferMpinCallback's constructor.
     */
    public TransferResultCallback(
        RecipientAdapter parent,String beneficiaryName,String accountNumber,String bankName,String ifscCode,String amount
    ) {
        this.parent = parent;
        this.beneficiaryName = beneficiaryName;
        this.accountNumber = accountNumber;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.amount = amount;
    }

    @Override
    public void onFailure(Call<JsonObject> apiCall, Throwable th) {
        // Depends on submitTransfer having stored its dialog on the adapter before enqueuing; the
        // field is read when the callback runs.
        parent.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
        if (!response.isSuccessful()) {
            parent.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
            builder.setTitle("Alert!!!");
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", null);
            builder.show();
            return;
        }
        try {
            // The Gson body is printed to text and parsed with org.json, so a null body ("null")
            // throws JSONException.
            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
            // A missing responsecode throws JSONException and shows the generic error, not
            // "Transaction Failed".
            if (jsonObject.getString("responsecode").equalsIgnoreCase("000")) {
                // A missing or non-array transactions key throws JSONException. Even with
                // responsecode "000", the user then sees the generic error instead of the receipt.
                JSONArray transactions = jsonObject.getJSONArray("transactions");
                // The server's responsemessage becomes the status shown on the receipt.
                parent.status = jsonObject.getString("responsemessage");
                // Example: with two transactions, pass 0 sets the fields from the first entry,
                // pass 1 replaces them with the second's, and the loop stops at i = 2.
                int i = 0;
                // Each pass overwrites the same adapter fields, so only the last transaction's
                // BRid, TxnId and reqdate are shown. With an empty array, all receipt fields
                // except status keep their earlier values, which are null on first use.
                while (i < transactions.length()) {
                    JSONObject transaction = transactions.getJSONObject(i);
                    // The caller's details are written again on every pass; with one or more
                    // entries the result is the same as writing them once.
                    parent.beneficiaryName = beneficiaryName;
                    parent.accountNumber = accountNumber;
                    parent.bankName = bankName;
                    parent.ifscCode = ifscCode;
                    // A missing key throws JSONException, which lands in the catch.
                    parent.bankRefId = transaction.getString("BRid");
                    parent.transactionId = transaction.getString("TxnId");
                    // amount comes from the caller, not the response, so the receipt shows the
                    // amount that was requested.
                    parent.amount = amount;
                    parent.date = transaction.getString("reqdate");
                    i++;
                }
                LayoutInflater layoutInflater = parent.activity.getLayoutInflater();
                // With a null root, the layout_ attributes on the layout's root view are not
                // applied from any container.
                final View dialogView = layoutInflater.inflate(R.layout.pay_bene_status_dialog_layout, null, false);
                // Built with create() instead of show() so the window and view can be set up
                // before the dialog appears.
                AlertDialog dialog = new AlertDialog.Builder(parent.context).create();
                // A transparent window background lets the layout's own background show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so only the Ok button closes the receipt.
                dialog.setCancelable(false);
                // The view is attached before show(), when the dialog builds its content.
                dialog.setView(dialogView);
                dialog.show();
                // These views come from the inflated layout itself, so they can be filled after
                // show().
                TextView beneficiaryNameText = dialogView.findViewById(R.id.tv_beni_name);
                TextView accountNumberText = dialogView.findViewById(R.id.tv_account_number);
                TextView bankNameText = dialogView.findViewById(R.id.tv_bank_name);
                TextView ifscText = dialogView.findViewById(R.id.tv_ifsc);
                TextView bankRefIdText = dialogView.findViewById(R.id.tv_bank_ref_id);
                TextView transactionIdText = dialogView.findViewById(R.id.tv_transaction_id);
                TextView amountText = dialogView.findViewById(R.id.tv_amount);
                TextView surchargeText = dialogView.findViewById(R.id.tv_surcharge);
                TextView commissionText = dialogView.findViewById(R.id.tv_commission);
                TextView dateText = dialogView.findViewById(R.id.tv_date);
                TextView statusText = dialogView.findViewById(R.id.tv_status);
                // findViewById returns null if an id is missing from
                // pay_bene_status_dialog_layout. The next setText or setVisibility would then
                // throw NullPointerException, which the JSONException catch does not handle.
                Button okButton = dialogView.findViewById(R.id.btn_ok);
                // Surcharge and commission are not in this response, so their rows are hidden.
                surchargeText.setVisibility(View.GONE);
                commissionText.setVisibility(View.GONE);
                // The text is read back from the adapter fields, so a null field prints as "null"
                // after the label, for example "Bank Ref. ID : null".
                beneficiaryNameText.setText("Beneficiary Name : " + parent.beneficiaryName);
                accountNumberText.setText("Account Number : " + parent.accountNumber);
                bankNameText.setText("Bank Name : " + parent.bankName);
                ifscText.setText("Ifsc : " + parent.ifscCode);
                bankRefIdText.setText("Bank Ref. ID : " + parent.bankRefId);
                transactionIdText.setText("Transaction Id : " + parent.transactionId);
                amountText.setText("Amount : " + parent.amount);
                dateText.setText("Date and Time : " + parent.date);
                statusText.setText("Status : " + parent.status);
                // dialog is effectively final, which lets the anonymous listener capture it.
                okButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                // The progress dialog is dismissed only after the receipt is on screen.
                parent.progressDialog.dismiss();
                // Returning here skips the "Transaction Failed" alert below, which is reached only
                // when responsecode parses and is not "000".
                return;
            }
            parent.progressDialog.dismiss();
            // Unlike the receipt, this alert and the other alerts stay cancelable, and Ok only
            // closes them.
            AlertDialog.Builder failedBuilder = new AlertDialog.Builder(parent.context);
            failedBuilder.setTitle("Alert!!!");
            failedBuilder.setMessage("Transaction Failed");
            failedBuilder.setPositiveButton("Ok", null);
            failedBuilder.show();
        } catch (JSONException e) {
            // Only printed; the user gets the generic alert.
            e.printStackTrace();
            parent.progressDialog.dismiss();
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(parent.context);
            errorBuilder.setTitle("Alert!!!");
            errorBuilder.setMessage("Something went wrong.");
            errorBuilder.setPositiveButton("Ok", null);
            errorBuilder.show();
        }
    }
}
