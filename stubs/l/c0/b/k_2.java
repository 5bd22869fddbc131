package l.c0.b;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Stand-in for Retrofit's scalars converter factory, under the shrunk name the app uses: it turns an
 * answer body into its text when a String is asked for.
 */
public final class k_2 extends l.h {

    @Override
    public boolean b(Type type) {
        return type == String.class;
    }

    @Override
    public Object a(Type type, ResponseBody body) throws IOException {
        return body.string();
    }
}
