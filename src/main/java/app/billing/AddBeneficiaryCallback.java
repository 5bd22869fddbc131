/*
 * Turns a Retrofit JSON reply for DMTActivity into a single dialog. When responsecode is "000" it
 * shows a "Status" dialog with the server's responsemessage. A non-2xx reply, a parse failure, a
 * network failure or any other code instead gets a fixed "Something went wrong." alert. Every path
 * reads activity.progressDialog, so the caller must have created and shown that dialog before
 * enqueuing the call; a null field throws before any alert appears.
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
 * Handles a transaction status reply. Only responsecode "000" shows the server's message; every
 * other outcome shows the generic alert. Every path dismisses the progress dialog before showing
 * anything.
 */
public class AddBeneficiaryCallback implements Callback<JsonObject> {
    /**
     * Owning screen. Its progressDialog field is the one dismissed here, so whichever dialog the
     * activity stored last is the one that closes.
     */
    public final DMTActivity activity;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // Dismissing first keeps the spinner from sitting over the alert. The Throwable is neither
        // logged nor shown.
        this.activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    public AddBeneficiaryCallback(DMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        AlertDialog.Builder builder;
        // isSuccessful holds only for HTTP codes 200 to 299. A 500 reply goes straight to the else
        // branch without its body being read.
        if (response.isSuccessful()) {
            try {
                // The body is parsed from its string form. A missing key throws JSONException and
                // lands in the generic alert.
                JSONObject json = new JSONObject(String.valueOf(response.body()));
                // Matching ignores case, and any code other than "000" is treated as failure.
                if (json.getString("responsecode").equalsIgnoreCase("000")) {
                    // Read only on the "000" path. A success reply without responsemessage throws
                    // here and ends in the generic alert, with the spinner dismissed in the catch.
                    String message = json.getString("responsemessage");
                    this.activity.progressDialog.dismiss();
                    AlertDialog.Builder statusBuilder = new AlertDialog.Builder(this.activity);
                    statusBuilder.setTitle("Status");
                    statusBuilder.setMessage(message);
                    statusBuilder.setPositiveButton("Ok", null);
                    statusBuilder.show();
                    return;
                }
                this.activity.progressDialog.dismiss();
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this.activity);
                errorBuilder.setTitle("Alert!!!");
                errorBuilder.setMessage("Something went wrong.");
                errorBuilder.setPositiveButton("Ok", null);
                errorBuilder.show();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                this.activity.progressDialog.dismiss();
                // The catch and unsuccessful branches only set the title and message. The shared
                // lines below add the button and show the alert.
                builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Alert!!!");
                builder.setMessage("Something went wrong.");
            }
        } else {
            this.activity.progressDialog.dismiss();
            builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Alert!!!");
            builder.setMessage("Something went wrong.");
        }
        builder.setPositiveButton("Ok", null);
        builder.show();
    }
}
