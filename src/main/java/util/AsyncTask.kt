package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Runs blocking work (network, parsing) on the IO dispatcher as a child of this scope.
 */
fun <T> CoroutineScope.asyncTask(block: suspend CoroutineScope.() -> T): Deferred<T> =
    async(Dispatchers.IO) { block() }
