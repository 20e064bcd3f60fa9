// Stand-in for the AdsWizz SDK's video ad view and its UI manager (the SDK is not served): the
// view a video ad plays in (its SurfaceView or TextureView child) with its state and the views
// over it that are allowed to hide part of it (friendly obstructions); the manager knows the
// views by id and tells its listeners when a surface is attached, the state changes, the video
// is clicked or the view is removed.
package com.ad.core.video

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.adswizz.common.video.AdVideoState
import java.util.concurrent.CopyOnWriteArrayList

enum class AdVideoFriendlyObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }

class AdVideoFriendlyObstruction(val view: View, val purpose: AdVideoFriendlyObstructionPurpose, val detailedReason: String? = null)

class AdVideoView(context: Context, val videoViewId: Int, private val obstructions: List<AdVideoFriendlyObstruction> = emptyList()) :
    FrameLayout(context) {

    var state: AdVideoState = AdVideoState.NORMAL
        set(value) {
            field = value
            AdVideoUIManager.listeners.forEach { it.onVideoStateChanged(videoViewId, value) }
        }

    val surfaceView: SurfaceView? get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is SurfaceView } as SurfaceView?
    val textureView: TextureView? get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is TextureView } as TextureView?

    init {
        AdVideoUIManager.views[videoViewId] = this
        setOnClickListener { AdVideoUIManager.listeners.forEach { it.onVideoClicked(videoViewId) } }
    }

    fun getFriendlyObstructionList(): List<AdVideoFriendlyObstruction> = obstructions

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is SurfaceView || child is TextureView) AdVideoUIManager.listeners.forEach { it.onVideoViewAttached(child, this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AdVideoUIManager.views.remove(videoViewId)
        AdVideoUIManager.listeners.forEach { it.onVideoRemoved(videoViewId) }
    }
}

object AdVideoUIManager {
    interface Listener {
        fun onVideoViewAttached(view: View, adVideoView: AdVideoView)
        fun onObstructionAdded(videoId: Int, friendlyObstruction: AdVideoFriendlyObstruction)
        fun onObstructionRemoved(videoId: Int, friendlyObstruction: AdVideoFriendlyObstruction)
        fun onVideoClicked(videoId: Int)
        fun onVideoStateChanged(videoId: Int, newState: AdVideoState)
        fun onVideoRemoved(videoId: Int)
    }

    internal val views = mutableMapOf<Int, AdVideoView>()
    internal val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun getVideoView(videoViewId: Int): AdVideoView? = views[videoViewId]
}
