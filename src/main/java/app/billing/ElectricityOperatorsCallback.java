/*
 * Loads the electricity operator list into ElectricityActivity and wires the operator field to a
 * picker. A "TXN" reply rebuilds activity.operatorNames and sets a click listener on
 * operatorNameView. Each click creates a new SpinnerDialog over the current list and stores it in
 * activity.operatorPicker. A choice in the picker is written to both the text field and
 * activity.selectedOperator. Every failure path shows a non-cancelable "Alert" with no message
 * whose Ok finishes the activity, so the screen cannot stay open without an operator list.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.ElectricityActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the operator list response. On "TXN" it fills activity.operatorNames with operator names
 * and makes operatorNameView open a picker. Every other outcome shows an alert whose Ok closes the
 * activity.
 */
public class ElectricityOperatorsCallback implements Callback<JsonObject> {
    /**
     * Source of the list fields and of the view being wired. The picker and its listener keep this
     * reference for as long as the view holds the click listener.
     */
    public final ElectricityActivity activity;
    /**
     * The spinner shown while the list loads. Every path dismisses it, onFailure included.
     */
    public final ProgressDialog progressDialog;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // String.valueOf turns null into the text "null", which is not a JSON object, so
                // parsing fails and control goes to the catch.
                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                String responseCode = jsonObject.getString("response_code");

                // The comparison ignores case, so "txn" also takes this branch.
                if (responseCode.equalsIgnoreCase("TXN")) {

                    // The list is replaced rather than appended to, so a repeated response does
                    // not duplicate operator names.
                    activity.operatorNames=new ArrayList<>();

                    // getJSONArray throws when "transactions" is absent or not an array; by then
                    // operatorNames is already a new empty list.
                    final JSONArray jsonArray = jsonObject.getJSONArray("transactions");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // getJSONObject and getString throw on the first bad entry. operatorNames
                        // then holds the names read so far, and the catch shows the alert.
                        final JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // lastOperatorName ends up holding the last operator name. An empty array
                        // leaves it unchanged and gives the picker an empty list.
                        activity.lastOperatorName = jsonObject1.getString("OperatorName");
                        activity.operatorNames.add(activity.lastOperatorName);

                    }

                    // The listener reads activity.operatorNames when clicked, not when it is set, so
                    // it sees whatever list the activity holds at that moment.
                    activity.operatorNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // operatorPicker is overwritten on each click, so it refers only to
                            // the most recently opened picker.
                            in.galaxyofandroid.spinerdialog.SpinnerDialog listPickerDialog = new in.galaxyofandroid.spinerdialog.SpinnerDialog(activity, activity.operatorNames,
                                    "Select Operator", R.style.DialogAnimations_SmileWindow, "Close  ");
                            activity.operatorPicker = listPickerDialog;
                            listPickerDialog.setCancellable(true);
                            listPickerDialog.setShowKeyboard(false);
                            // If the picker closes without a choice, this listener never runs and
                            // selectedOperator keeps its earlier value.
                            listPickerDialog.bindOnSpinerListener(new in.galaxyofandroid.spinerdialog.OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    activity.operatorNameView.setText(item);
                                    // Position indexes the same list given to the picker, so item
                                    // and selectedOperator agree unless operatorNames is reassigned
                                    // while the picker is open.
                                    activity.selectedOperator=activity.operatorNames.get(position);
                                }
                            });
                            listPickerDialog.showSpinerDialog();
                        }
                    });

                    // Dismissed last on this path, after the list and the click listener are in
                    // place.
                    progressDialog.dismiss();

                }

                else {
                    // A reply with any other code shows the same message-less alert as a parse or
                    // network failure.
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // Back cannot dismiss this alert. Ok is the only way out, and it always
                    // finishes the activity.
                    builder.setCancelable(false);
                    builder.setTitle("Alert");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                }

            } catch (JSONException e) {
                // A missing "response_code" or "transactions" key, or a body that is not a JSON
                // object, ends here with the same alert.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle("Alert");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.show();
                // The stack trace is printed after the alert is shown; the order does not change
                // what the user sees.
                e.printStackTrace();
            }

        }

        else {
            // A non-2xx reply is never parsed and gets the same finishing alert.
            progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle("Alert");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // A network failure is treated like a bad reply: the Throwable is ignored and Ok finishes
        // the activity.
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.show();
    }

    public ElectricityOperatorsCallback(ElectricityActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }
}
