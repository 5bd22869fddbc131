/*
 * Shows the result of one recharge, looked up by the clientRefId and userId passed in the
 * launching intent. The screen is blocked by a non-cancelable progress dialog while the
 * rechargeStatus request runs. Both this activity and that dialog go to RechargeStatusCallback,
 * which receives the reply.
 */
package com.briterel.mpaymitra.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.RechargeStatusCallback;

public class RechargeStatusActivity extends AppCompatActivity {
    public String rechargeStatus,amount,transactionId,mobileNumber,operatorName;
    public TextView statusText,amountText,transactionIdText,mobileNumberText,operatorNameText;
    public Button doneButton;
    public String userId, clientRefId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_status);
        statusText= findViewById(R.id.tv_recharge_status);
         amountText= findViewById(R.id.tv_amount);
         transactionIdText= findViewById(R.id.tv_transaction_id);
         mobileNumberText= findViewById(R.id.tv_mobile_number);
        TextView dateText= findViewById(R.id.tv_date);
         TextView timeText= findViewById(R.id.tv_time);
         operatorNameText= findViewById(R.id.tv_operator_name);
        doneButton= findViewById(R.id.btn_done);
        // Either extra is null if the intent lacks it, and it is passed to rechargeStatus
        // unchanged.
        clientRefId = getIntent().getStringExtra("clientRefId");
        userId = getIntent().getStringExtra("userId");
        // The dialog is kept only in this local and in the callback, so this method never
        // dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setMessage("Loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiClient.getInstance()
                .createService()
                .rechargeStatus(AuthConfig.authHeader, userId, clientRefId)
                .enqueue(new RechargeStatusCallback(this,progressDialog));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only closes the screen. The status request is not cancelled here.
                finish();
            }
        });
    }
}
