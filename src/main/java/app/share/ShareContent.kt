/*
 * Builds ShareTask objects whose text comes from a template with #TOKEN# placeholders filled in,
 * an optional Twitter handle and a link; most of them also carry a lambda that sends an analytics
 * event through PositionProviderRegistry. createShareContent picks which builder to use from the
 * player state. For IP playback it fetches a link, then prefers the current show, then the
 * now-playing track, then the station. For an on-demand ODItem it fetches a podcast link instead.
 * The result arrives through the callback, not as a return value.
 */
package app.share

import analytics.PositionProviderRegistry
import app.analytics.EventBuilder
import app.content.AppContentManager
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import app.events.EventFactory
import player.PlayerHolder
import actions.ShareTask
import player.PlayerEventType
import app.links.ShareHelper

fun createArticleShare(articleTitle: String?, placeHolderText: String, stationName: String?, twitterHandle: String?, link: String): ShareTask{
    val body = placeHolderText.replace("#STATIONNAME#", (stationName ?: ""))
            .replace("#ARTICLETITLE#", (articleTitle ?: ""))

    // The handle is added with a leading space only when it is non-null and non-empty; otherwise
    // the text goes straight to the space before the link.
    return ShareTask("$body${if(twitterHandle?.isNotEmpty() == true) " @$twitterHandle" else ""} $link") {
        // The event is tagged with the current fragment's class, which is null when no fragment is
        // current.
        EventFactory.create(PositionProviderRegistry.EventType.ARTICLE_ITEM_SHARE, AppLifecycleManager.currentFragment?.javaClass).apply {
            placeholderValues[PositionProviderRegistry.AttributeKey.ARTICLE_TITLE] = articleTitle ?: ""
        }.also {
            PositionProviderRegistry.trackEvent(it)
        }
    }
}

fun createPodcastShare(placeHolderText: String, podcastName: String?, stationName: String?, twitterHandle: String?, podcastUrl: String): ShareTask{
    val body = placeHolderText.replace("#PODCASTNAME#", (podcastName ?: ""))
            .replace("#STATIONNAME#", (stationName ?: ""))

    return ShareTask("$body${if(twitterHandle?.isNotEmpty() == true) " @$twitterHandle" else ""} $podcastUrl") {
        // Unlike the other builders, this event is built directly, without the current fragment's
        // class.
        EventBuilder(PositionProviderRegistry.EventType.PODCAST_ITEM_SHARED).apply {
            placeholderValues[PositionProviderRegistry.AttributeKey.PODCAST_TITLE] = podcastName ?: ""
        }.also {
            PositionProviderRegistry.trackEvent(it)
        }
    }
}

/**
 * No handle is added and no lambda is passed, so this builder attaches no analytics event.
 */
fun createShowShare(placeHolderText: String, showName: String?, stationName: String?, url: String): ShareTask{
    val body = placeHolderText.replace("#SHOWNAME#", (showName ?: ""))
            .replace("#STATIONNAME#", (stationName ?: ""))

    return ShareTask("$body $url")
}

fun createStationShare(placeHolderText: String, stationName: String?, twitterHandle: String?, playStoreUrl: String): ShareTask{
    val body = placeHolderText.replace("#STATIONNAME#", (stationName ?: ""))
    return ShareTask("$body${if(twitterHandle?.isNotEmpty() == true) " @$twitterHandle" else ""} $playStoreUrl") {
        EventFactory.create(PositionProviderRegistry.EventType.STATION_SHARED, AppLifecycleManager.currentFragment?.javaClass).apply {
            placeholderValues[PositionProviderRegistry.AttributeKey.STATION_NAME] = stationName ?: ""
        }.also {
            PositionProviderRegistry.trackEvent(it)
        }
    }
}

/**
 * The placeholders are replaced in order: track title, then artist, then station name.
 */
fun createTrackShare(placeHolderText: String, nowPlayingTrackTitle: String?, nowPlayingTrackArtist: String?, stationName: String?, twitterHandle: String?, playStoreUrl: String): ShareTask{
    val body = placeHolderText.replace("#TRACKTITLE#", (nowPlayingTrackTitle ?: ""))
            .replace("#TRACKARTIST#", (nowPlayingTrackArtist ?: ""))
            .replace("#STATIONNAME#", (stationName ?: ""))
    return ShareTask("$body${if(twitterHandle?.isNotEmpty() == true) " @$twitterHandle" else ""} $playStoreUrl") {
        EventFactory.create(PositionProviderRegistry.EventType.TRACK_SHARED, AppLifecycleManager.currentFragment?.javaClass).apply {
            // Only the station name is put on the event; the track title and artist appear in the
            // share text alone.
            placeholderValues[PositionProviderRegistry.AttributeKey.STATION_NAME] = stationName ?: ""
        }.also {
            PositionProviderRegistry.trackEvent(it)
        }
    }
}

/**
 * The title is non-null here, so the text is just the title, a space and the URL.
 */
fun createWebPageShare(title: String, url: String): ShareTask{
    return ShareTask("$title $url"){
        EventFactory.create(PositionProviderRegistry.EventType.WEB_PAGE_SHARED, AppLifecycleManager.currentFragment?.javaClass).apply {
            placeholderValues[PositionProviderRegistry.AttributeKey.WEBSITE_TITLE] = title
        }.also {
            PositionProviderRegistry.trackEvent(it)
        }
    }
}

fun createSocialShare(title: String, url: String): ShareTask{
    return ShareTask("$title $url"){
        EventFactory.create(PositionProviderRegistry.EventType.SOCIAL_ITEM_SHARED, AppLifecycleManager.currentFragment?.javaClass).apply {
            placeholderValues[PositionProviderRegistry.AttributeKey.SOCIAL_TITLE] = title
        }.also {
            PositionProviderRegistry.trackEvent(it)
        }
    }
}

/**
 * The callback may receive null, and in the non-IP case with no current service it is never called
 * at all.
 */
fun createShareContent(strings: Languages.Language.Strings, callback: (ShareTask?) -> Unit){
    val currentSource = PlayerHolder.currentSource
    // True only when a source exists and its event type is IP.
    val isIP = (currentSource != null && (currentSource.eventType == PlayerEventType.IP))
    val hasNowPlaying = TracksFeedRepo.currentNowPlaying != null
    // These flags are read before the link is fetched. If the show is cleared before the link
    // arrives, the let below yields null, and the callback gets null rather than a track share.
    val hasShow = ScheduleFeedRepo.currentShow != null
    val playStoreUrl = AppContentManager.getGooglePlayStoreUrl()

    if (isIP) {
        // The fetched link is preferred; the Play Store URL is the fallback
        ShareHelper.fetchLink { link ->
            callback(when {
                hasShow -> ScheduleFeedRepo.currentShow?.let {
                    // Link choice: the fetched link if there is one, else the Play Store URL, else
                    // an empty string.
                    createShowShare(strings.share_show_text ?: "", it.episodeTitle, AppContentManager.currentStation?.name, link ?: playStoreUrl ?: "")
                }
                hasNowPlaying -> TracksFeedRepo.currentNowPlaying?.let {
                    createTrackShare(strings.share_track_text ?: "", it.trackTitle, it.trackArtist, AppContentManager.currentStation?.name, AppContentManager.getTwitterHandle(), link ?: playStoreUrl ?: "")
                }
                else -> AppContentManager.currentStation?.let {
                    // With no current station the callback receives null.
                    createStationShare(strings.share_station_text ?: "", it.name, AppContentManager.getTwitterHandle(), link ?: playStoreUrl ?: "")
                }
            })
        }
    } else {
        // The podcast link falls back to the item's RSS enclosure URL, then to the Play Store URL,
        // then to an empty string.
        PlayerHolder.currentService?.let {
            when (it) {
                is ODItem -> ShareHelper.fetchPodcastLink(it){ link -> callback(createPodcastShare(strings.share_podcast_text ?: "", it.title, AppContentManager.currentStation?.name, AppContentManager.getTwitterHandle(), link ?: it.rssItem?.enclosureUrl ?: playStoreUrl ?: "")) }
                else -> callback(null)
            }
        }
    }
}
