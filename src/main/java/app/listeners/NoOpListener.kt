/*
 * Listener implementation with no body, open for subclasses.
 */
package app.listeners

import app.events.Listener

open class NoOpListener : Listener
