package app.core

import logging.Logger

/**
 * Gives framework code the app's logger.
 */
object LoggerProvider {
    private var logger: Logger? = Logger

    fun getLogger(): Logger? = logger

    /** Sets the logger framework code gets (a receiver may start the process without the app). */
    fun register(logger: Logger) {
        this.logger = logger
    }
}
