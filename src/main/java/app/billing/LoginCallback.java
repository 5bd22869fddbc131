/*
 * Dismisses the caller's progress dialog on every outcome before anything else appears. Only one
 * branch is told apart. Every non-TXN code, including ERR, gets the same plain "Something went
 * wrong" alert, as do parse errors, HTTP errors and network failures. No server text is shown on
 * failure.
 */
package app.billing;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;
import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the login reply. Only a TXN code passes the transactions field on to
 * LoginActivity.showOtp.
 */
public class LoginCallback implements Callback<JsonObject> {
    public final LoginActivity activity;
    /**
     * Dialog supplied by the caller; each path dismisses it before showing anything.
     */
    public final ProgressDialog progressDialog;

    public LoginCallback(
            LoginActivity activity,
            ProgressDialog progressDialog
    ) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(
            Call<JsonObject> call,
            Response<JsonObject> response) {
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
                    // A TXN reply without a transactions key throws here and lands in the catch,
                    // so showOtp is not reached.
                    String transactions= jsonObject.getString("transactions");
                    LoginActivity.showOtp(
                            activity,transactions
                    );
                } else {
                    progressDialog.dismiss();
                    // The alert has no buttons and keeps the builder's default cancelable setting,
                    // so it is closed with Back.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Something went wrong");
                    builder.show();
                }
            } catch (Exception e) {
                // The catch takes any Exception, so a failure inside showOtp also shows the
                // generic alert.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Something went wrong");
                builder.show();
            }
        } else {
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Something went wrong");
            builder.show();
        }
    }

    @Override
    public void onFailure(
            Call<JsonObject> call,
            Throwable t) {
        // A network failure looks the same to the user as a bad reply.
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Something went wrong");
        builder.show();
    }
}
