/*
 * Drives the money-transfer screen. onCreate binds the views, loads the signed-in user's
 * identifiers from default shared preferences, and wires a transfer-mode spinner, a mobile-number
 * field and two buttons. The Go button checks connectivity before it starts a device-name request.
 * The add-beneficiary button shows a blocking progress dialog and enqueues a bank-details call.
 * fetchRecipients is static and reads its inputs from this activity's public fields, and each
 * callback is built with the activity, which lets it reach those fields.
 */
package com.briterel.mpaymitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.BackButtonListener;
import app.billing.BeneficiaryCallback;
import app.billing.DmtDeviceInfoCallback;
import app.billing.DmtRecipientsCallback;
import app.model.Recipient;

import i.a.a.a;
import i.a.a.b;

import java.util.ArrayList;
import java.util.Arrays;

public class DMTActivity extends AppCompatActivity {

    public ImageView backImage;
    public EditText mobileNumberInput;
    public TextView titleView, senderLimitView, senderNameView, recipientListText;
    public ProgressDialog progressDialog;
    public Button goButton, addBeneficiaryButton;
    /**
     * selectedMode starts as the placeholder "Select Mode" and changes only when the spinner
     * reports a choice, so a recipient fetch made before any choice sends that placeholder.
     */
    public String senderName, userId, senderMobile, deviceId, userName, signature, senderLimit, lastBankId,
            selectedBankCode, lastIfsc, lastBankCode, deviceInfo, lastRecipientId, otp, lastAccountNumber,
            lastRecipientBankCode, lastRecipientName, lastIsVerified, lastRecipientStatus, lastVerifiedName, lastRecipientBankName, lastRecipientIfsc, selectedMode ="Select Mode", fcmToken, lastBankName, additionalRegData;
    public SharedPreferences preferences;
    public Spinner modeSpinner;
    public ConstraintLayout addBeneficiaryLayout;
    public RecyclerView recipientRecyclerView;
    public AlertDialog otpDialog;
    public ArrayList<Recipient> beneficiaries;
    public ArrayList<String> bankIfscCodes;
    public ArrayList<String> bankIds;
    public ArrayList<String> bankCodes;
    public ArrayList<String> bankNames;
    /**
     * The order matters: the spinner listener maps index 0 to IMPS and index 1 to NEFT.
     */
    public String[] transferModes = {"IMPS", "NEFT"};
    public static final int initialIndex = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t);
        deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Keeps only the first six characters of ANDROID_ID; substring throws
        // StringIndexOutOfBoundsException if the ID is shorter than that.
        deviceId = deviceId.substring(0, 6);
        backImage = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_title);
        goButton = findViewById(R.id.btn_go);
        senderLimitView = findViewById(R.id.tv_sender_limit);
        senderNameView = findViewById(R.id.tv_sender_name);
        mobileNumberInput = findViewById(R.id.et_mobile_number);
        addBeneficiaryLayout = findViewById(R.id.add_beneficiary_layout);
        recipientRecyclerView = findViewById(R.id.recipient_recycler_view);
        recipientListText = findViewById(R.id.text_recipient_list);
        addBeneficiaryButton = findViewById(R.id.btn_add_beneficiary);
        modeSpinner = findViewById(R.id.spinner);

        titleView.setText("Money Transfer");
        backImage.setOnClickListener(new BackButtonListener(this));

        // Each key defaults to null when missing, and nothing here checks for null, so userId and
        // fcmToken can reach the signature step in fetchRecipients as null.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userName = preferences.getString("name", null);
        userId = preferences.getString("userId", null);
        // Reassigns deviceId from preferences, so after onCreate it holds the stored value, or
        // null when that key is absent, not the trimmed ANDROID_ID.
        deviceId = preferences.getString("deviceId", null);
        fcmToken = preferences.getString("fcmToken", null);

        new b(modeSpinner, new a<>(this, selectedMode, Arrays.asList(transferModes)),
                new b.b_2() {
                    @Override
                    public void a(int index, Object data) {
                        // The reported index picks from transferModes, so index 1 sets
                        // selectedMode to "NEFT"; an index outside 0..1 would throw
                        // ArrayIndexOutOfBoundsException.
                        selectedMode = transferModes[index];
                    }
                }).a();

        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hide the keyboard once a full 10-digit number has been entered
                if (s.length() == 10) {
                    // getCurrentFocus returns null when no view holds focus, and in that case the
                    // keyboard is left as it is.
                    View view = DMTActivity.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no usable network, no request is made and only a long Snackbar on
                // dmt_layout reports it.
                if (isNetworkAvailable(DMTActivity.this)) {
                    // The request is handed a DmtDeviceInfoCallback built from this activity, so
                    // its result goes to that callback rather than back to this click handler.
                    d.b.a.c.RequestHelpers.deviceNameRequest(DMTActivity.this).request(new DmtDeviceInfoCallback(DMTActivity.this));
                }else {
                    Snackbar.make(DMTActivity.this.findViewById(R.id.dmt_layout), "No Internet", Snackbar.LENGTH_LONG).show();
                }

            }
        });

        addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every click creates a new dialog and overwrites the progressDialog field.
                // Because it is not cancelable, the user cannot back out of it, and it stays up
                // until code dismisses it through that field.
                progressDialog = new ProgressDialog(DMTActivity.this, R.style.MyTheme);
                progressDialog.setMessage("Loading....");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();

                // enqueue runs the call asynchronously and the handler returns at once.
                // BeneficiaryCallback receives this activity, so it can reach the dialog and
                // fields.
                ApiClient.getInstance().createService().getbankDetails(AuthConfig.authHeader).enqueue(new BeneficiaryCallback(DMTActivity.this));
            }
        });
    }

    /**
     * Takes the activity only to reach the application context, from which it gets the
     * ConnectivityManager.
     */
    public static boolean isNetworkAvailable(DMTActivity dmtActivity) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) dmtActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and its type is Wi-Fi or mobile. No
        // active network gives false, and so does any other type, such as Ethernet.
        return activeNetworkInfo != null && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Shows a blocking dialog, then asks for the recipient list. The request sends whatever
     * senderMobile, deviceInfo and selectedMode hold at call time.
     */
    public static void fetchRecipients(DMTActivity dmtActivity) {
        dmtActivity.progressDialog = new ProgressDialog(dmtActivity, R.style.MyTheme);
        dmtActivity.progressDialog.setMessage("Loading....");
        dmtActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dmtActivity.progressDialog.setCancelable(false);
        dmtActivity.progressDialog.show();

        // The signature is built from userId and fcmToken and stored on the activity before the
        // request. It goes out with this call and stays readable afterwards.
        dmtActivity.signature = d.b.a.c.RequestHelpers.requestToken(dmtActivity.userId, dmtActivity.fcmToken);

        // The current field values are passed at call time, so changing senderMobile or
        // selectedMode after this line does not alter this request.
        ApiClient.getInstance().createService().billavenueGetRecipients(AuthConfig.authHeader, dmtActivity.senderMobile, dmtActivity.selectedMode, dmtActivity.userId
                , dmtActivity.deviceInfo, dmtActivity.signature).enqueue(new DmtRecipientsCallback(dmtActivity));

    }

}
