package app.concurrent

/**
 * Gives a value each time it is invoked.
 */
fun interface ValueProvider<T> {
    operator fun invoke(): T
}

/**
 * Gives a value each time it is invoked; read through getValueFromSupplier.
 */
fun interface ValueSupplier<T> {
    operator fun invoke(): T
}
