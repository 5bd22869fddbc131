/*
 * Signs a user in with a user id and password, and sends a Firebase instance token fetched
 * asynchronously in onCreate with the credentials. The login button validates both fields, checks
 * for Wi-Fi or mobile connectivity, then posts through partnerLogin and hands the result to
 * UserLoginCallback together with the progress dialog it created. The static helpers proceedLogin
 * and showOtp take the activity as a parameter, so listener and callback classes can request an
 * OTP for contactNumber and open the OTP entry dialog. The forgot-password dialog is built here,
 * and its buttons pass to separate listener classes that receive the activity and the dialog.
 */
package com.briterel.mpaymitra.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.briterel.mpaymitra.R;
import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.ForgotPasswordCancelListener;
import app.billing.OtpDialogCloseListener;
import app.billing.OtpDialogCancelListener;
import app.billing.LoginCallback;
import app.billing.ForgotPasswordSubmitListener;
import app.billing.LoginDeviceInfoCallback;
import app.billing.OtpVerifyClickListener;
import app.billing.UserLoginCallback;
import com.jaredrummler.android.device.DeviceName;

public class LoginActivity extends AppCompatActivity {

    public EditText userIdField, passwordField;
    public Button loginBtn, forgetPasswordBtn;
    public EditText forgetUsername, forgetMobile;
    public String deviceId;
    /**
     * fcmToken is set by the Firebase callback and stays null if login is pressed before that
     * completes or if it fails; loginUserId and loginPassword are copied from the fields when
     * login is submitted.
     */
    public String fcmToken, loginUserId, loginPassword, deviceInfo;
    /**
     * Used by proceedLogin as the OTP target; this class never assigns it, so the request sends
     * whatever it holds at that moment.
     */
    public String contactNumber;
    /**
     * None of these profile fields are read or written in this class.
     */
    public String userId, parentId, userType, companyName, name, emailId, address, state, city, pinCode;
    public String panCardNumber, aadharCardNumber, schemeId, capBalance, reqDate, status, wId, panCopy, aadharCopy;
    public String photo, bankCopy, kycStatus, paymentLink, bcId, beneId, accountName, accountNumber, ifscCode, agentId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userIdField = findViewById(R.id.et_user_id);
        passwordField = findViewById(R.id.et_user_password);
        loginBtn = findViewById(R.id.btn_login);
        forgetPasswordBtn = findViewById(R.id.btn_forget_password);

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // substring throws StringIndexOutOfBoundsException if the ANDROID_ID string is shorter
        // than six characters.
        deviceId = deviceId.substring(0, 6);

        DeviceName.with(getApplicationContext())
                .request(new LoginDeviceInfoCallback(this));

        // The token is fetched asynchronously; on failure a toast appears and fcmToken keeps its
        // earlier value, null on a new activity.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {

                if (task.isSuccessful()) {

                    InstanceIdResult instanceIdResult = task.getResult();

                    fcmToken = instanceIdResult.getToken();
                } else {
                    Toast.makeText(LoginActivity.this, "token not found ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // verify shows its own Snackbar, so connectivity is checked only once both fields
                // hold text.
                if (verify()) {

                    if (isNetworkAvailable(LoginActivity.this)) {
                        loginUser();
                    } else {
                        showMessage("No Internet");
                    }
                }

            }
        });

        forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable(LoginActivity.this)) {

                    forgetPasswordDialog();

                } else {

                    showMessage("No Internet");
                }
            }
        });
    }

    /**
     * Returns true only when both fields are non-empty; the user id is checked first, so with both
     * empty only the Username prompt appears. Input made only of spaces counts as filled.
     */
    private boolean verify() {
        boolean valid = false;

        if (!TextUtils.isEmpty(userIdField.getText())) {

            if (!TextUtils.isEmpty(passwordField.getText())) {
                valid = true;

            } else {

                showMessage("Password");
            }

        } else {
            showMessage("Username");

        }
        return valid;
    }

    /**
     * R.id.loginLayout must exist in the current layout, since Snackbar.make throws
     * IllegalArgumentException when it cannot find a parent for a null view.
     */
    public final void showMessage(String msg) {
        Snackbar.make(findViewById(R.id.loginLayout), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Static so other classes holding the activity can call it; a null ConnectivityManager or no
     * active network gives false, and only Wi-Fi or mobile counts as connected.
     */
    public static boolean isNetworkAvailable(LoginActivity loginActivity) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) loginActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        return activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                        activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Shows a progress dialog that the back key cannot dismiss and requests an OTP for
     * contactNumber; LoginCallback receives both the activity and this dialog.
     */
    public static void proceedLogin(LoginActivity activity) {

        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("Logging In");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        ApiClient.getInstance()
                .createService()
                .getOTP(
                        AuthConfig.authHeader,
                        activity.contactNumber
                ).enqueue(new LoginCallback(activity, dialog));
    }

    /**
     * Reads the credentials at click time and sends them with the current fcmToken and deviceInfo,
     * either of which may still be null; UserLoginCallback receives both the activity and the
     * dialog.
     */
    private void loginUser() {

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Logging In");
        dialog.setMessage("Please wait while logging in...");
        dialog.setCancelable(false);
        dialog.show();

        loginUserId = userIdField.getText().toString();
        loginPassword = passwordField.getText().toString();

        ApiClient.getInstance()
                .createService()
                .partnerLogin(
                        AuthConfig.authHeader,
                        loginUserId,
                        loginPassword,
                        fcmToken,
                        deviceInfo,
                        "APP"
                ).enqueue(new UserLoginCallback(this, dialog));
    }


    /**
     * The dialog is not cancelable, so only its own buttons close it; the two input fields are
     * kept in public fields, where listeners holding the activity can reach them.
     */
    private void forgetPasswordDialog() {

        @SuppressWarnings("ConstantConditions")
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.forget_password_dialog_layout, null, false);

        forgetUsername = dialogLayout.findViewById(R.id.etForgetUsername);
        forgetMobile = dialogLayout.findViewById(R.id.etForgetMobile);

        Button dialogCancelButton = dialogLayout.findViewById(R.id.btnCancel);
        Button dialogOkButton = dialogLayout.findViewById(R.id.btnOk);

        final AlertDialog forgetPasswordDialog = new AlertDialog.Builder(this)
                .create();

        forgetPasswordDialog
                .setCancelable(false);

        forgetPasswordDialog
                .setView(dialogLayout);


        dialogOkButton
                .setOnClickListener(new ForgotPasswordSubmitListener(this, forgetPasswordDialog));

        dialogCancelButton
                .setOnClickListener(new ForgotPasswordCancelListener(this, forgetPasswordDialog));

        forgetPasswordDialog.show();

    }

    /**
     * Static so callbacks can open it with only the activity; the otp argument is passed unchanged
     * to OtpVerifyClickListener together with the input field.
     */
    public static void showOtp(LoginActivity loginActivity, String otp) {

        @SuppressWarnings("ConstantConditions")
        View dialogLayout = loginActivity.getLayoutInflater().inflate(R.layout.add_sender_otp_dialog_layout, null, false);

        final AlertDialog otpDialog = new AlertDialog.Builder(loginActivity).create();
        // Replaces the window background with a transparent one so only the inflated layout draws.
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.setCancelable(false);
        otpDialog.setView(dialogLayout);
        otpDialog.show();

        ImageView imgCancel = dialogLayout.findViewById(R.id.img_close);
        TextView otpVerificationTv = dialogLayout.findViewById(R.id.text_user_registration);
        EditText etOtp = dialogLayout.findViewById(R.id.et_otp);
        Button cancelBtn = dialogLayout.findViewById(R.id.btn_cancel);
        Button submitBtn = dialogLayout.findViewById(R.id.btn_submit);
        imgCancel.setOnClickListener(new OtpDialogCloseListener(loginActivity, otpDialog));
        // The inflated layout's title and hint are replaced here with login-specific text.
        otpVerificationTv.setText("OTP Verification");
        etOtp.setHint("OTP");


        cancelBtn.setOnClickListener(new OtpDialogCancelListener(loginActivity, otpDialog));

        submitBtn.setOnClickListener(new OtpVerifyClickListener(loginActivity, etOtp, otp, otpDialog));
    }
}
