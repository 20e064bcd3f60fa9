/*
 * Moves the library's fullscreen view into an activity container and back, while keeping
 * AIMYouTubePlayerView.fullScreen and its playerFullScreenListener in step.
 */
package com.renvolia.framework.youtube

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import utils.ContextUtils

class FullScreenListener(private val playerView: AIMYouTubePlayerView) : FullscreenListener {

        override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {
            playerView.fullScreen = true
            // The container is the view with config.viewGroupId in the activity hosting the
            // player. Without a config, an id or an activity, the container is left alone, but the
            // flag and the listener are still updated.
            playerView.config?.viewGroupId?.also { viewId ->

                val fullScreenViewGroup = ContextUtils.findActivity(playerView)?.findViewById<ViewGroup>(viewId)

                fullScreenViewGroup?.isVisible = true
                // Clearing first leaves the fullscreen view as the container's only child.
                fullScreenViewGroup?.removeAllViews()
                fullScreenViewGroup?.addView(fullscreenView)
            }
            playerView.playerFullScreenListener?.onFullScreenChanged(true)
        }

        override fun onExitFullscreen() {
            playerView.fullScreen = false
            playerView.config?.viewGroupId?.also { viewId ->

                val fullScreenViewGroup = ContextUtils.findActivity(playerView)?.findViewById<ViewGroup>(viewId)

                // On exit the container is hidden and emptied, and nothing is put back into the
                // player view.
                fullScreenViewGroup?.isVisible = false
                fullScreenViewGroup?.removeAllViews()
            }
            playerView.playerFullScreenListener?.onFullScreenChanged(false)
        }

}
