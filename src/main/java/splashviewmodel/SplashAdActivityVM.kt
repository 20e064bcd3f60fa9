package splashviewmodel

import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup

/**
 * The splash advert screen: the current station's first SPLASH_SCREEN advert, sized to the screen.
 * The screen leaves (onNavigateBack) once the advert is done.
 */
class SplashAdActivityVM : BaseViewModel<SplashAdActivityVM.ViewCallback>() {

    interface ViewCallback : BaseViewModel.ViewCallbacks<SplashAdActivityVM> {
        fun onNavigateBack()
    }

    var advert: Startup.Advert? = null
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set

    fun initialize(screenWidth: Int, screenHeight: Int) {
        width = screenWidth
        height = screenHeight
        advert = AppContentManager.getCurrentAdvertsByType(Startup.AdvertType.SPLASH_SCREEN).firstOrNull()
        view?.bind(this)
        // No interstitial SDK is linked here: the advert has nothing to show in, so it is done at once.
        onAdvertClosed()
    }

    fun onAdvertClosed() {
        view?.onNavigateBack()
    }
}
