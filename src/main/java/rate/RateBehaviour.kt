package rate

import android.content.SharedPreferences

/**
 * When the rating prompt is due, from what it keeps in its preferences: told of each launch (its
 * target activity created), asked each time the target activity starts.
 */
interface RateBehaviour {
    fun onLaunch(prefs: SharedPreferences)
    fun shouldPrompt(prefs: SharedPreferences): Boolean
}
