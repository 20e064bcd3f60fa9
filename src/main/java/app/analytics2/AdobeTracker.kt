/*
 * Forwards analytics events to Adobe Mobile. setConfig stores the configuration and sets up the
 * SDK's context, debug logging and data callback. After that, send maps page-view events to state
 * tracking and every other event type to action tracking. The context comes from ContextHolder, so
 * ContextHolder.init must run before setConfig.
 */
package app.analytics2

import app.analytics.AbstractProvider
import app.analytics.EventBuilder
import android.content.Context
import com.adobe.mobile.Analytics
import com.adobe.mobile.Config
import logging.Logger
import java.util.HashMap

/**
 * An [AbstractProvider] implementation for Adobe analytics
 */
class AdobeTracker: AbstractProvider<AnalyticsConfig>() {
    override val name = "adobe"

    private var config = AnalyticsConfig.getInstance()

    private fun configure(config: AnalyticsConfig) {
        // ContextHolder.context is lateinit, so this throws if ContextHolder.init was never
        // called; if the weakly held context has been collected, the null fails the cast to
        // Context.
        Config.setContext(ContextHolder.context.get() as Context)
        Config.setDebugLogging(true)
        Config.registerAdobeDataCallback { event, data -> handleMobileEvent(event, data) }
    }

    override fun send(
            eventName: String, eventType: EventBuilder.EventType,
            values: HashMap<EventBuilder.PlaceHolder, String>,
            mappedParams: HashMap<String, String>
    ) {
        when (eventType) {
            EventBuilder.PredefinedEvent.PAGE_VIEW -> {
                // A page view without a SCREEN_NAME value sends nothing.
                values[EventBuilder.PredefinedPlaceholder.SCREEN_NAME]?.let { pageName ->
                    Logger.debug(this, "trackState pageName : $pageName mappedParams: $mappedParams")
                    // The String map is copied into a HashMap<String, Any> to match the parameter
                    // type the SDK call takes.
                    Analytics.trackState(pageName, HashMap<String, Any>(mappedParams))
                }
            }
            else -> {
                Logger.debug(this, "trackAction eventName : $eventName mappedParams: $mappedParams")
                Analytics.trackAction(eventName, HashMap<String, Any>(mappedParams))
            }
        }
    }

    override fun setConfig(config: AnalyticsConfig) {
        this.config = config
        configure(config)
    }

    companion object {
        private fun handleMobileEvent(event: Config.MobileDataEvent?, data: Map<*, *>?) {
            // Lifecycle and acquisition events are received but not acted on
            when (event) {
                Config.MobileDataEvent.MOBILE_EVENT_LIFECYCLE -> {}
                Config.MobileDataEvent.MOBILE_EVENT_ACQUISITION_INSTALL -> {}
                Config.MobileDataEvent.MOBILE_EVENT_ACQUISITION_LAUNCH -> {}
                else -> {}
            }
        }
    }
}
