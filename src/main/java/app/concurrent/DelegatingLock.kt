/*
 * Forwards lock and unlock to a wrapped Lock, a new ReentrantLock by default.
 */
package app.concurrent

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

internal open class DelegatingLock(protected val lock: Lock = ReentrantLock()) : Lockable {
    
    override fun lock(): Unit =
        lock.lock()

    override fun unlock(): Unit =
        lock.unlock()
}
