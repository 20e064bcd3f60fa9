package analytics

import app.analytics.EventBuilder

/** Tracks the taps that are not tied to one screen's events: a tap on a station reports its id. */
object AnalyticsTracker {
    fun trackStationTapped(stationId: String?) {
        PositionProviderRegistry.trackEvent(
            EventBuilder(PositionProviderRegistry.EventType.STATION_TAPPED)
                .putPlaceholder(EventBuilder.PredefinedPlaceholder.NOW_PLAYING_STATION_ID, stationId ?: "")
        )
    }
}
