/*
 * Requests the users listed under the signed-in user's id through getUserByParent and hands the
 * reply to CustomerListCallback. onCreate reads the id from default shared preferences. When a
 * Wi-Fi or mobile network is active, it shows a non-cancelable progress dialog and passes this
 * activity and that dialog to the callback; with no network it shows only a No Internet snackbar.
 * The close icon ends the screen, and showMessage lets code holding just the activity post a
 * snackbar on the same root layout.
 */
package com.briterel.mpaymitra.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;

import app.api.ApiClient;
import app.auth.AuthConfig;
import app.billing.CustomerListCallback;
import app.model.UserEntry;

import java.util.ArrayList;

public class ViewCustomerActivity extends AppCompatActivity {
    public ImageView closeButton;
    public RecyclerView customerRecycler;
    public String userId;
    public SharedPreferences preferences;
    public ArrayList<UserEntry>customers ;

    /**
     * Static, so anything holding this activity can show a long snackbar on its view_users_layout
     * root.
     */
    public static void showMessage(ViewCustomerActivity activity, String message) {
        Snackbar.make(activity.findViewById(R.id.view_users_layout), message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_customer);
         closeButton= findViewById(R.id.img_close);
         customerRecycler=findViewById(R.id.recycler_view);
         closeButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 finish();
             }
         });
        preferences=PreferenceManager.getDefaultSharedPreferences(ViewCustomerActivity.this);
        // Null if no user id was ever saved. It is sent to getUserByParent as is.
        userId=preferences.getString("userId",null);
        String userType =preferences.getString("userType",null);
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;

        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }

        // Same rule as RechargeReports.isNetworkAvailable: only an active Wi-Fi or mobile network
        // counts as online.
        boolean isNetworkAvailable =
                networkInfo != null
                        && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        if(isNetworkAvailable){
            // Not cancelable, so the screen stays blocked until the callback that receives this
            // dialog runs.
            ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setMessage("Loading....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiClient.getInstance()
                    .createService()
                    .getUserByParent(AuthConfig.authHeader, userId)
                    .enqueue(new CustomerListCallback(this,progressDialog));

        }else{
            Snackbar.make(findViewById(R.id.view_users_layout), "No Internet", Snackbar.LENGTH_LONG).show();
        }
    }
}
