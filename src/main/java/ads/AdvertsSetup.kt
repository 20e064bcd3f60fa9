package ads

import adserver.AdServerProvider
import adswizz.AdsWizzProvider
import app.config.AppConfig
import app.config.ConfigStore
import app.content.AppContentManager
import com.renvolia.framework.adverts.google.admanager.AdManagerProvider
import com.renvolia.framework.adverts.google.admob.AdMobProvider
import com.renvolia.framework.adverts.triton.TritonProvider
import com.renvolia.templateapp.core.startup.Startup
import logging.Logger

/** Sets up the advert sources the startup feed names; AdMob starts later, from the startup route. */
object AdvertsSetup {
    var sources: Set<Startup.AdvertSource> = emptySet()
        private set

    fun setup() {
        sources = Startup.AdvertSource.values().filter { AppContentManager.hasAdvertsWithSource(it) }.toSet()
        Logger.info(this, "Advert sources: $sources")
        // The advert framework's providers, one per source the feed lists.
        ConfigStore.setConfig(AppConfig(sources.map {
            when (it) {
                Startup.AdvertSource.DFP -> AdManagerProvider
                Startup.AdvertSource.ADMOB -> AdMobProvider
                Startup.AdvertSource.AIM_AD_SERVER -> AdServerProvider
                Startup.AdvertSource.TRITON -> TritonProvider
                Startup.AdvertSource.ADSWIZZ_SDK -> AdsWizzProvider
            }
        }))
    }
}
