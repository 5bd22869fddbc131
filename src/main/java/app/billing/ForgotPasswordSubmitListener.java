/*
 * Submit handler for the forgot-password dialog on LoginActivity. It reads forgetUsername and
 * forgetMobile from the activity. On a valid click it starts an asynchronous forgotPassword call,
 * and ForgotPasswordCallback handles the reply.
 */
package app.billing;

import android.text.TextUtils;
import android.view.View;

import app.api.ApiClient;
import app.auth.AuthConfig;
import androidx.appcompat.app.AlertDialog;
import com.briterel.mpaymitra.activity.LoginActivity;

/**
 * Validates the username and mobile fields, sends them together with the device text and "APP", and
 * closes the dialog.
 */
public class ForgotPasswordSubmitListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final AlertDialog dialog;

    public ForgotPasswordSubmitListener(
            LoginActivity activity,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The mobile check is skipped when the username is empty, so only one field gets an error
        // per click.
        boolean valid = true;
        // TextUtils.isEmpty treats both null and zero-length text as empty, so input made only of
        // spaces passes this check.
        if (TextUtils.isEmpty(activity.forgetUsername.getText())) {
            valid = false;
            activity.forgetUsername.setError("Required");
        } else if (TextUtils.isEmpty(activity.forgetMobile.getText())) {
            valid = false;
            activity.forgetMobile.setError("Required");
        }

        if (valid) {
            // The values are read through UiHelpers.textOf only after both fields have passed the
            // empty check.
            String username = d.a.a.a.UiHelpers.textOf(
                    activity.forgetUsername
            );
            String mobile = d.a.a.a.UiHelpers.textOf(
                    activity.forgetMobile
            );

            // The call is enqueued, so onClick returns at once. AuthConfig.authHeader and
            // activity.deviceInfo are read at click time, and "APP" is always the last argument.
            ApiClient.getInstance().createService().forgotPassword(
                    AuthConfig.authHeader,
                    username,
                    mobile,
                    activity.deviceInfo,
                    "APP"
            ).enqueue(new ForgotPasswordCallback(
                    activity
            ));
            // The dialog closes right after B() is called, before any reply.
            // ForgotPasswordCallback deals with the result.
            dialog.dismiss();
        }
    }
}
