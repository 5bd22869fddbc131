package l;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Function;

import j.a0;
import j.w;
import l.d0.c_2;
import l.d0.e_2;
import l.d0.i_2;
import l.d0.o;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Stand-in for Retrofit (the configured instance), under the shrunk name the app uses: it holds the
 * OkHttp client, base URL, converters and callback executor, and turns a service method's annotations
 * into an OkHttp POST request.
 */
public final class z {

    public final a0 client;
    public final w baseUrl;
    public final List<h> converterFactories;
    public final List<?> callAdapterFactories;
    public final Executor callbackExecutor;
    /** validateEagerly: check every service method when the service is created. */
    public final boolean f;
    private final Map<Method, Function<Object[], Request>> requestFactories = new ConcurrentHashMap<>();

    public z(a0 client, w baseUrl, List<h> converterFactories, List<?> callAdapterFactories,
            Executor callbackExecutor, boolean validateEagerly) {
        this.client = client;
        this.baseUrl = baseUrl;
        this.converterFactories = converterFactories;
        this.callAdapterFactories = callAdapterFactories;
        this.callbackExecutor = callbackExecutor;
        this.f = validateEagerly;
    }

    /**
     * Reads a service method's annotations (once; later calls reuse the result) and returns what
     * builds its request from the call's arguments. Throws IllegalArgumentException for a method
     * that lacks @o or has a parameter with neither @i_2 nor @c_2.
     */
    public Function<Object[], Request> b(Method method) {
        return requestFactories.computeIfAbsent(method, this::parseMethod);
    }

    private Function<Object[], Request> parseMethod(Method method) {
        o post = method.getAnnotation(o.class);
        if (post == null) {
            throw new IllegalArgumentException("HTTP method annotation is required (e.g., @POST). for method "
                    + method.getDeclaringClass().getSimpleName() + "." + method.getName());
        }
        boolean formEncoded = method.isAnnotationPresent(e_2.class);
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        String[] headerNames = new String[parameterAnnotations.length];
        String[] fieldNames = new String[parameterAnnotations.length];
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof i_2) {
                    headerNames[i] = ((i_2) annotation).value();
                } else if (annotation instanceof c_2) {
                    fieldNames[i] = ((c_2) annotation).value();
                }
            }
            if (headerNames[i] == null && fieldNames[i] == null) {
                throw new IllegalArgumentException("No Retrofit annotation found. (parameter #" + (i + 1)
                        + ") for method " + method.getDeclaringClass().getSimpleName() + "." + method.getName());
            }
        }
        HttpUrl url = baseUrl.url.resolve(post.value());
        return args -> {
            Request.Builder request = new Request.Builder().url(url);
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < headerNames.length; i++) {
                // Null values are left out, as Retrofit does for headers and form fields.
                if (args[i] == null) {
                    continue;
                }
                if (headerNames[i] != null) {
                    request.addHeader(headerNames[i], String.valueOf(args[i]));
                } else {
                    form.add(fieldNames[i], String.valueOf(args[i]));
                }
            }
            return request.post(formEncoded ? form.build() : RequestBody.create(null, new byte[0])).build();
        };
    }

    /** Converts an answer body with the first converter that takes the type. */
    public Object a(Type type, ResponseBody body) throws IOException {
        for (h converter : converterFactories) {
            if (converter.b(type)) {
                return converter.a(type, body);
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }
}
