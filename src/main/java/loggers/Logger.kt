package loggers

/** A log destination taking Android-style levels, by tag; with or without a throwable. */
interface Logger {
    fun v(tag: String, message: String)
    fun d(tag: String, message: String)
    fun d(tag: String, t: Throwable, message: String)
    fun i(tag: String, message: String)
    fun i(tag: String, t: Throwable, message: String)
    fun w(tag: String, message: String)
    fun w(tag: String, t: Throwable, message: String)
    fun e(tag: String, message: String)
    fun e(tag: String, t: Throwable, message: String)
}
