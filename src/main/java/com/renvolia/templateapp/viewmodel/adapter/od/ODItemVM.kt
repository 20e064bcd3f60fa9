/*
 * Prepares one on-demand audio entry for display, playback and download. bind derives the title,
 * date, lock state and on-demand ID, then hands the item and its playlist to the
 * DownloadPlayerViewModel delegate; player and downloadManager are lateinit and must be assigned
 * before bind, because that hand-off reads them. Login changes are observed forever from bind
 * onward and update lockState until onCleared removes the observer. Play and download clicks route
 * to the login flow, the player view model or the view.
 */
package com.renvolia.templateapp.viewmodel.adapter.od

import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.core.text.HtmlCompat
import app.content.AppContentManager
import app.content.LazyViewModel
import app.player.ui.DownloadPlayerViewModel
import app.core.viewmodel.BaseViewModel
import ondemand.OnDemandUrlBuilder
import theme.ThemeColor
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import dates.toDate
import dates.toFormattedString
import app.download.DownloadManager
import downloadcore.DownloadRequest
import java.util.Date
import login.LoginFlow as LoginManager
import player.PlayerController
import player.PlayerService

class ODItemVM : BaseViewModel<ODItemVM.View>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    // Player controller
    lateinit var player: PlayerController

    // Download manager
    lateinit var downloadManager: DownloadManager

    // Layout theme
    private var layoutTheme: Startup.LayoutType? = null

    // item
    var odItem: ODItem? = null
        private set

    // Title
    var title: String? = null
        private set

    // Date
    var date: String? = null
        private set

    // Player VM
    val detailsVM: DownloadPlayerViewModel by LazyViewModel(this, DownloadPlayerViewModel::class)

    // Download info
    private var downloadInfo: DownloadRequest? = null

    // ODItem ID
    var odId: String? = null
        private set

    // Lock state
    private var lockLiveData: MutableLiveData<Boolean>? = null
    val lockState: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A null login value is treated as logged out.
     */
    private val loginObserver = Observer<Boolean?> { loginState -> onLoginStateChanged(loginState ?: false) }

    // Methods
    private fun onLoginStateChanged(isLoggedIn: Boolean) {
        // With no item or no feature the current lockState value is set again, so the previous
        // lock is kept rather than replaced.
        lockState.setValue(odItem?.feature?.let { feature ->
            feature.shouldLockForLoginState(isLoggedIn)
        } ?: lockState.value)
    }

    fun bind(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>) {
        layoutTheme = theme
        this.odItem = odItem

        // Publish date
        val publishDate: Date? = odItem.publishDate?.let { st -> st.toDate() }
        // Unlike the news date this omits the weekday: day, short month name and four-digit year.
        date = publishDate?.let { pd -> pd.toFormattedString(format = "d MMM yyyy") }

        // Title
        val tit: String = odItem.title ?: ""
        // A null title becomes an empty string; HTML markup and entities are stripped, so "A &amp;
        // B" shows as "A & B".
        title = HtmlCompat.fromHtml(tit, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        // Locked state
        lockState.setValue(odItem.feature.shouldLockForLoginState(LoginManager.isLoggedIn()))

        // Login state
        val lock: MutableLiveData<Boolean> = LoginManager.getLoginState()
        lock.observeForever(loginObserver)
        lockLiveData = lock

        // ODItem ID
        val stationID: String? = AppContentManager.currentStation?.stationId
        val featureID: String? = odItem.feature.id
        val feedID: String? = odItem.feed.id
        if (stationID != null && featureID != null && feedID != null) odId = OnDemandUrlBuilder(stationID, featureID, feedID).build()

        // Download
        downloadInfo = DownloadRequest(odItem = odItem)

        // Configure player UI
        detailsVM.setupDownloads(service = odItem, playlist = playlist, player = player, downloadManager = downloadManager)
    }

    fun onPlayClick() {
        // Check lock state
        val locked: Boolean = if (odItem != null && odItem!!.feature != null) odItem!!.feature.shouldLockForLoginState(LoginManager.isLoggedIn()) else false
        if (locked) LoginManager.showLogin(false)
        else detailsVM.retryOrPlay()
    }

    override fun onCleared() {
        super.onCleared()
        lockLiveData?.removeObserver(loginObserver)
    }

    interface View : BaseViewModel.ViewCallbacks<ODItemVM> {
        fun onDownload(downloadRequest: DownloadRequest)
    }

    fun onDownloadClick() {
        // Builds a fresh request that carries downloadTitle rather than reusing downloadInfo;
        // nothing happens before bind.
        odItem?.apply { getView()?.onDownload(DownloadRequest(downloadTitle, odItem = this)) }
    }

    fun isDownloaded(service: PlayerService?): Boolean {
        // Answers by asking detailsVM whether service is its current service.
        return detailsVM.isCurrentService(service)
    }

}
