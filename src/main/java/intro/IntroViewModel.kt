package intro

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.AppInstanceManager
import app.core.viewmodel.BaseViewModel
import app.push.PushTopicManager
import app.startup.StartupHelper
import appcore.CoreProvider
import com.renvolia.templateapp.AppConfig
import config.CoreConfig
import player.PlayerProvider
import playback.PlayerService

/**
 * The launch screen's view model: routes the launch intent, then starts the app (StartupHelper)
 * and, once it is up, hands over to the startup route.
 */
class IntroViewModel : BaseViewModel<IntroViewModel.IntroView>() {

    interface IntroView : BaseViewModel.ViewCallbacks<IntroViewModel> {
        /** Reads the launch intent (deep links), then calls back. */
        fun routeIntent(callback: () -> Unit)
        /** Continues with the startup route once the app is up. */
        fun restartApp()
    }

    /** True when startup failed; the screen stays on its error. */
    val startupFailed = MutableLiveData(false)

    private val startup = StartupHelper()
    private val main = Handler(Looper.getMainLooper())

    fun attach(view: IntroView) = attachView(view)

    fun initialize(
        appConfig: AppConfig,
        core: CoreProvider<CoreConfig>,
        player: PlayerProvider<PlayerService>,
        country: String,
        timestamp: Long,
        pendingData: PushTopicManager.PendingNotification?
    ) {
        view?.bindViewModel(this)
        pendingData?.let { PushTopicManager.setPendingData(it) }
        val instance = AppInstanceManager.create(appConfig, country, timestamp)
        view?.routeIntent {
            startup.initialise(object : StartupHelper.StartupCallback {
                override fun onStatus(status: StartupHelper.StartupCallback.Status) {
                    main.post {
                        if (status == StartupHelper.StartupCallback.Status.STATUS_UNEXPECTED_ERROR) startupFailed.value = true
                        else view?.restartApp()
                    }
                }
            }, core, player, instance)
        }
    }
}
