package unnamed;

import java.util.HashMap;

/**
 * A hash map, used by SaveThread for the strings that translation made equal.
 */
public final class SimpleMap<K, V> extends HashMap<K, V> {
}
