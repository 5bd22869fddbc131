package app.billing;

import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;

public final class DeviceInfoListener implements d.c.a.a.c_2 {

    public final CreditDebitBalanceActivity activity;

    public DeviceInfoListener(CreditDebitBalanceActivity activity) {
        this.activity = activity;
    }

    /**
     * Joins the deviceInfo fields and activity.deviceId into one labelled string and stores it in
     * activity.appVersion. The exception argument is not read.
     */
    @Override
    public final void a(d.c.a.a.d_2 deviceInfo, Exception exception) {
        CreditDebitBalanceActivity activity=this.activity;
        String appVersion = "Manufacturer-" + deviceInfo.a
                + " Name-" + deviceInfo.b
                + " Model-" + deviceInfo.d
                + " Codename-" + deviceInfo.c
                + " DeviceName-" + deviceInfo.a()
                + " DeviceId-" + activity.deviceId;
        activity.appVersion=appVersion;
    }
}
