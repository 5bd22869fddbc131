package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds one configured retrofit field; getInstance builds it on first use.
 */
public class ApiClient {

    public static ApiClient instance;

    public Retrofit retrofit;

    public ApiClient() {
        // Lenient JSON parser with default settings and no extra type adapters
        Gson gson = new GsonBuilder().setLenient().create();

        // HTTP client with 700 second timeouts
        // 700 seconds is 11 minutes 40 seconds; both settings use the same value.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(700L, TimeUnit.SECONDS)
                .readTimeout(700L, TimeUnit.SECONDS)
                .build();

        // The base URL must end in /: without the trailing slash, build() and so getInstance throw
        // IllegalArgumentException. The gson converter goes ahead of the scalars one; callbacks
        // run on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.rechargehub.example/api/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /**
     * Synchronized so two threads calling first at once cannot build two clients.
     */
    public static synchronized ApiClient getInstance() {
        if(instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Each call builds a new proxy over the same retrofit; nothing is cached here.
     */
    public ApiService createService() {
        // Retrofit checks that ApiService is an interface that extends no other when the service is
        // created, before any request is made.
        return retrofit.create(ApiService.class);
    }
}
