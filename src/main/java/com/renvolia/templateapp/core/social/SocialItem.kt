package com.renvolia.templateapp.core.social

import android.text.format.DateUtils
import com.renvolia.templateapp.core.languages.Languages

/**
 * One post of a station's social feed. Parsed by Gson.
 */
class SocialItem {
    enum class SocialType { FACEBOOK, TWITTER, INSTAGRAM }

    var id: String? = null
    var type: SocialType? = null
    var text: String? = null
    var caption: String? = null
    var linkUrl: String? = null
    var imageUrl: String? = null
    var fromName: String? = null

    /** Epoch milliseconds. */
    var publishTime: Long? = null

    /** "Today" for a post from the last day, otherwise the time span ("3 days ago"). */
    fun getTimeFromNow(time: Long, strings: Languages.Language.Strings?): String {
        val now = System.currentTimeMillis()
        return if (now - time < DateUtils.DAY_IN_MILLIS && strings?.day_today != null) {
            strings.day_today ?: ""
        } else {
            DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
        }
    }
}
