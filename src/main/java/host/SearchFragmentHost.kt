package host

import actions.DialAction
import actions.Email
import actions.ShareTask
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * The search screen's host (HomeActivity): it carries out what a result's actions ask for.
 */
interface SearchFragmentHost {
    fun callNumber(telephone: DialAction)
    fun sendText(telephone: DialAction)
    fun shareText(shareTask: ShareTask)
    fun sendEmail(email: Email)
    fun openUrl(url: String)
    fun showActions(metadata: BeltItem, actions: List<BeltAction>)
}
