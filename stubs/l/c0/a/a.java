package l.c0.a;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;

import d.b.c.j_2;
import d.b.c.r;
import okhttp3.ResponseBody;

/**
 * Stand-in for Retrofit's Gson converter factory, under the shrunk name the app uses: it reads any
 * type from the answer body with Gson; d.b.c.r is read as a JSON object. An empty or unparsable body
 * throws, so the call ends in the callback's failure method.
 */
public final class a extends l.h {

    public final j_2 gson;

    public a(j_2 gson) {
        this.gson = gson;
    }

    @Override
    public boolean b(Type type) {
        return true;
    }

    @Override
    public Object a(Type type, ResponseBody body) throws IOException {
        JsonReader reader = gson.gson.newJsonReader(body.charStream());
        Object value = gson.gson.getAdapter(TypeToken.get(type == r.class ? JsonObject.class : type)).read(reader);
        if (reader.peek() != JsonToken.END_DOCUMENT) {
            throw new JsonIOException("JSON document was not fully consumed.");
        }
        return type == r.class ? new r((JsonObject) value) : value;
    }
}
