/*
 * Turns the server's DTH customer lookup into either a read-only info dialog or an alert on
 * RechargeActivity. onResponse reparses the Gson body with org.json and branches on response_code.
 * On TXN it writes six customer strings into public fields of the activity, then binds them to
 * freshly inflated views in a new dialog. The activity's progressDialog must already be showing
 * when the call returns. Transport, HTTP-status and JSON-shape failures all end in showAlert, with
 * either a fixed text or the server's text.
 */
package app.services.core.billing;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.RechargeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the DTH customer info reply for RechargeActivity. "TXN" copies the last record onto the
 * activity and shows it in the info dialog; "ERR" shows the server's message. Every path dismisses
 * activity.progressDialog first.
 */
public class DthCustomerInfoCallback implements Callback<JsonObject> {
    public final RechargeActivity activity;

    public DthCustomerInfoCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // onFailure covers requests that never produced an HTTP answer, such as no connection or a
        // timeout, and gives them the same generic text as a bad status.
        activity.progressDialog.dismiss();
        showAlert("Something went wrong");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A non-2xx status skips parsing entirely and falls to the generic alert at the bottom.
        if (response.isSuccessful()) {
            try {
                // The Gson tree is printed back to text and parsed again; a null body becomes the
                // text "null", which is not an object, so it throws into the catch.
                JSONObject object = new JSONObject(String.valueOf(response.body()));
                // getString throws when response_code is absent, so a reply without it also ends
                // in the generic alert.
                String responseCode = object.getString("response_code");
                if (responseCode.equalsIgnoreCase("TXN")) {
                    // records must be an array inside a transactions object; any other shape
                    // throws before any activity field is touched.
                    JSONArray records = object.getJSONObject("transactions").getJSONArray("records");
                    // Each pass overwrites the same six fields, so with two records the shown
                    // values come from index 1. With zero records the fields keep whatever they
                    // held before, and the dialog still opens.
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        // Every key is required and case-sensitive. A missing key in any record
                        // throws, leaving the fields partly updated and showing the generic alert
                        // instead of the dialog.
                        activity.customerName = record.getString("customerName");
                        activity.customerBalance = record.getString("Balance");
                        activity.customerStatus = record.getString("status");
                        activity.nextRechargeDate = record.getString("NextRechargeDate");
                        activity.monthlyRecharge = record.getString("MonthlyRecharge");
                        activity.planName = record.getString("planname");
                    }
                    activity.progressDialog.dismiss();
                    // Inflated with no parent because setView hands the view to the dialog, which
                    // supplies its own container.
                    final View view = LayoutInflater.from(activity).inflate(R.layout.customer_info_dialog_layout, null, false);
                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    // A transparent window background means only the layout's own drawing is
                    // visible, not the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Back presses and outside taps are ignored, so infoOkButton is the only way
                    // to close this dialog.
                    dialog.setCancelable(false);
                    dialog.setView(view);
                    // The activity's view fields are rebound on every TXN reply, so they always
                    // point at the views of the most recent dialog.
                    activity.customerNameText = view.findViewById(R.id.tv_customer_name);
                    activity.customerBalanceText = view.findViewById(R.id.tv_customer_balance);
                    activity.customerStatusText = view.findViewById(R.id.tv_customer_status);
                    activity.nextRechargeDateText = view.findViewById(R.id.tv_next_recharge_date);
                    activity.monthlyRechargeText = view.findViewById(R.id.tv_monthly_recharge);
                    activity.planNameText = view.findViewById(R.id.tv_plan_name);
                    activity.infoOkButton = view.findViewById(R.id.btn_info_ok);
                    activity.customerNameText.setText(activity.customerName);
                    // Both amounts get the same prefix and a space in front of the server's text;
                    // a Balance of "250" is shown as the prefix, a space, then 250.
                    activity.customerBalanceText.setText("\u20B9 " + activity.customerBalance);
                    activity.customerStatusText.setText(activity.customerStatus);
                    activity.nextRechargeDateText.setText(activity.nextRechargeDate);
                    activity.monthlyRechargeText.setText("\u20B9 " + activity.monthlyRecharge);
                    activity.planNameText.setText(activity.planName);
                    activity.infoOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    activity.progressDialog.dismiss();
                    // Any response_code other than TXN, in any case, lands here. optString falls
                    // back to the generic text when response_msg is absent.
                    showAlert(object.optString("response_msg", "Something went wrong"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.progressDialog.dismiss();
                showAlert("Something went wrong");
            }
        } else {
            activity.progressDialog.dismiss();
            showAlert("Something went wrong");
        }
    }

    /**
     * An alert whose "Ok" only closes it, so the form stays for another try.
     */
    public final void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert");
        builder.setMessage(message);
        // A null listener still closes the dialog, since AlertDialog dismisses on any button
        // press.
        builder.setPositiveButton("Ok", null);
        builder.show();
    }
}
