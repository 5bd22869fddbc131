package l;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Retrofit's Platform (the Android one), under the shrunk name the app uses.
 */
public class u {

    public static final u a = new u();

    /** The callback executor: runs each callback on the Android main thread. */
    public Executor b() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }

    /** The default call adapters: calls hand their callbacks to the callback executor. */
    public List<Executor> a(Executor callbackExecutor) {
        return Collections.singletonList(callbackExecutor);
    }

    /** The platform's own converters after the app's; none here. */
    public List<h> c() {
        return Collections.emptyList();
    }

    /** How many converters c() gives. */
    public int d() {
        return 0;
    }

    /** Whether a service method is a default (bodied) interface method, which is not an HTTP call. */
    public boolean f(Method method) {
        return method.isDefault();
    }
}
