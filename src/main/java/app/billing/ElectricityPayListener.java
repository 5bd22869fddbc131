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
 * Starts the bill payment for the number in mobileInput. ElectricityMpinCallback handles the
 * reply.
 */
public class ElectricityPayListener implements View.OnClickListener {
    public final ElectricityActivity activity;
    public final EditText mobileInput;

    public ElectricityPayListener(final ElectricityActivity activity, final EditText mobile_input) {
        this.activity = activity;
        this.mobileInput = mobile_input;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(mobileInput.getText())) {
            final String mobile = d.a.a.a.UiHelpers.textOf(mobileInput);
            final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot act again until the callback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // token is recomputed from userId and fcmToken on every click, before the request that
            // sends it.
            activity.token = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);
            ApiClient.getInstance().createService().getMpin(AuthConfig.authHeader, activity.userId, mobile, activity.token, "APP", activity.deviceInfo).enqueue(new ElectricityMpinCallback(activity, progressDialog));
        } else {
            // With empty input no request is made; only a message is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Alert message
            builder.setMessage("Something went wrong.");
            builder.show();
        }
    }
}
