/*
 * Handles the recharge submit button: a non-empty MPIN starts a blocking spinner and an
 * asynchronous getMpin request whose result goes to RechargeMpinCallback, while an empty field
 * only shows an alert.
 */
package app.billing;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.RechargeActivity;

import app.api.ApiClient;
import app.auth.AuthConfig;

import androidx.appcompat.app.AlertDialog;

/**
 * Sends the typed MPIN to getMpin for the recharge screen.
 */
public class RechargeSubmitListener implements View.OnClickListener {
  public final RechargeActivity activity;
  public final EditText mpinInput;

  public RechargeSubmitListener(RechargeActivity activity, EditText mpinInput) {
    this.activity = activity;
    this.mpinInput = mpinInput;
  }

  @Override public void onClick(final View view) {
    // TextUtils.isEmpty is true only for null or zero length, so a whitespace-only MPIN is still
    // sent.
    if (!TextUtils.isEmpty(mpinInput.getText())) {
      final String mpin = mpinInput.getText().toString();
      // RechargeMpinCallback receives this dialog and is responsible for dismissing it.
      final ProgressDialog dialog = new ProgressDialog(activity, R.style.MyTheme);

      dialog.setMessage("Loading....");
      dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      // Not cancelable, so the user cannot dismiss it with the back key while the request runs.
      dialog.setCancelable(false);
      dialog.show();

      // The checksum is stored on the activity before the request and sent with it, so it is
      // already set when the callback runs.
      activity.checksum = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);
      ApiClient.getInstance()
          .createService()
          .getMpin(AuthConfig.authHeader, activity.userId, mpin, activity.checksum,
              "APP", activity.deviceInfo)
          .enqueue(new RechargeMpinCallback(activity, dialog));
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("Something went wrong.");
      builder.show();
    }
  }
}
