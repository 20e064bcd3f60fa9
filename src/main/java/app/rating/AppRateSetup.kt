package app.rating

import android.content.Context
import app.content.AppContentManager
import app.rating2.RateAppManager
import app.rating2.RateConfig
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.home.HomeActivity

/**
 * Sets the rating prompt up from the startup feed's rating config: RateAppManager asks with the
 * config's texts and opens the app's store page; AppRatePrompt asks it when the home starts and the
 * config's conditions are met. Without a rating config nothing is set up.
 */
object AppRateSetup {

    fun setup(context: Context, rating: Startup.Rating?) {
        rating ?: return
        AppRatePrompt.init(context)
        RateAppManager.attachContext(context)
        RateAppManager.setConfig(
            RateConfig(
                lifecycleManager = AppLifecycleManager,
                promptTitle = rating.title ?: "",
                promptMessage = rating.message ?: "",
                rateButtonText = rating.rateButtonText ?: "",
                cancelButtonText = rating.cancelButtonText ?: "",
                rateLaterButtonText = rating.laterButtonText ?: "",
                storeUrl = AppContentManager.getGooglePlayStoreUrl() ?: ""
            )
        )
        AppRatePrompt.setConfig(
            AppRateConfig(
                AppLifecycleManager,
                HomeActivity::class.java,
                RateConditions(rating.launchesUntilPrompt, rating.daysUntilPrompt, rating.remindLaterDays),
                listOf(RateAppManager)
            )
        )
    }
}
