/*
 * Single-method callback that receives an EventBuilder through onEvent.
 */
package app.analytics

interface EventListener {
    fun onEvent(event: EventBuilder)
}
