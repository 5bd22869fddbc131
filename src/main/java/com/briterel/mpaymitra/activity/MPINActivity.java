/*
 * Asks a signed-in user for an MPIN and sends it for verification with the stored user id, a token
 * built from the user id and FCM token, and deviceDetails. onCreate reads userId and fcmToken once
 * from default SharedPreferences and starts an asynchronous device-name lookup through
 * MpinDeviceInfoCallback. The submit button checks connectivity and non-empty input, shows a
 * progress dialog that cannot be cancelled, and enqueues getMpin, handing the activity and the
 * dialog to MpinVerifyCallback.
 */
package com.briterel.mpaymitra.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;
import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.MpinDeviceInfoCallback;
import app.billing.MpinVerifyCallback;
import com.jaredrummler.android.device.DeviceName;

public class MPINActivity extends AppCompatActivity {

    public Button submitBtn;
    public EditText mpin;
    /**
     * Sent as the last argument of getMpin; this class never assigns it.
     */
    public String deviceDetails;
    public SharedPreferences preferences;
    public String deviceId;
    public String fcmToken, userId, token;
    private static final int zeroIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_p_i_n);

        mpin = findViewById(R.id.et_mpin);
        submitBtn = findViewById(R.id.btn_submit);

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // substring throws StringIndexOutOfBoundsException if the ANDROID_ID string is shorter
        // than six characters.
        deviceId = deviceId.substring(zeroIndex, 6);

        DeviceName.with(getApplicationContext())
                .request(new MpinDeviceInfoCallback(this));


        preferences = PreferenceManager.getDefaultSharedPreferences(MPINActivity.this);
        // Either value is null if it was never stored; both are read only here, not again on each
        // submit.
        userId = preferences.getString("userId", null);
        fcmToken = preferences.getString("fcmToken", null);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked before the MPIN, so an offline user sees No Internet
                // even when the field is empty.
                if (isNetworkAvailable(MPINActivity.this)) {

                    if (!TextUtils.isEmpty(mpin.getText())) {

                        ProgressDialog dialog = new ProgressDialog(MPINActivity.this, R.style.MyTheme);
                        dialog.setMessage("Loading....");
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setCancelable(false);
                        dialog.show();

                        // A new token is computed from userId and fcmToken on every submit.
                        token = d.b.a.c.RequestHelpers.requestToken(userId, fcmToken);
                        String verifyingMpin = mpin.getText().toString();

                        ApiClient.getInstance()
                                .createService()
                                .getMpin(AuthConfig.authHeader, userId, verifyingMpin, token, "APP", deviceDetails)
                                .enqueue(new MpinVerifyCallback(MPINActivity.this, dialog));

                    } else {
                        showMessage(MPINActivity.this, "MPIN required");

                    }
                } else {
                    showMessage(MPINActivity.this, "No Internet");
                }
            }
        });
    }

    /**
     * Static so callers holding the activity can use it; a null ConnectivityManager or no active
     * network gives false, and only Wi-Fi or mobile counts.
     */
    public static boolean isNetworkAvailable(MPINActivity activity) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        return activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                        activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * R.id.mpin_layout must be in the current layout, or Snackbar.make throws
     * IllegalArgumentException.
     */
    public static void showMessage(MPINActivity activity, String msg) {
        Snackbar.make(activity.findViewById(R.id.mpin_layout), msg, Snackbar.LENGTH_LONG).show();
    }
}
