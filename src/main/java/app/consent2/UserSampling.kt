package app.consent2

import io.didomi.sdk.Log

/**
 * Returns true to exclude the user. A malformed id, a rate outside (0, 1] or a parse error always
 * excludes.
 */
internal fun ApiEvent.isUserExcludedFromSample(): Boolean {
    val uuid = user.id
    val sampleRate = rate
    return try {
        if (uuid.length == 36 && uuid != "00000000-0000-0000-0000-000000000000") {
            if (sampleRate <= 0 || sampleRate > 1) {
                // A rate outside of (0, 1] always excludes the user
                return true
            }
            // the user_id is a uuid, so we want the last two characters
            val twoLastChars = uuid.substring(uuid.length - 2)
            // Example: an id ending "80" gives 128, and 128/255 ≈ 0.502, so a rate of 0.5 excludes
            // it.
            val value = parseHex(twoLastChars)

            // value is within 0 - 255 because it's the value of 2 hexadecimal chars
            val sampledRate = value / 255.0

            // user is excluded if the sampled value is greater than the sampling rate
            sampledRate > sampleRate
        } else {
            true
        }
    } catch (e: Exception) {
        Log.e("Error while checking user UUID in API event", e)
        true
    }
}

private fun parseHex(hex: String): Int {
    return hex.toInt(16)
}
