/*
 * Implements Logger by building one text line per call (a level letter, a slash, the tag, a colon
 * and the message) and appending the throwable's stack trace on following lines when one is given.
 * Every method hands its text to the logger returned by remoteLog(RemoteLogging), not to the
 * console.
 */
package logging

import loggers.Logger
import remote.RemoteLogging
import remotelog.remoteLog

class ConsoleLogger : Logger {

    /**
     * Example: tag "Net", level "E" and message "timeout" with no throwable give "E/Net: timeout";
     * with a throwable, a newline and its stack trace follow.
     */
    private fun format(tag: String, level: String, message: String, e: Throwable? = null): String {
        return StringBuilder().append(level).append('/').append(tag).append(": ").append(message)
            .append(e?.let { "\n" + it.stackTraceToString() } ?: "")
            .toString()
    }

    override fun i(tag: String, t: Throwable, message: String) {
        write(format(tag, "I", message, t))
    }

    override fun e(tag: String, t: Throwable, message: String) {
        write(format(tag, "E", message, t))
    }

    override fun w(tag: String, t: Throwable, message: String) {
        write(format(tag, "W", message, t))
    }

    override fun d(tag: String, message: String) {
        write(format(tag, "D", message))
    }

    override fun e(tag: String, message: String) {
        write(format(tag, "E", message))
    }

    override fun i(tag: String, message: String) {
        write(format(tag, "I", message))
    }

    override fun v(tag: String, message: String) {
        write(format(tag, "V", message))
    }

    override fun w(tag: String, message: String) {
        write(format(tag, "W", message))
    }

    override fun d(tag: String, t: Throwable, message: String) {
        write(format(tag, "D", message, t))
    }

    private fun write(message: String) {
        remoteLog(RemoteLogging).log(message)
    }
}
