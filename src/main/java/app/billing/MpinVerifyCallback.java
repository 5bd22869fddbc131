/*
 * Routes the reply for MPINActivity by response_code after dismissing the caller's progress
 * dialog. TXN opens MainActivity and finishes MPINActivity. ERR passes the server text under
 * transactions to the static MPINActivity.showMessage. AL shows a non-cancelable alert whose Ok
 * button is handled by a LogoutClickListener. Any other code, a parse error, an HTTP error or a
 * network failure shows "Something went wrong" through the same static method.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.MPINActivity;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MpinVerifyCallback implements Callback<JsonObject> {
    public final MPINActivity activity;
    /**
     * Caller-owned dialog; every branch dismisses it first, and on the AL path this happens before
     * the alert appears.
     */
    public final ProgressDialog progressDialog;

    public MpinVerifyCallback(
            MPINActivity activity,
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
                    activity.startActivity(
                            new Intent(
                                    activity,
                                    MainActivity.class
                            )
                    );
                    // Finishing MPINActivity after starting MainActivity keeps it off the back
                    // stack, so pressing Back from the main screen does not return to it.
                    activity.finish();
                } else if(response_code.equalsIgnoreCase("ERR")){
                    progressDialog.dismiss();
                    String message = jsonObject.getString("transactions");
                    MPINActivity.showMessage(
                           activity,message
                    );
                }else if(response_code.equalsIgnoreCase("AL")){
                    progressDialog.dismiss();
                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setMessage("You have to login again.");
                    // The alert cannot be cancelled with Back, so Ok is the only way out.
                    builder.setCancelable(false);
                    // The listener receives this callback, whose public activity and
                    // progressDialog fields give it access to the screen.
                    builder.setPositiveButton("Ok", new LogoutClickListener(this));
                    builder.show();
                } else {
                    progressDialog.dismiss();
                    MPINActivity.showMessage(
                            activity,"Something went wrong"
                    );
                }
            } catch (Exception e) {
                // Catching Exception rather than JSONException also covers errors thrown by
                // startActivity or showMessage inside the branches.
                progressDialog.dismiss();
                MPINActivity.showMessage(
                        activity,"Something went wrong"
                );
            }
        } else {
            progressDialog.dismiss();
            MPINActivity.showMessage(
                    activity,"Something went wrong"
            );
        }
    }

    @Override
    public void onFailure(
            Call<JsonObject> call,
            Throwable t) {
        progressDialog.dismiss();
        MPINActivity.showMessage(
                activity,"Something went wrong"
        );
    }
}
