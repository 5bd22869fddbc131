/*
 * Lets the signed-in user credit or debit the balance of another user, then shows the server's
 * verdict. onCreate binds the views, reads the stored userId, name and fcmToken, requests the user
 * list through UserListCallback behind a spinner, and hands the proceed button to
 * TransferClickListener. submitBalanceRequest picks creditUserBalance or debitUserBalance from the
 * intent title, stores the call in balanceCall and runs executeBalanceCall. executeBalanceCall
 * enqueues that call and turns the response_code TXN, AL, ERR or any other value into a dialog.
 */
package com.briterel.mpaymitra.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.CreditDebitDeviceInfoCallback;
import app.billing.TransferClickListener;
import app.billing.UserListCallback;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.jaredrummler.android.device.DeviceName;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in public fields so that the separate callback and listener classes, each
 * given this activity, can read and write it.
 */
public class CreditDebitBalanceActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    public ProgressDialog progressDialog;
    public TextView titleView, walletBalanceView, userView;
    public ImageView backButton, typeIcon;
    public EditText amountField, remarkField;
    public Button proceedButton;
    public ArrayList<String> userLabels;
    public ArrayList<String> userIds;
    /**
     * title comes from the intent extra and decides both the icon and which balance endpoint is
     * called.
     */
    public String selectUserLabel = "Select User", title;
    /**
     * Filled in onCreate with the first six characters of the ANDROID_ID string.
     */
    public String deviceId;
    public String deviceInfo;
    public String lastUserId;
    /**
     * requestChecksum is recomputed on every submit from userId and fcmToken.
     */
    public String lastUserName, balance,requestChecksum;
    public String selectedUserId, userName, userId, fcmToken;
    /**
     * Set by submitBalanceRequest just before executeBalanceCall enqueues it. A Retrofit Call can
     * be enqueued only once, so each submit builds a fresh one.
     */
    public Call<JsonObject> balanceCall;
    /**
     * The default shared preferences; the AL branch clears this same store.
     */
    public SharedPreferences preferences;
    public boolean usersLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_debit_balance);
        this.backButton = findViewById(R.id.img_back);
        this.titleView = findViewById(R.id.tv_title);
        this.amountField = findViewById(R.id.et_credit_debit_amount);
        this.remarkField = findViewById(R.id.et_credit_debit_remark);
        this.proceedButton = findViewById(R.id.btn_proceed);
        this.userView = findViewById(R.id.tv_user);
        this.typeIcon = findViewById(R.id.img_credit_debit);
        this.walletBalanceView = findViewById(R.id.tv_wallet_balance);

        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Keeps exactly the first six characters, so an ID such as "0123456789abcdef" becomes
        // "012345".
        deviceId = androidId.substring(0, 6);

        // The device-name lookup runs asynchronously and hands its result to
        // CreditDebitDeviceInfoCallback, which is given this activity; the request builder later
        // passes deviceInfo as it stands at that moment.
        DeviceName.with(this.getApplicationContext()).request(new CreditDebitDeviceInfoCallback(this));

        this.title = getIntent().getStringExtra("title");
        this.titleView.setText(this.title);

        // The match ignores case, so "credit balance" also selects the credit icon; any other
        // title keeps the layout's default icon.
        if (this.title.equalsIgnoreCase("Credit Balance")) {
            this.typeIcon.setImageResource(R.drawable.credit_balance);
        } else if (this.title.equalsIgnoreCase("Debit Balance")) {
            this.typeIcon.setImageResource(R.drawable.debit_balance);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key yields null, and that null is carried into the later requests.
        this.userId = this.preferences.getString("userId", null);
        this.userName = this.preferences.getString("name", null);
        this.fcmToken = this.preferences.getString("fcmToken", null);

        // The spinner and user-list request happen only when online. Offline, only a snackbar
        // appears and no user list is fetched.
        if (isNetworkAvailable()) {
            this.progressDialog = new ProgressDialog(this, R.style.MyTheme);
            this.progressDialog.setMessage("Loading....");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // Not cancelable, so back presses and outside taps cannot close it; only code can
            // dismiss it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

            // Fetches the users for the current userId with the shared auth header;
            // UserListCallback receives this activity to handle the reply.
            ApiClient.getInstance().createService().getUser(AuthConfig.authHeader, this.userId).enqueue(new UserListCallback(this));
        } else {

            showMessage("No Internet");
        }

        // The listener is attached whether or not the user list was requested.
        this.proceedButton.setOnClickListener(new TransferClickListener(this));
    }

    /**
     * Returns false when there is no active network, and also for other connection types; for
     * example, an Ethernet-only connection returns false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only Wi-Fi or mobile connections count as online
        return activeNetworkInfo != null && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public final void showMessage(String message) {
        // Anchored on the root layout, so the message appears at the bottom of this screen.
        Snackbar.make(findViewById(R.id.credit_debit_balance_layout), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Needs balanceCall set to a call that has not been executed yet. Every response branch
     * dismisses progressDialog before returning.
     */
    public final void executeBalanceCall() {
        // Replaces the reference to any earlier spinner with a new non-cancelable one for this
        // request.
        this.progressDialog = new ProgressDialog(this, R.style.MyTheme);
        this.progressDialog.setMessage("Loading....");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.balanceCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable th) {
                // Covers network errors and body-conversion failures. The throwable's message is
                // shown in a plain alert and the activity stays open, so the user can submit
                // again.
                CreditDebitBalanceActivity.this.progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(CreditDebitBalanceActivity.this);
                String message = th.getMessage();
                builder.setMessage(message);
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only HTTP 2xx codes enter the parsing path; any other status falls to the
                // generic alert at the end.
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned into text and re-parsed with org.json. A null
                        // body becomes the string "null", which is not an object, so a
                        // JSONException sends it to the generic alert.
                        JSONObject json = new JSONObject(String.valueOf(response.body()));
                        // All three keys are required even on success. If any one is missing,
                        // getString throws, and the catch shows the generic alert instead of a
                        // status dialog.
                        String responseCode = json.getString("response_code");
                        String responseMsg = json.getString("response_msg");
                        String transactions = json.getString("transactions");
                        // Codes compare case-insensitively, so "txn" also counts as success.
                        if (responseCode.equalsIgnoreCase("TXN")) {
                            final View dialogView = LayoutInflater.from(CreditDebitBalanceActivity.this).inflate(R.layout.recharge_status_layout, null, false);
                            final AlertDialog statusDialog = new AlertDialog.Builder(CreditDebitBalanceActivity.this).create();
                            // A transparent window background, so only the inflated layout's own
                            // background shows.
                            statusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            statusDialog.setCancelable(false);
                            statusDialog.setView(dialogView);
                            statusDialog.show();
                            ((ImageView) dialogView.findViewById(R.id.img_recharge_dialog_icon)).setImageResource(R.drawable.successicon);
                            TextView numberView = dialogView.findViewById(R.id.tv_recharge_dialogue_number);
                            TextView statusView = dialogView.findViewById(R.id.tv_recharge_dialogue_status);
                            TextView amountView = dialogView.findViewById(R.id.tv_recharge_dialogue_amount);
                            Button closeButton = dialogView.findViewById(R.id.btn_recharge_dialog);
                            ((TextView) dialogView.findViewById(R.id.tv_recharge_dialog_title)).setText("Status");
                            // INVISIBLE hides the number row but keeps its space in the layout,
                            // unlike GONE.
                            numberView.setVisibility(View.INVISIBLE);
                            statusView.setText("Status :" + responseMsg);
                            // The transactions value is shown under the "Balance" label.
                            amountView.setText("Balance :" + transactions);
                            closeButton.setOnClickListener(new  View.OnClickListener() {
                                public void onClick(View view) {
                                    statusDialog.dismiss();
                                    // Closing the success dialog also finishes this screen,
                                    // returning to the previous one.
                                    CreditDebitBalanceActivity.this.finish();
                                }
                            });
                            // In this branch the spinner is dismissed after the status dialog is
                            // built; in the AL and ERR branches it is dismissed first.
                            CreditDebitBalanceActivity.this.progressDialog.dismiss();
                            return;
                        }else if(responseCode.equalsIgnoreCase("AL")) {
                            CreditDebitBalanceActivity.this.progressDialog.dismiss();
                            final View dialogView = LayoutInflater.from(CreditDebitBalanceActivity.this).inflate(R.layout.recharge_status_layout, null, false);
                            final AlertDialog statusDialog = new AlertDialog.Builder(CreditDebitBalanceActivity.this).create();
                            statusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            statusDialog.setCancelable(false);
                            statusDialog.setView(dialogView);
                            statusDialog.show();
                            ImageView iconView = dialogView.findViewById(R.id.img_recharge_dialog_icon);
                            ((TextView) dialogView.findViewById(R.id.tv_recharge_dialog_title)).setText("Status");
                            TextView numberView = dialogView.findViewById(R.id.tv_recharge_dialogue_number);
                            TextView statusView = dialogView.findViewById(R.id.tv_recharge_dialogue_status);
                            TextView amountView = dialogView.findViewById(R.id.tv_recharge_dialogue_amount);
                            // The button is held as a TextView (Button extends TextView); only its
                            // click listener is needed.
                            TextView closeButton = dialogView.findViewById(R.id.btn_recharge_dialog);
                            amountView.setVisibility(View.INVISIBLE);
                            numberView.setVisibility(View.INVISIBLE);

                            // Red text marks failure; the status line carries the transactions
                            // value rather than response_msg.
                            statusView.setTextColor(Color.RED);
                            statusView.setText("Status : " + transactions);
                            iconView.setImageResource(R.drawable.failureicon);
                            // An AL response ends the session and sends the user back to login
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    statusDialog.dismiss();
                                    // clear removes every key in the default store, including
                                    // userId, name and fcmToken read in onCreate. apply writes
                                    // them asynchronously.
                                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(CreditDebitBalanceActivity.this).edit();
                                    edit.clear();
                                    edit.apply();
                                    // Opens login and finishes this screen so that back does not
                                    // return to the cleared session.
                                    CreditDebitBalanceActivity.this.startActivity(new Intent(CreditDebitBalanceActivity.this, LoginActivity.class));
                                    CreditDebitBalanceActivity.this.finish();
                                }
                            });
                            return;
                        } else if (responseCode.equalsIgnoreCase("ERR")) {
                            CreditDebitBalanceActivity.this.progressDialog.dismiss();
                            final View dialogView = LayoutInflater.from(CreditDebitBalanceActivity.this).inflate(R.layout.recharge_status_layout, null, false);
                            final AlertDialog statusDialog = new AlertDialog.Builder(CreditDebitBalanceActivity.this).create();
                            statusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            statusDialog.setCancelable(false);
                            statusDialog.setView(dialogView);
                            statusDialog.show();
                            ImageView iconView = dialogView.findViewById(R.id.img_recharge_dialog_icon);
                            ((TextView) dialogView.findViewById(R.id.tv_recharge_dialog_title)).setText("Status");
                            TextView numberView = dialogView.findViewById(R.id.tv_recharge_dialogue_number);
                            TextView statusView = dialogView.findViewById(R.id.tv_recharge_dialogue_status);
                            TextView amountView = dialogView.findViewById(R.id.tv_recharge_dialogue_amount);
                            TextView closeButton = dialogView.findViewById(R.id.btn_recharge_dialog);
                            amountView.setVisibility(View.INVISIBLE);
                            numberView.setVisibility(View.INVISIBLE);
                            statusView.setTextColor(Color.RED);
                            statusView.setText("Status : " + transactions);
                            iconView.setImageResource(R.drawable.failureicon);
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    statusDialog.dismiss();
                                }
                            });
                            return;
                        } else {
                            CreditDebitBalanceActivity.this.progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(CreditDebitBalanceActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("Something went wrong.");
                            builder.setPositiveButton("Ok", null);
                            builder.show();
                            return;
                        }
                    } catch (JSONException e) {
                        CreditDebitBalanceActivity.this.progressDialog.dismiss();
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreditDebitBalanceActivity.this);
                        builder.setTitle("Alert");
                        builder.setMessage("Something went wrong.");
                        builder.setPositiveButton("Ok", null);
                        builder.show();
                        return;
                    }
                } else {
                    // Non-2xx responses get the generic alert; the error body is not read.
                    CreditDebitBalanceActivity.this.progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreditDebitBalanceActivity.this);
                    builder.setTitle("Alert");
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                }
            }
        });
    }

    // Builds the credit or debit request from the entered amount and remark, then sends it
    public static void submitBalanceRequest(CreditDebitBalanceActivity creditDebitBalanceActivity) {
        // Amount and remark are read as text and sent as strings, with no parsing or range check
        // here.
        String amount = d.a.a.a.UiHelpers.textOf(creditDebitBalanceActivity.amountField);
        String remark = d.a.a.a.UiHelpers.textOf(creditDebitBalanceActivity.remarkField);
        // The title alone picks the endpoint, with the same case-insensitive match as onCreate.
        if (creditDebitBalanceActivity.title.equalsIgnoreCase("Credit Balance")) {
            creditDebitBalanceActivity.requestChecksum = d.b.a.c.RequestHelpers.requestToken(creditDebitBalanceActivity.userId, creditDebitBalanceActivity.fcmToken);
            // Relies on selectedUserId and deviceInfo holding values by now; a null is passed
            // through unchanged. The request type is chosen only by the title, so the same fields
            // go to creditUserBalance or debitUserBalance.
            creditDebitBalanceActivity.balanceCall = ApiClient.getInstance().createService().creditUserBalance(AuthConfig.authHeader, creditDebitBalanceActivity.selectedUserId, creditDebitBalanceActivity.userId, remark, "", amount, creditDebitBalanceActivity.userName, creditDebitBalanceActivity.requestChecksum, creditDebitBalanceActivity.deviceInfo);
        } else if (creditDebitBalanceActivity.title.equalsIgnoreCase("Debit Balance")) {
            // The token is built exactly as in the credit branch, from userId and fcmToken.
            creditDebitBalanceActivity.requestChecksum = d.b.a.c.RequestHelpers.requestToken(creditDebitBalanceActivity.userId, creditDebitBalanceActivity.fcmToken);
            // Same argument order as the credit call, including the empty fifth argument.
            creditDebitBalanceActivity.balanceCall = ApiClient.getInstance().createService().debitUserBalance(AuthConfig.authHeader, creditDebitBalanceActivity.selectedUserId, creditDebitBalanceActivity.userId, remark, "", amount, creditDebitBalanceActivity.userName, creditDebitBalanceActivity.requestChecksum, creditDebitBalanceActivity.deviceInfo);
        } else {
            // Any other title sends nothing and shows no spinner.
            return;
        }
        // Reached only after one branch has stored a fresh balanceCall.
        creditDebitBalanceActivity.executeBalanceCall();
    }

}
