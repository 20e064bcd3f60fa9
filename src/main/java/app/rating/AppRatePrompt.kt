/*
 * Decides when to show an app rating prompt and runs it through a chain of providers. init must be
 * called first to load the preferences; until then the lifecycle hooks and provider requests do
 * nothing. setConfig registers this object with the config's lifecycle manager. That manager's
 * activity callbacks let the behaviour record launches and decide when showPromptIfNeeded runs.
 */
package app.rating

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import lifecycle.LifecycleListener
import logging.Logger
import rate.BaseRatePrompt

object AppRatePrompt : BaseRatePrompt<AppRateConfig>(), LifecycleListener {

    private var prefs: SharedPreferences? = null
    private var config: AppRateConfig = AppRateConfig.getDefault()

    fun init(context: Context) {
        Logger.info(this, "init")
        prefs = context.getSharedPreferences("app_rate_settings", Context.MODE_PRIVATE)
    }

    fun clear() {
        prefs?.edit {
            clear()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getValue(key: String): T? {
        return try {
            // A missing key, or preferences not yet loaded by init, gives null.
            prefs?.all?.get(key) as T?
        } catch (e: Exception) {
            Logger.error(this, e, "could not read $key")
            null
        }
    }

    override fun onActivityCreateComplete(activity: Activity) {
        if (isTarget(activity)) prefs?.let { config.behaviour?.onLaunch(it) }
    }

    override fun onActivityStarted(activity: Activity) {
        // Ask the behaviour when the target activity starts, or on any activity when no target is set
        if (isTarget(activity) && prefs?.let { config.behaviour?.shouldPrompt(it) } == true) {
            showPromptIfNeeded { Logger.debug(this, "Rating prompt answered: $it") }
        }
    }

    private fun isTarget(activity: Activity) = config.targetActivity.let { it == null || activity.javaClass == it }

    fun showPromptIfNeeded(onComplete: (Boolean) -> Unit) {
        // Once this flag is set, onComplete(true) is reported without contacting any provider.
        if (prefs?.getBoolean("app_rate_dont_show_again", false) == true) {
            Logger.debug(this, "Prefs state app should not show prompt, this may because the user has already rated or has requested not to be reminded")
            onComplete(true)
            return
        }

        val providers = config.providers
        if (providers.isEmpty()) {
            Logger.warn(this, "Prompt cannot be started, no providers available")
            return
        }

        // Providers are tried in list order. The first to report true ends the chain with
        // onComplete(true), a false moves on to the next, and running past the last one returns
        // without calling onComplete.
        fun tryProvider(index: Int) {
            if (index >= providers.size) {
                Logger.warn(this, "Prompt cannot be started, ran out of providers")
                return
            }
            prefs?.let { preferences ->
                providers[index].request(preferences) { result ->
                    if (result) {
                        onComplete(true)
                    } else {
                        tryProvider(index + 1)
                    }
                }
            }
        }
        tryProvider(0)
    }

    fun setConfig(config: AppRateConfig) {
        // Unregisters from the old manager before registering with the new one, so only the
        // current config's manager dispatches activity events here.
        this.config.lifecycleManager?.removeCallback(this)
        this.config = config
        this.config.lifecycleManager?.addCallback(this)
    }
}
