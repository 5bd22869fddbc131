/*
 * Shows the signed-in user's recharge transactions for a date range in a list, or an empty-state
 * image and text when there is nothing to show. onCreate sets up two date pickers. Each one writes
 * a readable date into its label and an API-format date into fromDate or toDate. onCreate then
 * loads the last month straight away, using the user id kept in default shared preferences. The
 * filter button reloads with the picked range once both labels hold a date, and loadTransactions
 * turns the JSON reply into TransactionItem rows for a new TransactionReportAdapter behind a
 * blocking progress dialog.
 */
package com.briterel.mpaymitra.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.model.TransactionItem;
import app.payment.ui.TransactionReportAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeReports extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public SharedPreferences preferences;
    public String userId,username;
    public ProgressDialog progressDialog;
    public TextView noDataText,fromDateText,toDateText;
    public ImageView noDataImage;
    public LinearLayout fromDateLayout,toDateLayout;
    public DatePickerDialog datePickerDialog;
    /**
     * Range sent to the server as yyyy-MM-dd strings. onCreate fills them with one month ago and
     * today before the first load, and each date picker overwrites one of them.
     */
    public String fromDate="",toDate="";
    public RecyclerView reportRecycler;
    public ArrayList<TransactionItem>transactions;
    /**
     * Scratch holders for the row being parsed in loadTransactions, so after a load they hold the
     * last row's values.
     */
    public String  transactionId,txnId, operatorName, mobileNumber, amount, commission, totalCost,
            closingBalance, requestDate, status;
    public Button filterButton;
    /**
     * Handed to TransactionReportAdapter: true for the load started in onCreate, and false from
     * the first filter-button load onward.
     */
    public boolean isInitialLoad=true;
    /**
     * The same date in two forms: dd-MM-yyyy for the labels and yyyy-MM-dd for the API. Both are
     * pinned to Locale.US so digits and separators don't follow the device locale.
     */
    public SimpleDateFormat displayDateFormat, apiDateFormat;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_reports);
        fromDateLayout=findViewById(R.id.from_date_layout);
        toDateLayout=findViewById(R.id.to_date_layout);
        filterButton=findViewById(R.id.btn_filter);
        fromDateText=findViewById(R.id.tv_from_date);
        toDateText=findViewById(R.id.tv_to_date);
        noDataImage=findViewById(R.id.img_no_data_found);
        noDataText=findViewById(R.id.tv_no_data_found);
        reportRecycler=findViewById(R.id.all_report_recycler);
         displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            // These field initializers run once, when the listener is built in onCreate. So the
            // picker always opens on the day the screen was created, not on the last picked date.
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            @Override
            public void onClick(View v) {

                datePickerDialog = new DatePickerDialog(
                        RechargeReports.this,
                        new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        Calendar selected = Calendar.getInstance();
                        // set keeps the current time of day and takes the picker's zero-based
                        // month. A pick in the third month arrives as m = 2 and prints as 03 in
                        // both formats.
                        selected.set(y, m, d);// from date
                        fromDateText.setText(displayDateFormat.format(selected.getTime()));
                        fromDate = apiDateFormat.format(selected.getTime());// for API
                    }
                },
                        year,
                        month,
                        day
                );
                // Stops the user from choosing a date after now.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        toDateLayout.setOnClickListener(new View.OnClickListener() {
            // Fixed at listener creation just like the from picker, so it too opens on the
            // screen's creation day.
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            @Override
            public void onClick(View v) {

                datePickerDialog = new DatePickerDialog(
                        RechargeReports.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(
                            DatePicker view,
                            int y,
                            int m,
                            int d
                    ) {

                        Calendar selected = Calendar.getInstance();
                        selected.set(y, m, d); // to date

                        toDateText.setText(displayDateFormat.format(selected.getTime()));
                        toDate = apiDateFormat.format(selected.getTime()); // for API
                    }
                },
                        year,
                        month,
                        day
                );
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        preferences=PreferenceManager.getDefaultSharedPreferences(this);
        userId=preferences.getString("userId",null);
        username=preferences.getString("username",null);

        // Get current date
        Calendar calendar = Calendar.getInstance();
        // Go back one month
        calendar.add(Calendar.MONTH, -1);
        // Format and store the date
        Date oneMonthAgo = calendar.getTime();
        // Calendar.add clamps the day of month. On the 31st, when the previous month is shorter,
        // the default start falls on that month's last day, such as the 30th.
        fromDate = apiDateFormat.format(oneMonthAgo);

        calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        toDate = apiDateFormat.format(today);

        // The first load runs only when online. Otherwise only a snackbar reports it, and the list
        // and empty-state views stay as laid out.
        if (isNetworkAvailable()) {
            loadTransactions(userId, fromDate, toDate, isInitialLoad);
        }else{
            Snackbar.make(findViewById(R.id.recharge_reports_layout), "No Internet", Snackbar.LENGTH_LONG).show();

        }

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    // Only onDateSet changes these labels, so both pickers must have been used.
                    // Picking just one shows the alert, even though fromDate and toDate already
                    // hold the defaults.
                    if (!fromDateText.getText().toString().equalsIgnoreCase("Select Date") && !toDateText.getText().toString().equalsIgnoreCase("Select Date")) {
                        isInitialLoad=false;
                        loadTransactions(userId, fromDate, toDate, false);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RechargeReports.this);
                        builder.setMessage("Please select both From date and To Date");
                        builder.setPositiveButton("Ok", null);
                        builder.show();
                    }
                }else {

                    Snackbar.make(findViewById(R.id.recharge_reports_layout), "No Internet", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Counts the device as online only when the active network is Wi-Fi or mobile. Any other
     * active type, no active network, or a missing ConnectivityManager gives false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }

        return networkInfo != null &&
                (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                        networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }
    /**
     * The progress dialog can't be cancelled, which keeps the screen from being used while the
     * request is in flight. The request is queued asynchronously and Retrofit calls onResponse or
     * onFailure. Every branch of both dismisses the dialog now held in the progressDialog field.
     */
    public final void loadTransactions(String userId, String fromDate, String toDate, boolean isInitialLoad) {
        progressDialog=new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiClient.getInstance()
                .createService()
                .rechargeReport(
                        AuthConfig.authHeader,
                        userId,
                        fromDate,
                        toDate
                )
                .enqueue(new Callback<JsonObject>() {

                    @Override
                    public void onResponse(
                            Call<JsonObject> call,
                            Response<JsonObject> response
                    ) {

                        // isSuccessful means an HTTP status from 200 to 299. Any other status
                        // skips parsing and shows the empty state in the last else.
                        if (response.isSuccessful()) {
                            try {
                                // The Gson body is turned back into JSON text and parsed again
                                // with org.json, so the fields below can be read with JSONObject
                                // getters.
                                JSONObject json =
                                        new JSONObject(
                                                String.valueOf(response.body())
                                        );

                                String responseCode =
                                        json.getString("response_code");

                                // TXN carries the list. Any other code shows the empty state. An empty
                                // transactions array under TXN gives an empty list while the
                                // empty-state views stay hidden.
                                if (responseCode.equalsIgnoreCase("TXN")) {

                                    // The list is made visible before parsing starts. That is why
                                    // the catch block has to hide it again if a later getJSONArray
                                    // or getString throws.
                                    reportRecycler.setVisibility(View.VISIBLE);
                                    noDataText.setVisibility(View.GONE);
                                    noDataImage.setVisibility(View.GONE);

                                    JSONArray transactionArray =
                                            json.getJSONArray("transactions");

                                    // A new list on each load keeps rows from an earlier range out
                                    // of the result.
                                    transactions = new ArrayList<>();

                                    for (int i = 0; i < transactionArray.length(); i++) {

                                        TransactionItem transactionItem =
                                                new TransactionItem();

                                        JSONObject transactionObject =
                                                transactionArray.getJSONObject(i);

                                        // getString throws JSONException when a key is missing,
                                        // which drops the whole list and shows the empty state. A
                                        // single incomplete row hides every row. Numeric values
                                        // are returned as text.
                                        transactionId =
                                                transactionObject.getString("Id");

                                        txnId =
                                                transactionObject.getString("TxnId");

                                        operatorName =
                                                transactionObject.getString("OperatorName");

                                        mobileNumber =
                                                transactionObject.getString("MobileNumber");

                                        amount =
                                                transactionObject.getString("Amount");

                                        commission =
                                                transactionObject.getString("Comm");

                                        totalCost =
                                                transactionObject.getString("totalcost");

                                        closingBalance =
                                                transactionObject.getString("ClosingBal");

                                        requestDate =
                                                transactionObject.getString("reqdate");

                                        status =
                                                transactionObject.getString("Status");

                                        // The item's transactionId is filled from the TxnId value.
                                        transactionItem.transactionId =
                                                txnId;

                                        transactionItem.operatorName =
                                                operatorName;

                                        transactionItem.mobileNumber =
                                                mobileNumber;

                                        transactionItem.amount =
                                                amount;

                                        transactionItem.commission =
                                                commission;

                                        transactionItem.totalCost =
                                                totalCost;

                                        transactionItem.closingBalance =
                                                closingBalance;

                                        transactionItem.requestDate =
                                                requestDate;

                                        transactionItem.status =
                                                status;

                                        transactions.add(
                                                transactionItem
                                        );
                                    }

                                    // A new layout manager and adapter on every successful load
                                    // swap the new rows in all at once.
                                    reportRecycler.setLayoutManager(
                                            new LinearLayoutManager(
                                                    RechargeReports.this,
                                                    RecyclerView.VERTICAL,
                                                    false
                                            )
                                    );

                                    // The adapter gets the current isInitialLoad flag and the
                                    // username read from preferences in onCreate.
                                    TransactionReportAdapter reportAdapter =
                                            new TransactionReportAdapter(
                                                    transactions,
                                                    isInitialLoad,
                                                    RechargeReports.this,
                                                    username
                                            );

                                    reportRecycler.setAdapter(
                                            reportAdapter
                                    );

                                    progressDialog.dismiss();

                                } else {

                                    progressDialog.dismiss();

                                    reportRecycler.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    noDataImage.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {

                                // Reached when the body isn't a JSON object or a key such as
                                // response_code or transactions is missing. The empty state is
                                // shown in that case.
                                e.printStackTrace();

                                progressDialog.dismiss();

                                noDataImage.setVisibility(View.VISIBLE);
                                noDataText.setVisibility(View.VISIBLE);
                                reportRecycler.setVisibility(View.GONE);
                            }

                        } else {

                            progressDialog.dismiss();

                            reportRecycler.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            noDataImage.setVisibility(View.VISIBLE);
                        }
                    }

                    // Called when the request couldn't complete or its body couldn't be converted.
                    // It is shown the same way as an empty result.
                    @Override
                    public void onFailure(
                            Call<JsonObject> call,
                            Throwable t
                    ) {

                        progressDialog.dismiss();

                        noDataImage.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.VISIBLE);
                        reportRecycler.setVisibility(View.GONE);
                    }
                });
    }
}
