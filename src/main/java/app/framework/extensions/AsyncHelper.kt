/*
 * Starts coroutines in a parent scope and wraps each block in supervisorScope, so a failing child
 * launched inside the block does not cancel its siblings there. The receiver forms always run on
 * Dispatchers.IO; the plain forms take any context.
 */
package app.framework.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.CoroutineContext

fun CoroutineScope.startJob(block: suspend CoroutineScope.() -> Unit) {
    startJob(this, Dispatchers.IO, block)
}

/**
 * Returns at once; await the Deferred to get the block's result or its exception.
 */
fun <T> CoroutineScope.startTaskAsync(block: suspend CoroutineScope.() -> T): Deferred<T> {
    return startTaskAsync(this, Dispatchers.IO, block)
}

fun startJob(
    parentScope: CoroutineScope,
    coroutineContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
) {
    parentScope.launch(coroutineContext) {
        supervisorScope { block() }
    }
}

fun <T> startTaskAsync(
    parentScope: CoroutineScope,
    coroutineContext: CoroutineContext,
    block: suspend CoroutineScope.() -> T,
): Deferred<T> {
    return parentScope.async(coroutineContext) {
        supervisorScope { block() }
    }
}
