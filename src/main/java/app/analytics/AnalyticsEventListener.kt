package app.analytics

/** A screen that adds its own values to the analytics events sent while it is shown. */
interface AnalyticsEventListener {
    fun onEvent(event: EventBuilder)
}
