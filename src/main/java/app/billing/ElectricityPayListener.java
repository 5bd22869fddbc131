/*
 * Starts MPIN verification for an electricity payment. When the field is non-empty, it shows a
 * non-cancelable spinner, stores a freshly built token on the activity, and sends the MPIN with
 * the user id, token, the "APP" tag and device info.
 */
package app.billing;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.ElectricityActivity;

import app.api.ApiClient;
import app.auth.AuthConfig;

import androidx.appcompat.app.AlertDialog;

/**
 * Sends the MPIN typed in mpinInput to getMpin. ElectricityMpinCallback handles the reply and
 * starts the payment.
 */
public class ElectricityPayListener implements View.OnClickListener {
    public final ElectricityActivity activity;
    public final EditText mpinInput;

    public ElectricityPayListener(final ElectricityActivity activity, final EditText mpinInput) {
        this.activity = activity;
        this.mpinInput = mpinInput;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats only null or zero-length text as empty, so a field of spaces is
        // still sent.
        if (!TextUtils.isEmpty(mpinInput.getText())) {
            final String mpin = d.a.a.a.UiHelpers.textOf(mpinInput);
            final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The token is rebuilt from the user id and FCM token before every request and kept on
            // the activity.
            activity.token = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);
            // The progress dialog is handed to the callback along with the activity; this listener
            // never dismisses it.
            ApiClient.getInstance().createService().getMpin(AuthConfig.authHeader, activity.userId, mpin, activity.token, "APP", activity.deviceInfo).enqueue(new ElectricityMpinCallback(activity, progressDialog));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Alert message
            builder.setMessage("Something went wrong.");
            builder.show();
        }
    }
}
