/*
 * Receives the result of the delete request that DeleteBeneficiaryClickListener enqueues and turns
 * it into a dialog. It reads progressDialog, context and activity from the RecipientAdapter it was
 * built with, so the listener must store the progress dialog on that adapter before enqueuing. A
 * network failure, a non-2xx response, a JSON error and any code other than "000" all end in the
 * same "Something went wrong." alert; only "000" shows the server's message.
 */
package app.payment.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the beneficiary delete response and dismisses the adapter's progress dialog on every
 * path.
 */
public class DeleteBeneficiaryCallback implements Callback<JsonObject> {
    /**
     * The adapter is shared with the listener. progressDialog is read when the callback runs, so
     * the dialog stored there at that moment is the one that gets dismissed.
     */
    public final RecipientAdapter parent;

    public DeleteBeneficiaryCallback(
        RecipientAdapter parent
    ) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Call<JsonObject> apiCall, Throwable th) {
        // Dismissed first, because the progress dialog was made non-cancelable and the user cannot
        // close it any other way.
        parent.progressDialog.dismiss();
        AlertDialog.Builder errorBuilder = new AlertDialog.Builder(parent.context);
        errorBuilder.setTitle("Alert!!!");
        errorBuilder.setMessage("Something went wrong.");
        errorBuilder.setPositiveButton("Ok", null);
        errorBuilder.show();
    }

    @Override
    public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
        if (!response.isSuccessful()) {
            parent.progressDialog.dismiss();
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(parent.context);
            errorBuilder.setTitle("Alert!!!");
            errorBuilder.setMessage("Something went wrong.");
            errorBuilder.setPositiveButton("Ok", null);
            errorBuilder.show();
            return;
        }
        try {
            // The Gson body is turned into text and parsed again with org.json. A null body
            // becomes the string "null", which org.json rejects with JSONException.
            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
            // Only "000" counts as success. Other codes, a missing key or a non-success response
            // show the generic error and leave the activity open.
            if (jsonObject.getString("responsecode").equalsIgnoreCase("000")) {
                parent.progressDialog.dismiss();
                String message = jsonObject.getString("responsemessage");
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.context);
                builder.setTitle("Status");
                builder.setMessage(message);
                // Ok finishes the activity, so the list is never updated in place. The dialog
                // stays cancelable, and Back closes it without finishing.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        parent.activity.finish();
                    }
                });
                builder.show();
                return;
            }
            parent.progressDialog.dismiss();
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(parent.context);
            errorBuilder.setTitle("Alert!!!");
            errorBuilder.setMessage("Something went wrong.");
            errorBuilder.setPositiveButton("Ok", null);
            errorBuilder.show();
        } catch (JSONException e) {
            // The stack trace is only printed; the user sees the same generic alert as on the
            // other failure paths.
            e.printStackTrace();
            parent.progressDialog.dismiss();
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(parent.context);
            errorBuilder.setTitle("Alert!!!");
            errorBuilder.setMessage("Something went wrong.");
            errorBuilder.setPositiveButton("Ok", null);
            errorBuilder.show();
        }
    }
}
