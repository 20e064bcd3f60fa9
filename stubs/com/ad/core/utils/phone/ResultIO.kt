// Stand-in for the AdsWizz SDK's I/O result (the SDK is not served): a value or a failure.
package com.ad.core.utils.phone

sealed class ResultIO<out T> {
    class Success<T>(val value: T) : ResultIO<T>()
    class Failure(val error: Throwable) : ResultIO<Nothing>()

    val failure: Throwable? get() = (this as? Failure)?.error
}
