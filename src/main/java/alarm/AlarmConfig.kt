package alarm

/**
 * What an alarm scheduler shows when an alarm goes off: the notification's text and its action
 * labels.
 */
interface AlarmConfig {
    fun getTexts(): Texts

    interface Texts {
        fun getAlarmText(): String
        fun getSnoozeText(): String
        fun getCancelText(): String
    }
}
