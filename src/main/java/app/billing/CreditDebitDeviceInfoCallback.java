/*
 * Fills CreditDebitBalanceActivity.deviceInfo when the DeviceName lookup finishes.
 * CreditDebitMpinSubmitListener sends that string as the last argument of getMpin. If a submit
 * comes before the lookup finishes, the request carries whatever deviceInfo held earlier.
 */
package app.billing;

import com.briterel.mpaymitra.activity.CreditDebitBalanceActivity;
import com.jaredrummler.android.device.DeviceName;

public final class CreditDebitDeviceInfoCallback implements DeviceName.Callback {

    public final CreditDebitBalanceActivity activity;

    public CreditDebitDeviceInfoCallback(CreditDebitBalanceActivity activity) {
        this.activity = activity;
    }

    /**
     * Joins the deviceInfo fields and activity.deviceId into one labelled string and stores it in
     * activity.deviceInfo. The exception argument is not read.
     */
    @Override
    public final void onFinished(DeviceName.DeviceInfo deviceInfo, Exception exception) {
        activity.deviceInfo = "Manufacturer-" + deviceInfo.manufacturer
                + " Name-" + deviceInfo.marketName
                + " Model-" + deviceInfo.model
                + " Codename-" + deviceInfo.codename
                + " DeviceName-" + deviceInfo.getName()
                + " DeviceId-" + activity.deviceId;
    }
}
