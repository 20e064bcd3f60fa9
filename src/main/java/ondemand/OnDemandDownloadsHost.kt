/*
 * Callbacks the hosting context implements: shows track metadata, handles shares and supplies an
 * optional playback target.
 */
package ondemand

import veltario.model.BeltAction
import veltario.model.BeltItem

import app.share.Navigator as PlaybackTarget

import actions.ShareTask

interface OnDemandDownloadsHost {

    fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>)

    fun onShareTrack(track: ShareTask)

    val playbackTarget: PlaybackTarget?
}
