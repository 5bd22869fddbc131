package l;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Stand-in for Retrofit's Converter.Factory: the common type of the converters z is built with
 * (l.a, l.c0.a.a, l.c0.b.k_2). z asks each in turn and the first that takes the type converts.
 */
public abstract class h {

    /** Whether this converter turns an answer body into {@code type}. */
    public abstract boolean b(Type type);

    /** Converts the answer body into {@code type}. */
    public abstract Object a(Type type, ResponseBody body) throws IOException;
}
