/*
 * Receives every callback from the library's player and turns it into state on
 * AIMYouTubePlayerView. onReady hands over the YouTubePlayer and onCurrentSecond keeps positionMs
 * current. onStateChange drives the playing and paused flags, the two timers and the start, pause,
 * resume and stop analytics events, while forwarding each handled state to
 * playerPlaybackEventListener. Unused callbacks are left empty.
 */
package com.renvolia.framework.youtube

import android.view.View
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import kotlin.math.roundToLong
import logging.Logger

class YouTubePlayerEventListener(private val playerView: AIMYouTubePlayerView):  YouTubePlayerListener{
    override fun onApiChange(youTubePlayer: YouTubePlayer) {
    }

    override fun onPlaybackQualityChange(
        youTubePlayer: YouTubePlayer,
        playbackQuality: PlaybackQuality
    ) {
    }

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {

        when (state) {
            PlayerState.ENDED -> {


                Logger.info(this, "onEnded")

                playerView.playerPlaybackEventListener?.onVideoEnded()

                // The stop event is sent before the timers are cleared, so it carries the
                // durations; the reset makes the next PLAYING count as a fresh start.
                playerView.sendStopEvent()
                playerView.listeningStartMs = 0L
                playerView.totalStartMs = 0L
                playerView.paused = false
                playerView.playing = false

            }
            PlayerState.PLAYING -> {

                Logger.info(this, "onPlaying")

                // The total timer starts on the first PLAYING; the listening timer restarts on every PLAYING state.
                if (playerView.totalStartMs == 0L) playerView.totalStartMs =  System.currentTimeMillis()
                playerView.listeningStartMs = System.currentTimeMillis()


                playerView.playerPlaybackEventListener?.onVideoPlaying()

                // The sequence PLAYING, PAUSED, PLAYING, ENDED yields start, pause, resume and
                // stop events. A PLAYING while already playing sends nothing.
                if(playerView.paused)
                    playerView.sendResumeEvent()
                else
                    if(!playerView.playing) playerView.sendStartEvent()

                playerView.paused = false
                playerView.playing = true

            }
            PlayerState.PAUSED -> {
                Logger.info(this, "onPaused")
                playerView.playerPlaybackEventListener?.onVideoPaused()

                // A pause only counts after real playback, so a pause before any PLAYING, or a
                // repeated pause, sends no event. The event is sent before listeningStartMs is
                // reset, so it measures the segment just played.
                if(playerView.playing) playerView.sendPauseEvent()

                playerView.listeningStartMs = System.currentTimeMillis()

                playerView.playing = false
                playerView.paused = true
            }
            PlayerState.BUFFERING -> {
                Logger.info(this, "onBuffering")
                playerView.playerPlaybackEventListener?.onVideoBuffering(true)
            }

            else -> {
            }
        }
    }


    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        // The view has been hidden since inflation and appears once the library reports a video
        // id.
        playerView.visibility = View.VISIBLE
        playerView.setPlayerStateListener(playerView.getPlayerStateListener())
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        Logger.info(this, "onError : name ${error.name}")
        playerView.sendErrorEvent("onError : name ${error.name}")
        playerView.setPlayerStateListener(playerView.getPlayerStateListener())
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {

        // From here on, the view's cueVideo, play, pause and setFullScreen calls reach the player.
        playerView.youTubePlayer = youTubePlayer
        playerView.playerInitListener?.onLoadYouTubeVideo(false)
     }


    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        // Converts seconds to rounded milliseconds: 12.3456 s becomes 12345.6 and is stored as
        // 12346.
        playerView.positionMs = (1000 * second).roundToLong()
    }

}
