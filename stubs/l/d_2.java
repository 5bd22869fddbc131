package l;

/**
 * Stand-in for Retrofit's Callback, under the shrunk name the app uses. Both methods are called on
 * the main thread.
 */
public interface d_2<T> {

    /** An HTTP answer came back; {@code response.a()} tells whether it was a 2xx. */
    void b(b<T> call, x<T> response);

    /** The request failed (I/O error) or the answer body could not be converted. */
    void a(b<T> call, Throwable throwable);
}
