/*
 * Builds a labelled device description for the ledger screen once device details are resolved,
 * then starts the ledger load if a network is available, or else shows a "No Internet" snackbar.
 */
package app.billing;

import com.google.android.material.snackbar.Snackbar;
import com.briterel.mpaymitra.R;
import com.briterel.mpaymitra.activity.LedgerReportActivity;
import com.jaredrummler.android.device.DeviceName;

public final class LedgerDeviceInfoCallback implements DeviceName.Callback {
  public final LedgerReportActivity activity;

  public LedgerDeviceInfoCallback(LedgerReportActivity activity) {
    this.activity = activity;
  }

  @Override public final void onFinished(final DeviceName.DeviceInfo deviceInfo, final Exception error) {
    String manufacturer = deviceInfo.manufacturer;
    String marketName = deviceInfo.marketName;
    String model = deviceInfo.model;
    String codename = deviceInfo.codename;
    String deviceName = deviceInfo.getName();
    // A null field prints as "null", for example "Manufacturer-null", so activity.deviceId must be
    // set before this runs to appear in the string.
    activity.deviceInfo = "Manufacturer-" + manufacturer + " Name-" + marketName + " Model-" + model
        + " Codename-" + codename + " DeviceName-" + deviceName + " DeviceId-" + activity.deviceId;
    if (activity.isNetworkAvailable()) {
      activity.loadLedger(activity.isInitialLoad);
    } else {
      Snackbar.make(activity.findViewById(R.id.ledger_report_layout), "No Internet",
          Snackbar.LENGTH_LONG).show();
    }
  }
}
