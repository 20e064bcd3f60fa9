package app.framework.extensions

import androidx.lifecycle.d0_2
import java.util.Collections
import java.util.LinkedHashMap

fun <K, V> d0_2<Map<K, V>>.removeEntry(key: K) {
    // When e() gives null, this starts from an empty synchronized map that keeps insertion order.
    val map = (e() ?: Collections.synchronizedMap(LinkedHashMap<K, V>())) as MutableMap<K, V>
    map.remove(key)
    l(map)
}

fun <K, V> d0_2<Map<K, V>>.putEntry(key: K, value: V) {
    val map = (e() ?: Collections.synchronizedMap(LinkedHashMap<K, V>())) as MutableMap<K, V>
    map[key] = value
    l(map)
}
