/*
 * Builds four index-aligned bank lists on the DMTActivity from a bank-list reply, then shows a
 * non-cancelable add-beneficiary dialog whose bank field suggests names from those lists. A submit
 * that passes the field checks looks up the bank code by name and replaces activity.progressDialog
 * with a new spinner. It then sends billavenueAddBeneficiary, whose reply goes to
 * AddBeneficiaryCallback. A transport error, a non-2xx status, a response_code other than TXN or a
 * JSON error each dismisses the progress dialog and shows the same dismiss-only alert, leaving the
 * activity open. activity.progressDialog must be set before the request, because every path
 * dismisses it.
 */
package app.billing;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.DMTActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.auth.AuthConfig;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the bank-list response, then opens the add-beneficiary dialog. A valid submit sends
 * billavenueAddBeneficiary, and AddBeneficiaryCallback handles the result.
 */
public class BeneficiaryCallback implements Callback<JsonObject> {
    /**
     * The screen whose bank lists, selected bank code, progress dialog and request fields this
     * callback reads and writes.
     */
    public final DMTActivity activity;

    public BeneficiaryCallback(DMTActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs when no reply arrives at all. The spinner is closed and an alert with only Ok is shown,
     * so the user stays on the screen.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        activity.progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * Only a 2xx reply whose response_code equals TXN, in any letter case, builds the dialog.
     * Every other outcome ends in the same alert.
     */
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            try {
                // The Gson body is written back to text and parsed with org.json. A missing key or
                // a wrong type anywhere below throws JSONException and lands in the catch branch.
                JSONObject object = new JSONObject(String.valueOf(response.body()));
                if (object.getString("response_code").equalsIgnoreCase("TXN")) {
                    JSONArray array = object.getJSONArray("transactions");
                    // The four lists are replaced on each reply, so nothing from an earlier call
                    // remains. Entry i of each list comes from transactions record i, and the name
                    // lookups below rely on that alignment.
                    activity.bankNames = new ArrayList<String>();
                    activity.bankCodes = new ArrayList<String>();
                    activity.bankIds = new ArrayList<String>();
                    activity.bankIfscCodes = new ArrayList<String>();
                    // An empty transactions array leaves all four lists empty. The dialog still
                    // opens, but then no bank name can pass the submit check.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Values pass through these activity fields before being appended, so
                        // afterwards they hold the last record's values.
                        activity.lastBankName = jsonObject.getString("bankname");
                        activity.lastBankCode = jsonObject.getString("bankcode");
                        activity.lastBankId = jsonObject.getString("bankid");
                        activity.lastIfsc = jsonObject.getString("ifsc");
                        activity.bankNames.add(activity.lastBankName);
                        activity.bankCodes.add(activity.lastBankCode);
                        activity.bankIds.add(activity.lastBankId);
                        activity.bankIfscCodes.add(activity.lastIfsc);
                    }
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.add_beneficiary_dialog_layout, null, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog dialog = builder.create();
                    // A transparent window background lets only the inflated layout's own shape
                    // show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Back presses and outside taps do not close it. Only the close icon or a
                    // submit that passes every check dismisses it.
                    dialog.setCancelable(false);
                    dialog.setView(dialogView);
                    dialog.show();
                    ImageView imgClose = dialogView.findViewById(R.id.img_close);
                    AutoCompleteTextView bankName = dialogView.findViewById(R.id.et_bank_name);
                    EditText recipientName = dialogView.findViewById(R.id.et_recipient_name);
                    EditText recipientNumber = dialogView.findViewById(R.id.et_recipient_number);
                    EditText accountNumber = dialogView.findViewById(R.id.et_account_number);
                    EditText ifscNumber = dialogView.findViewById(R.id.et_ifsc_number);
                    Button btnSubmit = dialogView.findViewById(R.id.btn_submit);
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The adapter is built on bankNames itself, so the suggestions are exactly the
                    // received bank names.
                    final ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(activity, R.layout.support_simple_spinner_dropdown_item, activity.bankNames);
                    bankName.setAdapter(bankAdapter);
                    // Suggestions appear as soon as one character has been typed.
                    bankName.setThreshold(1);
                    bankName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position is found by matching the chosen text in bankNames. The
                            // bankcode at that index goes into selectedBankCode, which
                            // billavenueAddBeneficiary sends as its sixth argument. If names repeat,
                            // indexOf picks the first match.
                            int i1 = (activity.bankNames.indexOf(bankName.getText().toString()));
                            // Example: with bankNames [N1, N2] and bankCodes [C1, C2], picking N2
                            // gives index 1, so selectedBankCode becomes C2.
                            activity.selectedBankCode = activity.bankCodes.get(i1);
                        }
                    });
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // line ends up pointing to the first field that failed. It stays null
                            // only on the branch that sends the request and returns.
                            EditText line = null;
                            String errorMsg = "Invalid";
                            // Fields are checked in this order. Only the first empty one, or a
                            // bank name that is not in the list, gets an error, and nothing is sent.
                            if (!activity.bankNames.contains(bankName.getText().toString())) {
                                line = bankName;
                            } else if (TextUtils.isEmpty(recipientName.getText())) {
                                line = recipientName;
                            } else if (TextUtils.isEmpty(recipientNumber.getText())) {
                                line = recipientNumber;
                                errorMsg = "Invalid";
                            } else if (TextUtils.isEmpty(accountNumber.getText())) {
                                line = accountNumber;
                            } else if (TextUtils.isEmpty(ifscNumber.getText())) {
                                line = ifscNumber;
                            } else {
                                // The four text values are read only after every check has passed.
                                String receiverName = d.a.a.a.UiHelpers.textOf(recipientName);
                                String receiverNumber = d.a.a.a.UiHelpers.textOf(recipientNumber);
                                String receiverAccount = d.a.a.a.UiHelpers.textOf(accountNumber);
                                String receiverIfsc = d.a.a.a.UiHelpers.textOf(ifscNumber);
                                // The bank code is looked up from the name as it stands, picked or typed.
                                activity.selectedBankCode = activity.bankCodes.get(activity.bankNames.indexOf(bankName.getText().toString()));
                                dialog.dismiss();
                                // From here activity.progressDialog refers to this new spinner
                                // instead of the one the bank-list request used, so later dismiss
                                // calls on that field act on it.
                                activity.progressDialog = new ProgressDialog(activity, R.style.MyTheme);
                                activity.progressDialog.setMessage("Loading....");
                                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                activity.progressDialog.setCancelable(false);
                                activity.progressDialog.show();
                                // The value from RequestHelpers.requestToken is kept on the
                                // activity and sent as the last request argument.
                                activity.signature = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);
                                // Sender mobile, mode and device info come from the activity's
                                // current fields. The reply goes to a new AddBeneficiaryCallback
                                // for the same activity.
                                ApiClient.getInstance().createService()
                                        .billavenueAddBeneficiary(AuthConfig.authHeader, activity.userId, activity.senderMobile, receiverName, receiverNumber, activity.selectedBankCode, receiverAccount, receiverIfsc, activity.selectedMode, activity.deviceInfo, activity.signature)
                                        .enqueue(new AddBeneficiaryCallback(activity));
                                // Returning here skips setError, which would otherwise be called
                                // on a null line.
                                return;
                            }
                            // Every failing check shows the same text, Invalid, and only on the
                            // first failing field.
                            line.setError(errorMsg);
                        }
                    });
                    // The bank-list spinner is closed only after the dialog and its listeners are
                    // in place.
                    activity.progressDialog.dismiss();
                } else {
                    // Any response_code other than TXN gets the same alert as a transport failure.
                    activity.progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert!!!");
                    builder.setMessage("Something went wrong.");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                }
            } catch (JSONException e) {
                // The parse error is logged, and then handled like a failed call.
                e.printStackTrace();
                activity.progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alert!!!");
                builder.setMessage("Something went wrong.");
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
        } else {
            // A non-2xx status is reported without reading the body.
            activity.progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert!!!");
            builder.setMessage("Something went wrong.");
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }
}
