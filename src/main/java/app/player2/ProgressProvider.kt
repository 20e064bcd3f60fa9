/*
 * Polls a PlayerController at a fixed interval and pushes its start time, position, duration and
 * buffer progress to registered ProgressListeners. startPolling opens a ticker channel and a
 * coroutine on the main dispatcher that notifies the listeners on each tick; stopPolling cancels
 * that channel, which ends the loop.
 */
package app.player2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import player.Clock
import player.PlayerController
import player.ProgressListener

class ProgressProvider(private val player: PlayerController): Clock {

    private val listeners = mutableListOf<ProgressListener>()
    private var pollIntervalMs = 1000 * 1L
    private var pollJob: ReceiveChannel<Unit>? = null

    private fun notifyProgress(
        startTimeMs: Long,
        positionMs: Long,
        durationMs: Long,
        bufferProgress: Int
    ) {
        listeners.forEach { listener ->
            listener.onProgress(
                startTimeMs,
                positionMs,
                durationMs,
                bufferProgress
            )
        }
    }

    override fun addListener(callback: ProgressListener) {
        if (listeners.contains(callback)) {
            return
        }
        listeners.add(callback)
    }

    override fun getPollIntervalMs(): Long {
        return pollIntervalMs.toLong()
    }

    override fun removeListener(callback: ProgressListener) {
        listeners.remove(callback)
    }

    fun startPolling() {
        // Only start a new ticker when none is running
        if (pollJob?.isClosedForReceive != false) {
            // The zero initial delay makes the first tick fire immediately, then once every
            // pollIntervalMs.
            val job = ticker(pollIntervalMs, 0L)
            pollJob = job
            CoroutineScope(Dispatchers.Main).launch {
                for (tick in job) {
                    notifyProgress(
                        player.startTimeMs,
                        player.positionMs,
                        player.durationMs,
                        player.bufferProgress
                    )
                }
            }
        }
    }

    fun stopPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    fun getProgressPercent(progressMs: Long, duration: Long): Int {
        // -1 marks an unknown value and yields 0; otherwise, for example, 30000 of 120000 gives
        // 25.
        return if (progressMs != -1L && duration != -1L) {
            (progressMs.toFloat() / duration * 100.0f).toInt()
        } else 0
    }

}
