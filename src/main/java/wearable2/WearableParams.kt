/*
 * A named set of string key-value pairs; putParam replaces the value of an existing key.
 */
package wearable2

class WearableParams(private val name: String) {
    private val params: HashMap<String, String> = HashMap()
    fun putParam(key: String, value: String) {
        params[key] = value
    }
}
