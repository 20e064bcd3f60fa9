package rating

import android.content.SharedPreferences
import rate.RateProvider

/**
 * A rating provider that asks by showing its own prompt.
 */
abstract class RatePromptProvider<C : RatePromptProviderConfig> : RateProvider<C> {
    abstract fun showRatePrompt(prefs: SharedPreferences, onComplete: (Boolean) -> Unit)

    override fun request(prefs: SharedPreferences, onComplete: (Boolean) -> Unit) = showRatePrompt(prefs, onComplete)
}
