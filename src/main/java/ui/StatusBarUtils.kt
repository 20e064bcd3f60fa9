/*
 * Sets the window's status bar colour and, through the insets controller, whether the bar's icons
 * are drawn dark for a light bar.
 */
package ui

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Colours the status bar; a light bar gets dark icons.
 */
object StatusBarUtils {
    fun setColor(activity: Activity, color: Int, lightStatusBar: Boolean) {
        activity.window.statusBarColor = color
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = lightStatusBar
    }

    /**
     * Forwards unchanged to setColor under a second name.
     */
    fun setStatusBarColor(activity: Activity, color: Int, lightStatusBar: Boolean) = setColor(activity, color, lightStatusBar)
}
