/*
 * Handles the reply to a sender lookup on the DMT screen. Code "000" stores the sender's name and
 * limit on the activity, fetches recipients and reveals the beneficiary section. Code "200" hides
 * that section and opens a registration dialog whose register button gets a
 * RegisterButtonListener, which reaches the activity through this callback. Every other outcome,
 * including transport failure, HTTP error and parse error, hides the section and shows a generic
 * alert. Every path dismisses the activity's progress dialog, so that dialog must be set before
 * the request is enqueued.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.DMTActivity;

import java.util.Objects;

import org.json.JSONObject;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class SenderLookupCallback implements Callback<JsonObject> {
    public final DMTActivity activity;

    /**
     * Called when no HTTP response arrives at all.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
        // The beneficiary section stays hidden until a lookup succeeds.
        this.activity.addBeneficiaryLayout.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Alert!!!");
        builder.setMessage("Something went wrong.");
        builder.setPositiveButton("Ok", null);
        builder.show();
        this.activity.progressDialog.dismiss();
    }

    public SenderLookupCallback(DMTActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        AlertDialog.Builder builder;
        // A non-2xx status skips parsing and goes to the else branch.
        if (response.isSuccessful()) {
            try {
                // The Gson body is turned back into text and reparsed with org.json; a null body
                // becomes the text "null", which is not an object, so it throws and lands in the
                // catch.
                JSONObject json = new JSONObject(String.valueOf(response.body()));
                String responseCode = json.getString("responsecode");
                if (responseCode.equalsIgnoreCase("000")) {
                    // The value is unused, but getString throws when the key is missing, so such a
                    // reply takes the error path.
                    json.getString("senderMobileNumber");
                    Objects.requireNonNull(this.activity);
                    this.activity.senderName = json.getString("sendername");
                    this.activity.senderLimit = json.getString("availablelimit");
                    this.activity.progressDialog.dismiss();
                    // Recipients are requested before the section is shown; the labels below are
                    // filled from the fields just stored.
                    DMTActivity.fetchRecipients(this.activity);
                    this.activity.addBeneficiaryLayout.setVisibility(View.VISIBLE);
                    this.activity.senderNameView.setText(this.activity.senderName);
                    this.activity.senderLimitView.setText("\u20b9 " + this.activity.senderLimit);
                    return;
                }
                if (responseCode.equalsIgnoreCase("200")) {
                    this.activity.addBeneficiaryLayout.setVisibility(View.GONE);
                    View dialogView = this.activity.getLayoutInflater().inflate(R.layout.add_sender_dialog_layout, null, false);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                    AlertDialog dialog = dialogBuilder.create();
                    // A transparent window background means only the inflated layout is drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Not cancelable, so back presses and outside taps leave it open; only the
                    // close icon or a register click with accepted input dismisses it.
                    dialog.setCancelable(false);
                    dialog.setView(dialogView);
                    dialog.show();
                    ImageView closeBtn = dialogView.findViewById(R.id.img_close);
                    TextView senderNumView = dialogView.findViewById(R.id.tv_mobile_number);
                    TextView paymentMode = dialogView.findViewById(R.id.tv_txt_mode);
                    EditText nameField = dialogView.findViewById(R.id.et_full_name);
                    EditText pinField = dialogView.findViewById(R.id.et_pin_code);
                    Button registerButton = dialogView.findViewById(R.id.btn_register);
                    closeBtn.setOnClickListener(new DismissClickListener(dialog));
                    senderNumView.setText(this.activity.senderMobile);
                    paymentMode.setText(this.activity.selectedMode);
                    // Passing this callback gives the listener access to the activity and its
                    // sender fields.
                    registerButton.setOnClickListener(new RegisterButtonListener(this, nameField, pinField, dialog));
                    this.activity.progressDialog.dismiss();
                    return;
                }
                // Any other response code falls through to the generic alert.
                this.activity.addBeneficiaryLayout.setVisibility(View.GONE);
                this.activity.progressDialog.dismiss();
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this.activity);
                errorBuilder.setTitle("Alert!!!");
                errorBuilder.setMessage("Something went wrong.");
                errorBuilder.setPositiveButton("Ok", null);
                errorBuilder.show();
                return;
            } catch (Exception e) {
                this.activity.addBeneficiaryLayout.setVisibility(View.GONE);
                e.printStackTrace();
                this.activity.progressDialog.dismiss();
                builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Alert!!!");
                builder.setMessage("Something went wrong.");
            }
        } else {
            this.activity.addBeneficiaryLayout.setVisibility(View.GONE);
            this.activity.progressDialog.dismiss();
            builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("Alert!!!");
            builder.setMessage("Something went wrong.");
        }
        // Shared tail for the catch and HTTP-error branches; the success, registration and
        // other-code paths return before reaching it.
        builder.setPositiveButton("Ok", null);
        builder.show();
    }
}
