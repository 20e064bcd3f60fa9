package messages

/** Takes the messages, warnings and errors a view model reports to its user. */
interface MessageHandler {
    fun onMessage(s: String?)
    fun onWarning(s: String?)
    fun onError(s: String?)
}
