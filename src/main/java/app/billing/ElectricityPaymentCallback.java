package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import c.b.c.AlertController;

import com.briterel.mpaymitra.activity.ElectricityActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Handles the MPIN check reply. "TXN" continues to submitPayment, "ERR" shows the server's
 * "transactions" text, and "AL" forces a new login. Anything else shows a generic snackbar.
 */
public class ElectricityPaymentCallback implements l.d_2<d.b.c.r> {
    public final ElectricityActivity activity;
    public final ProgressDialog progressDialog;

    public ElectricityPaymentCallback(final ElectricityActivity activity, final ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void a(final l.b<d.b.c.r> apiCall, final Throwable t) {
        progressDialog.dismiss();
        ElectricityActivity.showSnackbar(activity, "Something went wrong");
    }

    @Override
    public void b(final l.b<d.b.c.r> apiCall, final l.x<d.b.c.r> wrapper) {
        if (wrapper.a()) {
            try {
                final JSONObject object = new JSONObject(String.valueOf(wrapper.b));
                // A missing "response_code" throws and falls through to the generic message in the
                // catch.
                final String str = object.getString("response_code");
                if (str.equalsIgnoreCase("TXN")) {
                    progressDialog.dismiss();
                    ElectricityActivity.submitPayment(activity);
                } else if (str.equalsIgnoreCase("ERR")) {
                    progressDialog.dismiss();
                    // "transactions" is read as a string here; if it is absent, the catch shows
                    // the generic message.
                    ElectricityActivity.showSnackbar(activity, object.getString("transactions"));
                } else if (str.equalsIgnoreCase("AL")) {
                    progressDialog.dismiss();
                    c.b.c.g_2.a builder = new c.b.c.g_2.a(activity);
                    // Message, not cancelable, "Ok" clears the stored session and returns to login
                    AlertController.b params = builder.a;
                    params.f = "You have to login again.";
                    params.k = false;
                    // Clears all default SharedPreferences, not just some keys, before opening
                    // LoginActivity. finish() removes this screen, so back does not return to it.
                    DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            editor.clear();
                            editor.apply();
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                            activity.finish();
                        }
                    };
                    params.g = "Ok";
                    params.h = logoutListener;
                    builder.b();
                } else {
                    progressDialog.dismiss();
                    ElectricityActivity.showSnackbar(activity, "Something went wrong");
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                ElectricityActivity.showSnackbar(activity, "Something went wrong");
            }
        } else {
            progressDialog.dismiss();
            ElectricityActivity.showSnackbar(activity, "Something went wrong");
        }
    }
}
