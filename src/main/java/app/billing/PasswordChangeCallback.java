/*
 * Handles the server reply to a change-password request, using the activity's own progressDialog.
 * A TXN response_code shows the server's response_msg as the title and the transactions text as
 * the message. Leaving that dialog, by Ok or by cancel, finishes the screen. Every other outcome
 * dismisses the progress dialog and shows a dismissable Alert that leaves the screen open.
 */
package app.billing;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.ChangePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class PasswordChangeCallback implements Callback<JsonObject> {

    public final ChangePasswordActivity activity;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Unlike the other paths, this alert shows the throwable's own message, which getMessage
        // may return as null.
        activity.progressDialog.dismiss();
        new AlertDialog.Builder(activity)
                .setTitle("Alert")
                .setMessage(t.getMessage())
                .setPositiveButton("Ok", null)
                .show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // Turns the Gson body into text and re-parses it for org.json; a missing
                // response_code throws JSONException into the catch below.
                JSONObject mainObject = new JSONObject(String.valueOf(response.body()));

                String response_code = mainObject.getString("response_code");

                // Case is ignored, so txn also counts as success.
                if (response_code.equalsIgnoreCase("TXN")) {

                    activity.progressDialog.dismiss();

                    String response_msg = mainObject.getString("response_msg");
                    // transactions is read as text, not as an array, and becomes the dialog body.
                    // If the key is missing, JSONException sends control to the catch, which shows
                    // the generic alert.
                    String transactions = mainObject.getString("transactions");

                    // Ok and cancel both finish the activity, so either way out of this dialog
                    // closes the screen.
                    new AlertDialog.Builder(activity)
                            .setTitle(response_msg)
                            .setMessage(transactions)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    activity.finish();
                                }
                            })
                            .show();

                } else {
                    // ERR or any other code: the server's own message is not shown, and the
                    // activity stays open.
                    activity.progressDialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle("Alert")
                            .setMessage("Something went wrong.")
                            .setPositiveButton("Ok", null)
                            .show();
                }
            } catch (JSONException e) {
                activity.progressDialog.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Alert")
                        .setMessage("Something went wrong.")
                        .setPositiveButton("Ok", null)
                        .show();
                e.printStackTrace();
            }
        } else {
            // Non-2xx HTTP status: the body is not inspected.
            activity.progressDialog.dismiss();
            new AlertDialog.Builder(activity)
                    .setTitle("Alert")
                    .setMessage("Something went  wrong.")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Only the activity is kept. Its progressDialog field must be set before a reply arrives,
     * because every path dismisses it.
     */
    public PasswordChangeCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }
}
