/*
 * Public rounding and sign extensions that each delegate to internal helpers.
 */
package app.math

public fun Float.roundToInt(): Int = roundFloatToInt(this)

public fun Double.roundToInt(): Int = roundDoubleToInt(this)

public fun Int.sign(): Int = signOf(this)

public fun Float.roundToLong(): Long = roundFloatToLong(this)
