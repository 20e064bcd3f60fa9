/*
 * Both return invoke(); only the ValueProvider one is a delegate operator.
 */
package app.concurrent

import kotlin.reflect.KProperty

operator fun <T> ValueProvider<out T>.getValue(thisRef: Any?, p: KProperty<*>): T = invoke()

fun <T> ValueSupplier<out T>.getValueFromSupplier(thisRef: Any?, p: KProperty<*>): T = invoke()
