/*
 * Edits the map held in a LiveData and posts it back. When no map is held, it starts from an empty
 * synchronized map that keeps insertion order. postValue delivers the change asynchronously.
 */
package app.framework.extensions

import androidx.lifecycle.MutableLiveData
import java.util.Collections
import java.util.LinkedHashMap

fun <K, V> MutableLiveData<Map<K, V>>.removeEntry(key: K) {
    val map = (value ?: Collections.synchronizedMap(LinkedHashMap<K, V>())) as MutableMap<K, V>
    map.remove(key)
    postValue(map)
}

fun <K, V> MutableLiveData<Map<K, V>>.putEntry(key: K, value: V) {
    val map = (this.value ?: Collections.synchronizedMap(LinkedHashMap<K, V>())) as MutableMap<K, V>
    map[key] = value
    postValue(map)
}
