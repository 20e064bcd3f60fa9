/*
 * Wraps the android-youtube-player library's YouTubePlayerView in a FrameLayout that implements
 * PlayerController. The host calls initialise with a PlayerConfig, which hands this view to the
 * listener through onPlayerControllerReady. initPlayer then starts the IFrame player, but the
 * library's YouTubePlayer only arrives in YouTubePlayerEventListener.onReady, and until then
 * cueVideo, play, pause and setFullScreen do nothing. YouTubePlayerEventListener updates the
 * playing, paused and timer fields on state changes and calls the send*Event methods, which read
 * those fields to build analytics events for the config's tracker. FullScreenListener keeps
 * fullScreen in step with the library's fullscreen callbacks.
 */
package com.renvolia.framework.youtube

import app.analytics.EventBuilder.PredefinedEvent
import app.analytics.EventBuilder.PredefinedPlaceholder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.renvolia.templateapp.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import logging.Logger
import youtubeplayer.PlaybackEventListener
import youtubeplayer.PlaybackListener
import youtubeplayer.PlayerConfig
import youtubeplayer.PlayerController
import youtubeplayer.PlayerControllerAware
import youtubeplayer.PlayerStateListener

class AIMYouTubePlayerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    LifecycleObserver, PlayerController {

    /**
     * Set once in initView from the inflated layout; every use is null-safe.
     */
    private var youTubePlayerView: YouTubePlayerView? = null
    var playerFullScreenListener: youtubeplayer.FullScreenListener? = null
    internal var playerInitListener: PlayerControllerAware? = null

    internal var config: PlayerConfig? = null
    /**
     * Written only by FullScreenListener; setFullScreen compares against it to decide whether a
     * toggle is needed.
     */
    internal var fullScreen = false
    /**
     * Current playback position, updated from onCurrentSecond; only this module can set it, and
     * dispose resets it to 0.
     */
    override var positionMs: Long = 0
        internal set

    /**
     * Wall-clock start times in milliseconds, with 0 meaning not started. totalStartMs is set on
     * the first PLAYING of a video, and listeningStartMs is set on every PLAYING or PAUSED. ENDED
     * resets both to 0.
     */
    internal var totalStartMs: Long = 0L
    internal var listeningStartMs: Long = 0L
    /**
     * Flags that let the event listener tell a first start from a resume and avoid sending
     * duplicate start or pause events.
     */
    internal var playing = false
    internal var paused = false

    init {
        initView()
    }

    private fun initView(){
        // Stays invisible until the library reports a video id, when YouTubePlayerEventListener
        // makes it visible.
        visibility = View.INVISIBLE
        inflate(context, R.layout.youtube_player_layout, this)
        youTubePlayerView = findViewById(R.id.playerView)
    }

    internal fun sendErrorEvent(message: String){
        // With no config or no tracker, nothing is sent. Durations are whole seconds as strings,
        // and a missing title becomes an empty string.
        config?.tracker?.also { tracker ->
            tracker.newEvent(PredefinedEvent.YOUTUBE_VIDEO_ERROR).also { event ->
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_VIDEO_TITLE] = videoTitle ?: ""
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_VIDEO_LISTENING_DURATION] = getListeningDuration()
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION] = getTotalListeningDuration()

                event.placeholderValues[PredefinedPlaceholder.ERROR_DESCRIPTION] = message

                tracker.track(event)
            }
        }
    }

    internal fun sendPauseEvent(){
        config?.tracker?.also { tracker ->
            tracker.newEvent(PredefinedEvent.YOUTUBE_VIDEO_PAUSE).also { event ->
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_VIDEO_TITLE] = videoTitle ?: ""
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_VIDEO_LISTENING_DURATION] = getListeningDuration()
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION] = getTotalListeningDuration()

                tracker.track(event)
            }
        }
    }

    internal fun sendResumeEvent(){
        // Resume and start events carry only the title, with no duration attached.
        config?.tracker?.also { tracker ->
            tracker.newEvent(PredefinedEvent.YOUTUBE_VIDEO_RESUME).also { event ->
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_VIDEO_TITLE] = videoTitle ?: ""

                tracker.track(event)
            }
        }
    }

    internal fun sendStartEvent(){
        config?.tracker?.also { tracker ->
            tracker.newEvent(PredefinedEvent.YOUTUBE_VIDEO_START).also { event ->
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_VIDEO_TITLE] = videoTitle ?: ""

                tracker.track(event)
            }
        }
    }

    internal fun sendStopEvent(){
        config?.tracker?.also { tracker ->
            tracker.newEvent(PredefinedEvent.YOUTUBE_VIDEO_STOP).also { event ->
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_VIDEO_TITLE] = videoTitle ?: ""
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_VIDEO_LISTENING_DURATION] = getListeningDuration()
                event.placeholderValues[PredefinedPlaceholder.YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION] = getTotalListeningDuration()

                tracker.track(event)
            }
        }
    }

    fun initialise(config: PlayerConfig, listener: PlayerControllerAware?) {

        Logger.debug(this, "initialiseView")

        // The config is stored before the listener is told the controller is ready, so tracker
        // events and fullscreen container lookups can find it from then on.
        this.config = config
        setPlayerStateListener(null)
        setPlayerInitListener(listener)

        listener?.onPlayerControllerReady(this)
    }

    override fun initPlayer() {
        try {
            // Passes controls and rel as 1 in the IFrame options, and YouTubePlayerEventListener
            // receives all player callbacks. An IllegalStateException from initialize is logged
            // and otherwise ignored, and the fullscreen listener is still added.
            youTubePlayerView?.initialize(
                youTubePlayerListener, IFramePlayerOptions.Builder()
                    .controls(1)
                    .rel(1)
                    .build()
            )
        }catch (ex: IllegalStateException){
            Logger.warn(this, ex, "Already initialised")
        }
        youTubePlayerView?.addFullscreenListener(fullScreenListener)
    }
    private var videoTitle:String? = null

    internal var youTubePlayer : YouTubePlayer? = null

    override fun cueVideo(id: String, title: String?) {
        Logger.info(this, "cueVideo $id")
        // The title is kept even when no player exists yet, so later events report it. The cue
        // itself is dropped until onReady has set youTubePlayer, and playback is cued at 0
        // seconds.
        this.videoTitle = title
        youTubePlayer?.cueVideo(id, 0f)
    }

    override fun dispose() {
        Logger.debug(this, "dispose")
        // Clearing config stops all tracking, since every send*Event needs config.tracker. The
        // playing, paused and timer fields are left unchanged.
        config = null
        videoTitle = null
        positionMs = 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers the library view with the lifecycle of the nearest view-tree owner so it
        // follows the host's lifecycle. If no owner is found, nothing is registered.
        youTubePlayerView?.also { view ->
            view.findViewTreeLifecycleOwner()?.lifecycle?.also { lifecycle ->
                lifecycle.addObserver(view)
            }
        }
    }

    override fun play() {
        Logger.info(this, "play")
        youTubePlayer?.play()
    }

    override fun pause() {
        Logger.info(this, "pause")
        youTubePlayer?.pause()
    }

    override fun setFullScreen(value: Boolean) {
        Logger.info(this, "setFullScreen $value")
        // Toggles only when the requested state differs: with fullScreen false, a value of true
        // toggles and false does nothing. fullScreen itself changes later, in FullScreenListener's
        // callbacks.
        if(fullScreen != value) youTubePlayer?.toggleFullscreen()
    }


    internal fun getPlayerStateListener(): PlayerStateListener?{
        return null
    }

    fun setPlayerStateListener(listener: PlayerStateListener?){

    }

    /**
     * Created after the init block has inflated the layout; initPlayer passes it to the library.
     */
    val youTubePlayerListener: YouTubePlayerListener = YouTubePlayerEventListener(this)

    private fun getListeningDuration(): String{
        // Integer division truncates: a listeningStartMs of 10000 and a current time of 25500 give
        // 15500 ms, reported as "15".
        return if(listeningStartMs == 0L) "0" else "${(System.currentTimeMillis() - listeningStartMs)/1000}"
    }
    /**
     * Works the same way from totalStartMs, so it spans everything since the first PLAYING, pauses
     * included.
     */
    private fun getTotalListeningDuration(): String{
        return if(totalStartMs == 0L) "0" else "${(System.currentTimeMillis() - totalStartMs)/1000}"
    }

    /**
     * Receives playing, paused, buffering and ended callbacks from YouTubePlayerEventListener.
     */
    var playerPlaybackEventListener: PlaybackEventListener? = null
    val fullScreenListener: FullscreenListener = FullScreenListener(this)
    /**
     * The stored listener is told onLoadYouTubeVideo(false) when the library reports the player
     * ready.
     */
    private fun setPlayerInitListener(listener: PlayerControllerAware?) {
        playerInitListener = listener
    }

}
