/*
 * Changes the logged-in user's password through two chained requests. The button handler first
 * validates locally: all three fields must be filled, and new and confirm must match after
 * trimming. It then checks for a Wi-Fi or mobile connection and sends the current password to
 * credentialCheck, with the userName and deviceId from preferences. Only a successful answer whose
 * response_code is TXN leads to changePassword with the new password. Any other answer marks the
 * current password as wrong, and HTTP or network failures go to PasswordChangeCallback.
 */
package com.briterel.mpaymitra.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.PasswordChangeCallback;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    public EditText currentPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public Button   changePasswordButton;
    public ImageView backButton;
    public TextView titleText;
    public SharedPreferences preferences;
    /**
     * A new dialog is created on each tap that passes validation and has a connection. Only the
     * wrong-password branch dismisses it here. On the TXN path and on failures,
     * PasswordChangeCallback receives only the activity, and nothing in this class dismisses the
     * dialog.
     */
    public ProgressDialog progressDialog;
    public String userId;
    /**
     * Set at tap time and read later, when the credential check answers, to send with
     * changePassword.
     */
    public String newPassword;


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        backButton = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tv_title);
        currentPasswordField = findViewById(R.id.et_current_password);
        newPasswordField = findViewById(R.id.et_new_password);
        confirmPasswordField = findViewById(R.id.et_confirm_password);
        changePasswordButton = findViewById(R.id.btn_change_password);
        titleText.setText("Change Password");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("userId", null);

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean valid = true;
                // The else-if chain stops at the first problem, so each tap shows at most one
                // error. For example, with the current and new fields both empty, only the current
                // field is marked.
                if (TextUtils.isEmpty(currentPasswordField.getText())) {
                    currentPasswordField.setError("Current Password can't be empty.");
                    valid = false;
                } else if (TextUtils.isEmpty(newPasswordField.getText())) {
                    newPasswordField.setError("New Password can't be empty.");
                    valid = false;
                } else if (TextUtils.isEmpty(confirmPasswordField.getText())) {
                    confirmPasswordField.setError("Confirm Password can't be empty.");
                    valid = false;
                } else if (!(newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim()))) {
                    valid = false;
                    Toast.makeText(ChangePasswordActivity.this, "Password and Confirm Password must be same", Toast.LENGTH_LONG).show();
                }
                if (valid) {
                    ConnectivityManager cm = (ConnectivityManager) (ChangePasswordActivity.this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
                    NetworkInfo activeNetwork = null;
                    // If the service is unavailable, activeNetwork stays null and the tap falls
                    // through to No Internet.
                    if (cm != null) {
                        activeNetwork = cm.getActiveNetworkInfo();
                    }
                    boolean isConnected = activeNetwork != null &&
                            (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork
                                    .getType() == ConnectivityManager.TYPE_MOBILE);
                    if (isConnected) {
                        progressDialog = new ProgressDialog(ChangePasswordActivity.this);
                        progressDialog.setTitle("Loading...");
                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        String currentPassword = currentPasswordField.getText().toString().trim();
                        // The trimmed value is what changePassword later sends, so leading or
                        // trailing spaces typed in the field are dropped.
                        newPassword = newPasswordField.getText().toString().trim();
                        // The server checks the current password first; only then is the new one sent.
                        ApiClient.getInstance().createService().credentialCheck(AuthConfig.authHeader,
                                preferences.getString("userName", null), currentPassword, preferences.getString("deviceId", null)).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                new PasswordChangeCallback(ChangePasswordActivity.this).onFailure(call, t);
                            }

                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (!response.isSuccessful()) {
                                    // PasswordChangeCallback shows a failed answer.
                                    new PasswordChangeCallback(ChangePasswordActivity.this).onResponse(call, response);
                                    return;
                                }
                                String responseCode = "";
                                try {
                                    // The body is turned back into JSON text and parsed. If the
                                    // body is null or lacks response_code, the JSONException is
                                    // printed and responseCode stays empty, so the flow takes the
                                    // wrong-password branch.
                                    responseCode = new JSONObject(String.valueOf(response.body())).getString("response_code");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // TXN, in any case, is the only code treated as a correct current
                                // password. The dialog is left open here, and the changePassword
                                // result goes to a new PasswordChangeCallback.
                                if (responseCode.equalsIgnoreCase("TXN")) {
                                    ApiClient.getInstance().createService().changePassword(AuthConfig.authHeader,
                                            userId, newPassword).enqueue(new PasswordChangeCallback(ChangePasswordActivity.this));
                                } else {
                                    // Any other code, including the empty one left by a parse
                                    // failure, closes the dialog and marks the current password
                                    // field.
                                    progressDialog.dismiss();
                                    currentPasswordField.setError("Current Password is wrong.");
                                }
                            }
                        });
                    } else
                        Snackbar.make(findViewById(R.id.change_password_layout), "No Internet", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

}
