/*
 * Turns the recipient-list response into Recipient objects on the DMT screen and shows them in a
 * vertical list. A 2xx body whose responsecode is "000" refills activity.beneficiaries and binds a
 * RecipientAdapter built from the activity's session fields. Any other code, a parse error, an
 * HTTP error or a transport failure hides the list heading and view. Every path dismisses the
 * activity's progressDialog, which must exist before the call completes.
 */
package app.billing;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.briterel.mpaymitra.activity.DMTActivity;

import java.util.ArrayList;

import app.model.Recipient;
import app.payment.ui.RecipientAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DmtRecipientsCallback implements Callback<JsonObject> {

  public final DMTActivity activity;

  public DmtRecipientsCallback(DMTActivity activity) {
    this.activity = activity;
  }

  @Override public void onResponse(final Call<JsonObject> call,
      final Response<JsonObject> response) {
    // Only 2xx responses are parsed; other statuses fall through to hide the list and reach the
    // dismiss at the end.
    if (response.isSuccessful()) {
      final String responseCode;
      try {
        // The Gson body is turned back into text and re-parsed with org.json; a null body becomes
        // "null", which does not parse as an object and lands in the catch.
        JSONObject object = new JSONObject(String.valueOf(response.body()));
        responseCode = object.getString("responsecode");
        if (responseCode.equalsIgnoreCase("000")) {
          String responseData = object.getString("Data");

          JSONArray jsonArray = new JSONArray(responseData);
          // The list is replaced before the loop, so an empty array leaves an empty list that is
          // still shown, and a missing key partway through throws with the entries parsed so far
          // left in beneficiaries.
          activity.beneficiaries = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject beneficiaryObject = jsonArray.getJSONObject(i);
            Recipient recipient = new Recipient();
            // These activity fields are overwritten for each entry, so after the loop they hold
            // only the last recipient's values; with three entries, the third one's.
            activity.lastAccountNumber = beneficiaryObject.getString("bankAccountNumber");
            activity.lastRecipientBankCode = beneficiaryObject.getString("bankCode");
            activity.lastRecipientBankName = beneficiaryObject.getString("bankName");
            activity.lastRecipientIfsc = beneficiaryObject.getString("ifsc");
            activity.lastIsVerified = beneficiaryObject.getString("isVerified");
            activity.lastRecipientId = beneficiaryObject.getString("recipientId");
            activity.lastRecipientName = beneficiaryObject.getString("recipientName");
            activity.lastRecipientStatus = beneficiaryObject.getString("recipientStatus");
            activity.lastVerifiedName = beneficiaryObject.getString("verifiedName");

            // Only five of the nine values are copied into each Recipient; the rest live only in
            // the activity fields.
            recipient.accountNumber = activity.lastAccountNumber;
            recipient.bankName = activity.lastRecipientBankName;
            recipient.ifscCode = activity.lastRecipientIfsc;
            recipient.recipientId = activity.lastRecipientId;
            recipient.recipientName = activity.lastRecipientName;
            activity.beneficiaries.add(recipient);
          }
          activity.recipientListText.setVisibility(View.VISIBLE);
          activity.recipientRecyclerView.setVisibility(View.VISIBLE);
          RecipientAdapter recipientAdapter =
              new RecipientAdapter(activity, activity, activity.beneficiaries, activity.senderMobile,
                  activity.selectedMode, activity.userId, activity.userName, activity.deviceId,
                  activity.deviceInfo, activity.signature, activity.fcmToken);
          activity.recipientRecyclerView.setLayoutManager(
              new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
          activity.recipientRecyclerView.setAdapter(recipientAdapter);

          // Dismissed only after the adapter is set; returning here skips the shared dismiss
          // below, so the dialog is dismissed once.
          activity.progressDialog.dismiss();
          return;
        } else {
          activity.progressDialog.dismiss();
          activity.recipientListText.setVisibility(View.GONE);
          activity.recipientRecyclerView.setVisibility(View.GONE);
          return;
        }
      } catch (Exception e) {
        // Any exception, such as a missing key or malformed text, hides the list and then
        // continues to the dismiss below.
        activity.recipientListText.setVisibility(View.GONE);
        activity.recipientRecyclerView.setVisibility(View.GONE);
        e.printStackTrace();
      }
    } else {
      activity.recipientListText.setVisibility(View.GONE);
      activity.recipientRecyclerView.setVisibility(View.GONE);
    }
    // Reached only from the exception and non-2xx paths, because both branches on responsecode
    // return early.
    activity.progressDialog.dismiss();
  }

  @Override
  public void onFailure(final Call<JsonObject> call, final Throwable cause) {
    activity.recipientListText.setVisibility(View.GONE);
    activity.recipientRecyclerView.setVisibility(View.GONE);
    activity.progressDialog.dismiss();
  }
}
