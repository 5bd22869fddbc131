package c.v;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Stand-in for androidx.versionedparcelable's VersionedParcel, under the shrunk name the app uses:
 * the abstract base of c.v.b, with only the members b uses.
 */
public abstract class a {

    /** Read methods, by class name. */
    public final ArrayMap<String, Method> readCache;
    /** Write methods, by class name. */
    public final ArrayMap<String, Method> writeCache;
    /** Parcelizer classes, by class name. */
    public final ArrayMap<String, Class> parcelizerCache;

    public a(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    public abstract void closeField();

    public abstract a createSubParcel();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract boolean readField(int fieldId);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void setOutputField(int fieldId);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] value);

    public abstract void writeCharSequence(CharSequence value);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable value);

    public abstract void writeString(String value);
}
