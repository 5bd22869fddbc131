package j;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkHttp's OkHttpClient, under the shrunk name the app uses; wraps the real
 * okhttp3.OkHttpClient built with the builder's timeouts.
 */
public final class a0 {

    public final OkHttpClient okHttpClient;

    public a0(a builder) {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(builder.s_2, TimeUnit.MILLISECONDS)
                .readTimeout(builder.t, TimeUnit.MILLISECONDS)
                .build();
    }

    /** Stand-in for OkHttpClient.Builder: only the two timeouts the app sets. */
    public static final class a {
        /** Connect timeout in milliseconds. */
        public int s_2 = 10_000;
        /** Read timeout in milliseconds. */
        public int t = 10_000;
    }
}
