package timer

/**
 * A timer that acts on the player its holder gives when its time is up.
 */
abstract class SleepTimerBase<Holder : PlayerHolderBase> {
    abstract fun start(duration: Long)
    abstract fun stop()
    abstract fun addListener(listener: SleepTimerListener)
    abstract fun removeListener(listener: SleepTimerListener)
    abstract fun getElapsed(): Long
    abstract fun getRemaining(): Long
    abstract fun isRunning(): Boolean

    fun isActive(): Boolean = isRunning()
    fun getElapsedTime(): Long = getElapsed()
    fun getTotalTime(): Long = getElapsed() + getRemaining()

    /** Starts the timer for millis, or lengthens a running one by millis. */
    fun addTime(millis: Long) = start(if (isRunning()) getRemaining() + millis else millis)
}
