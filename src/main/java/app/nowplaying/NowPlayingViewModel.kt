/*
 * Exposes LiveData for a now-playing screen (title, subtitle, artwork with error fallbacks,
 * next/previous availability) and forwards play, pause and skip commands to a PlayerController.
 * init must run first: it moves this listener to the new player, fills the fields, and passes the
 * player's current service to the nested PlayerViewModel. Player callbacks then keep the holder,
 * texts, artwork and navigation flags current; release unregisters and drops the player.
 */
package app.nowplaying

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import player.PlayerController
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import app.player.ui.DefaultTimeFormatter
import app.player.ui.PlayerViewModel
import app.player.ui.TimeFormatter

open class NowPlayingViewModel : BaseViewModel<Any>(), PlayerServiceListener {
    /**
     * Null until init and again after release; commands and navigation updates use ?. so they do
     * nothing or publish false.
     */
    private var player: PlayerController? = null
    /**
     * Fallback formatters that init uses when the caller passes none.
     */
    private var liveTimeFormatter: TimeFormatter = DefaultTimeFormatter()
    private var odTimeFormatter: TimeFormatter = DefaultTimeFormatter()
    val title = MutableLiveData<String>()
    val subTitle = MutableLiveData<String>()
    val artImageUrl = MutableLiveData<String>()
    val artImageErrorUrl = MutableLiveData<String?>()
    val artImageErrorRes = MutableLiveData<Int?>()
    val serviceHolder = PlayerViewModel()
    val hasNext = MutableLiveData<Boolean>()
    val hasPrevious = MutableLiveData<Boolean>()

    // Publishes whether the player can skip forwards or backwards
    private fun updateNavigationState() {
        hasNext.value = player?.hasNext() ?: false
        hasPrevious.value = player?.hasPrevious() ?: false
    }

    fun init(
        title: String = "",
        subTitle: String = "",
        artImageUrl: String = "",
        artImageErrorUrl: String? = null,
        artImageErrorRes: Int? = null,
        player: PlayerController,
        liveTimeStringFormatter: TimeFormatter = liveTimeFormatter,
        odTimeStringFormatter: TimeFormatter = odTimeFormatter
    ) {
        // Unregistering from any earlier player first keeps repeated init calls from listening to
        // two players.
        this.player?.removeListener(this)
        this.player = player
        player.addListener(this)
        setTitle(title, subTitle)
        setArtImage(artImageUrl, artImageErrorUrl, artImageErrorRes)
        serviceHolder.initialize(
            player.currentService,
            null,
            player,
            liveTimeStringFormatter,
            odTimeStringFormatter
        )
        updateNavigationState()
    }

    fun setArtImage(
        artImageUrl: String,
        artErrorUrl: String? = null,
        artErrorRes: Int? = null
    ) {
        this.artImageUrl.value = artImageUrl
        this.artImageErrorUrl.value = artErrorUrl
        this.artImageErrorRes.value = artErrorRes
    }

    fun setTitle(title: String, subTitle: String) {
        this.title.value = title
        this.subTitle.value = subTitle
    }

    override fun release() {
        super.release()
        player?.removeListener(this)
        player = null
        serviceHolder.onCleared()
    }

    /**
     * A null service sets the texts and both URLs to empty strings and the error resource to -1,
     * not null as init's defaults do.
     */
    override fun onServiceChanged(service: PlayerService?) {
        serviceHolder.setCurrentService(service)
        setTitle(
            title = service?.title ?: "",
            subTitle = service?.description ?: ""
        )
        setArtImage(
            artImageUrl = service?.imageUrl ?: "",
            artErrorUrl = service?.imageErrorUrl ?: "",
            artErrorRes = service?.imageErrorRes ?: -1
        )
        updateNavigationState()
    }

    /**
     * Each state event re-reads the player's current service, so the holder is refreshed on more
     * than service changes.
     */
    override fun onPlayerStateChanged(event: PlayerStateEvent?) {
        serviceHolder.setCurrentService(player?.currentService)
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun next() {
        player?.next()
    }

    fun previous() {
        player?.previous()
    }
}
