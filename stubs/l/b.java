package l;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for Retrofit's Call, under the shrunk name the app uses; hands the request to OkHttp and
 * delivers the outcome to the callback through the retrofit's callback executor (the main thread).
 */
public final class b<T> {

    public final z retrofit;
    public final Request request;
    public final Type bodyType;

    public b(z retrofit, Request request, Type bodyType) {
        this.retrofit = retrofit;
        this.request = request;
        this.bodyType = bodyType;
    }

    /**
     * Sends the request in the background. Any HTTP answer goes to {@code callback.b} (a 2xx with its
     * converted body); an I/O error or a body that can't be converted goes to {@code callback.a}.
     */
    public void B(final d_2<T> callback) {
        retrofit.client.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call rawCall, IOException e) {
                retrofit.callbackExecutor.execute(() -> callback.a(b.this, e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call rawCall, Response rawResponse) {
                final x<T> response;
                try (ResponseBody body = rawResponse.body()) {
                    T value = rawResponse.isSuccessful() ? (T) retrofit.a(bodyType, body) : null;
                    response = new x<>(rawResponse, value);
                } catch (IOException | RuntimeException e) {
                    retrofit.callbackExecutor.execute(() -> callback.a(b.this, e));
                    return;
                }
                retrofit.callbackExecutor.execute(() -> callback.b(b.this, response));
            }
        });
    }
}
