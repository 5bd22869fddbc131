package d.b.c;

import com.google.gson.LongSerializationPolicy;

/**
 * Stand-in for Gson's LongSerializationPolicy, under the shrunk name the app uses.
 */
public enum x {
    DEFAULT(LongSerializationPolicy.DEFAULT);

    public final LongSerializationPolicy policy;

    x(LongSerializationPolicy policy) {
        this.policy = policy;
    }
}
