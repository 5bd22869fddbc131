/*
 * Stores a labelled device description on the login activity once device details are resolved;
 * nothing else is started from here.
 */
package app.billing;

import com.briterel.mpaymitra.activity.LoginActivity;
import com.jaredrummler.android.device.DeviceName;

public final class LoginDeviceInfoCallback implements DeviceName.Callback {
  public final LoginActivity activity;

  public LoginDeviceInfoCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public final void onFinished(final DeviceName.DeviceInfo deviceInfo, final Exception error) {
    String manufacturer = deviceInfo.manufacturer;
    String marketName = deviceInfo.marketName;
    String model = deviceInfo.model;
    String codename = deviceInfo.codename;
    String deviceName = deviceInfo.getName();
    // Fields are joined with labels in a fixed order ending in the activity's deviceId; a null
    // field shows as "null".
    activity.deviceInfo = "Manufacturer-" + manufacturer + " Name-" + marketName + " Model-" + model
        + " Codename-" + codename + " DeviceName-" + deviceName + " DeviceId-" + activity.deviceId;
  }
}
