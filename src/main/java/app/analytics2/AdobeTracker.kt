package app.analytics2

import app.analytics.AbstractProvider
import app.analytics.EventBuilder
import android.content.Context
import com.adobe.mobile.d_2
import com.adobe.mobile.m_2
import logging.Logger
import java.util.HashMap

/**
 * An [AbstractProvider] implementation for Adobe analytics
 */
class AdobeTracker: AbstractProvider<AnalyticsConfig>() {
    override val name = "adobe"

    /**
     * Replaced whenever setConfig is called.
     */
    private var config = AnalyticsConfig.getInstance()

    private fun configure(config: AnalyticsConfig) {
        // The cast throws if the Context has been collected, and reading context throws if init
        // has not run.
        m_2.e(ContextHolder.context.get() as Context)
        m_2.g(true)
        m_2.c { event, data -> handleMobileEvent(event, data) }
    }

    override fun send(
            eventName: String, eventType: EventBuilder.EventType,
            values: HashMap<EventBuilder.PlaceHolder, String>,
            mappedParams: HashMap<String, String>
    ) {
        when (eventType) {
            EventBuilder.PredefinedEvent.PAGE_VIEW -> {
                // A page view with no SCREEN_NAME value is not sent.
                values[EventBuilder.PredefinedPlaceholder.SCREEN_NAME]?.let { pageName ->
                    Logger.debug(this, "trackState pageName : $pageName mappedParams: $mappedParams")
                    d_2.b(pageName, mappedParams)
                }
            }
            else -> {
                Logger.debug(this, "trackAction eventName : $eventName mappedParams: $mappedParams")
                d_2.a(eventName, mappedParams)
            }
        }
    }

    /**
     * Every call repeats all three calls in configure.
     */
    override fun setConfig(config: AnalyticsConfig) {
        this.config = config
        configure(config)
    }

    companion object {
        private fun handleMobileEvent(event: m_2.g_2?, data: Map<*, *>?) {
            // Lifecycle and acquisition events are received but not acted on
            when (event) {
                m_2.g_2.MOBILE_EVENT_LIFECYCLE -> {}
                m_2.g_2.MOBILE_EVENT_ACQUISITION_INSTALL -> {}
                m_2.g_2.MOBILE_EVENT_ACQUISITION_LAUNCH -> {}
                else -> {}
            }
        }
    }
}
