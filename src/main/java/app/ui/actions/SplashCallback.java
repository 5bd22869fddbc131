/*
 * Callback for the device-name lookup, built with a splash screen; when the lookup finishes, it
 * reads the name from the returned device info.
 */
package app.ui.actions;

import com.briterel.mpaymitra.SplashScreen;

import com.jaredrummler.android.device.DeviceName;

public final class SplashCallback implements DeviceName.Callback {
    public final SplashScreen splashScreen;

    @Override
    public final void onFinished(DeviceName.DeviceInfo deviceinfo, Exception exception) {
        deviceinfo.getName();
    }

    public SplashCallback(SplashScreen splashscreen) {
        this.splashScreen = splashscreen;
    }
}
