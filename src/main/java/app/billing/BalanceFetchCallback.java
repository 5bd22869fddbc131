/*
 * Shows the balance of the user picked on CreditDebitBalanceActivity once the getPartnerBalance
 * reply arrives. The Retrofit body is re-parsed with org.json, and its response_code picks a
 * branch. A TXN reply with entries writes the activity's balance field and shows it in
 * walletBalanceView. Every other outcome closes the progress dialog and hides walletBalanceView:
 * ERR or another code, a parse error, an HTTP error or a network failure.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.view.View;

import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceFetchCallback implements Callback<JsonObject> {

    /**
     * Screen whose balance, progressDialog and walletBalanceView fields are used here.
     * progressDialog is read when the reply arrives, so this dismisses whatever dialog the
     * activity holds at that moment.
     */
    public final CreditDebitBalanceActivity activity;

    public BalanceFetchCallback(CreditDebitBalanceActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(
            Call<JsonObject> call,
            Response<JsonObject> response) {

        if (response.isSuccessful()) {
            try {
                // Gson's JsonObject is turned into text and parsed again. A null body becomes the
                // text "null", which JSONObject rejects with a JSONException that the catch below
                // handles.
                JSONObject jsonObject = new JSONObject(
                        String.valueOf(
                                response.body()
                        )
                );

                String response_code = jsonObject.getString("response_code");
                // An empty transactions array has no balance to show and is handled like ERR.
                if (response_code.equalsIgnoreCase("TXN") && jsonObject.getJSONArray("transactions").length() > 0){
                    JSONArray jsonArray = jsonObject.getJSONArray("transactions");
                    // Each entry overwrites balance, so only the last balance is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject balanceDetail = jsonArray.getJSONObject(i);
                        activity.balance= balanceDetail.getString("Balance");
                    }

                    activity.progressDialog.dismiss();
                    activity.walletBalanceView.setVisibility(View.VISIBLE);
                    // The left operand is already a String, so the rupee char is appended as a
                    // character, not as its numeric code. A last Balance of "25" gives "Balance :
                    // ₹ 25".
                    activity.walletBalanceView.setText("Balance : "+'\u20B9'+" "+activity.balance);

                } else if(response_code.equalsIgnoreCase("ERR")){
                    activity.progressDialog.dismiss();
                    activity.walletBalanceView.setVisibility(View.GONE);
                } else {
                    activity.progressDialog.dismiss();
                    activity.walletBalanceView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.progressDialog.dismiss();
                activity.walletBalanceView.setVisibility(View.GONE);
            }
        } else {
            activity.progressDialog.dismiss();
            activity.walletBalanceView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFailure(
            Call<JsonObject> call,
            Throwable t) {
        activity.progressDialog.dismiss();
        activity.walletBalanceView.setVisibility(View.GONE);
    }
}
