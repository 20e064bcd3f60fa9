/*
 * Plays a list of items on one surface with an ExoPlayer that is built only when first needed. The
 * config maps each item to a URL, items without one are dropped, and the start index is shifted to
 * match. Setting a config registers the view with the listener. Detaching releases the player and
 * unregisters the view, and a later playlist builds a new player.
 */
package com.renvolia.framework.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout
import app.player3.VideoViewListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/**
 * A view that plays videos with ExoPlayer on a surface. Its listener gets it as the player once
 * the view has a config; the ExoPlayer is made on the first playlist and released on detach.
 */
class AIMVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), VideoPlayer {

    private val surfaceView = SurfaceView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var listener: VideoViewListener? = null
    private var config: VideoConfig? = null
    private var player: ExoPlayer? = null

    fun setListener(listener: VideoViewListener) {
        this.listener = listener
    }

    fun setConfig(config: VideoConfig) {
        this.config = config
        listener?.setEventListener(this)
    }

    override fun setPlaylist(items: List<Any>, index: Int) {
        // Without a config nothing is played.
        val source = config?.source ?: return
        val sources = items.map { item -> source(item) }
        val mediaItems = sources.mapNotNull { src -> src?.let { MediaItem.fromUri(it) } }
        // The start position counts the items with a URL before the requested one: for items [a,
        // no URL, c] and index 2, play starts at position 1.
        val startIndex = sources.take(maxOf(index, 0)).count { it != null }
        // If no item has a URL, the call ends before any player is built.
        if (mediaItems.isEmpty()) return
        val exo = player ?: ExoPlayer.Builder(context).build().also {
            it.setVideoSurfaceView(surfaceView)
            player = it
        }
        exo.setMediaItems(mediaItems, startIndex.coerceIn(0, mediaItems.size - 1), 0L)
        exo.playWhenReady = config?.autoPlay == true
        exo.prepare()
    }

    override fun play(items: List<Any>, index: Int) {
        setPlaylist(items, index)
        player?.play()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.release()
        player = null
        listener?.setEventListener(null)
    }
}
