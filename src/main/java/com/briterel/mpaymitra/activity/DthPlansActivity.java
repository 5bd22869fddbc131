/*
 * Fetches the DTH plan catalogue for the operator extra and shows each plan in a ListView, with
 * its four price tiers. onCreate first checks for a Wi-Fi or mobile network. Without one it only
 * shows a Snackbar and never creates progressDialog. With one it shows a blocking progress dialog
 * and sends mPlanDthPlan. A TXN reply fills plans and sets the adapter; every other outcome goes
 * through showNoPlans, whose OK closes the screen.
 */
package com.briterel.mpaymitra.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ListView;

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
import app.model.PlanSummary;
import app.payment.ui.DthPlansAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the DTH plans of one operator with their 1, 3, 6 and 12-month prices. A tapped price
 * returns as the "amount" extra through DthPlansAdapter.
 */
public class DthPlansActivity extends AppCompatActivity {

    /**
     * Created empty in each onCreate and filled once by the TXN reply before the adapter receives
     * it.
     */
    public ArrayList<PlanSummary> plans;
    public String operator;
    public ProgressDialog progressDialog;
    public ListView planList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_plans);

        plans = new ArrayList<>();
        planList = findViewById(R.id.dth_plan_list);

        // Null if the caller gave no operator extra; it is sent to the server as it is.
        operator = getIntent().getStringExtra("operator");

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only Wi-Fi and mobile count, so an active network of any other type, such as Ethernet,
        // is treated as offline.
        boolean isConnected = activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);

        if (isConnected) {

            progressDialog = new ProgressDialog(DthPlansActivity.this, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the screen stays blocked until a reply or a failure dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiClient.getInstance().createService().mPlanDthPlan(AuthConfig.authHeader, operator).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        try {
                            // A null body, which Retrofit gives for a non-2xx reply, becomes the
                            // text "null" and throws into showNoPlans.
                            JSONObject object = new JSONObject(String.valueOf(response.body()));
                            if (object.getString("response_code").equalsIgnoreCase("TXN")) {
                                // getString accepts transactions whether it arrives as a string or
                                // as an object. The text is then parsed again to reach records and
                                // its Plan array.
                                JSONArray records = new JSONObject(object.getString("transactions"))
                                        .getJSONObject("records").getJSONArray("Plan");
                                for (int i = 0; i < records.length(); i++) {
                                    JSONObject record = records.getJSONObject(i);
                                    // Each plan needs plan_name, desc and an rs object; the price
                                    // keys inside rs are optional.
                                    JSONObject prices = record.getJSONObject("rs");
                                    PlanSummary plan = new PlanSummary();
                                    plan.planName = record.getString("plan_name");
                                    plan.description = record.getString("desc");
                                    // optString yields an empty string for a missing tier. A plan
                                    // that has only 1 MONTHS and 1 YEAR gets empty three- and
                                    // six-month amounts.
                                    plan.oneMonthAmount = prices.optString("1 MONTHS");
                                    plan.threeMonthAmount = prices.optString("3 MONTHS");
                                    plan.sixMonthAmount = prices.optString("6 MONTHS");
                                    plan.oneYearAmount = prices.optString("1 YEAR");
                                    plans.add(plan);
                                }
                                // The adapter is set only after the whole array has parsed; a
                                // throw midway shows no list, only the no-plans alert.
                                planList.setAdapter(new DthPlansAdapter(DthPlansActivity.this, DthPlansActivity.this, plans));
                                progressDialog.dismiss();
                            } else {
                                showNoPlans();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showNoPlans();
                        }
                    } else {
                        showNoPlans();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    showNoPlans();
                }
            });

        } else {
            // progressDialog stays null here; showNoPlans is reachable only from the request
            // callbacks, and none is created on this path.
            Snackbar.make(findViewById(R.id.dth_plans_layout), "No Internet", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Dismisses the progress dialog and shows the non-cancelable alert whose OK closes the screen.
     */
    public final void showNoPlans() {
        // Relies on the online branch of onCreate having created and shown progressDialog.
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(DthPlansActivity.this);
        builder.setCancelable(false);
        builder.setMessage("No Plans Found");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish() returns to the caller without calling setResult, so the caller receives
                // RESULT_CANCELED and no amount.
                finish();
            }
        });
        builder.show();
    }
}
