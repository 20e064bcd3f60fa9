package devtools

/** The app's debug switch: whether debugging is on, and turning it on or off. */
interface DebugSettings {
    fun isEnabled(): Boolean
    fun start()
    fun stop()
}
