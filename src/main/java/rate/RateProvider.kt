package rate

import android.content.SharedPreferences

/**
 * One way of asking the user to rate the app. request answers true once the user has been asked,
 * false when this provider could not ask.
 */
interface RateProvider<Config> {
    fun request(prefs: SharedPreferences, onComplete: (Boolean) -> Unit)
    fun setConfig(config: Config)
}
