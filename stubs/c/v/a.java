package c.v;

import android.os.Parcelable;

import java.lang.reflect.Method;

/**
 * Stand-in for androidx.versionedparcelable's VersionedParcel, under the shrunk name the app uses:
 * the abstract base of c.v.b, with only the members b uses.
 */
public abstract class a {

    /** Read methods, by class name. */
    public final c.e.a<String, Method> a_4;
    /** Write methods, by class name. */
    public final c.e.a<String, Method> b;
    /** Parcelizer classes, by class name. */
    public final c.e.a<String, Class> c;

    public a(c.e.a<String, Method> readCache, c.e.a<String, Method> writeCache,
            c.e.a<String, Class> parcelizerCache) {
        this.a_4 = readCache;
        this.b = writeCache;
        this.c = parcelizerCache;
    }

    /** closeField. */
    public abstract void a();

    /** createSubParcel. */
    public abstract a b();

    /** readBoolean. */
    public abstract boolean f();

    /** readByteArray. */
    public abstract byte[] g();

    /** readCharSequence. */
    public abstract CharSequence h();

    /** readField. */
    public abstract boolean i(int fieldId);

    /** readInt. */
    public abstract int j();

    /** readParcelable. */
    public abstract <T extends Parcelable> T l();

    /** readString. */
    public abstract String n();

    /** setOutputField. */
    public abstract void p(int fieldId);

    /** writeBoolean. */
    public abstract void q(boolean value);

    /** writeByteArray. */
    public abstract void r(byte[] value);

    /** writeCharSequence. */
    public abstract void s(CharSequence value);

    /** writeInt. */
    public abstract void t(int value);

    /** writeParcelable. */
    public abstract void u(Parcelable value);

    /** writeString. */
    public abstract void v(String value);
}
