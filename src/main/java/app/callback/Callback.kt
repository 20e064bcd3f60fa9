package app.callback

/** A one-shot answer handed back to the caller of an asynchronous step. */
fun interface Callback<T> {
    operator fun invoke(result: T)
}
