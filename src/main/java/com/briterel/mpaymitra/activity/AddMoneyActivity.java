/*
 * Starts a UPI top-up by opening a payment link in a browser. Tapping the button runs three checks
 * in order: a Wi-Fi or mobile connection, both fields filled, then the UPI id passing isValidUPI.
 * Only after all three pass does it build the link. The link carries the typed amount and id, plus
 * the name, email and mobile number read from default shared preferences in onCreate. Each failed
 * check shows its own Snackbar on add_money_layout, and only the first failing check is reported.
 */
package com.briterel.mpaymitra.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class AddMoneyActivity extends AppCompatActivity {

    public EditText amountField;
    public EditText upiIdField;

    public Button addMoneyButton;

    public String userName;
    public String contactNumber;
    public String emailId;
    public SharedPreferences preferences;

    public final static int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        amountField = findViewById(R.id.et_amount);
        upiIdField = findViewById(R.id.et_upi_id);
        addMoneyButton = findViewById(R.id.btn_add_money);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userName = preferences.getString("name", null);
        contactNumber = preferences.getString("contactNumber", null);
        // The fallback is the field's own current value, which is still null at this point, so a
        // missing key gives null just as for the two lines above.
        emailId = preferences.getString("emailId", emailId);

        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cm = (ConnectivityManager) (AddMoneyActivity.this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Only Wi-Fi and mobile count as online. A null active network, or any other
                // network type, takes the No Internet branch.
                boolean isConnected = activeNetwork != null &&
                        (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork
                                .getType() == ConnectivityManager.TYPE_MOBILE);
                if (isConnected) {
                    // TextUtils.isEmpty only rejects zero length, so an amount of spaces passes
                    // here. A UPI id of only spaces passes here too, but isValidUPI trims it and
                    // then rejects it.
                    if (!TextUtils.isEmpty(amountField.getText()) && !TextUtils.isEmpty(upiIdField.getText())) {
                        if (isValidUPI()) {
                            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                            Date date = new Date();
                            String sendDate = dateFormat.format(date);

                            Uri.Builder builder = new Uri.Builder();
                            // A fresh random id is made on every tap, so two taps send two
                            // distinct client_txn_id values. Nothing here keeps the id.
                            String randomId = UUID.randomUUID().toString();
                            // Uri.Builder percent-encodes each query value. The amount goes as the
                            // raw field text with no numeric check, so "100" or "100.50" are
                            // passed unchanged.
                            builder.scheme("https")
                                    .authority("upigateway.com")
                                    .appendPath("gateway")
                                    .appendPath("android")
                                    .appendQueryParameter("key", "YOUR_UPI_GATEWAY_KEY")
                                    .appendQueryParameter("client_vpa", upiIdField.getText().toString())
                                    .appendQueryParameter("client_txn_id", randomId)
                                    .appendQueryParameter("amount", amountField.getText().toString())
                                    .appendQueryParameter("p_info", "RECHARGE")
                                    .appendQueryParameter("client_name", userName)
                                    .appendQueryParameter("client_email", emailId)
                                    .appendQueryParameter("client_mobile", contactNumber)
                                    .appendQueryParameter("udf1", "1")
                                    .appendQueryParameter("udf2", "1")
                                    .appendQueryParameter("udf3", "1")
                                    .appendQueryParameter("redirect_url", "http://api.app.example/api/RechargeCallback");
                            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
                            // The intent is started from the application context, not the
                            // activity, and a non-activity context needs FLAG_ACTIVITY_NEW_TASK or
                            // startActivity throws.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setPackage("com.android.chrome");

                            // Prefer Chrome; fall back to any app that can open the link.
                            try {
                                getApplicationContext().startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // Clearing the package lets the system resolve any app that
                                // handles the https link.
                                intent.setPackage(null);
                                getApplicationContext().startActivity(intent);
                            }
                        } else
                            Snackbar.make(findViewById(R.id.add_money_layout), "Invalid UPI", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(findViewById(R.id.add_money_layout), "All fields are mandatory.", Snackbar.LENGTH_LONG).show();
                    }
                } else
                    Snackbar.make(findViewById(R.id.add_money_layout), "No Internet", Snackbar.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Trims, then requires one or more word characters or hyphens, an @, and one or more word
     * characters to the end. "john-99@okbank" passes, while "j.doe@bank" (dot) and "john@ok-bank"
     * (hyphen after @) fail.
     */
    private boolean isValidUPI() {
        return upiIdField.getText().toString().trim().matches("^[\\w-]+@\\w+$");
    }
}
