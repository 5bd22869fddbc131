package d.c.a.a;

import com.jaredrummler.android.device.DeviceName;

/**
 * Stand-in for DeviceName.DeviceInfo (com.jaredrummler:android-device-names), under the shrunk name
 * the app uses; copies the real one's fields.
 */
public final class d_2 {
    /** Manufacturer. */
    public final String a;
    /** Market name. */
    public final String b;
    /** Codename. */
    public final String c;
    /** Model. */
    public final String d;
    private final DeviceName.DeviceInfo info;

    public d_2(DeviceName.DeviceInfo info) {
        this.info = info;
        this.a = info.manufacturer;
        this.b = info.marketName;
        this.c = info.codename;
        this.d = info.model;
    }

    /** The consumer-friendly name (market name, else the model). */
    public String a() {
        return info.getName();
    }
}
