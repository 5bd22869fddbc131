/*
 * Runs one recharge screen whose kind, prepaid, postpaid or DTH, comes from the title extra; the
 * title also decides which plan and info buttons stay visible. onCreate reads the operator,
 * service and balance extras and the userId and fcmToken preferences, then wires the buttons:
 * circle-then-plans browsing, DTH plans, a DTH customer info lookup, the directory image, previous
 * recharges and the recharge button. Plan screens send back an amount through onActivityResult
 * with request codes 1 and 2. Request code 120 returns a contact whose number is cleaned into the
 * number field. startRecharge reads both input fields, builds an order id and checksum, and
 * enqueues the recharge call, with results handled by RechargeResultCallback.
 */
package com.briterel.mpaymitra.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import com.jaredrummler.android.device.DeviceName;
import com.squareup.picasso.Picasso;

import app.billing.BackPressListener;
import app.billing.RechargeDeviceInfoCallback;
import app.services.core.billing.DirectoryClickListener;
import app.billing.MpinDialogListener;
import app.services.core.billing.DthCustomerInfoCallback;
import app.billing.MyPlansClickListener;
import app.billing.RechargeResultCallback;
import app.billing.RechargeReportsOpener;
import app.auth.AuthConfig;
import app.api.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class RechargeActivity extends AppCompatActivity {
    /**
     * "select" marks that no circle has been chosen, and the submit handler compares against it
     * ignoring case. The field is never reset, so reopening the circle dialog keeps the earlier
     * choice.
     */
    public String selectedCircle = "select";
    public String title;
    public String service;
    public String operatorName;
    public String operatorId;
    public String balance;
    public String fcmToken;
    public String userId;
    public String deviceInfo;
    public String checksum;
    public String orderId;
    /**
     * Set from the amount extra that a plans screen returns. startRecharge sends the amountInput
     * text instead, so a manual edit after picking a plan wins.
     */
    public String amount = "";
    /**
     * These customer values and their TextViews, along with infoOkButton, are not assigned in
     * onCreate. They are public so that callbacks holding this activity can fill them.
     */
    public String customerName;
    public String customerBalance;
    public String customerStatus;
    public String nextRechargeDate;
    public String monthlyRecharge;
    public String planName;

    public ImageView serviceTypeImage;
    public ImageView directoryImage;
    public ImageView backImage;
    public EditText numberInput;
    public EditText amountInput;
    public Button rechargeButton;
    public Button previousRechargeButton;
    public Button browsePlansButton;
    public Button myPlansButton;
    public Button myInfoButton;
    public Button browseDthPlansButton;
    public Button infoOkButton;
    public ProgressDialog progressDialog;
    public TextView balanceText;
    public TextView titleText;
    public TextView operatorNameText;
    public TextView customerNameText;
    public TextView customerBalanceText;
    public TextView customerStatusText;
    public TextView nextRechargeDateText;
    public TextView monthlyRechargeText;
    public TextView planNameText;
    public String deviceIdPrefix;

    public SharedPreferences prefs;

    /**
     * There are 23 circle names, indexed 0 to 22 by the spinner position. The chosen name is
     * passed on to PlansActivity unchanged as "commcircle".
     */
    public String[] circles = {"Andhra Pradesh Telangana", "Assam", "Bihar Jharkhand", "Chennai", "Delhi NCR", "Gujarat",
            "Haryana", "Himachal Pradesh", "Jammu Kashmir", "Karnataka", "Kerala", "Kolkata", "Madhya Pradesh Chhattisgarh",
            "Maharashtra Goa,", "Mumbai", "North East", "Orissa", "Punjab", "Rajasthan",
            "Tamil Nadu", "UP East", "UP West", "West Bengal"};

    /**
     * Binds views, reads the extras and preferences, adjusts button visibility by title and
     * attaches every click handler. The title extra must be present because it is compared before
     * any null check.
     */
    @Override
    @SuppressLint("IntentReset")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        serviceTypeImage = findViewById(R.id.img_service_type);
        directoryImage = findViewById(R.id.img_directory);
        numberInput = findViewById(R.id.et_recharge_number);
        amountInput = findViewById(R.id.et_recharge_amount);
        rechargeButton = findViewById(R.id.btn_recharge);
        operatorNameText = findViewById(R.id.tv_operator_name);
        previousRechargeButton = findViewById(R.id.btn_previous_recharge);
        titleText = findViewById(R.id.tv_title);
        backImage = findViewById(R.id.img_back);
        balanceText = findViewById(R.id.tv_balance);
        browsePlansButton = findViewById(R.id.btn_browse_palns);
        myPlansButton = findViewById(R.id.btn_my_palns);
        myInfoButton = findViewById(R.id.btn_my_info);
        browseDthPlansButton = findViewById(R.id.btn_browse_palns_dth);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Keeps the first six characters of ANDROID_ID.
        deviceIdPrefix = deviceId.substring(0, 6);
        // The device-name lookup runs asynchronously and is handed this activity. deviceInfo is
        // sent as is by startRecharge, so it holds whatever has been stored in it when a recharge
        // starts, or null.
        DeviceName.with(getApplicationContext()).request(new RechargeDeviceInfoCallback(RechargeActivity.this));

        title = getIntent().getStringExtra("title");
        service = getIntent().getStringExtra("service");
        operatorId = getIntent().getStringExtra("operatorId");
        operatorName = getIntent().getStringExtra("operatorName");
        balance = getIntent().getStringExtra("balance");
        final String operatorImage = getIntent().getStringExtra("operatorImage");

        titleText.setText(title);

        backImage.setOnClickListener(new BackPressListener(RechargeActivity.this));

        operatorNameText.setText(operatorName);
        balanceText.setText("\u20b9 " + balance);

        // Any exception thrown while starting the image load is printed and ignored, so a bad
        // operatorImage extra does not stop onCreate.
        try {
            Picasso.get().load(operatorImage).into(serviceTypeImage, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All four plan and info buttons start visible. Prepaid hides the info and DTH-plans
        // buttons, postpaid hides all four, DTH hides the mobile plan buttons, and any other title
        // leaves all of them shown.
        if (title.equalsIgnoreCase("Prepaid Recharge")){
            numberInput.setHint("Enter Mobile Number");
            myInfoButton.setVisibility(View.GONE);
            browseDthPlansButton.setVisibility(View.GONE);
        }
        else if (title.equalsIgnoreCase("Postpaid Recharge")){
                numberInput.setHint("Enter Mobile Number");
            myInfoButton.setVisibility(View.GONE);
           browseDthPlansButton.setVisibility(View.GONE);
            myPlansButton.setVisibility(View.GONE);
            browsePlansButton.setVisibility(View.GONE);
        }
        else if (title.equalsIgnoreCase("DTH Recharge")){
            numberInput.setHint("Enter DTH Number");
            myPlansButton.setVisibility(View.GONE);
            browsePlansButton.setVisibility(View.GONE);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(RechargeActivity.this);
        // Both values are null when they were never stored. startRecharge concatenates userId,
        // which then becomes the text "null" in the order id.
        userId = prefs.getString("userId", null);
        fcmToken = prefs.getString("fcmToken",null);

        // Each of these listeners receives the activity itself, so it can use its public fields
        // and methods, such as startRecharge and showSnackbar.
        directoryImage.setOnClickListener(new DirectoryClickListener(RechargeActivity.this));

        rechargeButton.setOnClickListener(new MpinDialogListener(this));

        previousRechargeButton.setOnClickListener(new RechargeReportsOpener(this));

        // Opens a dialog with a circle spinner; plans open only after both the operator and a
        // circle are valid.
        browsePlansButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (isOnline()) {

                    // The view is inflated with no parent because the AlertDialog becomes its
                    // container through setView.
                    View circleView = LayoutInflater.from(RechargeActivity.this).inflate(R.layout.circle_layout, null, false);

                    final AlertDialog dialog = new AlertDialog.Builder(RechargeActivity.this).create();
                    // transparent, non-cancelable dialog showing the circle picker
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setView(circleView);
                    dialog.setCancelable(false);
                    dialog.show();

                    Spinner spinner = circleView.findViewById(R.id.spinner_state);
                    // The selection callback uses position directly as an index into circles, so
                    // it must stay within 0 to 22, or the array access throws.
                    new i.a.a.b<>(spinner,
                            new i.a.a.a<>(RechargeActivity.this, "Select Circle", Arrays.asList(circles)),
                            new i.a.a.b.b_2() {
                                @Override

                                public void a(int position, Object item) {
                                    selectedCircle = circles[position];

                                }
                            }).a();

                    Button submitButton = circleView.findViewById(R.id.btn_submit);
                    Button cancelButton = circleView.findViewById(R.id.btn_cancel);

                    TextView titleView = circleView.findViewById(R.id.tv_dialog_title);

                    titleView.setText("Browse plans for " + operatorName);

                    // The network is checked again on submit because connectivity can drop while
                    // the dialog is open.
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isOnline()) {
                                // Validation order: operator first, then circle. When a check
                                // fails, an alert is shown and the circle dialog stays open,
                                // because dismiss runs only on success.
                                if (!operatorName.equalsIgnoreCase("Select Operator") && !selectedCircle.equalsIgnoreCase("select")) {
                                    // Maps display names to the names the plans service expects,
                                    // ignoring case; for example "jio" becomes "RELIANCE JIO" and
                                    // "Idea" becomes "IDEA". Names with no match are passed
                                    // through unchanged.
                                    String opr = operatorName;
                                    if (operatorName.equalsIgnoreCase("Airtel")) {
                                        opr = "AIRTEL";
                                    } else if (operatorName.equalsIgnoreCase("BSNL-Talktime")) {
                                        opr = "BSNL";
                                    } else if (operatorName.equalsIgnoreCase("JIO")) {
                                        opr = "RELIANCE JIO";
                                    } else if (operatorName.equalsIgnoreCase("IDEA")) {
                                        opr = "IDEA";
                                    } else if (operatorName.equalsIgnoreCase("VODAFONE")) {
                                        opr = "VODAFONE";
                                    }

                                    dialog.dismiss();

                                    Intent intent = new Intent(RechargeActivity.this, PlansActivity.class);
                                    intent.putExtra("operator", opr);
                                    intent.putExtra("commcircle", selectedCircle);
                                    // Request code 1 routes the returned amount through
                                    // onActivityResult.
                                    startActivityForResult(intent, 1);
                                } else if (operatorName.equalsIgnoreCase("Select Operator")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
                                    builder.setMessage("Select Operator");
                                    builder.setPositiveButton("Ok", null);
                                    builder.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
                                    builder.setMessage("Select Circle");
                                    builder.setPositiveButton("Ok", null);
                                    builder.show();
                                }
                            } else {
                                // Reached only when the device is offline at submit time.
                                showSnackbar("Select all fields.");
                            }
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    showSnackbar("No Internet");
                }
            }
        });

       // Handled by MyPlansClickListener, which receives this activity.
       myPlansButton.setOnClickListener(new MyPlansClickListener(this));

        // Only the operator is validated here; operatorName is passed raw, without the mapping
        // used for mobile plans, and request code 2 brings the amount back.
        browseDthPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    boolean go = false;
                    if (!operatorName.equalsIgnoreCase("Select Operator")) {
                        go = true;
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
                        builder.setMessage("Select Operator");
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }

                    if (go) {
                        Intent i = new Intent(RechargeActivity.this, DthPlansActivity.class);
                        i.putExtra("operator", operatorName);
                        startActivityForResult(i, 2);
                    }
                } else {
                    showSnackbar("No Internet");
                }
            }
        });

        // Looks up customer details for the entered number. The number is checked before the
        // operator, so an empty number shows only the field error and skips the operator alert.
        myInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    boolean go = false;
                    boolean goOp = false;
                    // The emptiness check uses the untrimmed text, so input made only of spaces
                    // passes and is sent as an empty trimmed number.
                    if (!TextUtils.isEmpty(numberInput.getText())) {
                        go = true;
                    } else {
                        numberInput.setError("Required");
                    }

                    if (go) {
                        if (!operatorName.equalsIgnoreCase("Select Operator")) {
                            goOp = true;
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RechargeActivity.this);
                            builder.setMessage("Select Operator");
                            builder.setPositiveButton("Ok", null);
                            builder.show();
                        }
                    }
                    if (goOp) {
                        progressDialog = new ProgressDialog(RechargeActivity.this,R.style.MyTheme);
                        progressDialog.setMessage("Loading....");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        String number = numberInput.getText().toString().trim();

                        // The raw operatorName is sent, and the progressDialog field is
                        // overwritten, so any earlier dialog is no longer referenced here.
                        ApiClient.getInstance().createService().mPlanCustomerInfo(AuthConfig.authHeader, operatorName, number)
                                .enqueue(new DthCustomerInfoCallback(RechargeActivity.this));
                    }
                } else {
                    showSnackbar("No Internet");
                }
            }
        });

    }

    /**
     * Handles three sources: request code 120 fills the number field from the picked contact, and
     * codes 1 and 2 fill the amount from a plans screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            androidx.loader.content.CursorLoader cursorLoader = new androidx.loader.content.CursorLoader(this, contactData, null, null, null, null);
            // Calling loadInBackground directly runs the query on the calling thread, the main
            // thread here, and returns the cursor right away.
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor.moveToFirst()) {

                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Every "+91" and every space is removed; for example "+91 98765 43210" becomes
                // "9876543210". Other characters, such as hyphens, are kept.
                if (number.contains("+91")) {
                    number = number.replace("+91", "");
                }
                if (number.contains(" ")) {
                    number = number.replace(" ", "");
                }
                number = number.trim();
                numberInput.setText(number);

            }
            // The cursor is closed even when it has no rows.
            cursor.close();
        }

        if (requestCode == 120 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            androidx.loader.content.CursorLoader cursorLoader = new androidx.loader.content.CursorLoader(this, contactData, null, null, null, null);
            Cursor cursor = cursorLoader.loadInBackground();
            if (cursor.moveToFirst()) {

                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (number.contains("+91")) {
                    number = number.replace("+91", "");
                }
                if (number.contains(" ")) {
                    number = number.replace(" ", "");
                }
                number = number.trim();
                numberInput.setText(number);

            }
            cursor.close();
        }

        // For codes 1 and 2, any result code is accepted as long as data is non-null, so a
        // cancelled plans screen that sends back no intent leaves the amount unchanged.
        if (requestCode == 1) {
            if (data != null) {
                amount = data.getStringExtra("amount");
                amountInput.setText(amount);
            }
        }
        if (requestCode == 2) {
            if (data != null) {
                amount = data.getStringExtra("amount");
                amountInput.setText(amount);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs, then the activity is finished.
        super.onBackPressed();
        finish();
    }

    /**
     * Counts only Wi-Fi or mobile as online; no active network or any other network type returns
     * false.
     */
    public final boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                        activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Anchored to recharge_layout; every "No Internet" message in this class goes through here.
     */
    public final void showSnackbar(final String message) {
        Snackbar.make(findViewById(R.id.recharge_layout), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Static entry point that reads its state from the given activity, whose views must already be
     * bound by onCreate. It replaces the progressDialog field with a new spinner that cannot be
     * cancelled and then enqueues the recharge request asynchronously.
     */
    public static void startRecharge(RechargeActivity activity) {
        activity.progressDialog = new ProgressDialog(activity,R.style.MyTheme);
        activity.progressDialog.setMessage("Loading....");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

        // The order id is userId followed by the 14-digit local time in yyyyMMddHHmmss form; for
        // example, userId "42" gives "42" followed by those 14 digits.
        activity.orderId = activity.userId + sdf.format(c.getTime());
        String number = activity.numberInput.getText().toString().trim();
        String amount = activity.amountInput.getText().toString().trim();
        // The checksum is derived from userId and fcmToken, is stored on the activity and is sent
        // with the request.
        activity.checksum = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);

        // The constant "NA" and "APP" values fill fixed request slots. The callback receives the
        // same trimmed number and amount that were sent.
        ApiClient.getInstance().createService().recharge(AuthConfig.authHeader, number, activity.userId, activity.operatorId,
                amount, activity.orderId, "NA",
                activity.service, activity.checksum, "APP", activity.deviceInfo)
                .enqueue(new RechargeResultCallback(activity, number, amount));
    }

    public static final int defaultRequestCode = 0;

}
