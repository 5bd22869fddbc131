package j.m0;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

/**
 * Stand-in for OkHttp's internal Util, under the shrunk name the app uses.
 */
public final class b {

    /** Checks a timeout (not negative, not too large, not rounding to 0) and returns it in ms. */
    public static int b(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }
}
