/*
 * Turns a millisecond count into display text for player time labels.
 */
package app.player.ui

interface TimeFormatter {
    fun format(mS: Long): String
}
