package app.ondemand2

import app.download.DownloadRequest
import app.share.Navigator
import actions.ShareTask
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * Implemented by the parent fragment or the host activity; OnDemandFragment looks it up in
 * onAttach.
 */
interface OnDemandListener {
    fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>)
    fun onShareTrack(shareTrack: ShareTask)
    fun getPlaybackTarget(): Navigator?
    fun onDownloadRequest(downloadRequest: DownloadRequest)
}
