/*
 * Drives the add-sender step of DMTActivity: the reply to the add request either opens a
 * non-cancelable OTP dialog or shows a generic alert. Submit in the OTP dialog sends the OTP with
 * the stored additionalRegData to billavenueBeneVerifyOTP, and DmtStatusCallback handles the
 * reply. Resend calls billavenueResendOTP, and OtpCallback handles that reply. Both clicks replace
 * activity.progressDialog with a fresh spinner, so the next callback dismisses that one. The OTP
 * dialog itself stays open until close or cancel is tapped.
 */
package app.billing;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.DMTActivity;

import app.api.ApiClient;
import app.auth.AuthConfig;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the add-sender reply. On "000" it stores additionalRegData and opens an OTP dialog
 * with submit and resend actions.
 */
public class DmtAddSenderCallback implements Callback<JsonObject> {

  /**
   * Shared state holder. The code here reads userId, fcmToken, senderMobile, selectedMode and
   * deviceInfo from it. It writes additionalRegData, otpDialog, otp, signature and progressDialog.
   */
  public final DMTActivity activity;

  public DmtAddSenderCallback(DMTActivity activity) {
    this.activity = activity;
  }

  @Override public void onResponse(final Call<JsonObject> call,
      final Response<JsonObject> response) {
    // These are assigned only on the catch path and the path where response.isSuccessful() is false. The "000"
    // and error branches return before the shared tail that uses them.
    final AlertDialog.Builder builder;
    if (response.isSuccessful()) {
      try {
        // A null body becomes the text "null", which fails to parse and goes to the catch.
        JSONObject object = new JSONObject(String.valueOf(response.body()));
        String responseCode = object.getString("responsecode");
        // Only "000", in any letter case, counts as success; any other code takes the else branch.
        if (responseCode.equalsIgnoreCase("000")) {
          // Kept on the activity because the submit click sends it later to
          // billavenueBeneVerifyOTP.
          activity.additionalRegData = object.getString("additionalRegData");

          View parent = activity.getLayoutInflater()
              .inflate(R.layout.add_sender_otp_dialog_layout, null, false);
          // The dialog is held in activity.otpDialog so the close and cancel listeners below can
          // dismiss it through the activity.
          activity.otpDialog = new AlertDialog.Builder(activity).create();
          activity.otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          activity.otpDialog.setCancelable(false);
          activity.otpDialog.setView(parent);
          // show() runs before the views are looked up. This works because the views are found in
          // parent, which was inflated before the dialog was created.
          activity.otpDialog.show();
          ImageView closeImage = parent.findViewById(R.id.img_close);
          Button cancelButton = parent.findViewById(R.id.btn_cancel);
          Button submitButton = parent.findViewById(R.id.btn_submit);
          Button resendOtpButton = parent.findViewById(R.id.btn_resend_otp);
          // All five views come from the inflated layout. A missing id gives null, and the
          // setOnClickListener calls below then throw after the dialog is already on screen.
          final EditText otpInput = parent.findViewById(R.id.et_otp);

          // Close and cancel only dismiss the dialog. No request is sent, and additionalRegData
          // stays on the activity.
          closeImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
              activity.otpDialog.dismiss();
            }
          });

          cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
              activity.otpDialog.dismiss();
            }
          });

          submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
              // The OTP text is stored in otp unchanged; an empty entry is still sent.
              activity.otp = otpInput.getText().toString();
              String otp = activity.otp;
              // Each click replaces the field, so a later dismiss through activity.progressDialog
              // closes this instance.
              activity.progressDialog = new ProgressDialog(activity, R.style.MyTheme);
              activity.progressDialog.setMessage("Loading....");
              activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              activity.progressDialog.setCancelable(false);
              activity.progressDialog.show();
              // The signature is recomputed before each verify request.
              activity.signature = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);
              // senderMobile, selectedMode and deviceInfo are read from the activity at click
              // time, not captured when the dialog opened.
              ApiClient.getInstance()
                  .createService()
                  .billavenueBeneVerifyOTP(AuthConfig.authHeader, activity.userId, activity.senderMobile,
                      activity.selectedMode, activity.additionalRegData, otp, activity.signature,
                      activity.deviceInfo)
                  .enqueue(new DmtStatusCallback(activity));
            }
          });
          // Resend reuses the current signature and leaves the OTP dialog open.
          resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
              activity.progressDialog = new ProgressDialog(activity, R.style.MyTheme);
              activity.progressDialog.setMessage("Loading....");
              activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              activity.progressDialog.setCancelable(false);
              activity.progressDialog.show();
              // The resend request carries only the sender mobile and mode, without userId,
              // signature or deviceInfo.
              ApiClient.getInstance()
                  .createService()
                  .billavenueResendOTP(AuthConfig.authHeader, activity.senderMobile, activity.selectedMode)
                  .enqueue(new OtpCallback(activity));
            }
          });

          // Closes the progress dialog left from the add request; the OTP dialog stays up.
          activity.progressDialog.dismiss();
          return;
        } else {
          // Any code other than "000" gets the generic alert, and the server's own message is not
          // shown.
          activity.progressDialog.dismiss();
          AlertDialog.Builder errorBuilder = new AlertDialog.Builder(activity);
          errorBuilder.setTitle("Alert!!!");
          errorBuilder.setMessage("Something went wrong.");
          errorBuilder.setPositiveButton("Ok", null);
          errorBuilder.show();
          return;
        }
      } catch (JSONException e) {
        // The stack trace is printed before the spinner closes. The title and message set here are
        // completed by the shared tail.
        e.printStackTrace();
        activity.progressDialog.dismiss();
        builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
      }
    } else {
      activity.progressDialog.dismiss();
      builder = new AlertDialog.Builder(activity);
      builder.setTitle("Alert!!!");
      builder.setMessage("Something went wrong.");
    }
    // Shared tail for the catch path and the path where response.isSuccessful() is false.
    builder.setPositiveButton("Ok", null);
    builder.show();
  }

  /**
   * A request failure gets the same alert as a rejected reply.
   */
  @Override public void onFailure(final Call<JsonObject> call, final Throwable cause) {
    // activity.progressDialog must hold a dialog here, as on every path of onResponse. The
    // Throwable is dropped.
    activity.progressDialog.dismiss();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("Alert!!!");
    builder.setMessage("Something went wrong.");
    builder.setPositiveButton("Ok", null);
    builder.show();
  }
}
