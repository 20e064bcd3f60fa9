package app.core

import logging.Logger

/**
 * Gives framework code the app's logger.
 */
object LoggerProvider {
    fun getLogger(): Logger? = Logger
}
