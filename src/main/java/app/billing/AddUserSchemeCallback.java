/*
 * Fetches the list of schemes for AddUserActivity and turns it into the choices of the activity's
 * scheme picker. On a TXN reply it rebuilds four parallel lists on the activity (names, Ids,
 * amounts and cap balances), with one entry per element of the transactions array. It then binds
 * the names to schemeSpinner and, when the user picks one, records that scheme's Id and cap
 * balance. Any failure dismisses the progress dialog and shows an alert whose OK button finishes
 * the activity. Failures include a network error, an HTTP error, a non-TXN code and a malformed
 * element.
 */
package app.billing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.briterel.mpaymitra.activity.AddUserActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserSchemeCallback implements Callback<JsonObject> {
    public final AddUserActivity activity;
    public final ProgressDialog dialog;

    public AddUserSchemeCallback(AddUserActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable error) {
        // Unlike the add-user result handler, a failure here ends the screen once the user taps
        // OK.
        dialog.dismiss();
        new AlertDialog.Builder(activity).setMessage("Something went wrong.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if(response.isSuccessful()){
            try {
                // A missing body becomes the text "null" here, and a parse failure or missing key
                // goes to the catch.
                JSONObject jsonObject=new JSONObject(String.valueOf(response.body()));
                String response_code=jsonObject.getString("response_code");
                if(response_code.equalsIgnoreCase("TXN")){
                    // The lists are replaced rather than cleared, so a repeated call starts from
                    // empty. They are assigned before parsing, so an error part-way through leaves
                    // them partly filled while the error alert closes the screen.
                    activity.schemeNames =new ArrayList<>();
                    activity.schemeIds =new ArrayList<>();
                    activity.schemeAmounts =new ArrayList<>();
                    activity.capBalances =new ArrayList<>();
                    JSONArray jsonArray=jsonObject.getJSONArray("transactions");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        String name=jsonObject1.getString("SchemeName");
                        String Id=jsonObject1.getString("Id");
                        String amount=jsonObject1.getString("Amount");
                        // All four reads come before any add, so a missing key in element i throws
                        // before that element reaches any list. The lists therefore keep equal
                        // length, which lets one index address all of them.
                        String capbalance=jsonObject1.getString("capbalance");

                        activity.schemeNames.add(name);
                        activity.schemeIds.add(Id);
                        activity.schemeAmounts.add(amount);
                        activity.capBalances.add(capbalance);
                    }
                    i.a.a.b<String> schemePicker = new i.a.a.b<>(activity.schemeSpinner, new i.a.a.a<String>(activity, "Select scheme", activity.schemeNames), new i.a.a.b.b_2() {
                        @Override
                        public void a(int position, Object value) {
                            // position indexes the lists built above. With two schemes, picking
                            // the second gives schemeIds.get(1) and capBalances.get(1), while
                            // selectedScheme holds the Id rather than the name.
                            activity.selectedScheme = activity.schemeIds.get(position);
                            activity.capBalance = activity.capBalances.get(position);

                        }
                    });
                    schemePicker.a();
                    // The progress dialog is dismissed only after the picker is set up. An
                    // exception before this point goes to the catch, which dismisses it there.
                    dialog.dismiss();
                }else {
                    // A code other than TXN leaves the four lists untouched and closes the screen
                    // through the alert.
                    dialog.dismiss();
                    new AlertDialog.Builder(activity).setMessage("Something went wrong.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            }).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dialog.dismiss();
                new AlertDialog.Builder(activity).setMessage("Something went wrong.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        }).show();
            }
        }else {
            // A non-2xx status skips parsing and gets the same finishing alert.
            dialog.dismiss();
            new AlertDialog.Builder(activity).setMessage("Something went wrong.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).show();
        }
    }
}
