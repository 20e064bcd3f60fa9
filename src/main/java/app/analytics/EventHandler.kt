/*
 * Handlers check an event with canHandle and process it per provider through handle.
 */
package app.analytics

interface EventHandler {
    fun handle(event: EventBuilder, provider: AnalyticsProvider): Boolean
    fun canHandle(event: EventBuilder): Boolean
}
