/*
 * Strict comparisons that return false when either side is null; equal values also give false.
 */
package compare

fun Int?.isIntGreaterThan(other: Int?): Boolean {
    return this != null && other != null && this > other
}

fun Long?.isLongGreaterThan(other: Long?): Boolean {
    return this != null && other != null && this > other
}

fun Long?.isLongLessThan(other: Long?): Boolean {
    return this != null && other != null && this < other
}
