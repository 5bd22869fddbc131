package l;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Stand-in for Retrofit's built-in converters, under the shrunk name the app uses: it takes only a
 * raw okhttp3.ResponseBody (read into memory) or Void (body dropped).
 */
public final class a extends h {

    @Override
    public boolean b(Type type) {
        return type == ResponseBody.class || type == Void.class;
    }

    @Override
    public Object a(Type type, ResponseBody body) throws IOException {
        return type == Void.class ? null : ResponseBody.create(body.contentType(), body.bytes());
    }
}
