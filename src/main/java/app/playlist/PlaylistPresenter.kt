/*
 * Builds the playlist for whatever the attached player is playing and exposes it as LiveData.
 * attachPlayer subscribes to the player and builds from its current service, and each
 * onServiceChanged rebuilds. Siblings are chosen by service type (stations, on-demand items of the
 * same feature and feed, catch-up episodes of a series), with the matching one marked NOW_PLAYING.
 * getNextEntry and getPreviousEntry locate the current service in the latest posted list and step
 * around it with wrap-around. Being a singleton, it holds one player at a time until clearPlayer.
 */
package app.playlist

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import app.content.AppContentManager
import kotlin.math.abs
import player.PlayerController
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent

/**
 * A [PlayerServiceListener] implementation to populate a playlist, with:
 *   ∙ The initial/default/current service
 *   ∙ Its sibling services (such as all listenable stations, episodes in a series, etc)
 */
object PlaylistPresenter : PlayerServiceListener {
    private var player: PlayerController? = null

    /**
     * The playlist broken down into [PlaylistEntry] elements from the current (associated) [PlayerService]
     */
    val playlistLiveData = MutableLiveData<List<PlaylistEntry>>()

    fun clearPlayer() {
        player?.removeListener(this)
        player = null
    }

    /**
     * Returns the next [PlaylistEntry] from the current playing service
     */
    fun getNextEntry(): PlaylistEntry? {
        // Returns null when there is no player, no current service, no list yet, or the service is
        // not in the list. Example: with three entries and the service at index 2, (2 + 1) % 3
        // gives entry 0; with a single entry it returns that same entry.
        player?.currentService?.let { currentService ->
            playlistLiveData.value?.let { playlist ->
                playlist.forEachIndexed { index, it ->
                    if (currentService == it.service) {
                        return playlistLiveData.value?.get(abs(index + 1) % (playlistLiveData.value?.size ?: 0))
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the previous [PlaylistEntry] from the current playing service
     */
    fun getPreviousEntry(): PlaylistEntry? {
        val numEntries = playlistLiveData.value?.size ?: 0
        // Unlike getNextEntry, fewer than two entries give null rather than the current entry
        // itself.
        if (numEntries <= 1) {
            return null
        }
        player?.currentService?.let { currentService ->
            playlistLiveData.value?.let { playlist ->
                playlist.forEachIndexed { index, it ->
                    if (currentService == it.service) {
                        // Index 0 wraps to the last entry, e.g. index 0 of 3 gives entry 2.
                        return if (index - 1 < 0) {
                            playlistLiveData.value?.get(numEntries - 1)
                        } else {
                            playlistLiveData.value?.get(index - 1)
                        }
                    }
                }
            }
        }
        return null
    }

    fun attachPlayer(player: PlayerController) {
        this.player?.removeListener(this)
        this.player = player
        val currentService = player.currentService
        // Listening starts before the first build, so later service changes also rebuild the list.
        player.addListener(this)
        buildPlaylist(currentService)
    }

    private fun buildPlaylist(service: PlayerService?) {
        val list = arrayListOf<PlaylistEntry>()
        when (service) {
            // if station, add the stations
            is Startup.Station -> {
                // Station entries are matched against AppContentManager's current station rather
                // than the passed service, and each carries only itself as its playlist.
                with(AppContentManager) {
                    val currentStation = getCurrentStation()
                    getStations().forEach { station ->
                        if (station != currentStation) {
                            list.add(PlaylistEntry(PlaylistEntry.PlaylistEntryType.SERVICE, station, listOf(station)))
                        } else {
                            list.add(PlaylistEntry(PlaylistEntry.PlaylistEntryType.NOW_PLAYING, currentStation, listOf(station)))
                        }
                    }
                }
            }
            is ODItem -> {
                // Null feature or feed ids fall back to an empty string; a null result leaves the
                // list empty.
                ODFeedRepo.getODItemsForId(service.feature.id ?: "", service.feed.id ?: "")?.let { nitems ->
                    nitems.forEach { nservice ->
                        if (nservice != service) {
                            list.add(PlaylistEntry(PlaylistEntry.PlaylistEntryType.SERVICE, nservice, nitems))
                        } else {
                            list.add(PlaylistEntry(PlaylistEntry.PlaylistEntryType.NOW_PLAYING, nservice, nitems))
                        }
                    }
                }
            }
            is Episode -> {
                ScheduleFeedRepo.getCatchupForSeries(service.seriesId ?: "")?.let { episodes ->
                    episodes.forEach { episode ->
                        if (episode != service) {
                            list.add(PlaylistEntry(PlaylistEntry.PlaylistEntryType.SERVICE, episode, episodes))
                        } else {
                            list.add(PlaylistEntry(PlaylistEntry.PlaylistEntryType.NOW_PLAYING, episode, episodes))
                        }
                    }
                }
            }
            else -> service?.let { nservice ->
                list.add(PlaylistEntry(PlaylistEntry.PlaylistEntryType.NOW_PLAYING, nservice, listOf(nservice)))
            }
        }
        // When the lookup yields nothing, a non-null service still gets a single NOW_PLAYING
        // entry; a null service posts an empty list.
        if (list.isEmpty() && service != null) {
            list.add(PlaylistEntry(PlaylistEntry.PlaylistEntryType.NOW_PLAYING, service, listOf(service)))
        }
        // postValue delivers asynchronously, so getNextEntry and getPreviousEntry may read the
        // previous list until it lands.
        playlistLiveData.postValue(list)
    }

    override fun onServiceChanged(service: PlayerService?) {
        buildPlaylist(service)
    }

    override fun onPlayerStateChanged(event: PlayerStateEvent?) {

    }
}
