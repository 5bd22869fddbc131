/*
 * A reply code of "000" closes the OTP dialog, shows the server's responsemessage in a Status
 * alert, and then dismisses the progress dialog. Every other outcome dismisses the progress dialog
 * and shows one fixed "Something went wrong." alert: another code, a reply without the expected
 * keys, an HTTP error or a network failure. The OTP dialog is touched only on success, so it stays
 * open on every failure path.
 */
package app.billing;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.DMTActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the sender OTP verification (billavenueBeneVerifyOTP) reply for DMTActivity. This
 * reply uses the responsecode and responsemessage keys, not the response_code used by the other
 * callbacks.
 */
public class DmtStatusCallback implements Callback<JsonObject> {
    /**
     * Screen whose otpDialog and progressDialog fields are dismissed here. Both must be set before
     * the reply arrives.
     */
    public final DMTActivity activity;

    public DmtStatusCallback(DMTActivity activity) {
        this.activity = activity;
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

                String status_code = jsonObject.getString("responsecode");

                // This is a string comparison, so "000" matches while "0" or "00" fall to the
                // failure branch.
                if (status_code.equalsIgnoreCase("000")){
                    String status_msg = jsonObject.getString("responsemessage");

                    // activity.otpDialog is dismissed before the status alert is built, and the
                    // progress dialog is dismissed after it.
                    activity.otpDialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Status");
                    builder.setMessage(status_msg);
                    // A null listener means Ok only closes the alert; nothing follows the status
                    // message.
                    builder.setPositiveButton("Ok", null);
                    builder.show();

                    activity.progressDialog.dismiss();
                } else{
                    activity.progressDialog.dismiss();
                    activity.progressDialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert!!!");
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                }
            } catch (JSONException e) {
                // Thrown when the body is not a JSON object, lacks responsecode, or lacks
                // responsemessage on the "000" path.
                e.printStackTrace();
                activity.progressDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alert!!!");
                builder.setMessage("Something went wrong.");
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
        } else {
            activity.progressDialog.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert!!!");
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }

    @Override
    public void onFailure(
            Call<JsonObject> call,
            Throwable t) {
        // The Throwable is not shown. The user sees the same fixed text as for a bad reply.
        activity.progressDialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", null);
        builder.show();
    }
}
