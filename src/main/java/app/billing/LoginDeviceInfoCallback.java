package app.billing;

import com.briterel.mpaymitra.activity.LoginActivity;

/**
 * Only stores the device description; unlike the other device-info callbacks, it starts nothing.
 */
public final class LoginDeviceInfoCallback implements d.c.a.a.c_2 {
  public final LoginActivity activity;

  public LoginDeviceInfoCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public final void a(final d.c.a.a.d_2 deviceInfo, final Exception error) {
    String manufacturer = deviceInfo.a;
    String marketName = deviceInfo.b;
    String model = deviceInfo.d;
    String codename = deviceInfo.c;
    String deviceName = deviceInfo.a();
    // deviceId must be set before this runs, or "null" is appended.
    activity.deviceInfo = "Manufacturer-" + manufacturer + " Name-" + marketName + " Model-" + model
        + " Codename-" + codename + " DeviceName-" + deviceName + " DeviceId-" + activity.deviceId;
  }
}
