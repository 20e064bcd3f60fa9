package app.events

/**
 * A listener kept by the listener registry.
 */
interface Listener
