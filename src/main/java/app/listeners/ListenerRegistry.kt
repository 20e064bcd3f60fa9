/*
 * Holds a process-wide list of Listener objects in a copy-on-write list.
 */
package app.listeners

import app.events.Listener
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

object ListenerRegistry {

    private var listeners: MutableList<Listener> = CopyOnWriteArrayList(ArrayList<Listener>())

    fun addListener(listener: Listener) {
        // Adding a listener that is already present does nothing, so each one is held once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
