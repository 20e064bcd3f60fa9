package splashviewmodel

import adserver.AdServerProvider
import adview.AdvertAction
import adview.AdvertListener
import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import app.disposable.Disposable
import com.renvolia.templateapp.core.startup.Startup
import privizo.AdvertConfig
import privizo.AdvertEvent

/**
 * The splash advert screen: the current station's first SPLASH_SCREEN advert, sized to the screen.
 * The screen leaves (onNavigateBack) once the advert is done: closed, or failed to load.
 */
class SplashAdActivityVM : BaseViewModel<SplashAdActivityVM.ViewCallback>(), AdvertListener {

    interface ViewCallback : BaseViewModel.ViewCallbacks<SplashAdActivityVM> {
        fun onNavigateBack()
    }

    var advert: Startup.Advert? = null
        private set
    /** The ad server's interstitial for the advert; null for another source, which has nothing to show in here. */
    var advertConfig: AdvertConfig? = null
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    private var disposer: Disposable? = null

    fun initialize(screenWidth: Int, screenHeight: Int) {
        width = screenWidth
        height = screenHeight
        advert = AppContentManager.getCurrentAdvertsByType(Startup.AdvertType.SPLASH_SCREEN).firstOrNull()
        advertConfig = advert?.takeIf { it.source == Startup.AdvertSource.AIM_AD_SERVER }?.let {
            AdvertConfig(
                provider = AdServerProvider,
                type = AdServerProvider.AdType.INTERSTITIAL,
                configProperties = hashMapOf("ad_server_host" to it.serverHost, "display_zone" to it.displayZone)
            )
        }
        view?.bind(this)
        // Without an advert to show, it is done at once.
        if (advertConfig == null) onAdvertClosed()
    }

    override fun onDisposerReady(disposer: Disposable) {
        this.disposer = disposer
    }

    override fun onAdvertEvent(event: AdvertEvent) {
        if (event.event == AdvertEvent.EventType.CLOSED || event.event == AdvertEvent.EventType.FAILED) onAdvertClosed()
    }

    override fun onAdvertAction(action: AdvertAction?) {}

    fun onAdvertClosed() {
        disposer?.dispose()
        disposer = null
        view?.onNavigateBack()
    }
}
