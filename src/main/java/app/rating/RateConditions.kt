package app.rating

import android.content.SharedPreferences
import rate.RateBehaviour

/**
 * The startup feed's rating conditions: the prompt is due from the given launch on, once the given
 * days since the first launch have passed, and after "remind me later" only once the remind-later
 * days since that prompt have passed.
 */
class RateConditions(
    private val launchesUntilPrompt: Int,
    private val daysUntilPrompt: Int,
    private val remindLaterDays: Int
) : RateBehaviour {

    override fun onLaunch(prefs: SharedPreferences) {
        prefs.edit().also {
            it.putInt(LAUNCH_COUNT, prefs.getInt(LAUNCH_COUNT, 0) + 1)
            if (!prefs.contains(FIRST_LAUNCH)) it.putLong(FIRST_LAUNCH, System.currentTimeMillis())
        }.apply()
    }

    override fun shouldPrompt(prefs: SharedPreferences): Boolean {
        val now = System.currentTimeMillis()
        val remindLater = prefs.getBoolean("app_rate_remind_me_later", false)
        return prefs.getInt(LAUNCH_COUNT, 0) >= launchesUntilPrompt &&
            now - prefs.getLong(FIRST_LAUNCH, now) >= daysUntilPrompt * DAY &&
            (!remindLater || now - prefs.getLong("app_rate_last_attempted", 0) >= remindLaterDays * DAY)
    }

    companion object {
        const val LAUNCH_COUNT = "app_rate_launch_count"
        const val FIRST_LAUNCH = "app_rate_first_launch"
        private const val DAY = 24 * 60 * 60 * 1000L
    }
}
