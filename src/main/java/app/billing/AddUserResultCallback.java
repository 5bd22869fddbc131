/*
 * Handles the server's reply to an add-user or sign-up request made from AddUserActivity, and
 * turns it into a dialog on that screen. The ProgressDialog passed in is expected to be showing
 * while the request runs, and every path through onResponse and onFailure dismisses it before
 * showing an alert. Only a successful reply whose response_code is TXN leads to a dialog with an
 * ok button that finishes the activity. Every other outcome shows a plain "Something went wrong."
 * message with no button and leaves the screen open.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.AddUserActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserResultCallback implements Callback<JsonObject> {
    public final ProgressDialog dialog;
    public final AddUserActivity activity;

    public AddUserResultCallback(AddUserActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable error) {
        // A network or conversion failure has no body to read, so only the generic message is
        // shown, and the activity stays open.
        dialog.dismiss();
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setMessage("Something went wrong.");
        builder.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if(response.isSuccessful()){
            try {
                // The Gson body is turned back into text and parsed again with org.json. A missing
                // body becomes the text "null", and any parse error or missing key ends up in the
                // catch below.
                JSONObject jsonObject=new JSONObject(String.valueOf(response.body()));
                String response_code=jsonObject.getString("response_code");
                // The code check ignores case, so "txn" also counts as success.
                if(response_code.equalsIgnoreCase("TXN")){
                    // signUpType only chooses the wording. "addUser" in any case shows the
                    // server's transactions text, and any other value shows a fixed sign-up
                    // message.
                    if(activity.signUpType.equalsIgnoreCase("addUser")){
                        String msg=jsonObject.getString("transactions");
                        dialog.dismiss();
                        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                        // Message, title and an "ok" button that closes the screen
                        builder.setMessage(msg);
                        builder.setTitle("Status");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                        builder.show();
                    }else {
                        dialog.dismiss();
                        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                        builder.setMessage("Sign Up Successful");
                        builder.setTitle("Congratulations");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                        builder.show();
                    }

                }else {
                    // A code other than TXN is treated like any other failure and does not finish
                    // the activity.
                    dialog.dismiss();
                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setMessage("Something went wrong.");
                    builder.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dialog.dismiss();
                AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                builder.setMessage("Something went wrong.");
                builder.show();
            }
        }else {
            // For an HTTP status outside 2xx the body is never read.
            dialog.dismiss();
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setMessage("Something went wrong.");
            builder.show();
        }
    }
}
