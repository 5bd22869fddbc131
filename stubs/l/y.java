package l;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for Retrofit's service proxy handler, under the shrunk name the app uses: each call of a
 * service method becomes an l.b call carrying the OkHttp request its annotations describe.
 */
public final class y implements InvocationHandler {

    public final z retrofit;
    public final Class<?> service;

    public y(z retrofit, Class<?> service) {
        this.retrofit = retrofit;
        this.service = service;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // The method returns b<T>; T is the type the answer body is converted to.
        Type bodyType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return new b<>(retrofit, retrofit.b(method).apply(args), bodyType);
    }
}
