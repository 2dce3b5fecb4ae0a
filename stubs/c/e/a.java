/* Stand-in for androidx.collection's ArrayMap: a plain HashMap. */
package c.e;

import java.util.HashMap;

public class a<K, V> extends HashMap<K, V> {
}
