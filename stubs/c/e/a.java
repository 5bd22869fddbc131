package c.e;

import androidx.collection.ArrayMap;

/**
 * Stand-in for androidx.collection's ArrayMap, under the shrunk name the app uses; it is a real
 * ArrayMap.
 */
public class a<K, V> extends ArrayMap<K, V> {
}
