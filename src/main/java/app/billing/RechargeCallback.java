package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import c.b.c.AlertController;

import com.briterel.mpaymitra.activity.LoginActivity;
import com.briterel.mpaymitra.activity.RechargeActivity;

import org.json.JSONObject;

/**
 * Handles the verifyMpin reply for the recharge screen. It branches on response_code, compared
 * without regard to case.
 */
public class RechargeCallback implements l.d_2<d.b.c.r> {
  public final RechargeActivity activity;
  public final ProgressDialog dialog;

  public RechargeCallback(RechargeActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override public void b(final l.b<d.b.c.r> call,
      final l.x<d.b.c.r> wrapper) {
    if (wrapper.a()) {
      try {
        JSONObject object = new JSONObject(String.valueOf(wrapper.b));
        String responseCode = object.getString("response_code");
        // "TXN" continues to the recharge step; "ERR" shows the server's "transactions" text.
        if (responseCode.equalsIgnoreCase("TXN")) {
          dialog.dismiss();
          RechargeActivity.startRecharge(activity);
        } else if (responseCode.equalsIgnoreCase("ERR")) {
          dialog.dismiss();
          String output = object.getString("transactions");
          activity.showSnackbar(output);
        } else if (responseCode.equalsIgnoreCase("AL")) {
          // Session is no longer valid: clear the stored data and go back to login
          dialog.dismiss();
          c.b.c.g_2.a builder = new c.b.c.g_2.a(activity);
          AlertController.b params = builder.a;
          params.f = "You have to login again.";
          params.k = false;
          params.g = "Ok";
          params.h = new DialogInterface.OnClickListener() {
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
          };
          builder.b();
        } else {
          dialog.dismiss();
          activity.showSnackbar("Something went wrong");
        }
      } catch (Exception e) {
        dialog.dismiss();
        activity.showSnackbar("Something went wrong");
      }
    } else {
      dialog.dismiss();
      activity.showSnackbar("Something went wrong");
    }
  }

  /**
   * A request failure gets the same snackbar as an unreadable reply.
   */
  @Override public void a(final l.b<d.b.c.r> call, final Throwable cause) {
    dialog.dismiss();
    activity.showSnackbar("Something went wrong");
  }
};
