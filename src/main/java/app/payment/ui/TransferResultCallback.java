package app.payment.ui;

import android.annotation.SuppressLint;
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
    public final String accountNumber;
    public final String amount;
    public final String bankName;
    public final String beneficiaryName;
    public final String ifscCode;
    public final RecipientAdapter parent;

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
        parent.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> apiResponseWrapper) {
        if (!apiResponseWrapper.isSuccessful()) {
            parent.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
            builder.setTitle("Alert!!!");
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", null);
            builder.show();
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(String.valueOf(apiResponseWrapper.body()));
            // A missing responsecode throws JSONException and shows the generic error, not
            // "Transaction Failed".
            if (jSONObject.getString("responsecode").equalsIgnoreCase("000")) {
                JSONArray jSONArray = jSONObject.getJSONArray("transactions");
                // The server's responsemessage becomes the status shown on the receipt.
                parent.status = jSONObject.getString("responsemessage");
                int i = 0;
                // Each pass overwrites the same adapter fields, so only the last transaction's
                // BRid, TxnId and reqdate are shown. With an empty array, all receipt fields
                // except status keep their earlier values, which are null on first use.
                while (i < jSONArray.length()) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    parent.beneficiaryName = beneficiaryName;
                    parent.accountNumber = accountNumber;
                    parent.bankName = bankName;
                    parent.ifscCode = ifscCode;
                    // A missing key throws JSONException, which lands in the catch.
                    parent.bankRefId = jSONObject2.getString("BRid");
                    parent.transactionId = jSONObject2.getString("TxnId");
                    parent.amount = amount;
                    parent.date = jSONObject2.getString("reqdate");
                    i++;
                }
                LayoutInflater layoutInflater = parent.activity.getLayoutInflater();
                final View inflate = layoutInflater.inflate(R.layout.pay_bene_status_dialog_layout, null, false);
                AlertDialog dialog = new AlertDialog.Builder(parent.context).create();
                // Colour 0 is fully transparent, so the layout's own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // Not cancelable, so only the Ok button closes the receipt.
                dialog.setCancelable(false);
                dialog.setView(inflate);
                dialog.show();
                // These views come from the inflated layout itself, so they can be filled after
                // show().
                TextView textView = (TextView) inflate.findViewById(R.id.tv_beni_name);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tv_account_number);
                TextView textView3 = (TextView) inflate.findViewById(R.id.tv_bank_name);
                TextView textView4 = (TextView) inflate.findViewById(R.id.tv_ifsc);
                TextView textView5 = (TextView) inflate.findViewById(R.id.tv_bank_ref_id);
                TextView textView6 = (TextView) inflate.findViewById(R.id.tv_transaction_id);
                TextView textView7 = (TextView) inflate.findViewById(R.id.tv_amount);
                TextView textView8 = (TextView) inflate.findViewById(R.id.tv_surcharge);
                TextView textView9 = (TextView) inflate.findViewById(R.id.tv_commission);
                TextView textView10 = (TextView) inflate.findViewById(R.id.tv_date);
                TextView textView11 = (TextView) inflate.findViewById(R.id.tv_status);
                Button button = (Button) inflate.findViewById(R.id.btn_ok);
                final AlertDialog statusDialog = dialog;
                // Surcharge and commission are not in this response, so their rows are hidden.
                textView8.setVisibility(View.GONE);
                textView9.setVisibility(View.GONE);
                textView.setText("Beneficiary Name : " + parent.beneficiaryName);
                textView2.setText("Account Number : " + parent.accountNumber);
                textView3.setText("Bank Name : " + parent.bankName);
                textView4.setText("Ifsc : " + parent.ifscCode);
                textView5.setText("Bank Ref. ID : " + parent.bankRefId);
                textView6.setText("Transaction Id : " + parent.transactionId);
                textView7.setText("Amount : " + parent.amount);
                textView10.setText("Date and Time : " + parent.date);
                textView11.setText("Status : " + parent.status);
                button.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        statusDialog.dismiss();
                    }
                });
                // The progress dialog is dismissed only after the receipt is on screen.
                parent.progressDialog.dismiss();
                return;
            }
            parent.progressDialog.dismiss();
            AlertDialog.Builder builder2 = new AlertDialog.Builder(parent.context);
            builder2.setTitle("Alert!!!");
            builder2.setMessage("Transaction Failed");
            builder2.setPositiveButton("Ok", null);
            builder2.show();
        } catch (JSONException e) {
            e.printStackTrace();
            parent.progressDialog.dismiss();
            AlertDialog.Builder builder3 = new AlertDialog.Builder(parent.context);
            builder3.setTitle("Alert!!!");
            builder3.setMessage("Something went wrong.");
            builder3.setPositiveButton("Ok", null);
            builder3.show();
        }
    }
}
