/*
 * Handles the reply to a customer-list request. When the body's "response_code" is "TXN", it
 * builds a new customer list on the activity from the "transactions" array and shows it in the
 * activity's recycler view through a UserAdapter. A network failure, an unsuccessful HTTP status,
 * any other code or a JSON parse error instead dismiss the progress dialog and show the same "No
 * User Found!!!" message.
 */
package app.billing;

import android.app.ProgressDialog;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.briterel.mpaymitra.activity.ViewCustomerActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserEntry;
import app.payment.ui.UserAdapter;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerListCallback implements Callback<JsonObject> {
    public final ViewCustomerActivity activity;
    public final ProgressDialog progressDialog;

    public CustomerListCallback(final ViewCustomerActivity activity, final ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(final Call<JsonObject> apiCall, final Throwable t) {
        progressDialog.dismiss();
        ViewCustomerActivity.showMessage(activity, "No User Found!!!");
    }

    @Override
    public void onResponse(final Call<JsonObject> apiCall, final Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // The Gson body is turned back into JSON text and parsed again with org.json; a
                // null body becomes the text "null", which is not an object, so it throws and
                // lands in the catch.
                final JSONObject object = new JSONObject(String.valueOf(response.body()));
                // Compared ignoring case, so "txn" also matches; a missing "response_code" key
                // throws and ends in the catch.
                if (object.getString("response_code").equalsIgnoreCase("TXN")) {
                    // A fresh list replaces the old one, so a repeated request never appends to
                    // earlier entries; an empty array yields an empty list and an empty recycler.
                    activity.customers = new ArrayList<>();
                    final JSONArray transactionArray = object.getJSONArray("transactions");
                    for (int i = 0; i < transactionArray.length(); i++) {
                        // Each entry takes "Name" and "ID". A missing key
                        // throws, and the message is shown instead of setting an adapter.
                        UserEntry entry = new UserEntry();
                        final JSONObject res = transactionArray.getJSONObject(i);
                        final String name = res.getString("Name");
                        final String id = res.getString("ID");
                        entry.name = name;
                        entry.id = id;
                        activity.customers.add(entry);
                    }
                    // Dismissed only after every entry has parsed, so a failing entry leaves the
                    // dismissal to the catch block.
                    progressDialog.dismiss();
                    activity.customerRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    UserAdapter mAdapter = new UserAdapter(activity.customers);
                    activity.customerRecycler.setAdapter(mAdapter);
                } else {
                    progressDialog.dismiss();
                    ViewCustomerActivity.showMessage(activity, "No User Found!!!");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                ViewCustomerActivity.showMessage(activity, "No User Found!!!");
            }
        } else {
            progressDialog.dismiss();
            ViewCustomerActivity.showMessage(activity, "No User Found!!!");
        }
    }
}
