package timer

/**
 * Hears a sleep timer. The timer calls onEvent and onProgress; a listener may take them as
 * onSleepTimerEvent and onTimerTick(elapsed, total) instead.
 */
interface SleepTimerListener {
    fun onEvent(event: SleepTimerEvent) = onSleepTimerEvent(event)
    fun onProgress(remaining: Long, elapsed: Long) = onTimerTick(elapsed, elapsed + remaining)

    fun onSleepTimerEvent(evt: SleepTimerEvent) {}
    fun onTimerTick(elapsed: Long, total: Long) {}
}
