/*
 * Takes the wrapped lock by polling tryLock in 50 ms steps and running the cancellation check
 * after each failed attempt, so an exception from that check leaves lock() early.
 */
package app.concurrent

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

internal class InterruptibleLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit,
) : DelegatingLock(lock) {

    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    override fun lock() {
        try {
            // Wait in short steps so cancellation is checked while the lock is busy.
            while (!lock.tryLock(50L, TimeUnit.MILLISECONDS)) checkCancelled.run()
        } catch (ex: InterruptedException) {
            // If the handler returns normally, lock() returns without the lock being held.
            interruptedExceptionHandler(ex)
        }
    }
}
