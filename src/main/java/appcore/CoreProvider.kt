package appcore

import app.status.StatusListener
import config.CoreConfig

/** Starts the app's core once and hands it out; startup waits for its status. */
interface CoreProvider<T : CoreConfig> {
    fun initialise(config: T, listener: StatusListener)
    fun isInitialised(): Boolean
    fun getCore(): Core?
}
