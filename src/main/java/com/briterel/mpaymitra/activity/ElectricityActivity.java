/*
 * Looks up an electricity bill for a chosen operator and consumer number, then pays it, with each
 * network call made by an asynchronous enqueue whose callback receives this activity. onCreate
 * binds the views, reads the user, agent and token ids from the default shared preferences, and
 * starts the operator load behind a spinner that cannot be cancelled. The public fields are the
 * state shared with the callbacks and with the static submitPayment, which reads the bill details
 * from them rather than taking parameters. A payment therefore depends on proceed having stored
 * macAddress, and on earlier steps having filled the bill fields.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.ElectricityBillCallback;
import app.billing.ElectricityDeviceInfoCallback;
import app.billing.ElectricityPayResultCallback;
import app.billing.ElectricityOperatorsCallback;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen for looking up and paying an electricity bill. Proceed fetches the bill, and the pay
 * button hands off to ElectricityDeviceInfoCallback. submitPayment then sends the payment using fields
 * that earlier steps have filled in.
 */
public class ElectricityActivity extends AppCompatActivity {
    public ConstraintLayout billPaymentLayout;
    public TextView customerNameView,billNumberView,billAmountView;
    public Button payButton;
    public EditText consumerNumberField,mobileNumberField;
    public TextView operatorNameView;
    public Button proceedButton,cancelButton;
    public ImageView backImage;
    public TextView billDateView,billPeriodView,billDueDateView;
    public SharedPreferences preferences;
    public String userId;
    public ArrayList<String> operatorNames;
    public String agentId,fcmToken;
    public String androidIdPrefix;
    /**
     * Holds the text "select" until another value replaces it. Proceed compares it ignoring case
     * and refuses to fetch while it is unchanged, so "SELECT" also counts as no operator chosen.
     */
    public String selectedOperator = "select";

    public String custName;
    public String amount;
    public String providerCode;
    public String serviceCode;
    /**
     * macAddress is written only by the proceed handler, just before the bill fetch, and
     * submitPayment later sends that same value unchanged.
     */
    public String lastOperatorName,macAddress,billDate,referenceId,billPeriod,dueDate,operatorName,customerName,billNumber,billAmount;
    public String deviceInfo,token,txnStatus;

    /**
     * Counts the device as online only when there is an active network of Wi-Fi or mobile type; a
     * missing connectivity service, no active network, or any other transport such as Ethernet
     * returns false, and the callers then show "No Internet".
     */
    public static boolean hasInternetConnection(ElectricityActivity context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }

        return networkInfo != null
                && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }
    public SpinnerDialog operatorPicker;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);
        billPaymentLayout = findViewById(R.id.bill_payment_layout);
        customerNameView = findViewById(R.id.tv_customer_name1);
        billNumberView = findViewById(R.id.tv_bill_number1);
        billAmountView = findViewById(R.id.tv_bill_amount1);
        payButton = findViewById(R.id.btn_pay);
        consumerNumberField = findViewById(R.id.et_consumer_number);
        mobileNumberField = findViewById(R.id.et_mobile_number);
        operatorNameView = findViewById(R.id.tv_operator_name);
        proceedButton = findViewById(R.id.btn_proceed);
        cancelButton = findViewById(R.id.btn_cancel);
        TextView titleView = findViewById(R.id.tv_title);
        billDateView = findViewById(R.id.tv_bill_date);
        billPeriodView = findViewById(R.id.tv_bill_period);
        billDueDateView = findViewById(R.id.tv_bill_due_date);
        TextView balanceView = findViewById(R.id.tv_balance);
        backImage = findViewById(R.id.img_back);
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        androidIdPrefix = android_id.substring(0,6);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each id defaults to null when its key is absent, and that null is passed unchanged into
        // the fetch and pay requests.
        userId = preferences.getString("userId",null);
        agentId = preferences.getString("agentId",null);
        fcmToken = preferences.getString("fcmToken",null);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Nothing in this class dismisses the dialog, so it is handed to the operators callback
        // together with the activity.
        final ProgressDialog progressDialog = new ProgressDialog(ElectricityActivity.this, R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiClient.getInstance().createService().getOperator(AuthConfig.authHeader,"9")
                .enqueue(new ElectricityOperatorsCallback(ElectricityActivity.this,progressDialog));
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasInternetConnection(ElectricityActivity.this)){
                    String consumerNumber,mobileNumber;
                    // Internet is checked first, then both text fields and the operator; any one
                    // failing shows the same "mandatory" snackbar without saying which one.
                    if (!TextUtils.isEmpty(consumerNumberField.getText())
                            && !TextUtils.isEmpty(mobileNumberField.getText())
                            && !selectedOperator.equalsIgnoreCase("select")){
                        /*Mac Address*/
                        // Falls back to a placeholder when wlan0 is missing or has no hardware address
                        String mac = "02:00:00:00:00:00";
                        // Scans the interfaces for one named wlan0, ignoring case, and skips all
                        // others. A null hardware address stops the search with the placeholder
                        // kept, and any exception thrown while listing also leaves the
                        // placeholder.
                        try {
                            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                            for (NetworkInterface nif : all) {
                                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                                byte[] macBytes = nif.getHardwareAddress();
                                if (macBytes == null) {
                                    break;
                                }
                                StringBuilder macText = new StringBuilder();
                                for (byte b : macBytes) {
                                    // Each byte becomes two upper-case hex digits plus a colon; a
                                    // signed byte -1 formats as "FF". Six bytes give 18
                                    // characters, and the trailing colon is trimmed to leave 17.
                                    macText.append(String.format("%02X:",b));
                                }
                                // The guard stops deleteCharAt from running on an empty builder
                                // when the address has zero bytes.
                                if (macText.length() > 0) {
                                    macText.deleteCharAt(macText.length() - 1);
                                }
                                mac = macText.toString();
                                break;
                            }
                        } catch (Exception ex) {
                        }
                        // The address is stored in a field so that submitPayment can send the same
                        // value after this handler has returned.
                        macAddress = mac;
                        consumerNumber = d.a.a.a.UiHelpers.textOf(consumerNumberField);
                        mobileNumber = d.a.a.a.UiHelpers.textOf(mobileNumberField);
                        // Declares a new local dialog that shadows the loading dialog from
                        // onCreate, so each proceed tap shows and hands off its own instance.
                        final ProgressDialog progressDialog = new ProgressDialog(ElectricityActivity.this, R.style.MyTheme);
                        progressDialog.setMessage("Loading....");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The fetched bill is handled by ElectricityBillCallback, which gets the
                        // activity and this dialog.
                        ApiClient.getInstance()
                                .createService()
                                .billavenueElecBillfetch(AuthConfig.authHeader,userId,selectedOperator,consumerNumber,mobileNumber,macAddress,"203.0.113.10",agentId)
                                .enqueue(new ElectricityBillCallback(ElectricityActivity.this, progressDialog));
                    }else {
                        showSnackbar(ElectricityActivity.this,"Above fields are mandatory.");
                    }
                }else {
                    showSnackbar(ElectricityActivity.this,"No Internet");
                }
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasInternetConnection(ElectricityActivity.this)) {
                    // Payment does not start here; it first goes through a device-name request,
                    // and its result is passed to ElectricityDeviceInfoCallback with the activity.
                    d.b.a.c.RequestHelpers.deviceNameRequest(ElectricityActivity.this)
                            .request(new ElectricityDeviceInfoCallback(ElectricityActivity.this));
                } else {
                    showSnackbar(ElectricityActivity.this, "No Internet");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Looks up electricity_layout on every call and anchors the snackbar there. It takes the
     * activity as a parameter, so code outside the instance can also call it.
     */
    public static void showSnackbar(ElectricityActivity activity, String message) {
        View layout = activity.findViewById(R.id.electricity_layout);
        Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
    }
    /**
     * Re-reads the consumer and mobile fields at payment time. Edits made after the bill fetch are
     * therefore sent, while custName, referenceId and macAddress keep their earlier values.
     */
    public static void submitPayment(ElectricityActivity activity) {
        final ProgressDialog progressDialog;
        String consumerNumber,mobileNumber;
        progressDialog = new ProgressDialog(activity, R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        consumerNumber = d.a.a.a.UiHelpers.textOf(activity.consumerNumberField);
        mobileNumber = d.a.a.a.UiHelpers.textOf(activity.mobileNumberField);
        // Sends "NA" as a fixed value after the operator and passes the result, with this dialog,
        // to ElectricityPayResultCallback.
        ApiClient.getInstance()
                .createService()
                .billavenueElecPay(AuthConfig.authHeader, activity.userId, consumerNumber, mobileNumber, activity.custName, activity.amount, activity.providerCode, activity.serviceCode, activity.selectedOperator, "NA", activity.macAddress, activity.referenceId)
                .enqueue(new ElectricityPayResultCallback(activity, progressDialog));
    }
}
