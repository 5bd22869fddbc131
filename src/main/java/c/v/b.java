package c.v;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

/**
 * Implementation of {@link c.v.a} that uses a real {@link android.os.Parcel}.
 *
 */
public class b extends a {

  /**
   * Reads and writes one Parcel. Each field is framed as [length int][key int][payload], and the
   * length counts from its own slot to the end of the payload.
   */
  public final Parcel e;
  public final int f;
  public final int g;
  public final String h;
  public final SparseIntArray d_4 = new SparseIntArray();
  public int i = -1;
  public int j = 0;
  public int k = -1;

  public b(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
          new c.e.a<String, Method>(), new c.e.a<String, Method>(),
          new c.e.a<String, Class>());
  }

  public b(Parcel parcel, int start, int end, String prefix,
          c.e.a<String, Method> readMethods,
          c.e.a<String, Method> writeMethods,
          c.e.a<String, Class> classMap) {
    super(readMethods, writeMethods, classMap);
    this.e = parcel;
    this.f = start;
    this.g = end;
    // j is the read cursor: the parcel offset of the next field header to scan.
    this.j = start;
    this.h = prefix;
  }

  @Override
  public void a() {
    // i is -1 until the first p() call, so nothing is back-patched before any field is opened.
    if (i >= 0) {
      int prevPosition = d_4.get(i);
      int position = e.dataPosition();
      // Includes the length and key ints. A field opened at offset 100 that ends at 120 stores 20.
      int length = position - prevPosition;
      e.setDataPosition(prevPosition);
      e.writeInt(length);
      e.setDataPosition(position);
    }

  }

  @Override
  public a b() {
    // Setting it back to the the position after this field ends.
    return new b(e, e.dataPosition(), j == f
        ? g : j, h + "  ", a_4, b, c);
  }

  @Override
  public boolean f() {
    return e.readInt() != 0;
  }

  @Override
  public byte[] g() {
    int length = e.readInt();
    // -1 is the marker r() writes for a null array.
    if (length < 0) {
      return null;
    }
    byte[] bytes = new byte[length];
    e.readByteArray(bytes);
    return bytes;
  }

  @Override
  public CharSequence h() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
  }

  @Override
  public boolean i(int key) {
    // Jumps field by field using the stored lengths, so payloads are never parsed while searching.
    while (j < g) {
      if (k == key) {
        return true;
      } else if (String.valueOf(k).compareTo(String.valueOf(key)) > 0) {
        return false;
      }
      // Skip over this field and move on to the next one.
      e.setDataPosition(j);
      int length = e.readInt();
      k = e.readInt();
      j += length;
    }
    return k == key;
  }

  @Override
  public int j() {
    return e.readInt();
  }

  @Override
  public <T extends Parcelable> T l() {
    return e.readParcelable(b.class.getClassLoader());
  }

  @Override
  public String n() {
    return e.readString();
  }

  @Override
  public void p(int key) {
    // Before we start a new field, we close the previous one.
    a();

    // Opening a field records its start offset here, and the previous open field is closed first.
    i = key;
    // Write the position where to write the size of the field when it's finished.
    d_4.put(key, e.dataPosition());
    // Placeholder that a() overwrites once the field's end is known.
    e.writeInt(0);
    // Write the key of the field.
    e.writeInt(key);
  }

  @Override
  public void q(boolean value) {
    e.writeInt(value ? 1 : 0);
  }

  @Override
  public void r(byte[] value) {
    if (value != null) {
      e.writeInt(value.length);
      e.writeByteArray(value);
    } else {
      e.writeInt(-1);
    }
  }

  @Override
  public void s(CharSequence value) {
    TextUtils.writeToParcel(value, e, 0);
  }

  @Override
  public void t(int value) {
    e.writeInt(value);
  }

  @Override
  public void u(Parcelable value) {
    e.writeParcelable(value, 0);
  }

  @Override
  public void v(String value) {
    e.writeString(value);
  }
}
