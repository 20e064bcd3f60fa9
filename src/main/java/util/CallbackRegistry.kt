package util

import android.content.Context
import core.PlaybackCallback
import java.lang.ref.WeakReference

/** The car's playback callbacks: each is handed the service's context when it is broadcast. */
object CallbackRegistry {
    private val callbacks = mutableListOf<PlaybackCallback>()

    fun register(callback: PlaybackCallback) {
        if (callback !in callbacks) callbacks.add(callback)
    }

    fun unregister(callback: PlaybackCallback) {
        callbacks.remove(callback)
    }

    fun broadcast(context: WeakReference<Context>) {
        val current = context.get() ?: return
        callbacks.toList().forEach { it.onContextAvailable(current) }
    }

    fun release() = callbacks.clear()
}
