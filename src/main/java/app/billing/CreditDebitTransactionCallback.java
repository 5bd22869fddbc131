/*
 * Handles a reply for CreditDebitBalanceActivity according to its response_code. TXN refreshes the
 * balance through the static CreditDebitBalanceActivity.submitBalanceRequest. ERR shows the server
 * text found under transactions. AL forces a fresh login. Every branch first dismisses the
 * ProgressDialog given to the constructor. Any other code, a parse error, an HTTP error or a
 * network failure shows "Something went wrong" through activity.showMessage.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditDebitTransactionCallback implements Callback<JsonObject> {
    public final CreditDebitBalanceActivity activity;
    /**
     * Dialog supplied by the caller and separate from activity.progressDialog. This callback
     * dismisses only this one.
     */
    public final ProgressDialog progressDialog;

    public CreditDebitTransactionCallback(
            CreditDebitBalanceActivity activity,
            ProgressDialog progressDialog
    ) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(
            Call<JsonObject> call,
            Response<JsonObject> response) {
        // The body is parsed only when response.isSuccessful() is true. Otherwise the generic message is
        // shown.
        if (response.isSuccessful()) {
            try {
                JSONObject jsonObject = new JSONObject(
                        String.valueOf(
                                response.body()
                        )
                );

                String response_code = jsonObject.getString("response_code");

                if (response_code.equalsIgnoreCase("TXN")){
                    progressDialog.dismiss();
                    // The activity is passed in because submitBalanceRequest is static and needs
                    // the screen to act on.
                    CreditDebitBalanceActivity.submitBalanceRequest(activity);
                } else if(response_code.equalsIgnoreCase("ERR")){
                    progressDialog.dismiss();
                    String message = jsonObject.getString("transactions");
                    activity.showMessage(
                            message
                    );
                }else if(response_code.equalsIgnoreCase("AL")){
                    progressDialog.dismiss();
                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setMessage("You have to login again.");
                    // The alert is not cancelable, so Ok is the only way to leave the
                    // session-expired alert.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            // clear() wipes every key in the default SharedPreferences. apply()
                            // makes that visible in memory at once and writes to disk in the
                            // background, so LoginActivity starts with no stored values.
                            editor.clear();
                            editor.apply();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            // Finishing this activity keeps it off the back stack, so pressing
                            // Back from login does not return here.
                            activity.finish();
                        }
                    });
                    builder.show();
                } else {
                    progressDialog.dismiss();
                    activity.showMessage("Something went wrong");
                }
            } catch (Exception e) {
                // The catch takes Exception rather than JSONException. Runtime errors thrown
                // inside the branches, such as from submitBalanceRequest or showMessage, also end
                // here.
                progressDialog.dismiss();
                activity.showMessage("Something went wrong");
            }
        } else {
            progressDialog.dismiss();
            activity.showMessage("Something went wrong");
        }
    }

    @Override
    public void onFailure(
            Call<JsonObject> call,
            Throwable t) {
        progressDialog.dismiss();
        activity.showMessage("Something went wrong");
    }
}
