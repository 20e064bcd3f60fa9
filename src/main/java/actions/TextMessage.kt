package actions

/**
 * Text to send through a messaging app.
 */
class TextMessage(val text: String)
