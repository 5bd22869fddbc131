/*
 * Decides what the recharge screen does after the MPIN check replies. The reply is reparsed with
 * org.json, and response_code chooses the next step. That step is one of: continue to
 * RechargeActivity.startRecharge, show the server's error text in a snackbar, or, for "AL", force
 * a fresh login. Every path, including request failure, dismisses the ProgressDialog that was
 * passed in.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.LoginActivity;
import com.briterel.mpaymitra.activity.RechargeActivity;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the getMpin (MPIN check) reply for the recharge screen. It branches on response_code,
 * compared without regard to case.
 */
public class RechargeMpinCallback implements Callback<JsonObject> {
  public final RechargeActivity activity;
  /**
   * This callback only dismisses the dialog, once on every path.
   */
  public final ProgressDialog dialog;

  public RechargeMpinCallback(RechargeActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override public void onResponse(final Call<JsonObject> call,
      final Response<JsonObject> response) {
    if (response.isSuccessful()) {
      try {
        // String.valueOf gives the Gson body's JSON text so org.json can parse it.
        JSONObject object = new JSONObject(String.valueOf(response.body()));
        String responseCode = object.getString("response_code");
        // "TXN" continues to the recharge step; "ERR" shows the server's "transactions" text.
        if (responseCode.equalsIgnoreCase("TXN")) {
          // Dismissed before startRecharge, so the next step begins with no MPIN spinner showing.
          dialog.dismiss();
          RechargeActivity.startRecharge(activity);
        } else if (responseCode.equalsIgnoreCase("ERR")) {
          dialog.dismiss();
          String output = object.getString("transactions");
          // A missing transactions key leads to the catch, which shows the generic snackbar and
          // dismisses the dialog again.
          activity.showSnackbar(output);
        } else if (responseCode.equalsIgnoreCase("AL")) {
          // Session is no longer valid: clear the stored data and go back to login
          dialog.dismiss();
          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
          builder.setMessage("You have to login again.");
          // Because the alert cannot be cancelled, Ok is the only way out, and Ok logs the user
          // out.
          builder.setCancelable(false);
          builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            // The dialog parameter here is this alert. It shadows the ProgressDialog field, which
            // was already dismissed above.
            @Override public void onClick(final DialogInterface dialog, final int which) {
              // clear() wipes every default preference, not only session values. apply() writes in
              // the background while LoginActivity starts.
              SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
              editor.clear();
              editor.apply();
              activity.startActivity(new Intent(activity, LoginActivity.class));
              // Finishing keeps the back button from returning to the recharge screen.
              activity.finish();
            }
          });
          builder.show();
        } else {
          dialog.dismiss();
          activity.showSnackbar("Something went wrong");
        }
      } catch (Exception e) {
        // Catching Exception rather than JSONException also covers runtime errors, such as one
        // thrown inside startRecharge, and gives them the same snackbar.
        dialog.dismiss();
        activity.showSnackbar("Something went wrong");
      }
    } else {
      // Non-2xx replies are not told apart from parse failures.
      dialog.dismiss();
      activity.showSnackbar("Something went wrong");
    }
  }

  /**
   * A request failure gets the same snackbar as an unreadable reply.
   */
  @Override public void onFailure(final Call<JsonObject> call, final Throwable cause) {
    dialog.dismiss();
    activity.showSnackbar("Something went wrong");
  }
};
