/*
 * Fetches two report endpoints one after the other for the stored userId over the past month and
 * merges them into one list. onCreate computes the date window, shows a blocking progress dialog,
 * and starts the credit request. Its ReportCallback carries the debit Call, which has not been
 * sent yet. When the first answer arrives, success or not, onReportAnswer sends that call with a
 * ReportCallback that holds null. The second answer closes the dialog and chooses between the list
 * and the no-data text.
 */
package com.briterel.mpaymitra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.api.ApiService;
import app.auth.AuthConfig;
import app.model.CreditDebitTransfer;
import app.payment.ui.CreditDebitAdapter;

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

/**
 * The drawer's credit/debit report: the stored user's balance transfers of the last month, credits
 * (creditbalanceReport) and debits (Debitreport) in one list, one row each through
 * CreditDebitAdapter. With neither, the no-data text shows.
 */
public class CreditDebitReportActivity extends AppCompatActivity {

    public RecyclerView reportRecycler;
    public TextView noDataText;
    public ProgressDialog progressDialog;
    /**
     * Filled by both callbacks in arrival order, credits before debits, because the debit request
     * is sent only after the credit answer.
     */
    public ArrayList<CreditDebitTransfer> transfers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_debit_report);
        reportRecycler = findViewById(R.id.credit_debit_recycler);
        noDataText = findViewById(R.id.tv_no_data_found);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Null if no userId was saved; it is sent to both endpoints as it is.
        String userId = PreferenceManager.getDefaultSharedPreferences(this).getString("userId", null);
        // Locale.US keeps the digits plain ASCII whatever the device language, since the server
        // receives these as yyyy-MM-dd text.
        SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String toDate = apiDateFormat.format(calendar.getTime());
        // Subtracting a month clamps to the last valid day, so a 31st becomes the last day of a
        // shorter previous month.
        calendar.add(Calendar.MONTH, -1);
        String fromDate = apiDateFormat.format(calendar.getTime());

        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // creditbalanceReport first, then Debitreport (which takes ToDate before FromDate); both
        // answers go into one list.
        transfers = new ArrayList<>();
        ApiService service = ApiClient.getInstance().createService();
        // Creating the debit Call does not send it. Retrofit issues a request only on enqueue,
        // which onReportAnswer does after the credit answer.
        service.creditbalanceReport(AuthConfig.authHeader, userId, "ALL", fromDate, toDate)
                .enqueue(new ReportCallback(service.debitReport(AuthConfig.authHeader, userId, "ALL", toDate, fromDate)));
    }

    /**
     * Adds the transfers of one answer to the list (ERR, "No Record Found", adds none), then sends
     * the next request, or shows the list once the last answer is in.
     */
    public class ReportCallback implements Callback<JsonObject> {
        /**
         * The request to send once this answer is handled, or null when this answer is the last.
         */
        public final Call<JsonObject> next;

        public ReportCallback(Call<JsonObject> next) {
            this.next = next;
        }

        @Override
        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            try {
                // Retrofit gives a null body for a non-2xx reply. Printed as "null", it throws
                // here, so that answer adds nothing but still moves the chain on.
                JSONObject json = new JSONObject(String.valueOf(response.body()));
                // Only a 2xx reply with TXN adds rows; ERR or any other code leaves transfers
                // unchanged.
                if (response.isSuccessful() && json.getString("response_code").equalsIgnoreCase("TXN")) {
                    JSONArray jsonArray = json.getJSONArray("transactions");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CreditDebitTransfer transfer = new CreditDebitTransfer();
                        // All six keys are required. A missing key stops the loop with earlier
                        // rows kept; a bad third row keeps the first two.
                        transfer.debitUser = jsonObject.getString("debitUser");
                        transfer.creditUser = jsonObject.getString("creditUser");
                        transfer.amount = jsonObject.getString("amount");
                        transfer.paymentType = jsonObject.getString("paymentType");
                        transfer.paymentDate = jsonObject.getString("paymentDate");
                        transfer.remarks = jsonObject.getString("remarks");
                        transfers.add(transfer);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called outside the try, so a parse error never stalls the chain or leaves the dialog
            // open.
            onReportAnswer(next);
        }

        @Override
        public void onFailure(Call<JsonObject> call, Throwable t) {
            // A failed request counts as an answer with no rows, so the debit request still runs
            // and the dialog still closes.
            onReportAnswer(next);
        }
    }

    /**
     * Called once per answer: first with the debit Call, which it sends before returning, then
     * with null once the list is final.
     */
    public final void onReportAnswer(Call<JsonObject> next) {
        if (next != null) {
            next.enqueue(new ReportCallback(null));
            return;
        }
        progressDialog.dismiss();
        if (transfers.isEmpty()) {
            reportRecycler.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            // The layout manager and adapter are attached only when there are rows; the adapter
            // gets the shared list itself.
            reportRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            reportRecycler.setAdapter(new CreditDebitAdapter(transfers));
        }
    }
}
