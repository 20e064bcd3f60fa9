/*
 * Shows an app-rating dialog on the lifecycle manager's current activity and records the user's
 * choice in SharedPreferences. showRatePrompt stamps the attempt time, then wires three buttons.
 * Rate marks the prompt as never to show again and opens the configured store URL. Cancel writes
 * both flags as false. Remind-later sets the remind flag. Each button reports through onComplete,
 * which gets false only when the store could not be opened. setConfig must come first, since the
 * default config has no lifecycle manager and so no dialog can appear.
 */
package app.rating2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import lifecycle.LifecycleListener
import logging.Logger
import rating.RatePromptProvider
import java.lang.ref.WeakReference

object RateAppManager : RatePromptProvider<RateConfig>(), LifecycleListener {
    lateinit var contextRef: WeakReference<Context>
    private var config = RateConfig.getDefaultConfig()

    private fun openAppStore(
        prefs: SharedPreferences,
        activity: Activity,
        onComplete: (Boolean) -> Unit,
        di: DialogInterface,
        i: Int
    ) {
        // save as already rated
        prefs.edit().also {
            // The never-again flag is set and the last-attempt and remind-later entries are
            // removed before the launch, so the prompt stays suppressed even if the store cannot
            // be opened.
            it.putBoolean("app_rate_dont_show_again", true)
            it.remove("app_rate_last_attempted")
            it.remove("app_rate_remind_me_later")
            it.apply()
        }

        // try open app in store
        try {
            // Uri.parse accepts any string, so a launch failure surfaces here as an exception from
            // startActivity, such as ActivityNotFoundException when nothing handles the view
            // intent; it is logged and onComplete gets false.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        config.storeUrl
                    )
                )
            )
            onComplete(true)
        } catch (e: Exception) {
            Logger.logError(activity, e, "could not launch app store")
            onComplete(false)
        }
    }

    private fun onCancelClicked(
        prefs: SharedPreferences,
        onComplete: (Boolean) -> Unit,
        di: DialogInterface,
        i: Int
    ) {
        prefs.edit().also {
            // Both flags end up false, so unlike the rate path this does not suppress the prompt;
            // the last-attempt time written by showRatePrompt is left in place.
            it.putBoolean("app_rate_dont_show_again", false)
            it.putBoolean("app_rate_remind_me_later", false)
            it.apply()
        }

        onComplete(true)
    }

    private fun onRemindLaterClicked(
        prefs: SharedPreferences,
        onComplete: (Boolean) -> Unit,
        di: DialogInterface,
        i: Int
    ) {
        prefs.edit().also {
            it.putBoolean("app_rate_dont_show_again", false)
            // Same as cancel except that the remind flag is true; the last-attempt time is also
            // kept.
            it.putBoolean("app_rate_remind_me_later", true)
            it.apply()
        }

        onComplete(true)
    }

    override fun showRatePrompt(prefs: SharedPreferences, onComplete: (Boolean) -> Unit) {
        // With no lifecycle manager or no current activity, nothing is written, no dialog appears
        // and onComplete is never called.
        config.lifecycleManager?.getCurrentActivity()?.also { a ->

            // save the time of this attempt
            prefs.edit().also {
                // Written before the dialog is built, so the attempt is recorded even when the
                // user dismisses the dialog without pressing a button; in that case no listener is
                // set and onComplete is not called.
                it.putLong("app_rate_last_attempted", System.currentTimeMillis())
                it.apply()
            }

            AlertDialog.Builder(a).also {
                it.setTitle(config.promptTitle)
                it.setMessage(config.promptMessage)
                it.setPositiveButton(config.rateButtonText) { di, i ->
                    openAppStore(
                        prefs = prefs,
                        activity = a,
                        onComplete = onComplete,
                        di = di,
                        i = i
                    )
                }
                it.setNegativeButton(config.cancelButtonText) { di, i ->
                    onCancelClicked(
                        prefs = prefs,
                        onComplete = onComplete,
                        di = di,
                        i = i
                    )
                }
                it.setNeutralButton(config.rateLaterButtonText) { di, i ->
                    onRemindLaterClicked(
                        prefs = prefs,
                        onComplete = onComplete,
                        di = di,
                        i = i
                    )
                }
            }.show()
        }
    }

    fun attachContext(context: Context) {
        // The context is held weakly, so this singleton does not keep it from being collected.
        contextRef = WeakReference(context)
    }

    override fun setConfig(config: RateConfig) {
        this.config = config
    }
}
