/*
 * Reads an operator and a mobile number from the launching intent and asks the server for matching
 * plans. When a Wi-Fi or mobile network is active, it shows a spinner that cannot be cancelled and
 * enqueues an mPlanSpecial request, whose response goes to a PlansCallback built on this activity.
 * When offline, it only shows a "No Internet" snackbar. The plans list, ListView and dialog are
 * public fields, so the callback can reach them through the activity it holds; the dialog is
 * created only on the online path and stays null otherwise.
 */
package com.briterel.mpaymitra.activity;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import app.billing.PlansCallback;
import app.auth.AuthConfig;
import app.model.Plan;
import app.api.ApiClient;

import java.util.ArrayList;

public class MplanActivity extends AppCompatActivity {

    public ArrayList<Plan> plans;
    public String operator;
    public String mobile;
    public ProgressDialog progressDialog;
    public ListView planList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mplan);

        plans = new ArrayList<>();
        planList = findViewById(R.id.m_plan_list);

        operator = getIntent().getStringExtra("operator");
        mobile = getIntent().getStringExtra("mobile");

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only Wi-Fi or mobile networks count; with no active network (null) or any other network
        // type, isConnected is false and the snackbar branch runs.
        boolean isConnected = activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);

        if (isConnected) {

            progressDialog = new ProgressDialog(MplanActivity.this,R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The request runs asynchronously, so onCreate returns while the spinner is still
            // showing.
            ApiClient.getInstance().createService().mPlanSpecial(AuthConfig.authHeader, operator, mobile).enqueue(new PlansCallback(this));

        } else {
            Snackbar.make(findViewById(R.id.m_plan_layout), "No Internet", Snackbar.LENGTH_LONG).show();
        }
    }

}
