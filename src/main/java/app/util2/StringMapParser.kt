/*
 * Turns "{a=1, b=2}" into a map by dropping braces, splitting on ", " then "=".
 */
package app.util2

fun String.parseStringMap(): Map<String, String> {
    var string = this
    string = string.replace("{", "").replace("}", "")
    return string.split(", ").map {
        val parts = it.split("=")
        parts[0] to parts[1]
    }
        .toMap()
}
