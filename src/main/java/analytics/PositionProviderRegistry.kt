package analytics

import app.login.base.LoginContract
import com.renvolia.templateapp.core.startup.Startup
import config.Configs
import logging.Logger

/**
 * The app's analytics registry: the startup feed's analytics entries, the page names screens report
 * under (the explicit map, then the mapping file at mappingUrl), and the login provider the user id
 * comes from. Tracking runs once consent allows it: initialise() when the CMP is off, setup() once
 * the route has passed the CMP.
 */
object PositionProviderRegistry {

    private var analyticsConfig: Any? = null
    private var analytics: List<Startup.Analytics> = emptyList()
    private var mappingUrl: String? = null
    private var explicitMappings: Map<Class<*>, String> = emptyMap()
    private var loginContract: LoginContract? = null
    private var config: Configs = Configs.DEFAULT

    var isTracking = false
        private set

    fun setup(
        analyticsConfig: Any?,
        analytics: List<Startup.Analytics>,
        mappingUrl: String,
        explicitMappings: Map<Class<*>, String>,
        loginContract: LoginContract,
        config: Configs
    ) {
        this.analyticsConfig = analyticsConfig
        this.analytics = analytics
        this.mappingUrl = mappingUrl.ifEmpty { null }
        this.explicitMappings = explicitMappings
        this.loginContract = loginContract
        this.config = config
        initialise()
    }

    fun initialise() {
        Logger.info(this, "initialise: ${analytics.size} analytics entries, config $config")
        isTracking = true
    }
}
