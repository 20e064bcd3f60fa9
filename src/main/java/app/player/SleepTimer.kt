/*
 * Counts down a sleep timer in one-second ticks and pauses the player of the configured
 * PlayerHolder once the duration is reached. start() stops any running timer, then creates a
 * ticker channel and a Main-thread coroutine that reports a percentage and remaining/elapsed time
 * to the listeners on each tick. stop() cancels the channel, which ends that loop, and resets the
 * counters. All timer state lives in this singleton, so only one timer exists at a time.
 */
package app.player

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.channels.ticker
import logging.Logger
import timer.SleepTimerBase
import timer.SleepTimerEvent
import timer.SleepTimerListener

object SleepTimer : SleepTimerBase<PlayerHolder>() {
    private var elapsedMillis: Long = 0
    var durationMillis: Long = -1
        private set
    private var timerJob: ReceiveChannel<Unit>? = null
    private var config: PlayerHolder = PlayerHolder.getDefault()
    private var running = false
    private val listeners = CopyOnWriteArrayList<SleepTimerListener>()

    override fun start(duration: Long) {
        Logger.debug(this, "start $duration")
        stop()
        durationMillis = duration
        // Ticks every 1000 ms with no initial delay, so the first tick reports elapsed 0.
        val channel = ticker(1000, 0)
        timerJob = channel
        elapsedMillis = 0

        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            for (event in channel) {
                val progress = elapsedMillis.toFloat() / duration.toFloat() * 100
                val bundle = Bundle().apply {
                    putFloat("progress", progress)
                }

                dispatchEvent(SleepTimerEvent(SleepTimerEvent.Type.PROGRESS, bundle))
                dispatchProgress(duration - elapsedMillis, elapsedMillis)

                // Pauses the held player on the first tick at or past the duration; stop() cancels
                // the channel and the loop ends here, leaving elapsed at 0.
                if (elapsedMillis >= duration) {
                    config.player?.pause()
                    stop()
                    return@launch
                }

                // Counted after reporting, so a 3000 ms timer reports elapsed 0, 1000, 2000 and
                // 3000 and pauses on that fourth tick; a 2500 ms timer also pauses at 3000.
                elapsedMillis += 1000
            }
        }
        running = true
        val event = SleepTimerEvent(SleepTimerEvent.Type.STARTED)
        dispatchEvent(event)
    }

    /**
     * STOPPED is sent and the counters reset only when a ticker exists; called while idle, it just
     * clears running.
     */
    override fun stop() {
        Logger.debug(this, "stop")
        running = false
        timerJob?.let {
            it.cancel()
            dispatchEvent(SleepTimerEvent(SleepTimerEvent.Type.STOPPED))
            durationMillis = -1
            elapsedMillis = 0
        }
        timerJob = null
    }

    override fun addListener(listener: SleepTimerListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun removeListener(listener: SleepTimerListener) {
        listeners.remove(listener)
    }

    override fun getElapsed(): Long = elapsedMillis

    /**
     * After stop() this returns -1, since durationMillis is -1 and elapsed is 0.
     */
    override fun getRemaining(): Long = durationMillis - elapsedMillis

    override fun isRunning(): Boolean = running

    /**
     * Until this is called, the default holder has a null player, so expiry pauses nothing.
     */
    fun setConfig(config: PlayerHolder) {
        this.config = config
    }

    private fun dispatchEvent(event: SleepTimerEvent) {
        listeners.forEach { it.onEvent(event) }
    }

    private fun dispatchProgress(remaining: Long, elapsed: Long) {
        listeners.forEach { it.onProgress(remaining, elapsed) }
    }
}
