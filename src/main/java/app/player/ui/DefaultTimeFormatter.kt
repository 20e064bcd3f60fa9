/*
 * Formats a millisecond count as MM:SS, or as HH:MM:SS once it reaches an hour, zero-padding each
 * part below 10.
 */
package app.player.ui

class DefaultTimeFormatter : TimeFormatter {
    override fun format(mS: Long): String {
        val seconds = mS / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val minutesRemaining = minutes % 60
        val secondsRemaining = seconds % 60
        var time = ""
        // Hours are not capped: 3725000 ms is 3725 s and gives 01:02:05.
        if(hours > 0) time += if(hours < 10) "0$hours:" else "$hours:"
        time += if(minutesRemaining < 10) "0$minutesRemaining:" else "$minutesRemaining:"
        time += if(secondsRemaining < 10) "0$secondsRemaining" else "$secondsRemaining"
        return time
    }
}
