package d.b.c;

import com.google.gson.JsonObject;

/**
 * Stand-in for Gson's JsonObject, under the shrunk name the app uses; wraps the real
 * com.google.gson.JsonObject. toString() is its JSON text.
 */
public final class r {

    public final JsonObject jsonObject;

    public r(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
