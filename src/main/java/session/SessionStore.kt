/*
 * Creates the app's Core once per process from the config, sets AppSetup.instance around it and
 * hands it out through getCore. A repeat initialise reports ALREADY_INITIALISED and starts
 * nothing. The first reports STATUS_INITIALISED once the core is stored. getCore returns null
 * until then.
 */
package session

import app.status.StatusListener
import appcore.Core
import appcore.CoreProvider
import config.CoreConfig
import core.AppSetup

/** The app's core for this process: started once by startup, then handed out. */
object SessionStore : CoreProvider<CoreConfig> {
    private var core: Core? = null

    override fun initialise(config: CoreConfig, listener: StatusListener) {
        if (core != null) return listener.onStatus(StatusListener.Status.ALREADY_INITIALISED)
        val started = Core(config.application, config)
        AppSetup.instance = AppSetup(started)
        core = started
        listener.onStatus(StatusListener.Status.STATUS_INITIALISED)
    }

    override fun isInitialised() = core != null

    override fun getCore() = core
}
