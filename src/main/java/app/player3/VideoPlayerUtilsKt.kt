/*
 * Picks the high- or low-quality bearer and binds a video view to a config and an optional
 * listener.
 */
@file:JvmName("VideoPlayerUtilsKt")

package app.player3

import com.renvolia.framework.videoplayer.AIMVideoView
import com.renvolia.framework.videoplayer.VideoConfig
import player.Bearer
import player.PlaylistSource

fun PlaylistSource.selectBearer(hq: Boolean): Bearer? = if (hq) hqStream() else lqStream()

fun AIMVideoView.bindVideoView(
    config: VideoConfig?,
    listener: VideoViewListener?,
) {
    // A null config leaves the view untouched, listener included.
    config ?: return
    listener?.let { setListener(it) }
    setConfig(config)
}
