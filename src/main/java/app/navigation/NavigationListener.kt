package app.navigation

import actions.DialAction
import actions.Email
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import downloadcore.DownloadRequest
import veltario.model.BeltItem

/**
 * What the hero slides ask for: a slide's action sheet, links, downloads, podcasts, the station's
 * contact actions, sharing and the slide on show.
 */
interface NavigationListener {
    fun onMetadataAction(metadata: BeltItem, slide: Startup.Station.Feature.HeroSlide?)
    fun openUrl(url: String)
    fun openLink(url: String, title: String?)
    fun startDownload(request: DownloadRequest)
    fun openOnDemand(odItem: ODItem)
    fun textNumber(telephone: DialAction)
    fun sendEmail(email: Email)
    fun dialNumber(telephone: DialAction)
    fun recordMessage()
    fun openWhatsApp()
    fun onShare()
    fun onSlideChanged(position: Int, count: Int)
    fun openLinkWithTitle(url: String?, title: String?, image: String?, isExternal: Boolean)
}
