/*
 * Collects a fund request made up of a payment mode, an amount, a reference number and remarks,
 * and sends it together with the user and wallet ids read from the default shared preferences.
 * onCreate starts the bank-info request, attaches a spinner with a hint entry, and shows today's
 * date. The submit handler validates the form and then posts createPaymentRequest. Before the
 * request, amount, remarks, referenceNumber and progressDialog are copied into public fields, and
 * FundRequestCallback receives the activity, so it can reach them.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.FundRequestCallback;
import app.billing.FundTransferBankCallback;
import app.model.NameValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class FundTransferActivity extends AppCompatActivity {

    public ImageView backImage;
    public TextView titleView;
    public EditText amountField, referenceField, remarksField;
    public TextView dateView;
    /**
     * Indexed directly by the spinner callback, so index 0 means "Cash", 1 "Online" and 2 "Bank".
     */
    public String[] paymentModes = {"Cash", "Online", "Bank"};
    public Spinner paymentModeSpinner;
    public Button submitButton;
    /**
     * Matches the hint text given to the spinner adapter; submit treats this value, compared
     * ignoring case, as no mode chosen.
     */
    public String selectedPaymentMode = "Select Payment Mode";
    public SharedPreferences preferences;
    public String userId,walletId;
    public RecyclerView bankRecycler;
    public ArrayList<NameValue> bankList;

    public String amount;
    public String remarks;
    public String referenceNumber;
    /**
     * Kept in a field rather than a local, and replaced by a new dialog on each valid submit.
     */
    public ProgressDialog progressDialog;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer);

        backImage = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_title);
        amountField = findViewById(R.id.et_amount);
        referenceField = findViewById(R.id.et_reference_number);
        remarksField = findViewById(R.id.et_remarks);
        dateView = findViewById(R.id.tv_date);
        paymentModeSpinner = findViewById(R.id.spinner);
        submitButton = findViewById(R.id.btn_submit);
        bankRecycler = findViewById(R.id.bank_recycler);

        titleView.setText("Fund Request");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ApiClient.getInstance().createService().getBankInfo(AuthConfig.authHeader)
                .enqueue(new FundTransferBankCallback(FundTransferActivity.this));

        // The anonymous callback only stores paymentModes[index], so choosing index 2 sets the
        // mode to "Bank"; all other handling belongs to the single-letter types.
        new i.a.a.b<>(paymentModeSpinner, new i.a.a.a<>(this, "Select Payment Mode",Arrays.asList(paymentModes)),new i.a.a.b.b_2() {
            @Override
            public void a(int index, Object item) {
                selectedPaymentMode = paymentModes[index];
            }
        }).a();
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence the +1, and there is no zero padding: day 5 with month
        // index 2 gives "5-3-" followed by the year.
        String date = mDay+"-"+(mMonth+1)+"-"+mYear;
        dateView.setText(date);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        userId = preferences.getString("userId",null);
        // The wallet id is read from key "wId", and it is null if the key was never saved.
        walletId = preferences.getString("wId",null);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasInternetConnection(FundTransferActivity.this)){
                    // Checks run in a fixed order of mode, amount, reference and remarks, and only
                    // the first failure is reported. A missing mode shows a dialog, while the
                    // other failures set an error on their field.
                    boolean isValid = false;
                    if (!selectedPaymentMode.equalsIgnoreCase("Select Payment Mode")){
                        if (!TextUtils.isEmpty(amountField.getText())){
                            if (!TextUtils.isEmpty(referenceField.getText())){
                                if (!TextUtils.isEmpty(remarksField.getText())){
                                    isValid = true;
                                }else {
                                    remarksField.setError("Enter Remarks");
                                }
                            }else {
                                referenceField.setError("Enter Reference Number");
                            }
                        }else {
                            amountField.setError("Enter Amount");
                        }
                    }else {
                        // Alert asking the user to choose a payment mode
                        AlertDialog.Builder builder = new AlertDialog.Builder(FundTransferActivity.this);
                        builder.setMessage("Select Payment Mode");
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }
                    // When any check fails, isValid stays false and no request or dialog is
                    // created.
                    if (isValid){
                        amount = d.a.a.a.UiHelpers.textOf(amountField);
                        remarks = d.a.a.a.UiHelpers.textOf(remarksField);
                        referenceNumber = d.a.a.a.UiHelpers.textOf(referenceField);
                        progressDialog = new ProgressDialog(FundTransferActivity.this, R.style.MyTheme);
                        progressDialog.setMessage("Loading....");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // "NA" is sent in a fixed position between remarks and the reference
                        // number.
                        ApiClient.getInstance().createService()
                                .createPaymentRequest(AuthConfig.authHeader,
                                        userId,
                                        selectedPaymentMode,
                                        amount,
                                        remarks,
                                        "NA",
                                        referenceNumber,
                                        walletId)
                                .enqueue(new FundRequestCallback(FundTransferActivity.this));
                    }
                }else {
                    Snackbar.make(findViewById(R.id.fund_transfer_layout), "No Internet", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Uses the same rule as the electricity screen: only an active Wi-Fi or mobile network counts
     * as online, and any other transport type is treated as offline.
     */
    private static boolean hasInternetConnection(FundTransferActivity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
