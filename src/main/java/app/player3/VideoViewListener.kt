/*
 * Disposable that receives the video player, possibly null, for event wiring.
 */
package app.player3

import com.renvolia.framework.videoplayer.VideoPlayer
import app.disposable.Disposable

interface VideoViewListener : Disposable {
    fun setEventListener(videoPlayer: VideoPlayer?)
}
