package app.ui.actions;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.briterel.mpaymitra.MainActivity;

import app.api.ApiClient;
import app.auth.AuthConfig;

import d.c.a.a.c_2;
import d.c.a.a.d_2;

public final class DeviceInfoCallback implements c_2 {
    public final MainActivity activity;

    @Override
    public final void a(d_2 deviceinfo, Exception exception) {
        // The exception argument is ignored. The result reads "Manufacturer-… Name-… Model-…
        // Codename-… DeviceName-… DeviceId-…", with Model taken from d before Codename from c.
        activity.reservedText = (new StringBuilder()).append("Manufacturer-").append(deviceinfo.a).append(" Name-").append(deviceinfo.b).append(" Model-").append(deviceinfo.d).append(" Codename-").append(deviceinfo.c).append(" DeviceName-").append(deviceinfo.a()).append(" DeviceId-").append(activity.deviceId).toString();
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Fetching Detail");
        progressDialog.setMessage("Please wait...");
        // The dialog is not cancelable. Only LoginRetryCallback closes it, and it does so on every
        // handled outcome.
        progressDialog.setCancelable(false);
        progressDialog.show();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both values are null when no login was saved, and they are sent on as they are.
        String userName = preferences.getString("userName", null);
        String password = preferences.getString("password", null);

        ApiClient.getInstance().createService().credentialCheck(AuthConfig.authHeader, userName, password, activity.reservedText).B(new LoginRetryCallback(activity, progressDialog));
    }

    public DeviceInfoCallback(MainActivity mainactivity) {
        this.activity = mainactivity;
    }
}
