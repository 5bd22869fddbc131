/*
 * Handles the reply to a recharge status lookup. On a "TXN" response code it copies mobile number,
 * amount, transaction id and operator name from the "transactions" array onto the
 * RechargeStatusActivity and shows them with a status of "Success". A network failure, an
 * unsuccessful HTTP status, any other code or a JSON error instead dismiss the progress dialog and
 * show a "Something went wrong" alert whose Ok button finishes the activity.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.RechargeStatusActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeStatusCallback implements Callback<JsonObject> {
    public final RechargeStatusActivity activity;
    public final ProgressDialog progressDialog;

    public RechargeStatusCallback(final RechargeStatusActivity activity, final ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(final Call<JsonObject> apiCall, final Throwable t) {
        progressDialog.dismiss();
        // This alert is left cancelable, so dismissing it with back closes only the alert and
        // keeps the activity open.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // Message and an "Ok" button that closes the screen
        alertDialogBuilder.setMessage("Something went wrong");
        DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
        alertDialogBuilder.setPositiveButton("Ok", finishListener);
        alertDialogBuilder.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(final Call<JsonObject> apiCall, final Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // A null body becomes the text "null", which fails to parse as an object and goes
                // to the catch.
                final JSONObject object = new JSONObject(String.valueOf(response.body()));
                if (object.getString("response_code").equalsIgnoreCase("TXN")) {
                    final JSONArray transactionsArray = object.getJSONArray("transactions");
                    // Every entry overwrites the same four fields, so only the last one is
                    // displayed; with two transactions, the second's values win. An empty array
                    // leaves the fields as they were before, yet the status still reads "Success".
                    for (int i = 0; i < transactionsArray.length(); i++) {
                        final JSONObject res = transactionsArray.getJSONObject(i);
                        // A missing key throws JSONException; fields already set from earlier keys
                        // or entries stay changed while the alert is shown.
                        activity.mobileNumber = res.getString("MobileNumber");
                        activity.amount = res.getString("Amount");
                        activity.transactionId = res.getString("TxnId");
                        activity.operatorName = res.getString("OperatorName");
                    }
                    progressDialog.dismiss();
                    // "Success" is fixed text set for any "TXN" reply, not read from the
                    // transaction.
                    activity.statusText.setText("Success");
                    // Example: an amount of "99" is shown as "₹ 99".
                    activity.amountText.setText("\u20B9 " + activity.amount);
                    activity.transactionIdText.setText(activity.transactionId);
                    activity.mobileNumberText.setText(activity.mobileNumber);
                    activity.operatorNameText.setText(activity.operatorName);
                } else {
                    // Any other response code, compared ignoring case, gets the same closing
                    // alert.
                    progressDialog.dismiss();
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setMessage("Something went wrong");
                    DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    };
                    alertDialogBuilder.setPositiveButton("Ok", finishListener);
                    alertDialogBuilder.show();
                }
            } catch (JSONException e) {
                // Only JSONException is caught here; other exceptions are not handled by this
                // method.
                e.printStackTrace();
                progressDialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setMessage("Something went wrong");
                DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                };
                alertDialogBuilder.setPositiveButton("Ok", finishListener);
                alertDialogBuilder.show();
            }
        } else {
            // An unsuccessful HTTP status skips parsing and gets the same alert.
            progressDialog.dismiss();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setMessage("Something went wrong");
            DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            };
            alertDialogBuilder.setPositiveButton("Ok", finishListener);
            alertDialogBuilder.show();
        }
    }
}
