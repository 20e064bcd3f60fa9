/*
 * Routes every log call to android.util.Log with a tag made by describe. The short, long and
 * legacy names are aliases that end in the same debug, info, warn and error calls.
 */
package logging

import android.util.Log

/**
 * The app's log facade. Each call is tagged with the simple class name of its source object (or the
 * string itself, when the source is a String) and goes to Android's log.
 */
object Logger {

    /**
     * null gives "null" and a String is used as the tag itself. Any other object gives its simple
     * class name, or its full class name when the simple name is empty, as it is for anonymous
     * classes.
     */
    fun describe(source: Any?): String = when (source) {
        null -> "null"
        is String -> source
        else -> source.javaClass.simpleName.ifEmpty { source.javaClass.name }
    }

    /**
     * Uses the fixed tag "Logger" when no source is given.
     */
    fun log(message: String) = Log.d("Logger", message)
    fun log(source: Any?, message: String) = Log.d(describe(source), message)

    fun debug(source: Any?, message: String) = Log.d(describe(source), message)
    fun info(source: Any?, message: String) = Log.i(describe(source), message)
    fun warn(source: Any?, message: String) = Log.w(describe(source), message)
    fun warn(source: Any?, e: Throwable?, message: String) = Log.w(describe(source), message, e)
    fun error(source: Any?, message: String) = Log.e(describe(source), message)
    fun error(source: Any?, e: Throwable?, message: String) = Log.e(describe(source), message, e)

    /**
     * Single-letter aliases, matching Android's level names.
     */
    fun d(source: Any?, message: String) = debug(source, message)
    fun i(source: Any?, message: String) = info(source, message)
    fun w(source: Any?, message: String) = warn(source, message)
    fun e(source: Any?, message: String) = error(source, message)
    fun e(source: Any?, e: Throwable?, message: String) = error(source, e, message)

    /**
     * Three aliases that all log at error level with the throwable.
     */
    fun exception(source: Any?, e: Throwable?, message: String) = error(source, e, message)
    fun logException(source: Any?, e: Throwable?, message: String) = error(source, e, message)
    fun logError(source: Any?, e: Throwable?, message: String) = error(source, e, message)
}

/**
 * Top-level forms of the object's calls, for callers that don't name Logger.
 */
fun log(message: String) = Logger.log(message)
fun log(source: Any?, message: String) = Logger.log(source, message)
fun logError(message: String) = Logger.error("Logger", message)
fun logError(source: Any?, e: Throwable?, message: String) = Logger.error(source, e, message)
/**
 * Renamed on the JVM because the extension compiles to the same static logError(Object, Throwable,
 * String) as the function just above.
 */
@JvmName("logErrorFrom")
fun Any?.logError(e: Throwable?, message: String) = Logger.error(this, e, message)
