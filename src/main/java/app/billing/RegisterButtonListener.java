/*
 * Checks the add-sender dialog's input and, once it passes, closes the dialog, shows a blocking
 * spinner and posts the add-sender request for the activity's current sender. It reaches the
 * activity through the SenderLookupCallback that built the dialog, and DmtAddSenderCallback
 * receives the reply.
 */
package app.billing;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.DMTActivity;

import java.util.Objects;

import app.api.ApiClient;
import app.auth.AuthConfig;

/**
 * Click handler for the add-sender dialog's register button. It checks the network, name and pin,
 * then sends the add-sender request.
 */
public final class RegisterButtonListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final EditText nameField;
    public final SenderLookupCallback lookup;
    public final EditText pinField;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Checks run in order: no network shows a snackbar, an empty name marks the name field,
        // and a pin not exactly six characters long marks the pin field; each of these stops the
        // request.
        if (DMTActivity.isNetworkAvailable(lookup.activity)) {
            if (!TextUtils.isEmpty(nameField.getText())) {
                // Length is taken before trimming, so six characters that include spaces pass this
                // check.
                if (pinField.getText().length() != 6) {
                    pinField.setError("Enter valid pin code");
                    return;
                }
                String senderName = nameField.getText().toString().trim();
                String pincode = pinField.getText().toString().trim();
                // The dialog closes only after the input is accepted, so a rejected entry leaves
                // it open for correction.
                dialog.dismiss();
                DMTActivity activity = lookup.activity;
                Objects.requireNonNull(activity);
                // Stored on the activity, replacing any earlier spinner, and not cancelable, so
                // the user waits for the reply.
                activity.progressDialog = new ProgressDialog(activity, R.style.MyTheme);
                activity.progressDialog.setMessage("Loading....");
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // A fresh signature is built from the user id and FCM token and kept on the
                // activity before the request sends it.
                activity.signature = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);
                ApiClient.getInstance().createService().billavenueAddSender(AuthConfig.authHeader, activity.userId, activity.senderMobile, activity.selectedMode, senderName, pincode, activity.signature, activity.deviceInfo).enqueue(new DmtAddSenderCallback(activity));
                return;
            }
            nameField.setError("Enter Name");
            return;
        }
        Snackbar.make(lookup.activity.findViewById(R.id.dmt_layout), "No Internet", Snackbar.LENGTH_LONG).show();
    }

    public RegisterButtonListener(SenderLookupCallback lookup, EditText nameField, EditText pinField, AlertDialog dialog) {
        this.lookup = lookup;
        this.nameField = nameField;
        this.pinField = pinField;
        this.dialog = dialog;
    }
}
