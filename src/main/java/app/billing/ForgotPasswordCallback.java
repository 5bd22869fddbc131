/*
 * Reports the outcome of a forgot-password request on LoginActivity through alert dialogs. A
 * successful HTTP reply has its Gson body turned into text and reparsed with org.json to read
 * response_msg, which is then shown under a "Status" title. A failed request, a non-2xx reply and
 * a body without response_msg all get the same generic alert. Nothing else on the activity is
 * changed, and no progress indicator is dismissed here.
 */
package app.billing;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class ForgotPasswordCallback implements Callback<JsonObject> {

    /**
     * Used only as the Context for the alerts built below.
     */
    public final LoginActivity activity;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        new AlertDialog.Builder(activity)
                .setMessage("Something went wrong!!!")
                .setPositiveButton("Ok", null)
                .show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // String.valueOf gives the body's JSON text so org.json can read it. response_code
                // is never checked, so any reply that carries response_msg is shown as it is,
                // success or error.
                JSONObject responseObject = new JSONObject(String.valueOf(response.body()));
                String responseMessage = responseObject.getString("response_msg");
                new AlertDialog.Builder(activity)
                        .setTitle("Status")
                        .setMessage(responseMessage)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // The OK listener does nothing because an AlertDialog button already
                            // closes the dialog by itself.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } catch (JSONException e) {
                new AlertDialog.Builder(activity)
                        .setMessage("Something went wrong!!!")
                        .setPositiveButton("Ok", null)
                        .show();
                e.printStackTrace();
            }
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("Something went wrong!!!")
                    .setPositiveButton("Ok", null)
                    .show();
        }
    }

    public ForgotPasswordCallback(LoginActivity activity) {
        this.activity = activity;
    }
}
