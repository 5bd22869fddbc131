/*
 * Checks the code typed into an OTP field against the expected value. On a match, it copies the
 * profile fields held on LoginActivity into default SharedPreferences, then replaces the login
 * screen with MainActivity. Every saved value is read from the activity at click time, so those
 * fields must already be filled, as UserLoginCallback does. An empty field gets an inline error; a
 * wrong code shows a plain message and leaves the OTP dialog open.
 */
package app.billing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.MainActivity;
import com.briterel.mpaymitra.activity.LoginActivity;

public class OtpVerifyClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    /**
     * Read on each click, not at construction, so the user can retype after a wrong code.
     */
    public final EditText editText;

    /**
     * Compared ignoring case with the entered text, e.g. an expected ab12 also accepts AB12.
     */
    public final String expectedOtp;

    public final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        // isEmpty catches only zero-length input, so whitespace-only text goes on to the
        // comparison.
        if (!TextUtils.isEmpty(editText.getText())) {
            if (d.a.a.a.UiHelpers.textOf(editText).equalsIgnoreCase(expectedOtp)) {
                // OTP matched: persist the fetched profile and open the main screen
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor edit = preferences.edit();
                // Key strings are what later readers of these preferences look up, and some differ
                // from the field names: bankCopy is stored as banCopy, loginUserId as userName,
                // and loginPassword as password.
                edit.putString("userId", activity.userId);
                edit.putString("parentId", activity.parentId);
                edit.putString("userType", activity.userType);
                edit.putString("companyName", activity.companyName);
                edit.putString("name", activity.name);
                edit.putString("contactNumber", activity.contactNumber);
                edit.putString("emailId", activity.emailId);
                edit.putString("address", activity.address);
                edit.putString("state", activity.state);
                edit.putString("city", activity.city);
                edit.putString("pinCode", activity.pinCode);
                edit.putString("panCardNumber", activity.panCardNumber);
                edit.putString("aadharCardNumber", activity.aadharCardNumber);
                edit.putString("schemeId", activity.schemeId);
                edit.putString("capBalance", activity.capBalance);
                // Keeps only the text before the first T, e.g. abcTxyz becomes abc; without a T
                // the whole string is kept. A null reqDate throws NullPointerException before
                // apply, so nothing is saved.
                edit.putString("reqDate", activity.reqDate.split("T")[0]);
                edit.putString("status", activity.status);
                edit.putString("wId", activity.wId);
                edit.putString("panCopy", activity.panCopy);
                edit.putString("aadharCopy", activity.aadharCopy);
                edit.putString("photo", activity.photo);
                edit.putString("banCopy", activity.bankCopy);
                edit.putString("kycStatus", activity.kycStatus);
                edit.putString("paymentLink", activity.paymentLink);
                edit.putString("bcId", activity.bcId);
                edit.putString("beneId", activity.beneId);
                edit.putString("accountNumber", activity.accountNumber);
                edit.putString("accountName", activity.accountName);
                edit.putString("ifscCode", activity.ifscCode);
                edit.putString("fcmToken", activity.fcmToken);
                edit.putString("userName", activity.loginUserId);
                edit.putString("password", activity.loginPassword);
                edit.putString("deviceId", activity.deviceId);
                edit.putString("agentId", activity.agentId);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so MainActivity can read the values immediately.
                edit.apply();
                // The dialog is closed before the activity finishes so it does not outlive its
                // window.
                dialog.dismiss();
                final Intent intent = new Intent(activity, MainActivity.class);
                // Finishing the login screen keeps it off the back stack, so Back from
                // MainActivity does not return here; starting an intent from a finishing activity
                // still launches it.
                activity.finish();
                activity.startActivity(intent);
            } else {
                // On a mismatch the OTP dialog stays open, with a separate message dialog shown on
                // top of it.
                new AlertDialog.Builder(activity)
                        .setMessage("Wrong Otp")
                        .show();
            }
        } else {
            // Blank input sets an error on the field itself; nothing is compared or saved.
            editText.setError("Required");
        }
    }

    /**
     * otpInput is kept as editText; expectedOtp stays fixed for the life of this listener.
     */
    public OtpVerifyClickListener(LoginActivity activity, EditText otpInput, String expectedOtp, AlertDialog dialog) {
        this.activity = activity;
        this.editText = otpInput;
        this.expectedOtp = expectedOtp;
        this.dialog = dialog;
    }
}
