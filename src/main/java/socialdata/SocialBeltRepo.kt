package socialdata

import app.content.AppContentManager
import social.SocialProfile

/**
 * The social belt's items: a profile page for each social account the current station names.
 */
object SocialBeltRepo {

    fun socialBeltItems(): List<SocialProfile> {
        val station = AppContentManager.getCurrentStation() ?: return emptyList()
        return listOfNotNull(
            station.facebookPageUserName?.let { "https://www.facebook.com/$it" },
            station.instagramId?.let { "https://www.instagram.com/$it" },
            station.twitterHandle?.let { "https://twitter.com/$it" },
            station.tiktokId?.let { "https://www.tiktok.com/@$it" },
            station.youtubeId?.let { "https://www.youtube.com/channel/$it" }
        ).map { SocialProfile(it) }
    }
}
