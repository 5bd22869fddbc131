/*
 * Loads the user list for CreditDebitBalanceActivity and turns it into the screen's user picker. A
 * TXN reply fills the activity's parallel userIds and userLabels lists, makes userView open a
 * SpinnerDialog over the labels, and marks the list as loaded. Picking a user stores the choice,
 * shows a new progress dialog and fetches that user's balance through getPartnerBalance with a
 * BalanceFetchCallback. An ERR reply shows response_msg, and every other outcome shows a fixed
 * text or the network error. All of these alerts are non-cancelable and finish the activity when
 * Ok is pressed.
 */
package app.billing;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClient;
import app.auth.AuthConfig;
import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;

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

public class UserListCallback implements Callback<JsonObject> {

    /**
     * Screen that owns all state written here: both lists, lastUserName, lastUserId,
     * selectedUserId, selectUserLabel, progressDialog and usersLoaded.
     */
    public final CreditDebitBalanceActivity activity;

    public UserListCallback(CreditDebitBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(
            Call<JsonObject> call,
            Response<JsonObject> response) {

        if (response.isSuccessful()) {
            try {
                JSONObject jsonObject = new JSONObject(
                        String.valueOf(
                                response.body()
                        )
                );

                String response_code = jsonObject.getString("response_code");
                if (response_code.equalsIgnoreCase("TXN")){
                    JSONArray jsonArray = jsonObject.getJSONArray("transactions");
                    // New lists replace any earlier ones, so a repeated TXN reply does not add
                    // duplicates to an old list.
                    activity.userLabels = new ArrayList<>();
                    activity.userIds  = new ArrayList<>();
                    // userLabels and userIds are filled in step, so index i matches in
                    // both. The selection handler relies on this to map a position back to an ID.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject recentFundData = jsonArray.getJSONObject(i);
                        // After the loop, lastUserName and lastUserId hold the last entry's Name
                        // and ID.
                        activity.lastUserName= recentFundData.getString("Name");
                        activity.lastUserId= recentFundData.getString("ID");
                        // An entry missing Name, ID or Contactno throws a JSONException and leaves
                        // the lists partly filled. In that case the userView listener is never set
                        // and usersLoaded stays false.
                        String ContactNo= recentFundData.getString("Contactno");
                        activity.userIds.add(activity.lastUserId);
                        // Each label is the name, two spaces, then the contact number. An entry
                        // with Name "A", ID "7" and Contactno "555" adds "7" to userIds and "A
                        // 555" to userLabels.
                        activity.userLabels.add(activity.lastUserName + "  " +ContactNo);
                    }

                    // The listener reads activity.userLabels when clicked and builds a new
                    // SpinnerDialog on every click. An empty array still reaches this line, which
                    // gives a picker with no entries.
                    activity.userView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SpinnerDialog dialog = new SpinnerDialog(
                                    activity,
                                    activity.userLabels,
                                    "Select User",
                                    R.style.DialogAnimations_SmileWindow, "Close  "
                            );
                            // Cancellable, so the picker can be closed without choosing anyone.
                            dialog.setCancellable(true);
                            dialog.setShowKeyboard(false);
                            dialog.bindOnSpinerListener(new OnSpinerItemClick() {
                                @Override
                                public void onClick(String value, int position) {
                                    // value is the picked label text, which replaces the
                                    // placeholder shown in userView.
                                    activity.userView.setText(
                                            value
                                    );

                                    // position indexes both lists. selectedUserId gets the user's ID,
                                    // and selectUserLabel gets the display text, which replaces
                                    // the "Select User" placeholder checked by
                                    // TransferClickListener.
                                    activity.selectedUserId=activity.userIds.get(position);
                                    activity.selectUserLabel=activity.userLabels.get(position);
                                    // A new non-cancelable dialog replaces
                                    // activity.progressDialog. BalanceFetchCallback dismisses
                                    // whatever that field holds when its reply arrives, so it
                                    // closes this one.
                                    activity.progressDialog = new ProgressDialog(activity, R.style.MyTheme);
                                    activity.progressDialog.setMessage("Loading....");
                                    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    activity.progressDialog.setCancelable(false);
                                    // The dialog is shown before getPartnerBalance is queued, and
                                    // AuthConfig.authHeader is read at this moment for the
                                    // request.
                                    activity.progressDialog.show();
                                    // The chosen user's ID is sent as the second argument of
                                    // getPartnerBalance.
                                    ApiClient.getInstance().createService().getPartnerBalance(
                                            AuthConfig.authHeader,
                                            activity.selectedUserId
                                    ).enqueue(new BalanceFetchCallback(
                                            activity
                                    ));
                                }
                            });
                            dialog.showSpinerDialog();
                        }
                    });

                    // This is the only place usersLoaded becomes true, which enables
                    // TransferClickListener.
                    activity.progressDialog.dismiss();
                    activity.usersLoaded = true;
                } else if(response_code.equalsIgnoreCase("ERR")){
                    activity.progressDialog.dismiss();
                    // In this reply, ERR text sits under response_msg, whereas the other callbacks
                    // read it from transactions. A missing key falls to the JSONException handler.
                    String response_msg = jsonObject.getString("response_msg");

                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    // The alert is non-cancelable and its Ok finishes the activity, so the screen
                    // closes instead of staying open without a user list.
                    builder.setCancelable(false);
                    builder.setTitle("Alert");
                    builder.setMessage(response_msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                } else {
                    // Any other code shows fixed text and closes the screen the same way.
                    activity.progressDialog.dismiss();
                    AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setTitle("Alert");
                    builder.setMessage("Something went wrong");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    builder.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not a JSON object, or one missing response_code, also ends here.
                activity.progressDialog.dismiss();
                AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                builder.setTitle("Alert");
                builder.setMessage("Something went wrong");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.show();
            }
        } else {
            // An HTTP error status closes the screen just as an unknown code does.
            activity.progressDialog.dismiss();
            AlertDialog.Builder builder=new AlertDialog.Builder(activity);
            builder.setTitle("Alert");
            builder.setMessage("Something went wrong");
            builder.setCancelable(false);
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
    public void onFailure(
            Call<JsonObject> call,
            Throwable t) {
        activity.progressDialog.dismiss();
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("Alert");
        builder.setCancelable(false);
        // Shows the Throwable's own message instead of the fixed text used on the other paths.
        builder.setMessage(t.getMessage());
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.show();
    }
}
