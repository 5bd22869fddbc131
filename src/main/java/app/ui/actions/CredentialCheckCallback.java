/*
 * Receives the server's verdict on the saved username and password sent by
 * CredentialCheckDeviceInfoCallback, and takes over the blocking progress dialog that class
 * opened. Every outcome dismisses that dialog. Anything but TXN builds the same non-cancelable
 * alert, whose OK clears the default SharedPreferences and swaps MainActivity for LoginActivity.
 * The alert is built separately in five places: transport failure, ERR, other codes, parse errors
 * and non-2xx status. A change to its text or its action must be made in each of them.
 */
package app.ui.actions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the auto-login reply. Only a successful response whose response_code is TXN, in any
 * case, keeps the user in. Every other path shows the same "login again" alert.
 */
public class CredentialCheckCallback implements Callback<JsonObject> {

    /**
     * The screen the user stays on after TXN, or leaves through the alert's OK.
     */
    public final MainActivity activity;
    /**
     * Already showing when this callback is built; each handler dismisses it before anything else
     * appears.
     */
    public final ProgressDialog dialog;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // Even a dropped connection forces a new login here, rather than offering a retry.
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("Alert");
        builder.setMessage("You have to login again.");
        // With back and outside taps disabled, the preference reset behind OK is the only way past
        // this alert.
        builder.setCancelable(false);

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK wipes all default preferences, saved credentials included. It then replaces
                // MainActivity with LoginActivity so Back can't return to it.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.clear();
                // apply() writes to disk in the background, but the in-memory preferences are
                // emptied at once, so LoginActivity already sees no saved login.
                editor.apply();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        };

        builder.setPositiveButton("OK", positiveListener);

        builder.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A non-success response skips parsing and goes straight to the alert at the bottom.
        if (response.isSuccessful()) {

            try {
                // String.valueOf turns null into the text "null", which JSONObject rejects. A null
                // therefore ends in the JSONException branch.
                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));

                // A missing response_code also throws JSONException and ends in the same alert.
                String status = jsonObject.getString("response_code");

                // On success the progress dialog is closed and MainActivity is left as it is.
                if (status.equalsIgnoreCase("TXN")) {
                    dialog.dismiss();

                } else if (status.equalsIgnoreCase("ERR")) {

                    // If response_msg is absent, getString throws and the catch shows the
                    // identical alert, so the outcome is unchanged.
                    String message = jsonObject.getString("response_msg");
                    // Same dismissal, alert and reset as in onFailure.
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Alert");
                    builder.setMessage("You have to login again.");
                    builder.setCancelable(false);

                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            editor.clear();
                            editor.apply();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    };

                    builder.setPositiveButton("OK", positiveListener);

                    builder.show();

                } else {

                    // Any other code, such as an empty or unexpected one, is treated exactly like
                    // ERR.
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Alert");
                    builder.setMessage("You have to login again.");
                    builder.setCancelable(false);

                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            editor.clear();
                            editor.apply();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    };

                    builder.setPositiveButton("OK", positiveListener);

                    builder.show();
                }
            } catch (JSONException e) {
                // The stack trace is printed, but the user only sees the generic alert.
                e.printStackTrace();
                // Reached by a null body, a missing response_code, or a missing response_msg after
                // ERR.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle("Alert");
                builder.setMessage("You have to login again.");
                builder.setCancelable(false);

                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                        editor.clear();
                        editor.apply();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    }
                };

                builder.setPositiveButton("OK", positiveListener);

                builder.show();
            }

        } else {
            // A non-2xx status such as 401 or 500 ends the session the same way as a transport
            // failure.
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle("Alert");
            builder.setMessage("You have to login again.");
            builder.setCancelable(false);

            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    editor.clear();
                    editor.apply();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                }
            };

            builder.setPositiveButton("OK", positiveListener);

            builder.show();
        }
    }

    /**
     * The dialog passed in must be the one currently showing, since every handler dismisses it.
     */
    public CredentialCheckCallback(MainActivity mainActivity, ProgressDialog progressDialog) {
        this.activity = mainActivity;
        this.dialog = progressDialog;
    }
}
