package d.c.a.a;

/**
 * Stand-in for DeviceName.Callback (com.jaredrummler:android-device-names), under the shrunk name the
 * app uses. Called on the main thread.
 */
public interface c_2 {
    void a(d_2 info, Exception error);
}
