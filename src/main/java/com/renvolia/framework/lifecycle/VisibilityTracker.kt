package com.renvolia.framework.lifecycle

import android.app.Activity

/** Counts created and started activities, and whether the process is in the foreground. */
class VisibilityTracker {
    private var created = 0
    private var started = 0
    private var backPressed = false

    var isForeground = false
        private set

    val isStarted get() = started > 0
    val isEmpty get() = created == 0

    fun trackCreate() { created++; backPressed = false }
    fun trackDestroy() { if (created > 0) created-- }
    fun trackStart() { started++ }
    fun trackStop() { if (started > 0) started-- }
    fun trackBackPress() { backPressed = true }
    fun setForeground(foreground: Boolean) { isForeground = foreground }

    /** True when the activity is being closed by a back press and only it is left. */
    fun isLastActivity(activity: Activity) = backPressed && created <= 1 && activity.isFinishing
}
