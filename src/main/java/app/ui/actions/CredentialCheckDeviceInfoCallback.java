/*
 * Runs once DeviceName has resolved the phone's details for MainActivity. It stores a one-line
 * device description on the activity and shows a blocking progress dialog. It then sends the saved
 * username and password, with that description, to credentialCheck. The reply goes to a
 * CredentialCheckCallback that is handed the same dialog.
 */
package app.ui.actions;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briterel.mpaymitra.MainActivity;

import app.api.ApiClient;
import app.auth.AuthConfig;

import com.jaredrummler.android.device.DeviceName;

public final class CredentialCheckDeviceInfoCallback implements DeviceName.Callback {
    public final MainActivity activity;

    @Override
    public final void onFinished(DeviceName.DeviceInfo deviceinfo, Exception exception) {
        // The exception argument is ignored. The result reads "Manufacturer-… Name-… Model-…
        // Codename-… DeviceName-… DeviceId-…", with Model taken from d before Codename from c.
        activity.deviceInfo = new StringBuilder().append("Manufacturer-").append(deviceinfo.manufacturer).append(" Name-").append(deviceinfo.marketName).append(" Model-").append(deviceinfo.model).append(" Codename-").append(deviceinfo.codename).append(" DeviceName-").append(deviceinfo.getName()).append(" DeviceId-").append(activity.deviceId).toString();
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Fetching Detail");
        progressDialog.setMessage("Please wait...");
        // The dialog is not cancelable. Only CredentialCheckCallback closes it, and it does so on every
        // handled outcome.
        progressDialog.setCancelable(false);
        progressDialog.show();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both values are null when no login was saved, and they are sent on as they are.
        String userName = preferences.getString("userName", null);
        String password = preferences.getString("password", null);

        // activity.deviceInfo is set above before it is passed here as a request argument.
        // activity.deviceId is appended as it stands, so an unset value appears as the text null.
        ApiClient.getInstance().createService().credentialCheck(AuthConfig.authHeader, userName, password, activity.deviceInfo).enqueue(new CredentialCheckCallback(activity, progressDialog));
    }

    public CredentialCheckDeviceInfoCallback(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}
