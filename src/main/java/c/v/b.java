package c.v;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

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
  public final Parcel parcel;
  public final int start;
  public final int end;
  public final String prefix;
  public final SparseIntArray fieldStarts = new SparseIntArray();
  public int currentField = -1;
  public int nextRead = 0;
  public int fieldId = -1;

  public b(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
          new ArrayMap<String, Method>(), new ArrayMap<String, Method>(),
          new ArrayMap<String, Class>());
  }

  public b(Parcel parcel, int start, int end, String prefix,
          ArrayMap<String, Method> readMethods,
          ArrayMap<String, Method> writeMethods,
          ArrayMap<String, Class> classMap) {
    super(readMethods, writeMethods, classMap);
    this.parcel = parcel;
    this.start = start;
    this.end = end;
    // nextRead is the read cursor: the parcel offset of the next field header to scan.
    this.nextRead = start;
    this.prefix = prefix;
  }

  @Override
  public void closeField() {
    // currentField is -1 until the first setOutputField() call, so nothing is back-patched before
    // any field is opened.
    if (currentField >= 0) {
      int prevPosition = fieldStarts.get(currentField);
      int position = parcel.dataPosition();
      // Includes the length and key ints. A field opened at offset 100 that ends at 120 stores 20.
      int length = position - prevPosition;
      parcel.setDataPosition(prevPosition);
      parcel.writeInt(length);
      parcel.setDataPosition(position);
    }

  }

  @Override
  public a createSubParcel() {
    // Setting it back to the the position after this field ends.
    return new b(parcel, parcel.dataPosition(), nextRead == start
        ? end : nextRead, prefix + "  ", readCache, writeCache, parcelizerCache);
  }

  @Override
  public boolean readBoolean() {
    return parcel.readInt() != 0;
  }

  @Override
  public byte[] readByteArray() {
    int length = parcel.readInt();
    // -1 is the marker writeByteArray() writes for a null array.
    if (length < 0) {
      return null;
    }
    byte[] bytes = new byte[length];
    parcel.readByteArray(bytes);
    return bytes;
  }

  @Override
  public CharSequence readCharSequence() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
  }

  @Override
  public boolean readField(int key) {
    // Jumps field by field using the stored lengths, so payloads are never parsed while searching.
    while (nextRead < end) {
      if (fieldId == key) {
        return true;
      } else if (String.valueOf(fieldId).compareTo(String.valueOf(key)) > 0) {
        return false;
      }
      // Skip over this field and move on to the next one.
      parcel.setDataPosition(nextRead);
      int length = parcel.readInt();
      fieldId = parcel.readInt();
      nextRead += length;
    }
    return fieldId == key;
  }

  @Override
  public int readInt() {
    return parcel.readInt();
  }

  @Override
  public <T extends Parcelable> T readParcelable() {
    return parcel.readParcelable(b.class.getClassLoader());
  }

  @Override
  public String readString() {
    return parcel.readString();
  }

  @Override
  public void setOutputField(int key) {
    // Before we start a new field, we close the previous one.
    closeField();

    // Opening a field records its start offset here, and the previous open field is closed first.
    currentField = key;
    // Write the position where to write the size of the field when it's finished.
    fieldStarts.put(key, parcel.dataPosition());
    // Placeholder that closeField() overwrites once the field's end is known.
    parcel.writeInt(0);
    // Write the key of the field.
    parcel.writeInt(key);
  }

  @Override
  public void writeBoolean(boolean value) {
    parcel.writeInt(value ? 1 : 0);
  }

  @Override
  public void writeByteArray(byte[] value) {
    if (value != null) {
      parcel.writeInt(value.length);
      parcel.writeByteArray(value);
    } else {
      parcel.writeInt(-1);
    }
  }

  @Override
  public void writeCharSequence(CharSequence value) {
    TextUtils.writeToParcel(value, parcel, 0);
  }

  @Override
  public void writeInt(int value) {
    parcel.writeInt(value);
  }

  @Override
  public void writeParcelable(Parcelable value) {
    parcel.writeParcelable(value, 0);
  }

  @Override
  public void writeString(String value) {
    parcel.writeString(value);
  }
}
