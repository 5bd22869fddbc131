/*
 * Loads the operators for one service. It reads title, service, serviceId and balance from the
 * launching intent, shows a spinner that cannot be cancelled, and enqueues a getOperator request
 * keyed by serviceId. The response goes to an OperatorCallback that receives both this activity
 * and the dialog; the public operators list and RecyclerView can be reached through the activity
 * it holds.
 */
package com.briterel.mpaymitra.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.mpaymitra.R;

import app.billing.OperatorCallback;
import app.auth.AuthConfig;
import app.model.OperatorItem;
import app.api.ApiClient;

import java.util.ArrayList;

public class OperatorActivity extends AppCompatActivity {
    public ArrayList<OperatorItem> operators;
    public RecyclerView operatorList;
    public String service;
    public String title;
    public String serviceId;
    public String balance;
    public SharedPreferences prefs;
    public String operatorId;
    public String operatorName;
    public String operatorImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);

        operatorList = findViewById(R.id.operator_recycler);
        prefs = PreferenceManager.getDefaultSharedPreferences(OperatorActivity.this);
        String userId = prefs.getString("userId", null);

        title = getIntent().getStringExtra("title");
        service = getIntent().getStringExtra("service");
        serviceId = getIntent().getStringExtra("serviceId");
        balance = getIntent().getStringExtra("balance");



        // The dialog is kept in a local variable, not a field, so after onCreate returns only the
        // OperatorCallback holds it; setCancelable(false) stops the user from closing it.
        ProgressDialog progressDialog = new ProgressDialog(OperatorActivity.this,R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // send request
        ApiClient.getInstance().createService().getOperator(AuthConfig.authHeader, serviceId).enqueue(new OperatorCallback(this, progressDialog));

    }
}
