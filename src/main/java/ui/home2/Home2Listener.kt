/*
 * Declares what a host of Home2Fragment must supply. This covers callbacks for playback info,
 * links, track metadata, and the belt and share actions that the fragment forwards one to one,
 * plus the Navigator it reads as the playback target.
 */
package ui.home2

import app.share.Navigator
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import veltario.model.BeltAction
import veltario.model.BeltItem
import downloadcore.DownloadRequest

interface Home2Listener {

    // region Listener
    fun showPlaybackInfo(
        stationID: String?,
        title: String?,
        message: String?,
        showStop: Boolean
    )
    // endregion

    // region Navigation
    fun openLink(link: String, title: String?)
    /**
     * Read once in Home2Fragment.onViewCreated and passed to the view model's setUp.
     */
    val playbackTarget: Navigator
    // endregion

    // region Belt actions
    fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>)
    fun onShareTrack(shareTask: ShareTask)
    fun openUrl(url: String)
    fun callNumber(telephone: DialAction)
    fun onDownloadRequest(downloadRequest: DownloadRequest)
    fun sendEmail(email: Email)
    fun sendSms(telephone: DialAction)
    // endregion

    // region Share actions
    fun composeEmail(email: Email)
    fun copyNumber(telephone: DialAction)
    fun sendEmailToAddresses(emailAddresses: Array<String>)
    fun shareToWhatsApp(whatsApp: TextMessage)
    fun sendSmsWithText(telephone: DialAction, message: String)
    // endregion
}
