package app.framework.extensions

import g50.q2_2
import g50.z0_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * No Job is returned, so the caller can neither cancel nor await this block.
 */
fun CoroutineScope.startJob(block: suspend CoroutineScope.() -> Unit) {
    startJob(this, z0_2.b(), block)
}

/**
 * The returned Deferred yields the block's result when awaited.
 */
fun <T> CoroutineScope.startTaskAsync(block: suspend CoroutineScope.() -> T): Deferred<T> {
    return startTaskAsync(this, z0_2.b(), block)
}

fun startJob(
    parentScope: CoroutineScope,
    coroutineContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
) {
    parentScope.launch(coroutineContext) {
        q2_2.c { block() }
    }
}

fun <T> startTaskAsync(
    parentScope: CoroutineScope,
    coroutineContext: CoroutineContext,
    block: suspend CoroutineScope.() -> T,
): Deferred<T> {
    return parentScope.async(coroutineContext) {
        q2_2.c { block() }
    }
}
