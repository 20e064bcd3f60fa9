package app.metadata

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import logging.Logger
import player.PlayerController
import player.PlayerEventType
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Metadata repo that resolves which metadata source is currently shown
 */
object MetaDataRepo : PlayerServiceListener {

    private var player: PlayerController? = null

    private var live = false
    private var onDemand = false
    private var trackPlaying = false
    private var episodePlaying = false

    private val stateLiveData = MutableLiveData<MetaDataState>()

    // Whether a show is on (states one, three and five)
    fun isLiveState(metaDataState: MetaDataState): Boolean = when (metaDataState) {
        MetaDataState.STATE_ONE, MetaDataState.STATE_THREE, MetaDataState.STATE_FIVE -> true
        else -> false
    }

    // Whether a track play item is actively playing
    fun isTrackState(metaDataState: MetaDataState): Boolean = when (metaDataState) {
        MetaDataState.STATE_ONE, MetaDataState.STATE_TWO -> true
        else -> false
    }

    // Whether a podcast is selected
    fun isPodcastState(metaDataState: MetaDataState): Boolean = when (metaDataState) {
        MetaDataState.STATE_FIVE, MetaDataState.STATE_SIX -> true
        else -> false
    }

    // Whether a track or show is on without a podcast selected
    fun isShowState(metaDataState: MetaDataState): Boolean = when (metaDataState) {
        MetaDataState.STATE_ONE, MetaDataState.STATE_TWO, MetaDataState.STATE_THREE -> true
        else -> false
    }

    // Whether nothing is playing
    fun isNothingPlayingState(metaDataState: MetaDataState): Boolean = when (metaDataState) {
        MetaDataState.STATE_FOUR -> true
        else -> false
    }

    // Resolves the metadata state from the collected flags
    fun resolveState(
        trackPlaying: Boolean,
        episodePlaying: Boolean,
        live: Boolean,
        idleNotPlaying: Boolean,
        onDemand: Boolean
    ): MetaDataState = when {
        // First match wins, so branch order matters. Example: no track, episode on, not on demand
        // gives STATE_THREE even when not live.
        trackPlaying && episodePlaying && live -> MetaDataState.STATE_ONE
        trackPlaying && !episodePlaying && live -> MetaDataState.STATE_TWO
        !trackPlaying && episodePlaying && !onDemand -> MetaDataState.STATE_THREE
        // A playing track that is neither live nor on demand falls through to STATE_UNKNOWN.
        idleNotPlaying -> MetaDataState.STATE_FOUR
        onDemand && episodePlaying  -> MetaDataState.STATE_FIVE
        onDemand  -> MetaDataState.STATE_SIX
        // none of the above
        else -> MetaDataState.STATE_UNKNOWN
    }

    private val nowPlayingObserver = Observer<NowPlaying?> { nowPlaying ->
        trackPlaying = nowPlaying != null
        refreshHeroState()
    }

    private val episodeObserver = Observer<Episode?> { episode ->
        episodePlaying = episode != null
        refreshHeroState()
    }

    override fun onPlayerStateChanged(event: PlayerStateEvent?) {
        // On demand needs an IP_OD event and an active player; a null event clears both flags.
        onDemand = event?.type == PlayerEventType.IP_OD && player?.isPlayerActive() ?: false
        live = event?.type == PlayerEventType.IP
        refreshHeroState()
    }

    override fun onServiceChanged(service: PlayerService?) = Unit

    private fun refreshHeroState() {
        // LiveData values must be set on the main thread. Flags are read when the coroutine runs,
        // not when this is called.
        CoroutineScope(Dispatchers.Main).launch {
            val newState = resolveState(
                trackPlaying = trackPlaying,
                episodePlaying = episodePlaying,
                live = live,
                onDemand = onDemand,
                idleNotPlaying = isIdleNotPlaying
            )

            // Only changed states are published, so repeated events don't notify observers twice.
            if (newState != stateLiveData.value) {
                Logger.log(this, "MetaData state updated to : $newState")
                stateLiveData.value = newState
            }
        }
    }


    /**
     * Starts observing the player and the Live Data feeds
     */
    fun attach(player: PlayerController) {
        this.player = player
        // Resets to unknown so observers don't keep a state from an earlier attach until the first
        // resolve.
        stateLiveData.value = MetaDataState.STATE_UNKNOWN
        TracksFeedRepo.startObservingCurrentNowPlaying(nowPlayingObserver)
        ScheduleFeedRepo.startObservingCurrentEpisode(episodeObserver)
        player.addListener(this)
    }


    /**
     * Stops observing the player and the Live Data feeds
     */
    fun detach() {
        // The flags and the player reference are kept. A later attach resets the published state.
        player?.removeListener(this)
        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisode(episodeObserver)
    }


    /**
     * Whether no episode or track is on and the player is not active
     */
    private val isIdleNotPlaying: Boolean
        get() = !episodePlaying && !trackPlaying && !(player?.isPlayerActive() ?: false)


    /**
     * Simple util to query the current state
     */
    fun getMetaDataState(): MetaDataState = stateLiveData.value ?: MetaDataState.STATE_UNKNOWN

    val metaDataState: MetaDataState @JvmName("metaDataState") get() = getMetaDataState()


    /**
     * Used to add a state observer to the repo
     */
    fun addStateObserver(observer: Observer<in MetaDataState>) =
        stateLiveData.observeForever(observer)


    /**
     * Removes the given observer from the state
     */
    fun removeStateObserver(observer: Observer<in MetaDataState>) =
        stateLiveData.removeObserver(observer)



    /**
     * Resolves the state again from the collected data
     */
    fun refresh() {
        refreshHeroState()
    }
}
