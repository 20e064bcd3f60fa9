package com.renvolia.templateapp.core.schedule

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The episode's air time as local clock times, start to end ("09:00 - 10:00"); a missing end
 * gives the start alone.
 */
fun Episode.getTime(): String {
    val format = SimpleDateFormat("HH:mm", Locale.getDefault())
    return listOfNotNull(startTimeMs, endTimeMs).joinToString(" - ") { format.format(Date(it)) }
}
