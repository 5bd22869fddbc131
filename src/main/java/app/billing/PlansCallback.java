/*
 * Fills MplanActivity's plan list from a reply whose response_code is TXN. The transactions value
 * is parsed again as its own JSON object, and each entry of its records array becomes a Plan shown
 * through a PlanListAdapter. A transport error, a non-2xx status routed through onFailure, any
 * other code or a JSON error each dismisses activity.progressDialog. Each then shows a
 * non-cancelable No Plans Found alert whose OK button finishes the activity.
 */
package app.billing;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.MplanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Plan;
import app.payment.ui.PlanListAdapter;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlansCallback implements Callback<JsonObject> {
    public final MplanActivity activity;

    public PlansCallback(MplanActivity activity) {
        this.activity = activity;
    }

    /**
     * This is also called directly with a null Throwable for non-2xx replies. It never reads t, so
     * the null is never used.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage("No Plans Found");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()){
            try {
                JSONObject object = new JSONObject(String.valueOf(response.body()));
                String responseCode = object.getString("response_code");
                if (responseCode.equalsIgnoreCase("TXN")) {
                    Plan plan = null;
                    // transactions is read as text and parsed as a second document, which must
                    // hold a records array. If it does not, JSONException leads to the No Plans
                    // Found alert.
                    String transactions = object.getString("transactions");
                    JSONObject transactionsObject = new JSONObject(transactions);
                    JSONArray records = transactionsObject.getJSONArray("records");
                    // An empty records array still installs an adapter over whatever
                    // activity.plans already holds, and shows no alert.
                    for (int i = 0; i < records.length(); i++) {
                        // activity.plans is only appended to here, never cleared, so a second TXN
                        // reply adds its plans after those from the first.
                        plan = new Plan();
                        JSONObject jsonObject = records.getJSONObject(i);
                        String rs = jsonObject.getString("rs");
                        String desc = jsonObject.getString("desc");
                        // data is always empty; only price and validity carry record values.
                        // Example: a record with rs 199 and desc 28 days gives price 199 and
                        // validity 28 days.
                        plan.data = "";
                        plan.price = rs;
                        plan.validity = desc;
                        activity.plans.add(plan);
                    }
                    // A new adapter over the full activity.plans list is installed on each TXN
                    // reply.
                    PlanListAdapter adapter = new PlanListAdapter(activity, activity, activity.plans);
                    activity.planList.setAdapter(adapter);
                    activity.progressDialog.dismiss();
                } else {
                    activity.progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setMessage("No Plans Found");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                }

            } catch (JSONException e) {
                activity.progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setMessage("No Plans Found");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.show();
                e.printStackTrace();
            }
        } else {
            // A non-2xx status reuses the failure path, so the user sees No Plans Found and the
            // screen closes.
            onFailure(call, null);
        }
    }
}
