/*
 * Handles the reply to the electricity MPIN check for ElectricityActivity. The ProgressDialog
 * passed to the constructor is dismissed on every path before any message or next step, so the
 * caller must pass in the spinner it displayed. Network errors, non-2xx replies and any exception
 * while reading the body all end in the same "Something went wrong" snackbar.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.ElectricityActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the MPIN check reply. "TXN" continues to submitPayment, "ERR" shows the server's
 * "transactions" text, and "AL" forces a new login. Anything else shows a generic snackbar.
 */
public class ElectricityMpinCallback implements Callback<JsonObject> {
    public final ElectricityActivity activity;
    /**
     * Owned by the caller and kept here so each branch can close the same spinner that was shown
     * for this request.
     */
    public final ProgressDialog progressDialog;

    public ElectricityMpinCallback(final ElectricityActivity activity, final ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(final Call<JsonObject> apiCall, final Throwable t) {
        progressDialog.dismiss();
        // The Throwable is discarded, so a timeout and an unreachable host look the same to the
        // user.
        ElectricityActivity.showSnackbar(activity, "Something went wrong");
    }

    @Override
    public void onResponse(final Call<JsonObject> apiCall, final Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                final JSONObject object = new JSONObject(String.valueOf(response.body()));
                // A missing "response_code" throws and falls through to the generic message in the
                // catch.
                final String responseCode = object.getString("response_code");
                // The TXN branch moves straight on to ElectricityActivity.submitPayment with no
                // further message.
                if (responseCode.equalsIgnoreCase("TXN")) {
                    progressDialog.dismiss();
                    ElectricityActivity.submitPayment(activity);
                } else if (responseCode.equalsIgnoreCase("ERR")) {
                    // Dismissed before getString, so when "transactions" is missing the catch
                    // dismisses the dialog a second time.
                    progressDialog.dismiss();
                    // "transactions" is read as a string here; if it is absent, the catch shows
                    // the generic message.
                    ElectricityActivity.showSnackbar(activity, object.getString("transactions"));
                } else if (responseCode.equalsIgnoreCase("AL")) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Message, not cancelable, "Ok" clears the stored session and returns to login
                    builder.setMessage("You have to login again.");
                    builder.setCancelable(false);
                    // Clears all default SharedPreferences, not just some keys, before opening
                    // LoginActivity. finish() removes this screen, so back does not return to it.
                    DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            editor.clear();
                            editor.apply();
                            // The Intent carries no flags, so only this activity is finished; any
                            // other activities already on the back stack remain.
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    };
                    builder.setPositiveButton("Ok", logoutListener);
                    builder.show();
                } else {
                    progressDialog.dismiss();
                    ElectricityActivity.showSnackbar(activity, "Something went wrong");
                }
            } catch (Exception e) {
                // The handler catches Exception, not just JSONException, so a runtime exception
                // thrown from submitPayment also ends here with the snackbar.
                progressDialog.dismiss();
                ElectricityActivity.showSnackbar(activity, "Something went wrong");
            }
        } else {
            // Non-2xx replies are not parsed, so their error body is never read.
            progressDialog.dismiss();
            ElectricityActivity.showSnackbar(activity, "Something went wrong");
        }
    }
}
