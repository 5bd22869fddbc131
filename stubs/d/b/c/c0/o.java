package d.b.c.c0;

/**
 * Stand-in for Gson's Excluder, under the shrunk name the app uses. Only the default one (d) exists,
 * which is what Gson starts from anyway, so it carries nothing.
 */
public final class o {

    public static final o d = new o();
}
