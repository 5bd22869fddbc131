package app.ui.actions;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import c.b.c.AlertController;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

import c.b.c.g_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the auto-login reply. Only a successful response whose response_code is TXN, in any
 * case, keeps the user in. Every other path shows the same "login again" alert.
 */
public class LoginRetryCallback implements l.d_2<d.b.c.r> {

    public final MainActivity activity;
    public final ProgressDialog dialog;

    @Override
    public void a(l.b<d.b.c.r> call, Throwable throwable) {
        dialog.dismiss();
        g_2.a builder = new g_2.a(activity);

        AlertController.b params = builder.a;
        params.d = "Alert";
        params.f = "You have to login again.";
        params.k = false;

        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK wipes all default preferences, saved credentials included. It then replaces
                // MainActivity with LoginActivity so Back can't return to it.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.clear();
                editor.apply();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        };

        params.g = "OK";
        params.h = positiveListener;

        builder.b();
    }

    @Override
    public void b(l.b<d.b.c.r> call, l.x<d.b.c.r> response) {
        // A non-success response skips parsing and goes straight to the alert at the bottom.
        if (response.a()) {

            try {
                // String.valueOf turns null into the text "null", which JSONObject rejects. A null
                // therefore ends in the JSONException branch.
                JSONObject jsonObject = new JSONObject(String.valueOf(response.b));

                // A missing response_code also throws JSONException and ends in the same alert.
                String status = jsonObject.getString("response_code");

                // On success the progress dialog is closed and MainActivity is left as it is.
                if (status.equalsIgnoreCase("TXN")) {
                    dialog.dismiss();

                } else if (status.equalsIgnoreCase("ERR")) {

                    // If response_msg is absent, getString throws and the catch shows the
                    // identical alert, so the outcome is unchanged.
                    String message = jsonObject.getString("response_msg");
                    dialog.dismiss();
                    g_2.a builder = new g_2.a(activity);

                    AlertController.b params = builder.a;
                    params.d = "Alert";
                    params.f = "You have to login again.";
                    params.k = false;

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

                    params.g = "OK";
                    params.h = positiveListener;

                    builder.b();

                } else {

                    dialog.dismiss();
                    g_2.a builder = new g_2.a(activity);

                    AlertController.b params = builder.a;
                    params.d = "Alert";
                    params.f = "You have to login again.";
                    params.k = false;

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

                    params.g = "OK";
                    params.h = positiveListener;

                    builder.b();
                }
            } catch (JSONException e) {
                // The stack trace is printed, but the user only sees the generic alert.
                e.printStackTrace();
                dialog.dismiss();
                g_2.a builder = new g_2.a(activity);

                AlertController.b params = builder.a;
                params.d = "Alert";
                params.f = "You have to login again.";
                params.k = false;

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

                params.g = "OK";
                params.h = positiveListener;

                builder.b();
            }

        } else {
            dialog.dismiss();
            g_2.a builder = new g_2.a(activity);

            AlertController.b params = builder.a;
            params.d = "Alert";
            params.f = "You have to login again.";
            params.k = false;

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

            params.g = "OK";
            params.h = positiveListener;

            builder.b();
        }
    }

    public LoginRetryCallback(MainActivity mainActivity, ProgressDialog progressDialog) {
        this.activity = mainActivity;
        this.dialog = progressDialog;
    }
}
