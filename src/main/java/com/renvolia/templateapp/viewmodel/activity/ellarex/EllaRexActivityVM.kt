/*
 * Switches the app between stations while keeping playback going. initialize looks up the
 * requested station and hands off to changeStation. changeStation stops the player and asks the
 * content manager to switch; when it finishes, it refreshes the station-dependent repositories and
 * restarts playback if it was running before. The loading flag blocks overlapping switches, and
 * loadingState lets the screen show progress. player must be assigned before initialize is called,
 * because changeStation reads it straight away.
 */
package com.renvolia.templateapp.viewmodel.activity.ellarex

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import hero.HeroSlidesManager
import logging.Logger
import app.metadata.MetaDataRepo
import app.core.viewmodel.BaseViewModel
import player.PlaybackUtils
import player.PlayerController
import playback.PlayerService
import schedule.SchedulerProvider
import app.search.SearchRepo
import stations.StationStateRepo
import theme.ThemeColor

class EllaRexActivityVM : BaseViewModel<EllaRexActivityVM.View2>() {

    // Properties --------------------------------------------------------------------------------------------------------------------------

    lateinit var style: Styles.Style
    lateinit var player: PlayerController
    lateinit var primaryColor: ThemeColor

    private var autoPlay = false
    // The content manager reports the switch from a feed thread; the screen is updated on the main one.
    private val mainThread = Handler(Looper.getMainLooper())
    /**
     * Set once from the id given to initialize, and changeStation does not update it. It stays
     * null for a null or unknown id.
     */
    var station: Startup.Station? = null
        private set
    var loading = false
    val loadingState = MutableLiveData<Boolean>()

    // Initialization Methods --------------------------------------------------------------------------------------------------------------

    fun initialize(stationId: String?, autoPlay: Boolean) {
        station = stationId?.let { AppContentManager.getStationById(it) }
        this.autoPlay = autoPlay
        view?.onViewModelAttached(this)
        changeStation(stationId)
    }

    fun changeStation(stationId: String?) {

        // If a switch is already in flight, a second request is ignored rather than queued.
        if (loading) return
        loading = true

        // Captured before stop() so that the later resume knows whether to restart playback.
        val wasPlaying = PlaybackUtils.isPlaybackActive(player.playbackState)

        if (stationId == null) {
            Logger.d(this, "Station id cannot be null")
            resumePlayback(wasPlaying)
            return
        }

        // LiveData's value is set directly here, so this method must run on the main thread.
        loadingState.value = true

        player.stop()

        StationStateRepo.onEllaRexStarted(stationId)
        AppContentManager.changeStation(stationId) { isSuccess -> mainThread.post {
            loadingState.value = false
            StationStateRepo.onStationChanged(stationId, isSuccess)
            SchedulerProvider.onStationChanged(stationId)
            SearchRepo.initialize(stationId)
            HeroSlidesManager.refresh()
            MetaDataRepo.refresh()
            loading = false
            // Both branches restart the current station only if it was playing before the switch.
            if (isSuccess) resumePlaybackActive(wasPlaying) else resumePlayback(wasPlaying)
        } }

    }

    // Internal Methods --------------------------------------------------------------------------------------------------------------------

    private fun resumePlaybackActive(autoPlay: Boolean) {
        // The parameter shadows the field: here it is the earlier playback state, while the view
        // receives the flag given to initialize.
        if (autoPlay) {
            AppContentManager.getCurrentStation()?.let { feed ->
                PlayerService.play(feed)
            }
        }
        view?.setAutoPlay(this.autoPlay)
    }

    private fun resumePlayback(autoPlay: Boolean) {
        if (autoPlay) {
            AppContentManager.getCurrentStation()?.let { feed ->
                PlayerService.play(feed)
            }
        }
        view?.setAutoPlay(this.autoPlay)
    }

    interface View2 : BaseViewModel.ViewCallbacks<EllaRexActivityVM> {
        fun setAutoPlay(autoPlay: Boolean)
    }

}
