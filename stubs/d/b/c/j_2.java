package d.b.c;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import d.b.c.c0.o;

/**
 * Stand-in for Gson, under the shrunk name the app uses, with Gson's full constructor; wraps a real
 * com.google.gson.Gson built with the same settings.
 */
public final class j_2 {

    public final Gson gson;

    public j_2(o excluder, c_2 fieldNamingPolicy, Map<Type, InstanceCreator<?>> instanceCreators,
            boolean serializeNulls, boolean complexMapKeySerialization, boolean generateNonExecutableJson,
            boolean htmlSafe, boolean prettyPrinting, boolean lenient, boolean serializeSpecialFloatingPointValues,
            x longSerializationPolicy, List<TypeAdapterFactory> factories) {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingPolicy(fieldNamingPolicy.policy)
                .setLongSerializationPolicy(longSerializationPolicy.policy);
        instanceCreators.forEach(builder::registerTypeAdapter);
        factories.forEach(builder::registerTypeAdapterFactory);
        if (serializeNulls) {
            builder.serializeNulls();
        }
        if (complexMapKeySerialization) {
            builder.enableComplexMapKeySerialization();
        }
        if (generateNonExecutableJson) {
            builder.generateNonExecutableJson();
        }
        if (!htmlSafe) {
            builder.disableHtmlEscaping();
        }
        if (prettyPrinting) {
            builder.setPrettyPrinting();
        }
        if (lenient) {
            builder.setLenient();
        }
        if (serializeSpecialFloatingPointValues) {
            builder.serializeSpecialFloatingPointValues();
        }
        gson = builder.create();
    }
}
