package app.api;

import d.b.c.c0.o;
import d.b.c.c_2;
import d.b.c.j_2;
import d.b.c.x;

import j.a0;
import j.w;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import l.c0.b.k_2;
import l.u;
import l.y;
import l.z;

/**
 * Holds one configured retrofit field; getInstance builds it on first use.
 */
public class ApiClient {

    public static ApiClient instance;

    public z retrofit;

    public ApiClient() {
        // Lenient JSON parser with default settings and no extra type adapters
        o excluder = o.d;
        x longPolicy = x.DEFAULT;
        c_2 namingPolicy = c_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList hierarchyFactories = new ArrayList<>();
        int size = factories.size();
        // With both factory lists empty, capacity is 0 + 0 + 3 = 3.
        int capacity = hierarchyFactories.size() + size + 3;
        ArrayList allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        // On empty lists the reversals change nothing, but they fix the order of any entries added
        // later.
        Collections.reverse(allFactories);
        ArrayList reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        j_2 gson = new j_2(excluder, namingPolicy, instanceCreators, false, false, false, true, false, true, false,
                longPolicy, allFactories);

        // HTTP client with 700 second timeouts
        a0.a clientBuilder = new a0.a();
        TimeUnit unit = TimeUnit.SECONDS;
        // 700 seconds is 11 minutes 40 seconds; both settings use the same value.
        clientBuilder.s_2 = j.m0.b.b("timeout", 700L, unit);
        clientBuilder.t = j.m0.b.b("timeout", 700L, unit);
        a0 client = new a0(clientBuilder);

        u platform = u.a;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        w.a urlBuilder = new w.a();
        urlBuilder.d(null, System.getProperty("api.base.url", "https://api.rechargehub.example/api/"));
        w baseUrl = urlBuilder.a();
        List<String> pathSegments = baseUrl.g;
        // For ".../api/" the last path segment is "", so this passes. Dropping the trailing slash
        // makes getInstance throw IllegalArgumentException.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        converterFactories.add(new l.c0.a.a(gson));
        converterFactories.add(new k_2());
        Executor executor = platform.b();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.addAll(platform.a(executor));
        // Two factories plus the one added first gives 3, so converterCapacity is platform.d() +
        // 3.
        int converterCount = converterFactories.size() + 1;
        int converterCapacity = platform.d() + converterCount;
        ArrayList allConverterFactories = new ArrayList<>(converterCapacity);
        // This entry goes ahead of the gson-based converters, and the list keeps that order.
        allConverterFactories.add(new l.a());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.c());
        // Both lists are unmodifiable, so later add calls on them throw
        // UnsupportedOperationException.
        List converters = Collections.unmodifiableList(allConverterFactories);
        List adapters = Collections.unmodifiableList(adapterFactories);
        retrofit = new z(client, baseUrl, converters, adapters, executor, false);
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
        z currentRetrofit = retrofit;
        // These checks throw when the service is created, before any request is made.
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (ApiService.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // Eagerly validate the service methods when requested
        if (currentRetrofit.f) {
            u platform = u.a;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!platform.f(method)) {
                    currentRetrofit.b(method);
                }
            }
        }
        return (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class[]{ApiService.class}, new y(currentRetrofit, ApiService.class));
    }
}
