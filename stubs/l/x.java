package l;

/**
 * Stand-in for Retrofit's Response, under the shrunk name the app uses: the OkHttp answer and, for a
 * 2xx answer, its converted body.
 */
public final class x<T> {

    public final okhttp3.Response rawResponse;

    /** The converted body; null when the answer was not a 2xx. */
    public final T b;

    public x(okhttp3.Response rawResponse, T body) {
        this.rawResponse = rawResponse;
        this.b = body;
    }

    /** Whether the HTTP status is 2xx. */
    public boolean a() {
        return rawResponse.isSuccessful();
    }
}
