/*
 * Shows a date-filtered list of ledger entries fetched from the server, and picks one of three
 * report endpoints from the title passed in the launching Intent. onCreate wires the views, sets
 * the request range to one month ago through today in yyyy-MM-dd form, and installs two date
 * pickers that overwrite fromDate and toDate while showing dd-MM-yyyy to the user. The filter
 * button checks connectivity and that both date labels have left their placeholder text, then
 * calls loadLedger. loadLedger enqueues the Retrofit call, and its callback either parses the JSON
 * transactions into LedgerItem objects for the RecyclerView or switches to the no-data image and
 * text. The progress dialog and the list-versus-no-data visibility are shared state that every
 * outcome of the call sets again.
 */
package com.briterel.mpaymitra.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;
import app.payment.ui.LedgerAdapter;
import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.LedgerDeviceInfoCallback;
import app.model.LedgerItem;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jaredrummler.android.device.DeviceName;

public class LedgerReportActivity extends AppCompatActivity {

    public ImageView backBtn;
    public TextView titleTv, fromDateTextView, toDateTextView;
    public LinearLayout fromDateLayout, toDateLayout;
    public Button filterBtn;
    public String fcmToken, title;
    public DatePickerDialog dateDialog;
    /**
     * dateFormatter builds the label text and apiDateFormatter builds the request parameters, so
     * the same picked day is kept in two different layouts.
     */
    public SimpleDateFormat dateFormatter, apiDateFormatter;
    /**
     * Request range in yyyy-MM-dd form; onCreate replaces these empty defaults with one month ago
     * and today, and each date picker overwrites its own value.
     */
    public String fromDate = "";
    public String toDate = "";
    public ProgressDialog progressDialog;
    public SharedPreferences preferences;
    public ImageView noDataFoundImg;
    public TextView noDataFoundTv;
    public RecyclerView ledgerRecycler;
    /**
     * Created again on every TXN response, so a new filter replaces the previous rows instead of
     * adding to them.
     */
    public ArrayList<LedgerItem> transactions;
    /**
     * Reused as a scratch reference in the parse loop; each pass assigns a new instance before
     * filling it, so the list entries are distinct objects.
     */
    LedgerItem ledgerItem;

    public String deviceId, userId, downlineKey;
    private static final int ZERO_INDEX = 0;
    /**
     * Set to false when the user applies a filter; the callback in loadLedger passes the method
     * parameter of the same name, not this field, to LedgerAdapter.
     */
    public boolean isInitialLoad = true;

    /**
     * Per-row values parsed from the response; each loop pass overwrites them, so after parsing
     * they hold only the last row's values.
     */
    public String balanceId;
    /**
     * note and reference are not assigned anywhere in this class, so every LedgerItem receives
     * their default null.
     */
    private String note;
    public String oldBalance;
    public String newBalance;
    public String transactionType;
    public String remarks;
    public String transactionDate;
    public String ipAddress;
    public String crDrType;
    public String payRefId;
    public String amount;
    private String reference;
    /**
     * Sent only with the downline report request; this class reads it but never assigns it.
     */
    public String deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_report);
        backBtn = findViewById(R.id.img_back);
        titleTv = findViewById(R.id.tv_title);
        fromDateLayout = findViewById(R.id.from_date_layout);
        toDateLayout = findViewById(R.id.to_date_layout);
        filterBtn = findViewById(R.id.btn_filter);
        fromDateTextView = findViewById(R.id.tv_from_date);
        toDateTextView = findViewById(R.id.tv_to_date);
        noDataFoundImg = findViewById(R.id.img_no_data_found);
        noDataFoundTv = findViewById(R.id.tv_no_data_found);
        ledgerRecycler = findViewById(R.id.ledger_recycler);

        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // substring throws StringIndexOutOfBoundsException if the ANDROID_ID string is shorter
        // than six characters.
        deviceId = deviceId.substring(ZERO_INDEX, 6);

        // The title both labels the screen and selects the endpoint in loadLedger; if the extra is
        // missing, title is null and the equalsIgnoreCase calls in loadLedger throw
        // NullPointerException.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titleTv.setText(title);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        // Locale.US keeps the digits and separators in ASCII whatever the device language is,
        // which matters most for the string sent to the server.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US); //format of date that we display to user
        apiDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US); //format of date that we send to the server

        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            // calender class's instance and get current date , month and year from calender
            final Calendar c = Calendar.getInstance();
            final int mYear = c.get(Calendar.YEAR); // current year
            final int mMonth = c.get(Calendar.MONTH); // current month
            final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

            @Override
            public void onClick(View view) {
                //event of from date layout
                // date picker dialog
                dateDialog = new DatePickerDialog(LedgerReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view

                                Calendar calendar = Calendar.getInstance();

                                // monthOfYear is zero-based like Calendar.MONTH, so day 5 of the
                                // third month arrives as (5, 2) and is shown as 05-03-YYYY but
                                // sent as YYYY-03-05; the time of day from getInstance is ignored
                                // by both patterns.
                                calendar.set(year, monthOfYear, dayOfMonth);
                                fromDateTextView.setText(dateFormatter.format(calendar.getTime()));
                                // Only the API string is kept as state; the label text is what the
                                // filter button checks to see whether a date was chosen.
                                fromDate = apiDateFormatter.format(calendar.getTime());
                            }

                        }, mYear, mMonth, mDay);

                // Caps the picker at the current instant so no future day can be chosen.
                dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dateDialog.show();
            }

        });

        // Works like the from-date listener but writes toDate and its label, and keeps its own
        // snapshot of the day it was created.
        toDateLayout.setOnClickListener(new View.OnClickListener() {
            // calender class's instance and get current date , month and year from calender
            final Calendar c = Calendar.getInstance();
            final int mYear = c.get(Calendar.YEAR); // current year
            final int mMonth = c.get(Calendar.MONTH); // current month
            final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

            @Override
            public void onClick(View view) {

                //event of to date layout
                // date picker dialog
                dateDialog = new DatePickerDialog(LedgerReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the text view

                                Calendar calendar = Calendar.getInstance();

                                calendar.set(year, monthOfYear, dayOfMonth);
                                toDateTextView.setText(dateFormatter.format(calendar.getTime()));
                                toDate = apiDateFormatter.format(calendar.getTime());

                            }
                        }, mYear, mMonth, mDay);

                dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dateDialog.show();
            }

        });

        // Either value is null if it was never stored; userId is sent unchanged in every report
        // request.
        preferences = PreferenceManager.getDefaultSharedPreferences(LedgerReportActivity.this);
        userId = preferences.getString("userId", null);
        fcmToken = preferences.getString("fcmToken", null);

        // Default range: calendar.add moves back one month and clamps the day when needed, so the
        // 31st of a month becomes the 30th of a preceding 30-day month. The filter button demands
        // that both pickers be used, so these defaults reach the server only if loadLedger is
        // called from somewhere other than that button.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        fromDate = apiDateFormatter.format(calendar.getTime());
        toDate = apiDateFormatter.format(Calendar.getInstance().getTime());

        // Starts an asynchronous device-name lookup whose result goes to LedgerDeviceInfoCallback,
        // which is given this activity.
        DeviceName.with(getApplicationContext())
                .request(new LedgerDeviceInfoCallback(this));

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked before the dates, so without a network the user only
                // sees the Snackbar.
                if (isNetworkAvailable()) {

                    // A label still showing the placeholder means its picker was never used; the
                    // match ignores case.
                    if (fromDateTextView.getText().toString().equalsIgnoreCase("Select date") || toDateTextView.getText().toString().equalsIgnoreCase("Select date")) {

                        new AlertDialog.Builder(LedgerReportActivity.this)
                                .setTitle("Select Details")
                                .setMessage("Please select all the above details")
                                .setPositiveButton("Ok", null)
                                .show();

                    } else {

                        // The field is cleared for later readers, and false is also passed
                        // directly to loadLedger.
                        isInitialLoad = false;
                        loadLedger(false);
                    }

                } else {

                    Snackbar.make(findViewById(R.id.ledger_report_layout), "No Internet", Snackbar.LENGTH_LONG).show();

                }

            }
        });

    }

    /**
     * Builds the request for the current title and date range and enqueues it; Retrofit on Android
     * delivers the callback on the main thread, so the views are updated there directly. Every
     * response and failure path dismisses the progress dialog before it returns.
     */
    public final void loadLedger(boolean isInitialLoad) {

        // A new dialog replaces the field on each call; setCancelable(false) stops the back key
        // from hiding it while the request runs.
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<JsonObject> call = null;

        // Titles are matched ignoring case, and the same title later chooses the date key when
        // rows are parsed.
        if (title.equalsIgnoreCase("Ledger Report")) {
            call = ApiClient.getInstance()
                    .createService()
                    .billingDetails(
                            AuthConfig.authHeader,
                            userId,
                            fromDate,
                            toDate
                    );
        } else if (title.equalsIgnoreCase("AEPS Ledger Report")) {
            call = ApiClient.getInstance()
                    .createService()
                    .aepsBillingDetails(
                            AuthConfig.authHeader,
                            userId,
                            fromDate,
                            toDate
                    );

        } else if (title.equalsIgnoreCase("Downline Ledger Report")) {

            // The value returned by requestToken for userId and fcmToken is sent as the downline
            // key; only this report sends it, along with deviceInfo and the APP channel value.
            downlineKey = d.b.a.c.RequestHelpers.requestToken(userId, fcmToken);

            call = ApiClient.getInstance()
                    .createService()
                    .downlineLadgerReport(
                            AuthConfig.authHeader,
                            downlineKey,
                            deviceInfo,
                            "APP",
                            userId,
                            fromDate,
                            toDate
                    );

        }

        if (call != null) {

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // Non-2xx responses skip parsing and go straight to the no-data state.
                    if (response.isSuccessful()) {

                        try {
                            // The Gson body is turned into text and parsed again with org.json; a
                            // null body becomes the text null, which JSONObject rejects with
                            // JSONException, so it ends up in the catch.
                            JSONObject json = new JSONObject(String.valueOf(response.body()));
                            String responseCode = json.getString("response_code");

                            // Only a response_code of TXN, in any letter case, counts as data; any
                            // other code shows the no-data views.
                            if (responseCode.equalsIgnoreCase("TXN")) {

                                ledgerRecycler.setVisibility(View.VISIBLE);
                                noDataFoundTv.setVisibility(View.GONE);
                                noDataFoundImg.setVisibility(View.GONE);

                                // getJSONArray and each getString below throw JSONException on a
                                // missing key, so one bad row discards the whole page and shows
                                // the no-data views. An empty array leaves the list visible with
                                // no rows.
                                JSONArray jsonArray = json.getJSONArray("transactions");
                                transactions = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    ledgerItem = new LedgerItem();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    balanceId = jsonObject.getString("balance_id");
                                    // the key must be present, its value is not used
                                    jsonObject.getString("user_id");
                                    oldBalance = jsonObject.getString("old_bal");
                                    newBalance = jsonObject.getString("new_bal");
                                    transactionType = jsonObject.getString("transaction_type");
                                    remarks = jsonObject.getString("remarks");
                                    // AEPS responses spell the date key transaction_Date; every
                                    // other report uses transaction_date.
                                    if (!title.equalsIgnoreCase("AEPS Ledger Report")) {
                                        transactionDate = jsonObject.getString("transaction_date");
                                    } else if (title.equalsIgnoreCase("AEPS Ledger Report")) {
                                        transactionDate = jsonObject.getString("transaction_Date");
                                    }

                                    ipAddress = jsonObject.getString("ip_address");
                                    crDrType = jsonObject.getString("cr_dr_type");
                                    payRefId = jsonObject.getString("pay_ref_id");
                                    amount = jsonObject.getString("amount");

                                    ledgerItem.setBalanceId(balanceId);
                                    // The user id stored on each item comes from preferences, not
                                    // from the row's user_id value.
                                    ledgerItem.setUserId(userId);
                                    ledgerItem.setOldBalance(oldBalance);
                                    ledgerItem.setNewBalance(newBalance);
                                    ledgerItem.setTransactionType(transactionType);
                                    ledgerItem.setRemarks(remarks);
                                    ledgerItem.setTransactionDate(transactionDate);
                                    ledgerItem.setIpAddress(ipAddress);
                                    ledgerItem.setCrDrType(crDrType);
                                    ledgerItem.setPayRefId(payRefId);
                                    ledgerItem.setAmount(amount);
                                    ledgerItem.setNote(note);
                                    ledgerItem.setReference(reference);

                                    transactions.add(ledgerItem);
                                }

                                // The adapter and layout manager are created again on each
                                // successful load and replace the previous ones.
                                LedgerAdapter adapter = new LedgerAdapter(transactions, LedgerReportActivity.this, isInitialLoad);
                                ledgerRecycler.setLayoutManager(new LinearLayoutManager(LedgerReportActivity.this, LinearLayoutManager.VERTICAL, false));
                                ledgerRecycler.setAdapter(adapter);
                                // The dialog is dismissed only after the adapter is attached.
                                progressDialog.dismiss();

                            } else {
                                progressDialog.dismiss();
                                ledgerRecycler.setVisibility(View.GONE);
                                noDataFoundTv.setVisibility(View.VISIBLE);
                                noDataFoundImg.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A parse failure shows the same no-data state as a non-TXN code; the
                            // printed stack trace is the only record of the cause.
                            progressDialog.dismiss();
                            ledgerRecycler.setVisibility(View.GONE);
                            noDataFoundTv.setVisibility(View.VISIBLE);
                            noDataFoundImg.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }

                    } else {
                        progressDialog.dismiss();
                        ledgerRecycler.setVisibility(View.GONE);
                        noDataFoundTv.setVisibility(View.VISIBLE);
                        noDataFoundImg.setVisibility(View.VISIBLE);
                    }
                }

                // Called when the request fails before a response arrives, for example with no
                // connection or an unreadable body, and shows the same no-data views.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    ledgerRecycler.setVisibility(View.GONE);
                    noDataFoundTv.setVisibility(View.VISIBLE);
                    noDataFoundImg.setVisibility(View.VISIBLE);

                }
            });

        }

    }

    //checking internet
    public final boolean isNetworkAvailable() {
        // Returns true only when the active network is Wi-Fi or mobile; no active network, or any
        // other transport such as Ethernet, gives false. It does not test whether the network
        // actually reaches the server.
        boolean connected = false;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null
                && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
            connected = true;

        }

        return connected;

    }

}
