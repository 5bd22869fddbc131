package app.billing;

import com.briterel.mpaymitra.activity.RechargeActivity;

import java.util.Objects;

/**
 * Builds a device description string and stores it in RechargeActivity.channel.
 */
public final class DeviceInfoCallback3 implements d.c.a.a.c_2 {
    public final RechargeActivity activity;

    public DeviceInfoCallback3(RechargeActivity receiver) {
        activity = receiver;
    }

    @Override
    public final void a(d.c.a.a.d_2 deviceInfo, Exception exc) {
        RechargeActivity rechargeActivity = this.activity;
        Objects.requireNonNull(rechargeActivity);

        String manufacturer = deviceInfo.a;
        String name = deviceInfo.b;
        String model = deviceInfo.d;
        String codename = deviceInfo.c;
        String deviceName = deviceInfo.a();
        // The result reads "Manufacturer-X Name-Y Model-Z Codename-C DeviceName-D DeviceId-P", in
        // that order, with P taken from deviceIdPrefix.
        StringBuilder builder = d.a.a.a.a.g("Manufacturer-", manufacturer, " Name-", name, " Model-");
        d.a.a.a.a.j(builder, model, " Codename-", codename, " DeviceName-");
        builder.append(deviceName).append(" DeviceId-");
        builder.append(rechargeActivity.deviceIdPrefix);
        String str = builder.toString();

        rechargeActivity.channel = str;
    }
}
