/*
 * Fetches the list of states for AddUserActivity, stores it on the activity, and makes stateView
 * open a picker over it. Picking a state fills stateView, records the state's name and Id, and
 * starts two more requests keyed by that Id. One request is for cities and is handled by
 * CityListCallback; the other is for pincodes and is handled by PincodeListCallback. Each has its
 * own non-cancelable progress dialog. The click listener is attached only on a TXN reply. Every
 * failure shows a non-cancelable alert whose Ok button finishes the activity.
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

import app.api.ApiClient;
import app.auth.AuthConfig;
import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StateListCallback implements Callback<JsonObject> {
    public final AddUserActivity activity;
    public final ProgressDialog dialog;

    public StateListCallback(AddUserActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable error) {
        // The progress dialog is dismissed before the alert is built, so it does not stay on
        // screen behind it.
        dialog.dismiss();
        // Not cancelable, text shown as title, "Ok" closes the screen
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("Something went wrong.");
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
        if(response.isSuccessful()){
            try {
                JSONObject jsonObject=new JSONObject(String.valueOf(response.body()));
                String response_code=jsonObject.getString("response_code");

                if(response_code.equalsIgnoreCase("TXN")){
                    // stateIds receives each state's Id at the same index as its name in
                    // stateList. Both lists are replaced on each TXN, so they stay in step.
                    activity.stateList =new ArrayList<>();
                    activity.stateIds =new ArrayList<>();
                    // getJSONArray throws if transactions is missing or is not an array. By then
                    // both lists have already been replaced with empty ones.
                    JSONArray jsonArray=jsonObject.getJSONArray("transactions");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        // Both keys are read before either add, so a missing key throws before
                        // that element reaches either list.
                        String name=jsonObject1.getString("StateName");
                        String Id=jsonObject1.getString("Id");

                        activity.stateIds.add(Id);
                        activity.stateList.add(name);
                    }
                    // The listener reads activity.stateList and stateIds when clicked, not when
                    // set, so it uses whatever lists the activity holds at that moment.
                    activity.stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new SpinnerDialog is built on each click from the current
                            // stateList, so no dialog or its list carries over between clicks.
                            SpinnerDialog spinnerDialog=new SpinnerDialog(activity,activity.stateList,"Select State", R.style.DialogAnimations_SmileWindow,"Close  ");
                            // The picker can be closed without a choice, in which case no state is
                            // recorded and no requests are made. The soft keyboard is not shown
                            // when it opens.
                            spinnerDialog.setCancellable(true);
                            spinnerDialog.setShowKeyboard(false);
                            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String item, int position) {
                                    // The chosen name is written into stateView itself, which is
                                    // also the view that reopens the picker. Picking again repeats
                                    // the whole sequence with the new Id.
                                    activity.stateView.setText(item);
                                    // position indexes both lists, so the shown name and the Id sent
                                    // to the server match only while the lists share order.
                                    activity.selectedState = activity.stateList.get(position);
                                    // selectedStateId holds the state Id that both requests below
                                    // send.
                                    activity.selectedStateId= activity.stateIds.get(position);

                                    // The city and pincode requests are both enqueued at once, and
                                    // each gets its own progress dialog, which is handed to the
                                    // callback for that request.
                                    ProgressDialog cityDialog = new ProgressDialog(activity, R.style.MyTheme);
                                    cityDialog.setMessage("Loading....");
                                    cityDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    cityDialog.setCancelable(false);
                                    cityDialog.show();
                                    // Cities are requested by selectedStateId, with the shared
                                    // auth header from AuthConfig.
                                    ApiClient.getInstance().createService()
                                            .getCity(AuthConfig.authHeader,activity.selectedStateId)
                                            .enqueue(new CityListCallback(activity,cityDialog));

                                    ProgressDialog pincodeDialog=new ProgressDialog(activity, R.style.MyTheme);
                                    pincodeDialog.setMessage("Loading....");
                                    pincodeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    pincodeDialog.setCancelable(false);
                                    pincodeDialog.show();
                                    // Pincodes are requested by the same state Id, not by a city,
                                    // so this request does not wait for the city reply.
                                    ApiClient.getInstance().createService()
                                            .getpincode(AuthConfig.authHeader,activity.selectedStateId)
                                            .enqueue(new PincodeListCallback(activity,pincodeDialog));
                                }
                            });
                            // The picker is shown only after its selection listener is bound, so
                            // any pick made in it goes through the code above.
                            spinnerDialog.showSpinerDialog();
                        }
                    });
                    // The progress dialog is dismissed only once the list is parsed and the click
                    // listener is in place.
                    dialog.dismiss();

                }else if(response_code.equalsIgnoreCase("ERR")){
                    // ERR and every other code other than TXN are handled the same way, with a
                    // blocking alert whose Ok finishes the activity.
                    dialog.dismiss();
                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setTitle("Something went wrong.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                }else {
                    // Unknown codes fall through to the same handling as ERR.
                    dialog.dismiss();
                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setCancelable(false);
                    builder.setTitle("Something went wrong.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                }
            } catch (JSONException e) {
                // A parse error or missing key shows the finishing alert first, and the stack
                // trace is printed after it.
                dialog.dismiss();
                AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle("Something went wrong");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.show();
                e.printStackTrace();
            }
        }else{
            // A non-2xx status skips parsing and ends the screen the same way as the other
            // failures.
            dialog.dismiss();
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setCancelable(false);
            builder.setTitle("Something went wrong.");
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
