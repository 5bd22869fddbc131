/*
 * Reports the result of an OTP send request for DMTActivity. Success is read from a camel-case
 * responseCode key equal to 000 and shows a short OTP Sent toast. Any other code, a parse error, a
 * non-2xx status or a transport error shows a dismiss-only alert. Every path closes
 * activity.progressDialog, so it must be set before the request, and no path closes the activity.
 */
package app.billing;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.DMTActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class OtpCallback implements Callback<JsonObject> {
    public final DMTActivity activity;

    public OtpCallback(DMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // The Gson body's text is parsed with org.json. If the responseCode key is absent,
                // JSONException is thrown and the catch branch shows the alert.
                JSONObject object = new JSONObject(String.valueOf(response.body()));
                String responseCode = object.getString("responseCode");
                // Only the exact string 000 counts as success. Values such as 0 or 00 take the
                // alert branch.
                if (responseCode.equalsIgnoreCase("000")) {
                    Toast.makeText(activity, "OTP Sent.", Toast.LENGTH_SHORT).show();
                    activity.progressDialog.dismiss();
                } else {
                    // On this path the alert is built and shown before the spinner is dismissed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert!!!");
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                    activity.progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alert!!!");
                builder.setMessage("Something went wrong.");
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
        } else {
            // A non-2xx status is reported without reading the body.
            activity.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert!!!");
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }
}
