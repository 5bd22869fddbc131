/*
 * Loads OperatorActivity's operator list from a reply whose response_code is TXN. Each
 * transactions record becomes an OperatorItem, and the list is shown in a three-column grid
 * through an OperatorAdapter. The ProgressDialog passed to the constructor is dismissed on every
 * path. A transport error, a non-2xx status, an ERR or any other code, or a JSON error each shows
 * the same non-cancelable alert, and its Ok button finishes the activity.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.briterel.mpaymitra.activity.OperatorActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.OperatorItem;
import app.payment.ui.OperatorAdapter;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperatorCallback implements Callback<JsonObject> {
    public final OperatorActivity activity;
    /**
     * Supplied by the caller rather than read from the activity. Each outcome below dismisses it
     * exactly once.
     */
    public final ProgressDialog progressDialog;

    public OperatorCallback(OperatorActivity operatorActivity, ProgressDialog progressDialog) {
        this.activity = operatorActivity;
        this.progressDialog = progressDialog;
    }

    /**
     * The alert offers only Ok, which finishes OperatorActivity. Because the alert cannot be
     * cancelled, a failed call always ends with the screen closing.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // The Gson body is written back to text and parsed with org.json. A missing
                // response_code, transactions or record key throws JSONException and ends in the
                // catch branch.
                JSONObject object = new JSONObject(String.valueOf(response.body()));
                String responseCode = object.getString("response_code");
                if (responseCode.equalsIgnoreCase("TXN")) {
                    OperatorItem operator = null;
                    // A fresh list replaces the previous one on each TXN reply, so reloading does
                    // not duplicate operators.
                    activity.operators = new ArrayList<OperatorItem>();
                    JSONArray transactions = object.getJSONArray("transactions");
                    for (int i = 0; i < transactions.length(); i++) {
                        // A new OperatorItem is made for each record, so list entries stay
                        // distinct even though one variable is reused.
                        operator = new OperatorItem();
                        JSONObject jsonObject = transactions.getJSONObject(i);
                        // Each record passes through activity.operatorName, operatorId and
                        // operatorImage before it is copied. After the loop those fields hold the
                        // last record's values. They are unchanged if the array is empty.
                        activity.operatorName = jsonObject.getString("OperatorName");
                        activity.operatorId = jsonObject.getString("Id");
                        activity.operatorImage = jsonObject.getString("Image");
                        operator.name = activity.operatorName;
                        operator.id = activity.operatorId;
                        operator.imageUrl = activity.operatorImage;
                        activity.operators.add(operator);
                    }
                    // The grid shows three operators per row. The layout manager and the adapter
                    // are both set again on every TXN reply.
                    activity.operatorList.setLayoutManager(new GridLayoutManager(activity, 3));
                    // The adapter receives the operator list together with the activity's service,
                    // title and balance. An empty transactions array gives an empty grid and no
                    // alert.
                    OperatorAdapter adapter = new OperatorAdapter(activity.operators, activity, activity.service, activity.title, activity, activity.balance);
                    activity.operatorList.setAdapter(adapter);
                    progressDialog.dismiss();
                } else if (responseCode.equalsIgnoreCase("ERR")) {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setTitle("Alert");
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                } else {
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setTitle("Alert");
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                }
            } catch (JSONException e) {
                // The spinner is dismissed and the alert shown before the stack trace is logged.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle("Alert");
                builder.setMessage("Something went wrong.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.show();
                e.printStackTrace();
            }
        } else {
            // A non-2xx status skips body parsing and gets the same closing alert.
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle("Alert");
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.show();
        }
    }
}
