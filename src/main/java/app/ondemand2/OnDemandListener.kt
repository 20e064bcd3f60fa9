/*
 * Host contract for OnDemandFragment. It receives metadata, share and download requests and
 * supplies the playback target passed to the view model.
 */
package app.ondemand2

import downloadcore.DownloadRequest
import app.share.Navigator
import actions.ShareTask
import veltario.model.BeltAction
import veltario.model.BeltItem

interface OnDemandListener {
    fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>)
    fun onShareTrack(shareTrack: ShareTask)
    val playbackTarget: Navigator?
    fun onDownloadRequest(downloadRequest: DownloadRequest)
}
