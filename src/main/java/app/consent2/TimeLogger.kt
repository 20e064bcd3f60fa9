/*
 * Logs wall-clock timings at verbose level. startMeasure resets both marks, and logElapsed prints
 * time since the previous log and since the start.
 */
package app.consent2

import io.didomi.sdk.Log

object TimeLogger {
    private var startTime = 0L
    private var lastMeasure = 0L

    /**
     * If startMeasure was never called, both marks are still 0, so the figures count from the
     * epoch.
     */
    fun logElapsed(message: String) {
        val currentTime = System.currentTimeMillis()
        val timeSinceLastMeasure = currentTime - lastMeasure
        val timeSinceStart = currentTime - startTime
        Log.v("TIME MEASUREMENT - $timeSinceLastMeasure" +
            "ms since last measure - $timeSinceStart" +
            "ms since start -- Log : $message")
        lastMeasure = currentTime
    }

    fun startMeasure(message: String = "Starting time measure") {
        lastMeasure = System.currentTimeMillis()
        startTime = lastMeasure
        Log.v("TIME MEASUREMENT - $message")
    }
}
