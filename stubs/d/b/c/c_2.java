package d.b.c;

import com.google.gson.FieldNamingPolicy;

/**
 * Stand-in for Gson's FieldNamingPolicy, under the shrunk name the app uses.
 */
public enum c_2 {
    IDENTITY(FieldNamingPolicy.IDENTITY);

    public final FieldNamingPolicy policy;

    c_2(FieldNamingPolicy policy) {
        this.policy = policy;
    }
}
