/*
 * Runs when the DeviceName lookup finishes for DMTActivity. It rebuilds activity.deviceInfo, then
 * checks the chosen transfer mode and the mobile field. Only when both checks pass does it show a
 * spinner and enqueue billavenueSenderEnquiry with SenderLookupCallback. Validation therefore
 * happens after the device lookup, and each failed check shows its own message without sending
 * anything.
 */
package app.billing;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.DMTActivity;

import app.api.ApiClient;
import app.auth.AuthConfig;
import com.jaredrummler.android.device.DeviceName;

/**
 * Receives device details, then starts sender verification on behalf of the DMT submit click.
 */
public final class DmtDeviceInfoCallback implements DeviceName.Callback {
    /**
     * The activity supplies selectedMode, mobileNumberInput, userId, fcmToken and deviceId. It
     * receives deviceInfo, progressDialog, senderMobile and signature.
     */
    public final DMTActivity activity;

    public DmtDeviceInfoCallback(DMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(DeviceName.DeviceInfo deviceInfo, Exception exc) {
        String manufacturer = deviceInfo.manufacturer;
        String name = deviceInfo.marketName;
        String model = deviceInfo.model;
        String codename = deviceInfo.codename;
        String deviceName = deviceInfo.getName();
        // Device description sent along with the request
        StringBuilder builder = d.a.a.a.UiHelpers.builderOf("Manufacturer-", manufacturer, " Name-", name, " Model-");
        d.a.a.a.UiHelpers.appendAll(builder, model, " Codename-", codename, " DeviceName-");
        // This gives "Manufacturer-<a> Name-<b> Model-<d> Codename-<c> DeviceName-<a()>
        // DeviceId-<deviceId>". It is stored as deviceInfo and sent as the last argument of
        // billavenueSenderEnquiry.
        activity.deviceInfo = builder.append(deviceName).append(" DeviceId-").append(activity.deviceId).toString();
        // "Select Mode" is the placeholder text. Verification starts only after another transfer
        // mode is chosen.
        if (!activity.selectedMode.equalsIgnoreCase("Select Mode")) {
            // Only the length is checked here: exactly 10 characters.
            if (activity.mobileNumberInput.getText().length() == 10) {
                // The dialog is not cancelable, so the screen stays blocked until something
                // dismisses it.
                activity.progressDialog = new ProgressDialog(activity, R.style.MyTheme);
                activity.progressDialog.setMessage("Loading....");
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // senderMobile is captured only after the length check, so a rejected number never
                // replaces one stored earlier.
                activity.senderMobile = activity.mobileNumberInput.getText().toString();
                // The signature is rebuilt from userId and fcmToken for each verification request.
                activity.signature = d.b.a.c.RequestHelpers.requestToken(activity.userId, activity.fcmToken);
                // SenderLookupCallback receives only the activity, so the spinner reaches it only
                // through activity.progressDialog.
                ApiClient.getInstance().createService()
                        .billavenueSenderEnquiry(AuthConfig.authHeader, activity.userId, activity.senderMobile, activity.selectedMode, activity.signature, activity.deviceInfo)
                        .enqueue(new SenderLookupCallback(activity));
            } else {
                // A wrong length gets a snackbar on dmt_layout instead of an alert. No spinner was
                // shown on this path, so none needs closing.
                Snackbar.make(activity.findViewById(R.id.dmt_layout), "Enter valid number.", Snackbar.LENGTH_LONG).show();
            }
        } else {
            // The mode is checked before the number, so with neither set only this alert appears.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setTitle("Alert!!!");
            alertBuilder.setMessage("Please select transfer mode.");
            alertBuilder.setPositiveButton("Ok", null);
            alertBuilder.show();
        }
    }
}
