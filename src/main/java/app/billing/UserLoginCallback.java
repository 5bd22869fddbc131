/*
 * Handles the reply to a login request. On a successful body with response_code TXN, it copies
 * each profile field from the transactions array onto LoginActivity, dismisses the progress
 * dialog, then hands off to LoginActivity.proceedLogin. ERR shows the server's response_msg. Any
 * other code, a non-2xx status, malformed JSON or a network failure shows a generic Alert, and in
 * all these cases the login screen stays open. The fields set here are the same ones
 * OtpVerifyClickListener reads when it saves the profile.
 */
package app.billing;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.activity.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class UserLoginCallback implements Callback<JsonObject> {

    public final ProgressDialog progressDialog;

    public final LoginActivity activity;

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

        // Network or conversion failure: the throwable's details are not shown, only a generic
        // message.
        progressDialog.dismiss();

        new AlertDialog.Builder(activity)
                .setTitle("Alert")
                .setMessage("Something went wrong.")
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // The Gson body is turned into text and re-parsed with org.json; a missing
                // response_code throws JSONException into the catch below.
                JSONObject mainObject = new JSONObject(String.valueOf(response.body()));

                String response_code = mainObject.getString("response_code");

                if (response_code.equalsIgnoreCase("TXN")) {
                    // A missing transactions key or a non-array value throws JSONException, which
                    // leads to the generic alert.
                    JSONArray jsonArray = mainObject.getJSONArray("transactions");

                    // Every pass overwrites the same activity fields, so with several entries the
                    // last one's values remain. With an empty array no field is touched, and
                    // proceedLogin still runs with whatever values were already there.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // getString throws on the first missing key, and fields assigned before it
                        // keep their new values, e.g. an entry lacking Pincode leaves userId
                        // through city updated but pinCode unchanged.
                        activity.userId = object.getString("ID");
                        activity.parentId = object.getString("ParentId");
                        activity.userType = object.getString("Usertype");
                        activity.companyName = object.getString("CompanyName");
                        activity.name = object.getString("Name");
                        activity.contactNumber = object.getString("Contactno");
                        activity.emailId = object.getString("EmailId");
                        activity.address = object.getString("Address");
                        activity.state = object.getString("State");
                        activity.city = object.getString("City");
                        activity.pinCode = object.getString("Pincode");
                        activity.panCardNumber = object.getString("Pancardno");
                        activity.aadharCardNumber = object.getString("Aadharno");
                        activity.schemeId = object.getString("schemeId");
                        activity.capBalance = object.getString("CapBalance");
                        activity.reqDate = object.getString("ReqDate");
                        activity.status = object.getString("Status");
                        activity.wId = object.getString("wid");
                        activity.panCopy = object.getString("pancopy");
                        activity.aadharCopy = object.getString("aadharcopy");
                        activity.photo = object.getString("photo");
                        activity.bankCopy = object.getString("bankcopy");
                        activity.kycStatus = object.getString("kycstatus");
                        activity.paymentLink = object.getString("paymentlink");
                        activity.bcId = object.getString("bcid");
                        activity.beneId = object.getString("beneid");
                        activity.accountName = object.getString("accountname");
                        activity.accountNumber = object.getString("accountno");
                        activity.ifscCode = object.getString("ifsccode");
                        // Keys must match the server's spelling exactly because lookups are
                        // case-sensitive, and several differ from the field names, e.g. wid feeds
                        // wId and billAvenueAgentId feeds agentId.
                        activity.agentId = object.getString("billAvenueAgentId");
                    }

                    progressDialog.dismiss();
                    // The progress dialog is gone before control passes to the static proceedLogin
                    // with this activity.
                    LoginActivity.proceedLogin(activity);

                } else if (response_code.equalsIgnoreCase("ERR")) {
                    // response_msg is read before anything is dismissed. If the key is absent,
                    // getString throws and the generic alert appears instead.
                    String response_msg = mainObject.getString("response_msg");
                    progressDialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle("Alert")
                            .setMessage(response_msg)
                            .setPositiveButton("OK", null)
                            .show();
                } else {
                    // Unknown codes get the generic message and leave the screen open.
                    progressDialog.dismiss();
                    new AlertDialog.Builder(activity)
                            .setTitle("Alert")
                            .setMessage("Something went wrong.")
                            .setPositiveButton("OK", null)
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                new AlertDialog.Builder(activity)
                        .setTitle("Alert")
                        .setMessage("Something went wrong.")
                        .setPositiveButton("OK", null)
                        .show();
            }
        } else {
            // Non-2xx HTTP status: the body is not parsed.
            progressDialog.dismiss();
            new AlertDialog.Builder(activity)
                    .setTitle("Alert")
                    .setMessage("Something went wrong.")
                    .setPositiveButton("OK", null)
                    .show();

        }
    }

    /**
     * The progress dialog should already be showing; every outcome dismisses it.
     */
    public UserLoginCallback(LoginActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }
}
