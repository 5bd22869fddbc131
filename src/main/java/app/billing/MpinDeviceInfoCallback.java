/*
 * Receives device details from the DeviceName library and stores them as one description string in
 * MPINActivity.deviceDetails.
 */
package app.billing;

import com.briterel.mpaymitra.activity.MPINActivity;
import com.jaredrummler.android.device.DeviceName;

public final class MpinDeviceInfoCallback implements DeviceName.Callback {

    public final MPINActivity activity;

    public MpinDeviceInfoCallback(MPINActivity mPINActivity) {
        activity = mPINActivity;
    }

    /**
     * The exception argument is never checked and deviceInfo is used directly. activity.deviceId
     * is read when this runs, and string concatenation turns a null value into the text "null".
     */
    @Override
    public final void onFinished(DeviceName.DeviceInfo deviceInfo, Exception exception) {

        // Store a readable description of the device on the activity
        activity.deviceDetails = "Manufacturer-" + deviceInfo.manufacturer + " Name-" + deviceInfo.marketName + " Model-" + deviceInfo.model + " " +
                "Codename-" + deviceInfo.codename + " DeviceName-" + deviceInfo.getName() + " DeviceId-" + activity.deviceId;
    }
}
