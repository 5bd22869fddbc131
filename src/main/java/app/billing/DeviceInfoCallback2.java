package app.billing;

import com.briterel.mpaymitra.activity.MPINActivity;

public final class DeviceInfoCallback2 implements d.c.a.a.c_2 {

    public final MPINActivity activity;

    public DeviceInfoCallback2(MPINActivity mPINActivity) {
        activity = mPINActivity;
    }

    @Override
    public final void a(d.c.a.a.d_2 deviceInfo, Exception exception) {

        // Store a readable description of the device on the activity
        activity.deviceDetails = "Manufacturer-" + deviceInfo.a + " Name-" + deviceInfo.b + " Model-" + deviceInfo.d + " " +
                "Codename-" + deviceInfo.c + " DeviceName-" + deviceInfo.a() + " DeviceId-" + activity.deviceId;
    }
}
