/*
 * Receives the result of a DeviceName lookup and, when it finishes, composes the text that
 * RechargeActivity holds.
 */
package app.billing;

import com.briterel.mpaymitra.activity.RechargeActivity;

import java.util.Objects;
import com.jaredrummler.android.device.DeviceName;

/**
 * Builds a device description string and stores it in RechargeActivity.deviceInfo.
 */
public final class RechargeDeviceInfoCallback implements DeviceName.Callback {
    public final RechargeActivity activity;

    public RechargeDeviceInfoCallback(RechargeActivity receiver) {
        activity = receiver;
    }

    @Override
    public final void onFinished(DeviceName.DeviceInfo deviceInfo, Exception exc) {
        // Throws NullPointerException at once if this callback was built without an activity,
        // before any device field is read.
        Objects.requireNonNull(activity);

        // The exc argument is never checked, and the fields of deviceInfo are read directly.
        String manufacturer = deviceInfo.manufacturer;
        String name = deviceInfo.marketName;
        String model = deviceInfo.model;
        String codename = deviceInfo.codename;
        String deviceName = deviceInfo.getName();
        // The result reads "Manufacturer-X Name-Y Model-Z Codename-C DeviceName-D DeviceId-P", in
        // that order, with P taken from deviceIdPrefix.
        StringBuilder builder = d.a.a.a.UiHelpers.builderOf("Manufacturer-", manufacturer, " Name-", name, " Model-");
        d.a.a.a.UiHelpers.appendAll(builder, model, " Codename-", codename, " DeviceName-");
        builder.append(deviceName).append(" DeviceId-");
        // deviceIdPrefix is read when the callback runs, so whatever value it holds at that moment
        // ends up in the text.
        builder.append(activity.deviceIdPrefix);
        // The finished string replaces any earlier deviceInfo on the activity.
        activity.deviceInfo = builder.toString();
    }
}
