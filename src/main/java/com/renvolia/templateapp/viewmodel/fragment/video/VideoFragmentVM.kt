/*
 * Holds one video item for the player screen: load builds a ScheduledItem from the URL, title and
 * image, and setEventListener hands it to the player once one is attached, either playing it or
 * only preparing it. load has to run before setEventListener for that hand-off to happen, because
 * the item is read only when the player arrives. release disposes the stored disposable and drops
 * the player reference.
 */
package com.renvolia.templateapp.viewmodel.fragment.video

import app.core.viewmodel.BaseViewModel
import com.renvolia.framework.videoplayer.VideoConfig as PlayerConfig
import com.renvolia.framework.videoplayer.VideoPlayer
import app.disposable.Disposable
import media.ScheduledItem
import app.player3.VideoViewListener
import video.DefaultVideoOptions

class VideoFragmentVM : BaseViewModel<VideoFragmentVM.View>(), VideoViewListener {

    // ---------------------------------
    // Vars
    // ---------------------------------
    private var player: VideoPlayer? = null
    var playerConfig = PlayerConfig(DefaultVideoOptions, autoPlay = true)
        private set
    private var autoplay: Boolean? = true
    private var mediaSource: ScheduledItem? = null
    private var disposer: Disposable? = null

    override fun setEventListener(player: VideoPlayer?) {
        this.player = player

        // Autoplay starts playback, otherwise the item is only prepared
        mediaSource?.apply {
            // Only an explicit true plays; false or null, as in load(url, t, img, null), only
            // prepares from index 0.
            if (autoplay == true) {
                this@VideoFragmentVM.player?.play(listOf(this), 0)
            } else {
                this@VideoFragmentVM.player?.prepare(listOf(this), 0)
            }
        }
    }

    // ---------------------------------
    // Helper methods
    // ---------------------------------
    fun load(videoUrl: String?, title: String?, imageUrl: String?, autoplay: Boolean?) {
        this.autoplay = autoplay
        val source = ScheduledItem(image = imageUrl, title = title)
        // Both media entries use the same URL and type and go into one Source.
        val videoSource1 = ScheduledItem.Source.Media(videoUrl, "audio/mpegurl")
        val videoSource2 = ScheduledItem.Source.Media(videoUrl, "audio/mpegurl")
        source.addSource(ScheduledItem.Source(videoSource1, videoSource2))
        mediaSource = source

        view?.onViewModelReady(this)
    }

    override fun setDisposer(disposer: Disposable) {
        this.disposer = disposer
    }

    override fun release() {
        super.release()
        disposer?.dispose()
        disposer = null
        // After release, this view model no longer holds the player.
        this.player = null
    }

    // ---------------------------------
    // View callbacks for view model
    // ---------------------------------
    interface View : BaseViewModel.ViewCallbacks<VideoFragmentVM>
}
