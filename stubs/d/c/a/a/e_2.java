package d.c.a.a;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jaredrummler.android.device.DeviceName;

/**
 * Stand-in for DeviceName.Request (com.jaredrummler:android-device-names), under the shrunk name the
 * app uses; hands on to DeviceName.getDeviceInfo(context). The library looks the device up in its
 * own bundled database, here off the main thread, and the answer comes on the main thread. For an
 * unknown device, or where the database can't be opened at all (a host without native SQLite), the
 * info holds the Build values and the library's built-in name list.
 */
public final class e_2 {

    private final Context context;

    /** The second argument is unused (the shrunk constructor's synthetic one); callers pass null. */
    public e_2(Context context, Object unused) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Looks up this device and calls the callback on the main thread. */
    public void a(final c_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            DeviceName.DeviceInfo info;
            try {
                info = DeviceName.getDeviceInfo(context);
            } catch (Throwable databaseUnavailable) {
                info = new DeviceName.DeviceInfo(Build.MANUFACTURER,
                        DeviceName.getDeviceName(Build.DEVICE, Build.MODEL, Build.MODEL), Build.DEVICE, Build.MODEL);
            }
            final d_2 result = new d_2(info);
            main.post(() -> callback.a(result, null));
        }).start();
    }
}
