package app.math

internal fun roundDoubleToInt(value: Double): Int {
    require(!value.isNaN()) { "Cannot round NaN value." }
    // Clamp first, because toInt() on the Long from Math.round wraps: 3e9 would become
    // -1294967296.
    return if (value > Int.MAX_VALUE) Int.MAX_VALUE
    else if (value < Int.MIN_VALUE) Int.MIN_VALUE
    else Math.round(value).toInt()
}

/**
 * Returns the sign of [value].
 * * `1` if value is positive
 * * `0` if value is zero
 * * `-1` if value is negative
 */
internal fun signOf(value: Int): Int = if (value < 0) -1 else if (value > 0) 1 else 0

internal fun roundFloatToInt(value: Float): Int {
    require(!value.isNaN()) { "Cannot round NaN value." }
    return Math.round(value)
}

internal fun roundDoubleToLong(value: Double): Long {
    require(!value.isNaN()) { "Cannot round NaN value." }
    return Math.round(value)
}

/**
 * Widening Float to Double is exact, so the rounded Long matches the Float's value.
 */
internal fun roundFloatToLong(value: Float): Long = roundDoubleToLong(value.toDouble())
