/*
 * Handles the server reply to a city-list request for AddUserActivity. On a successful body whose
 * response_code is TXN, it rebuilds activity.cityNames from the transactions array and wires
 * cityView so a tap opens a pick list over those names. Every other outcome shows a non-cancelable
 * alert whose only button finishes the activity: network failure, a non-2xx status, an ERR or
 * unknown code, or JSON that does not parse. Each path dismisses the progress dialog the caller is
 * showing.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.AddUserActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityListCallback implements Callback<JsonObject> {

    /**
     * Shown by the caller while the request runs; every branch below dismisses it before the user
     * regains control.
     */
    public final ProgressDialog progressDialog;

    /**
     * Screen whose cityNames, cityView and selectedCity fields this callback writes.
     */
    public final AddUserActivity activity;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // Network or conversion failure: no list can be built, so the screen closes once the user
        // confirms the alert.
        progressDialog.dismiss();
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("Something went wrong.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    @Override
    public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // Turns the Gson tree into text and re-parses it so org.json getters can be used;
                // a missing response_code key throws JSONException and lands in the catch below.
                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                String response_code = jsonObject.getString("response_code");
                // The comparison ignores case, so txn or Txn also count as success.
                if (response_code.equalsIgnoreCase("TXN")) {

                    // A fresh list replaces any earlier one, so a repeated reply does not append
                    // to names from a previous call.
                    activity.cityNames = new ArrayList<>();

                    JSONArray jsonArray = jsonObject.getJSONArray("transactions");

                    // Each element must be an object with a CityName string, e.g. transactions
                    // [{CityName:A},{CityName:B}] gives cityNames [A, B]. One bad element throws
                    // JSONException and the catch below closes the screen.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        String cityName = object.getString("CityName");

                        activity.cityNames.add(cityName);
                    }

                    // Replaces any click listener already on cityView. The list is read from
                    // activity.cityNames when tapped, not now, so a later reload is picked up.
                    activity.cityView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new picker is built on every tap, listing the names current at
                            // that moment.
                            SpinnerDialog listPickerDialog = new SpinnerDialog(activity,
                                    activity.cityNames, "Select City", R.style.DialogAnimations_SmileWindow, "Close  ");
                            // The picker can be left without a choice, which leaves selectedCity
                            // unchanged.
                            listPickerDialog.setCancellable(true);
                            listPickerDialog.setShowKeyboard(false);
                            listPickerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // Takes the name by position from cityNames rather than using
                                    // item, e.g. choosing position 1 from [A, B] stores B in
                                    // selectedCity and shows it in cityView.
                                    activity.selectedCity = activity.cityNames.get(position);
                                    activity.cityView.setText(activity.selectedCity);
                                }
                            });
                            listPickerDialog.showSpinerDialog();
                        }
                    });

                    // On success, the progress dialog goes away only after the list and the tap
                    // handler are both in place.
                    progressDialog.dismiss();

                } else if (response_code.equalsIgnoreCase("ERR")) {
                    // ERR from the server gets the same closing alert as a network failure.
                    progressDialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitle("Something went wrong.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            })
                            .show();
                } else {
                    // Any other response_code is handled exactly like ERR.
                    progressDialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitle("Something went wrong.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            })
                            .show();
                }
            } catch (JSONException e) {
                // Malformed body or missing key: any names gathered so far do not matter, because
                // confirming this alert finishes the activity.
                progressDialog.dismiss();
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle("Something went wrong")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })
                        .show();
                e.printStackTrace();
            }
        } else {
            // Non-2xx HTTP status: the body is never read.
            progressDialog.dismiss();
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("Something went wrong.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Both references are stored as given; the callback never shows the progress dialog itself,
     * only dismisses it.
     */
    public CityListCallback(AddUserActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }
}
